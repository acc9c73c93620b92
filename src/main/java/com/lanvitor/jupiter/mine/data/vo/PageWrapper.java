/*
 * One page of results of type T, with paging indices and totals.
 */
package com.lanvitor.jupiter.mine.data.vo;

import java.util.List;

public final class PageWrapper<T> {
    public int nextIndex;
    public int currentIndex;
    public int totalPage;
    public int totalNumber;
    public List<T> datas;
}
