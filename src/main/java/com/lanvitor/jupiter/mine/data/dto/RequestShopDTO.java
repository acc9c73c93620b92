/*
 * Request parameters for a shop page, with page and pageSize as decimal strings.
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.HashMap;

/**
 * @description: 请求体
 **/
public class RequestShopDTO extends HashMap<String, String> {
    public RequestShopDTO(int page, int pageSize) {
        put("page", "" + page);
        put("pageSize", "" + pageSize);
    }
}
