/*
 * Membership level name, level icon and integration points, plus a target URL.
 */
package com.lanvitor.jupiter.mine.data.vo;

public class MemberVO {
    /**
     * levelName : V1
     * levelIcon : 3213123
     * integration : 900
     */

    public String levelName;
    public String levelIcon;
    public int integration;
    public String targetUrl;
}
