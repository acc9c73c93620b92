/*
 * Builds paging query parameters as strings; page 2 with pageSize 20 puts "2" and "20".
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.HashMap;

/**
 * @ClassName 预约列表请求参数
 */

public final class RequestAppointmentDTO extends HashMap<String, String> {

    public RequestAppointmentDTO(int page, int pageSize) {
        put("page", page + "");
        put("pageSize", pageSize + "");
    }

}
