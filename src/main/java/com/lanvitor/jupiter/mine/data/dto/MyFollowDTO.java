/*
 * Converts a page of followed cars from a response into a PageWrapper of MyFollowVO for display.
 * The outer transform walks the items, and each MyFollowItemDTO copies its fields. It then works
 * out whether the car is new and whether it is off sale, and converts its tags. Tag images arrive
 * in two nested shapes, CarTagsV2DTO for new cars and SecCarTagV2VO for used cars. Both reduce
 * NewTagVO entries to a shield tag URL plus TagVO entries that hold a URL with its width and
 * height.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MyFollowVO;
import com.lanvitor.jupiter.mine.data.vo.NewTagVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * @description: 我的关注
 **/
public final class MyFollowDTO implements Transformable<PageWrapper<MyFollowVO>> {

    public int currentIndex;
    public int pageSize;
    public int totalNumber;
    public int totalPage;
    public int nextIndex;
    public int preIndex;
    public List<MyFollowItemDTO> items;
    /**
     * Only the current and next index and the total page count are copied; pageSize, totalNumber
     * and preIndex are dropped.
     */
    @Override
    public PageWrapper<MyFollowVO> transform() {
        PageWrapper<MyFollowVO> myFollowVOPageWrapper = new PageWrapper<>();
        myFollowVOPageWrapper.currentIndex = this.currentIndex;
        myFollowVOPageWrapper.nextIndex = this.nextIndex;
        myFollowVOPageWrapper.totalPage = this.totalPage;
        List<MyFollowVO> datas = new ArrayList<>();
        // A null or empty items list gives an empty datas.
        if (this.items != null) {
            for (MyFollowItemDTO item : this.items) {
                datas.add(item.transform());
            }
        }
        myFollowVOPageWrapper.datas = datas;
        return myFollowVOPageWrapper;
    }

    /**
     * One followed car; transform maps it to a MyFollowVO and renames some fields on the way, for
     * example seriesImageUrl to avatar and detailModelUrl to detailUrl.
     */
    public static class MyFollowItemDTO implements Transformable<MyFollowVO> {

        public String city;
        public long guidePrice;
        public String modelCode;
        public String modelName;
        public long prepaidAmount;
        public String seriesCode;
        public String seriesName;
        public long followId;
        public long finalPaymentInstallment;
        public long prepaidRental;
        public int month;
        public String brandCode;
        public String brandName;
        public int carStatus;
        public String carId;
        public List<MyFollowDTO.TagDTO> tagVOS;
        public int disable;
        public String registerDate;
        public String mileage;
        public int type;
        public String seriesImageUrl;
        // 详情的url信息
        public String detailModelUrl;
        public CarTagsV2DTO carTagV2VO;
        public SecCarTagV2VO secCarTagV2VO;

        public boolean isPromoted; // 是否促销车
        public boolean isDepreciated; // 是否贬值车
        public int isFullScreen; //是否是大图模式

        public String prepaidAmountStr; // 首付款（元）
        public String prepaidRentalStr; // 月供（元）


        @Override
        public MyFollowVO transform() {
            MyFollowVO myFollowVO = new MyFollowVO();

            myFollowVO.avatar = this.seriesImageUrl;
            myFollowVO.modelName = this.modelName;
            myFollowVO.modelCode = this.modelCode;
            myFollowVO.brandCode = this.brandCode;
            myFollowVO.brandName = this.brandName;
            myFollowVO.seriesCode = this.seriesCode;
            myFollowVO.seriesName = this.seriesName;
            myFollowVO.guidePrice = this.guidePrice;
            // price takes the prepaid amount, not the guide price, which is copied separately
            // above.
            myFollowVO.price = this.prepaidAmount;
            myFollowVO.followId = this.followId;
            myFollowVO.detailUrl = this.detailModelUrl;
            myFollowVO.finalPaymentInstallment = this.finalPaymentInstallment;
            myFollowVO.prepaidRental = this.prepaidRental;
            myFollowVO.month = this.month;
            myFollowVO.carId = this.carId;
            myFollowVO.city = this.city;
            myFollowVO.registerDate = this.registerDate;
            myFollowVO.mileage = this.mileage;
            // Only type 1 counts as a new car; any other type, including 2, gives false.
            myFollowVO.isNewCar = type == 1;
            myFollowVO.carStatus = this.carStatus;
            myFollowVO.prepaidAmountStr = this.prepaidAmountStr;
            myFollowVO.prepaidRentalStr = this.prepaidRentalStr;
            myFollowVO.disable = this.disable;
            myFollowVO.isPromoted = isPromoted;
            myFollowVO.isDepreciated = isDepreciated;
            myFollowVO.isFullScreen = isFullScreen;


            // 下架判断：车辆状态不为1，或 type 为2且已禁用
            boolean result = false;
            // For example, carStatus 1, type 2, disable 1 is out of stock, while carStatus 1, type
            // 1, disable 1 is not, because disable only matters for type 2; any carStatus other
            // than 1 is out of stock whatever the rest.
            if (carStatus != 1 || (type == 2 && disable != 0)) {
                result = true;
            }
            myFollowVO.isOutOfStock = result;
            // A null or empty tag list leaves myFollowVO.tagVOS unassigned rather than setting an
            // empty list.
            if (this.tagVOS != null && this.tagVOS.size() > 0) {
                List<MyFollowVO.TagVO> obj = new ArrayList<>();
                for (TagDTO tagDTO : tagVOS) {
                    obj.add(tagDTO.transform());
                }
                myFollowVO.tagVOS = obj;
            }
            // 获取标
            // 新车标
            if (this.carTagV2VO != null) {
                // The new-car tags are used whenever they are present; the used-car branch below
                // runs only when carTagV2VO is null.
                myFollowVO.carTags = this.carTagV2VO.transform();
            }
            // 二手车标
            else if (this.secCarTagV2VO != null) {
                myFollowVO.carTags = this.secCarTagV2VO.transform();
            }

            return myFollowVO;
        }

    }


