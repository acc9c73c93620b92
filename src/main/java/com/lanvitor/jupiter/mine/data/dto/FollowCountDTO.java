/*
 * Carries the user's follow counts and two help links, copied unchanged into a FollowCountVO.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.FollowCountVO;

import retrofit2.ext.Transformable;

public final class FollowCountDTO implements Transformable<FollowCountVO> {

    /**
     * 用户关注的预约单数量
     */
    public String followAppointmentCount;
    /**
     * 用户的底层后台管家展厅数量
     */
    public String followShopCount;
    /**
     * 用户关注的车辆（降价通知）
     */
    public String followCarCount;
    /**
     * 问题点的入口
     */
    public String questionUrl;

    /**
     * Copied to the VO along with questionUrl; neither link is checked.
     */
    public String introductionUrl;

    @Override
    public FollowCountVO transform() {
        FollowCountVO countVO = new FollowCountVO();
        countVO.followAppointmentCount = this.followAppointmentCount;
        countVO.followShopCount = this.followShopCount;
        countVO.followCarCount = this.followCarCount;
        countVO.introductionUrl = this.introductionUrl;
        countVO.questionUrl = this.questionUrl;
        return countVO;
    }
}
