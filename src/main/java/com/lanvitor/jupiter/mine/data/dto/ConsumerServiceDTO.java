/*
 * Builds the home-page card rows, MineVO items, from the server's consumer service payload.
 * transform picks either the current car service or the appointment car, then appends one block
 * per installment service, then one row per history order. Each nested DTO makes its own rows, and
 * the caller then overrides itemType and the top divider where a row needs a fixed layout code.
 */
package com.lanvitor.jupiter.mine.data.dto;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MineVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页卡片DTO
 */

public class ConsumerServiceDTO implements Transformer<List<MineVO>> {

    /**
     * currentCarService and appointmentCarInfo are alternatives: when currentCarService is
     * present, appointmentCarInfo is ignored entirely.
     */
    public CurrentCarServiceDTO currentCarService;

    public CarInfoDTO appointmentCarInfo;

    public List<CurrentCarServiceDTO> installmentCarServiceList;

    public List<ConsumerToolsModelsDTO> historyCarOrder;

    @Override
    public List<MineVO> transform() {
        List<MineVO> list = new ArrayList<>();

        if (null != currentCarService) {
            List<MineVO> carServiceList = currentCarService.transform();
            list.addAll(carServiceList);
        } else if (null != appointmentCarInfo) {
            // The category row is optional; the appointment car row itself is added whether or not
            // a category model exists.
            if (null != appointmentCarInfo.catagoryModel) {
                MineVO appointModel = appointmentCarInfo.catagoryModel.transform();
                // Overrides the type that ConsumerToolsModelsDTO.transform copied from the server,
                // so this header always uses code 258, the same code processResult gives category
                // rows.
                appointModel.itemType = 258;
                appointModel.isAddTopDividerLine = true;
                list.add(appointModel);
            }
            MineVO appointmentCar = appointmentCarInfo.transform();
            list.add(appointmentCar);
        }

        // Each installment service expands through processResult into its own block of rows,
        // appended in list order after the current or appointment rows.
        if (null != installmentCarServiceList) {
            for (CurrentCarServiceDTO carServiceDTO : installmentCarServiceList) {
                List<MineVO> installList = carServiceDTO.transform();
                list.addAll(installList);
            }
        }

        if (null != historyCarOrder) {
            for (ConsumerToolsModelsDTO consumerToolsModelsDTO : historyCarOrder) {
                MineVO modelsMineVO = consumerToolsModelsDTO.transform();
                // The server-supplied type is replaced with 259, so history rows share one layout
                // code whatever each order sends.
                modelsMineVO.itemType = 259;
                modelsMineVO.isAddTopDividerLine = true;
                list.add(modelsMineVO);
            }
        }
        return list;
    }

    /**
     * 购车历程-车辆DTO
     */
    public static class CurrentCarServiceDTO implements Transformer<List<MineVO>> {
        //底部提示
        public String tip;
        public ProposalDTO proposalVO;
        public CarInfoDTO carInfoVO;
        public List<ConsumerToolsModelsDTO> consumerToolsModels;
        public List<CarListDTO> carList;

        @Override
        public List<MineVO> transform() {
            List<MineVO> list = new ArrayList<>();
            processResult(list);
            return list;
        }

        /**
         * Adds rows in a fixed order: category header (258, with divider), warning (260), then
         * either the car row or the proposal, then every tool row. For example, carInfoVO with
         * type 0 and a category model, plus a proposal and two tools, yields category, proposal,
         * tool, tool.
         */
        private void processResult(List<MineVO> list) {

            if (null != carInfoVO && null != carInfoVO.catagoryModel) {
                MineVO appointmentCatagoryModel = carInfoVO.catagoryModel.transform();
                appointmentCatagoryModel.itemType = 258;
                appointmentCatagoryModel.isAddTopDividerLine = true;
                list.add(appointmentCatagoryModel);
            }

            if (null != carInfoVO && null != carInfoVO.warningModel) {
                MineVO warningModel = carInfoVO.warningModel.transform();
                warningModel.itemType = 260;
                list.add(warningModel);
            }

            // Only car types 1 and 2 show the car row. Any other type, or a null carInfoVO, falls
            // back to the proposal, and if proposalVO is also null no middle row is added.
            if (carInfoVO != null && (carInfoVO.type == 1 || carInfoVO.type == 2)) {
                MineVO carInfoModel = carInfoVO.transform();
                list.add(carInfoModel);
            } else if (proposalVO != null) {
                //无车辆数据时显示提案
                MineVO proposalModel = proposalVO.transform();
                list.add(proposalModel);
            }
            if (consumerToolsModels != null) {
                for (ConsumerToolsModelsDTO consumerToolsModelsDTO : consumerToolsModels) {
                    // Tool rows keep the itemType copied from their own type field, unlike the
                    // history and category rows, which are overridden.
                    MineVO modelsMineVO = consumerToolsModelsDTO.transform();
                    list.add(modelsMineVO);
                }
            }
        }
    }

