/*
 * Turns a service list response into MineVO rows for a list screen. MineListDTO walks serviceList
 * in order and asks each ServiceListDTO to build its own MineVO, and the nested ImageBean builds
 * the image part of that row. The outer loop then marks the first and last rows so the list can
 * draw dividers at its edges.
 */
package com.lanvitor.jupiter.mine.data.dto;

import android.text.SpannableString;
import android.text.TextUtils;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MineVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName 首页Item DTO
 */
public class MineListDTO implements Transformer<List<MineVO>> {

    public List<ServiceListDTO> serviceList;

    /**
     * A null serviceList yields an empty list, never null. With three services, index 0 gets the
     * top divider flag and index 2 the bottom one; a single service gets both, since it is both
     * first and last.
     */
    @Override
    public List<MineVO> transform() {
        List<MineVO> mineVOList = new ArrayList<>();
        if (null != serviceList) {
            for (int i = 0; i < serviceList.size(); i++) {
                ServiceListDTO s = serviceList.get(i);
                MineVO mineVO = s.transform();

                if (i == 0) {
                    mineVO.isAddTopDividerLine = true;
                }

                if (i == serviceList.size()-1) {
                    mineVO.isAddBottomDividerLine = true;
                }

                mineVOList.add(mineVO);
            }
        }
        return mineVOList;
    }

    public static class ServiceListDTO implements Transformer<MineVO> {

        public int  serviceType;
        public ImageBean image;
        public String targetUrl;
        public String iconUrl;
        public String tip;
        public String title;
        public String content;
        public boolean needLogin;
        public String typeId;

        /**
         * Every row built here gets itemType 2. image is transformed only when present, so a
         * missing image leaves the VO's image unset.
         */
        @Override
        public MineVO transform() {
            MineVO mineVO = new MineVO();
            if (null != image) {
                mineVO.image = image.transform();
            }
            mineVO.targetUrl = targetUrl;
            mineVO.tip = tip;
            mineVO.title = title;
            mineVO.needLogin = needLogin;
            mineVO.iconUrl = iconUrl;
            mineVO.typeId = typeId;
            mineVO.itemType = 2;
            mineVO.serviceType = serviceType;
            // Empty or null content leaves the VO's content unset instead of wrapping an empty
            // string.
            if (!TextUtils.isEmpty(content)) {//不为空时，设置对应的内容
                SpannableString spannableString = new SpannableString(content);
                mineVO.content = spannableString;
            }

            return mineVO;
        }

        public static class ImageBean implements Transformer<MineVO.ImageVO> {
            /**
             * tagUrl :
             * height : 1
             * width : 1
             */
            public String tagUrl;
            public int height;
            public int width;

            @Override
            public MineVO.ImageVO transform() {
                MineVO.ImageVO imageVO = new MineVO.ImageVO();
                imageVO.tagUrl = tagUrl;
                imageVO.height = height;
                imageVO.width = width;

                return imageVO;
            }
        }
    }
}