    /**
     * Plain copy of one tag image's URL and pixel size into a TagVO.
     */
    public static class TagDTO implements Transformer<MyFollowVO.TagVO> {
        public String tagUrl;
        public int width;
        public int height;

        @Override
        public MyFollowVO.TagVO transform() {
            MyFollowVO.TagVO tagVO = new MyFollowVO.TagVO();
            tagVO.tagUrl = this.tagUrl;
            tagVO.height = this.height;
            tagVO.width = this.width;
            return tagVO;
        }
    }

    /**
     * 新车 标
     */
    public static class CarTagsV2DTO implements Transformable<MyFollowVO.CarTags> {
        /**
         * These lists start empty, which transform relies on when it calls size() without a null
         * check.
         */
        public List<String> useTagList = new ArrayList<>();
        public List<NewTagVO> leftShielTags = new ArrayList<>();
        public List<NewTagVO> longTags = new ArrayList<>();
        public List<NewTagVO> squareTags = new ArrayList<>();

        @Override
        public MyFollowVO.CarTags transform() {
            MyFollowVO.CarTags carTags = new MyFollowVO.CarTags();

            // The list itself is handed over, not copied, so later changes to it show through both
            // objects.
            carTags.useTags = useTagList;
            // 盾标
            if (leftShielTags.size() > 0) {
                // Only the first shield tag is used; any others are ignored.
                carTags.shieldTag = leftShielTags.get(0).dunbiaoM;
            }
            // 长条标
            if (longTags.size() > 0) {
                // Only the first long tag becomes the bar tag.
                NewTagVO tagVO = longTags.get(0);
                MyFollowVO.TagVO barTag = new MyFollowVO.TagVO();
                barTag.tagUrl = tagVO.changtiaoM;
                // A size list of two or more entries is read as width then height, so [120, 40]
                // gives width 120 and height 40; a shorter list leaves both at their default.
                if (tagVO.changtiaoMPx.size() >= 2) {
                    barTag.width = tagVO.changtiaoMPx.get(0);
                    barTag.height = tagVO.changtiaoMPx.get(1);
                }
                carTags.barTags = barTag;
            }
            // 方标
            if (squareTags.size() > 0) {
                List<MyFollowVO.TagVO> obj = new ArrayList<>();
                // Unlike the shield and bar tags, every square tag is kept, in order, with the
                // same width-then-height rule as the bar tag.
                for (NewTagVO tagVO : squareTags) {
                    MyFollowVO.TagVO tagVO1 = new MyFollowVO.TagVO();
                    tagVO1.tagUrl = tagVO.fangbiaoM;
                    if (tagVO.fangbiaoMPx.size() >= 2) {
                        tagVO1.width = tagVO.fangbiaoMPx.get(0);
                        tagVO1.height = tagVO.fangbiaoMPx.get(1);
                    }

                    obj.add(tagVO1);
                }
                carTags.squareTags = obj;
            }
            return carTags;
        }
    }

    /**
     * 二手车 标
     */
    public static class SecCarTagV2VO implements Transformable<MyFollowVO.CarTags> {
        public List<NewTagVO> leftShielTags;
        public List<NewTagVO> squareTags;

        @Override
        public MyFollowVO.CarTags transform() {
            // No bar tag or useTags are set here; only the shield tag and square tags come through
            // for this shape.
            MyFollowVO.CarTags carTags = new MyFollowVO.CarTags();
            // Unlike the new-car tags, these lists have no default, so a list missing from the
            // response is skipped.
            if (leftShielTags != null && leftShielTags.size() > 0) {
                carTags.shieldTag = leftShielTags.get(0).dunbiaoM;
            }
            if (squareTags != null && squareTags.size() > 0) {
                List<MyFollowVO.TagVO> obj = new ArrayList<>();
                for (NewTagVO tagVO : squareTags) {
                    MyFollowVO.TagVO tagVO1 = new MyFollowVO.TagVO();
                    tagVO1.tagUrl = tagVO.fangbiaoM;
                    // Same width-then-height reading as for the new-car square tags.
                    if (tagVO.fangbiaoMPx.size() >= 2) {
                        tagVO1.width = tagVO.fangbiaoMPx.get(0);
                        tagVO1.height = tagVO.fangbiaoMPx.get(1);
                    }
                    obj.add(tagVO1);
                }
                carTags.squareTags = obj;
            }
            return carTags;
        }
    }

}
