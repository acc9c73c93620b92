/*
 * Converts the option lists for profile pickers into a UserProfileComponentVO. Each ComponentDTO
 * turns one key/value option into a ComponentVO. The outer transform does that for every entry of
 * the industry, marriage and degree lists.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.UserProfileComponentVO;

import java.util.List;

/**
 * @ClassName 个人档案组件
 */

public class UserProfileComponentDTO implements Transformer<UserProfileComponentVO> {

    public static class ComponentDTO implements Transformer<UserProfileComponentVO.ComponentVO> {

        @Override
        public UserProfileComponentVO.ComponentVO transform() {
            UserProfileComponentVO.ComponentVO componentVO = new UserProfileComponentVO.ComponentVO();
            componentVO.itemKey = itemKey;
            componentVO.itemValue = itemValue;
            return componentVO;
        }

        /**
         * itemKey : 18
         * itemValue : M
         */

        public int itemKey;
        public String itemValue;
    }

    /**
     * Entries are appended in response order into the VO's own lists. A null or empty list is
     * skipped, leaving that VO list as the VO constructed it.
     */
    @Override
    public UserProfileComponentVO transform() {
        UserProfileComponentVO vo = new UserProfileComponentVO();
        if (null != industry && industry.size()>0) {
            for (ComponentDTO i : industry) {
                vo.industry.add(i.transform());
            }
        }
        if (null != marriage && marriage.size()>0) {
            for (ComponentDTO i : marriage) {
                vo.marriage.add(i.transform());
            }
        }
        if (null != degree && degree.size()>0) {
            for (ComponentDTO i : degree) {
                vo.degree.add(i.transform());
            }
        }

        return vo;
    }

    public List<ComponentDTO> industry;
    public List<ComponentDTO> marriage;
    public List<ComponentDTO> degree;

}
