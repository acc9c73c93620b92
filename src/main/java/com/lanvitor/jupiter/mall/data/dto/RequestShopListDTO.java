/*
 * Builds a shop-list request map holding the page index and page size as decimal strings.
 */
package com.lanvitor.jupiter.mall.data.dto;

import java.util.HashMap;

/**
 * Description：发送请求商家列表的Request model
 */
public class RequestShopListDTO extends HashMap<String, String> {
    public RequestShopListDTO(int pageIndex, int pageSize) {
        this.put("page", pageIndex + "");
        this.put("pageSize", pageSize + "");
    }
}
