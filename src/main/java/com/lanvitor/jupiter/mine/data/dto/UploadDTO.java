/*
 * Holds an upload response's path, result id, success code and message.
 */
package com.lanvitor.jupiter.mine.data.dto;

public class UploadDTO {
    public String path;
    public long resultId;
    public int success;
    public String message;
}
