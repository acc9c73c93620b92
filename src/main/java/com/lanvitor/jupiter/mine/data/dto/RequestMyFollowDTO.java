/*
 * Request parameters for a followed-car page: page and pageSize as decimal strings.
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.HashMap;

/**
 * @description: 请求体
 **/
public class RequestMyFollowDTO extends HashMap<String, String> {
    public RequestMyFollowDTO(int page, int pageSize) {
        put("page", "" + page);
        put("pageSize", "" + pageSize);
    }
}
