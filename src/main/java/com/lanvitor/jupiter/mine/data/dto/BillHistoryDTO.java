/*
 * Turns one page of invoice history into a PageWrapper of BillVO, converting each BillDTO in
 * order.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.BillVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * @description: 发票历史列表
 **/
public final class BillHistoryDTO implements Transformable<PageWrapper<BillVO>> {
    public int currentIndex;
    public int pageSize;
    public int totalNumber;
    public int totalPage;
    public int nextIndex;
    public int preIndex;
    public List<BillDTO> items;
    /**
     * pageSize, totalNumber and preIndex are not carried over.
     */
    @Override
    public PageWrapper<BillVO> transform() {
        PageWrapper<BillVO> billVOPageWrapper = new PageWrapper<>();
        billVOPageWrapper.currentIndex = this.currentIndex;
        billVOPageWrapper.totalPage = this.totalPage;
        billVOPageWrapper.nextIndex = this.nextIndex;
        List<BillVO> datas = new ArrayList<>();
        // items is walked without a null check, so the page must carry a list, even an empty one,
        // or this throws NullPointerException.
        for (BillDTO billDTO : this.items) {
            datas.add(billDTO.transform());
        }
        billVOPageWrapper.datas = datas;
        return billVOPageWrapper;
    }
}
