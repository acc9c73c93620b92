/*
 * Follow counters held as strings that default to "0" when unset, plus two page URLs.
 */
package com.lanvitor.jupiter.mine.data.vo;

public final class FollowCountVO {
    /**
     * followCarCount : 21
     * followShopCount : 0
     * followAppointmentCount : 4
     */

    public String followCarCount = "0";

    public String followShopCount = "0";

    public String followAppointmentCount = "0";

    public String questionUrl;

    public String introductionUrl;
}
