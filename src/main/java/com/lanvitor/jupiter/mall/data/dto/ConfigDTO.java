package com.lanvitor.jupiter.mall.data.dto;

/**
 * One entry of getConfigByType's answer; nothing reads its fields.
 */
public class ConfigDTO {
}
