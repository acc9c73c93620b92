/*
 * Plain holder for three strings, img, headlineName and introduction, each exposed only through a
 * getter and setter with no validation or defaults.
 */
package com.lanvitor.jupiter.mall.data.dto;

public class FindCarDescItemDTO {
    private String img;
    private String headlineName;
    private String introduction;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHeadlineName() {
        return headlineName;
    }

    public void setHeadlineName(String headlineName) {
        this.headlineName = headlineName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
