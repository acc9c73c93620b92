/*
 * Request map for a single profile edit: the caller's type becomes the map key and key becomes its
 * value.
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.HashMap;

/**
 * @ClassName 修改个人信息
 */
public class RequestUploadInfoDTO extends HashMap<String, Object> {

    private static final String POINT_ITEM_TYPE = "pointItemType";

    public RequestUploadInfoDTO(String type, String key) {
        put(type, key);
    }


    /**
     * Also adds pointItemType, stored as an Integer.
     */
    public RequestUploadInfoDTO(String type, String key, int pointItemType) {
        put(type, key);
        put(POINT_ITEM_TYPE, pointItemType);
    }
}
