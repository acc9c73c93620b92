/*
 * Carries the find-car headline as stored fields: introduction text, an image address and a list
 * of child entries, each set and read as is.
 */
package com.lanvitor.jupiter.mall.data.dto;

import java.util.List;

/**
 * The find-car page's headline: an introduction, an image and its child headlines.
 */
public class FindCarDescDTO {
    private String introduction;
    private String img;
    private List<FindCarDescItemDTO> childHeadline;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Hands back the stored list itself, so edits made through it change this object; it is null
     * until set.
     */
    public List<FindCarDescItemDTO> getChildHeadline() {
        return childHeadline;
    }

    public void setChildHeadline(List<FindCarDescItemDTO> childHeadline) {
        this.childHeadline = childHeadline;
    }
}