    public static class ProposalDTO implements Transformer<MineVO> {
        public String title;
        public String subTitle;
        public String url;
        public String typeId;
        public String operation;
        public String bgColor;
        public String exceptionDesc;
        public String tintColor;
        public String planTypeDesc;
        public int disable;

        @Override
        public MineVO transform() {

            // The operation text is shown as the tip, and the row always gets itemType 257. Unlike
            // ConsumerToolsModelsDTO, null strings are passed through as null.
            MineVO mineVO = new MineVO();
            mineVO.title = title;
            mineVO.subTitle = subTitle;
            mineVO.targetUrl = url;
            mineVO.tip = operation;
            mineVO.itemType = 257;
            mineVO.typeId = typeId;
            return mineVO;
        }
    }

    public static class CarInfoDTO implements Transformer<MineVO> {
        public String image;

        public String title;
        public String modelName;
        public String brandSeries;
        public String subTitle;
        public String tip;
        public String targetUrl;
        public String typeId;
        public int type;
        public boolean closeable;
        public String orderCode;
        public int orderId;

        public ConsumerToolsModelsDTO catagoryModel;//独立交车状况

        public List<PickupCarTraceDTO> pickupCarTrace;//提车要求

        public ConsumerToolsModelsDTO warningModel;//提车提醒

        @Override
        public MineVO transform() {
            MineVO mineVO = new MineVO();
            mineVO.iconUrl = this.image;
            mineVO.tip = tip;
            mineVO.title = title;
            mineVO.modelName = modelName;
            mineVO.brandSeries = brandSeries;
            mineVO.subTitle = subTitle;
            mineVO.targetUrl = targetUrl;
            mineVO.typeId = typeId;
            // Type 2 maps to itemType 3 and every other type, including 1, maps to 256. So
            // processResult's type 1 and type 2 cars get different layouts.
            if (type == 2) {
                mineVO.itemType = 3;
            } else {
                mineVO.itemType = 256;
            }
            mineVO.closeable = closeable;
            mineVO.orderCode = orderCode;

            // pickupCarTrace on the VO is only created when the source list has entries, so a null
            // or empty trace leaves it unset.
            if (pickupCarTrace != null && pickupCarTrace.size() > 0) {
                mineVO.pickupCarTrace = new ArrayList<>();
                for (PickupCarTraceDTO pickupCarTraceDTO : pickupCarTrace) {
                    MineVO.PickupCarTraceVO pickupCarTraceVO = pickupCarTraceDTO.transform();
                    mineVO.pickupCarTrace.add(pickupCarTraceVO);
                }
            }
            return mineVO;
        }
    }

    public static class CarListDTO {
        public String image;
        public String orderCode;
        public String plateNo;
        public String brandSeries;
        public String lastedOrderCode;
        public boolean lastedCar;
    }

    public static class ConsumerToolsModelsDTO implements Transformer<MineVO> {
        public String title;
        public String content;
        public String subTitle;
        public String typeId;
        public String iconUrl;
        public String targetUrl;
        public int type;
        public String desc;
        public String superScript;
        public List<AttrContentDTO> attrContent;
        public List<PairContentDTO> pairContent;
        public String tip;
        public boolean tipWarning;

