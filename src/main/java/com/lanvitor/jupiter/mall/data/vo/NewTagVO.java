/*
 * Describes one tag entry with its text, rank and several image variants; the two Integer lists
 * start empty, so callers can append to them without a null check.
 */
package com.lanvitor.jupiter.mall.data.vo;

import java.util.ArrayList;
import java.util.List;

public class NewTagVO {
    public String changtiaoM;
    public String code;
    public String content;
    public String dateCreate;
    public String dunbiaoM;
    public String fangbiaoM;
    public String name;
    public int rank;
    public String title;
    public List<Integer> fangbiaoMPx = new ArrayList<>();
    public List<Integer> changtiaoMPx = new ArrayList<>();
}
