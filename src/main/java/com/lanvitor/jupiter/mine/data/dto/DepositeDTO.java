/*
 * Turns one page of server order records into a PageWrapper of DepositeVO. transform copies the
 * paging indices and maps each DepositeItemDTO in order.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.DepositeVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class DepositeDTO implements Transformable<PageWrapper<DepositeVO>> {

    public int currentIndex;
    public int nextIndex;
    public int preIndex;
    public int totalPage;
    public int pageSize;
    public List<DepositeItemDTO> items;
    public int totalNumber;

    @Override
    public PageWrapper<DepositeVO> transform() {
        PageWrapper<DepositeVO> result = new PageWrapper<>();
        // As in AppointmentDTO, only currentIndex, nextIndex and totalPage reach the wrapper.
        result.currentIndex = this.currentIndex;
        result.nextIndex = this.nextIndex;
        result.totalPage = this.totalPage;

        List<DepositeVO> depositeVOList = new ArrayList<>();
        // A null or empty items list gives an empty, non-null datas list.
        if (items != null && items.size() > 0) {
            for (DepositeItemDTO item : items) {
                depositeVOList.add(item.transform());
            }
        }
        result.datas = depositeVOList;

        return result;
    }

    public static class DepositeItemDTO implements Transformable<DepositeVO> {
        public String orderImage;
        public String orderContent;
        public String orderCreateTime;
        public String orderTitle;
        public String orderAmount;
        public String orderStatus;
        public String orderType;
        public String orderCode;
        public String targetUrl;
        public boolean orderToComment;
        public String commentUrl;

        @Override
        public DepositeVO transform() {
            DepositeVO depositeVO = new DepositeVO();
            // String.valueOf on a null orderAmount gives the text "null", not null, so a missing
            // amount reaches the VO as that four-letter text.
            depositeVO.amount = String.valueOf(this.orderAmount);
            depositeVO.descript = this.orderContent;
            depositeVO.img = this.orderImage;
            depositeVO.date = this.orderCreateTime;
            depositeVO.detailUrl = this.targetUrl;
            depositeVO.orderCode = orderCode;
            depositeVO.state = orderStatus;
            // orderContent fills both descript and deposite, so the two VO fields always hold the
            // same text.
            depositeVO.deposite = this.orderContent;
            depositeVO.name = this.orderTitle;
            depositeVO.orderType = this.orderType;
            depositeVO.orderToComment = this.orderToComment;
            depositeVO.commentUrl = this.commentUrl;
            return depositeVO;
        }
    }

}