        @Override
        public MineVO transform() {
            MineVO mineVO = new MineVO();
            // Each string field that reaches the VO, except desc, is replaced with "" when null,
            // so views can bind them without null checks.
            String titleStr = title == null ? "" : title;
            mineVO.title = titleStr;
            String iconStr = iconUrl == null ? "" : iconUrl;
            mineVO.iconUrl = iconStr;
            String targetStr = targetUrl == null ? "" : targetUrl;
            mineVO.targetUrl = targetStr;
            String typeIdStr = typeId == null ? "" : typeId;
            mineVO.typeId = typeIdStr;
            String subTitleStr = subTitle == null ? "" : subTitle;
            mineVO.subTitle = subTitleStr;
            String tipStr = tip == null ? "" : tip;
            mineVO.tip = tipStr;
            mineVO.tipWarning = tipWarning;

            // A null or empty superScript hides the corner badge and stores "". Any other text
            // shows the badge with that text.
            if (TextUtils.isEmpty(superScript)) {
                mineVO.showCorner = false;
                mineVO.superScript = "";
            } else {
                mineVO.showCorner = true;
                mineVO.superScript = superScript;
            }
            // Two passes over the list. The first drops entries with null or empty text, removing
            // them from this DTO's own list, and joins the rest. The second styles each piece by
            // its offset in the joined text. For example, "12" and "万" give "12万", with spans
            // [0,2) and [2,3).
            if (null != attrContent && attrContent.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Iterator<AttrContentDTO> iter = attrContent.iterator();
                while (iter.hasNext()) {
                    AttrContentDTO attrDto = iter.next();
                    String text = attrDto.text;
                    if (TextUtils.isEmpty(text)) {
                        iter.remove();
                    } else {
                        sb.append(text);
                    }
                }
                SpannableString sbStr = new SpannableString(sb);
                int start = 0;
                for (AttrContentDTO attrDto : attrContent) {
                    try {
                        // The offset moves on before any span is set, so if styling this entry
                        // throws, later entries still get spans at the right positions.
                        start = start + attrDto.text.length();
                        //字体大小
                        int fontSize = attrDto.size;
                        // The true flag makes size a density-independent value, so 14 means 14dp
                        // rather than 14 pixels.
                        sbStr.setSpan(new AbsoluteSizeSpan(fontSize,true), start - attrDto.text.length(), start,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A missing or malformed color makes parseColor throw an
                        // unchecked exception. The catch skips the remaining styles for that
                        // entry, but the size span is already set.
                        sbStr.setSpan(new ForegroundColorSpan(Color.parseColor(attrDto.color)), start - attrDto.text.length(), start,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boolean bold = attrDto.bold;
                        if (bold) { //加粗
                            sbStr.setSpan(new StyleSpan(Typeface.BOLD), start - attrDto.text.length(), start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                mineVO.content = sbStr;
            } else {
                // Writes "" back into this DTO's own content field before wrapping it, so a later
                // read of content sees "" instead of null.
                content = content == null ? "" : content;
                mineVO.content = new SpannableString(content);
            }

            mineVO.desc = desc;
            // The itemType comes straight from the server's type, so callers that need a fixed
            // layout overwrite it afterwards.
            mineVO.itemType = type;

            return mineVO;
        }
    }


    /**
     * One styled piece of content: text, a color string passed to Color.parseColor, a size used as
     * a dp value, and an optional bold style.
     */
    public static class AttrContentDTO {
        public String text;
        public String color;
        public boolean bold; //是否粗体
        public int size;
    }

    /**
     * Neither this nor CarListDTO is turned into MineVO by any transform here; the lists that hold
     * them are stored as received.
     */
    public static class PairContentDTO {
        public String key;
        public String value;
    }

    public static class PickupCarTraceDTO implements Transformer<MineVO.PickupCarTraceVO> {
        public String statusName;
        public String date;
        public int processStatus;
        public boolean first;

        @Override
        public MineVO.PickupCarTraceVO transform() {
            MineVO.PickupCarTraceVO pickupCarTraceVO = new MineVO.PickupCarTraceVO();
            pickupCarTraceVO.statusName = this.statusName;
            pickupCarTraceVO.date = this.date;
            pickupCarTraceVO.processStatus = this.processStatus;
            pickupCarTraceVO.first = this.first;
            return pickupCarTraceVO;
        }
    }
}
