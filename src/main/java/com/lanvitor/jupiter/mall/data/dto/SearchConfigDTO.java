/*
 * Pairs a HotKeywordDTO search preset with a boolean search status flag.
 */
package com.lanvitor.jupiter.mall.data.dto;

public class SearchConfigDTO {
    public HotKeywordDTO searchSet;
    public boolean searchStatus;
}
