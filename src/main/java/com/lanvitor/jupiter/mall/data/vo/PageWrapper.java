/*
 * Wraps one page of results of type T together with paging counters and an all-loaded flag.
 */
package com.lanvitor.jupiter.mall.data.vo;

import java.util.List;

public final class PageWrapper<T> {
    public int nextIndex;
    public int currentIndex;
    public int totalNumber;
    public int totalPage;
    public boolean isdataAllLoad;
    public List<T> datas;

}
