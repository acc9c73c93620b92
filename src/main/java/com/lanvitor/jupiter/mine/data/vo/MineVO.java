/*
 * One row of the mine list: a flat bag of display fields whose itemType, returned through
 * getItemType, picks the row layout in a multi-type list adapter. Nested value types carry the
 * structured parts of a row (image size, key/value pairs, styled text runs, pick-up trace steps).
 * The trailing fields hold order details: model name, brand series and order code.
 */
package com.lanvitor.jupiter.mine.data.vo;

import android.text.SpannableString;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MineVO implements MultiItemEntity {
    /**
     * title : 我的指标
     * subTitle : V0
     * desc : 满意度 --
     * iconUrl : img.biaozhi
     * superScript : 我的举报
     * tip : 完成度100%
     * tipWarning : 完成度低于100%
     * showCorner : true
     * serviceType : 1
     * needLogin : true
     * closeable : true
     * pairContent : [{"key":"促87%","value":""}]
     * attrContent : [{"text":"买车顾问","size":15,"color":"green","bold":false},{"text":"：","size":12,"color":"#818181","bold":false},{"text":"5人参评","size":12,"color":"#818181","bold":false},{"text":" (满意度 9.0)","size":12,"color":"green","bold":true}]
     * content : <font color = 'green'>12</font>位用户有新的私信
     * isAddTopDividerLine : false
     * isAddBottomDividerLine : false
     */

    public String title;
    public String subTitle;
    public String typeId;
    public String desc;
    public String iconUrl;
    public String superScript;
    public String tip;
    public boolean tipWarning;
    public boolean showCorner;
    public int serviceType;
    /**
     * Created non-null, so rows without image data can still read width, height and tagUrl without
     * a null check.
     */
    public ImageVO image = new ImageVO();
    public String targetUrl;
    public boolean needLogin;
    public boolean closeable;
    public List<PairContentVO> pairContent;
    public List<AttrContentVO> attrContent;
    /**
     * This is a SpannableString rather than plain text, so the field holds already-styled content;
     * the sample shows it as HTML with a font colour.
     */
    public SpannableString content;
    public boolean isAddTopDividerLine;
    public boolean isAddBottomDividerLine;
    /**
     * Starts as an empty list, so an absent trace means zero steps rather than null.
     */
    public List<PickupCarTraceVO> pickupCarTrace = new ArrayList<>();


    public int itemType; // 列表项类型，取值见 TYPE_* 常量

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Item types fall in two ranges: 0, 2 and 3, and 0x100 to 0x104 (256 to 260). The two sets
     * never share a value.
     */
    public static final int TYPE_CONSUMER = 0;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_TIP = 3;

    public static final int SERVER_TYPE_MEMBER = 1;

    public static final int TYPE_CAR_INFO = 0x100;
    public static final int TYPE_PROPOSAL = 0x101;
    public static final int TYPE_TEXT = 0x102;
    public static final int TYPE_TITLE = 0x103;
    public static final int TYPE_WARNING = 0x104;

    /**
     * 拿车行程
     * processStatus  0-延时    1-进行中    2-已完成
     */
    public static class PickupCarTraceVO {
        public static final int STATUS_DELAY = 0;
        public static final int STATUS_DOING = 1;
        public static final int STATUS_DONE = 2;

        public int processStatus;
        public String statusName;
        public String date;
        public boolean first;
    }

    public static class ImageVO {
        /**
         * width : 117
         * height : 118
         */

        public int width;
        public int height;
        public String tagUrl;
    }

    public static class PairContentVO {
        /**
         * key : 促87%
         * value :
         */

        public String key;
        public String value;
    }

    public static class AttrContentVO {
        /**
         * text : 买车顾问
         * size : 15
         * color : green
         * bold : false
         */

        public String text;
        /**
         * Each text run carries its own size and color. Per the sample, color may be a name such
         * as green or a hex string such as #818181.
         */
        public int size;
        public String color;
        public boolean bold;
    }

    public String modelName;   //车型名称
    public String brandSeries;  //品牌
    public String orderCode;  //订单号
}
