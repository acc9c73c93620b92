/*
 * Serializable bean holding the values for a mini-program share, set through setters and read
 * through getters. Nothing is validated, so each String stays null and the type stays 0 until set.
 */
package com.lanvitor.apps.destiny.model;

import java.io.Serializable;

/**
 * 小程序分享参数，包含了路径，标题，描述等
 */
public class MiniShareParam implements Serializable {

    private String userName; //小程序原始id
    private String path; //小程序页面路径
    private String hdImage; //小程序预览图
    private String miniTitle; //小程序标题
    private String miniDesc; //小程序描述
    private String miniURLString; //兼容版本的网页地址
    /**
     * isTest checks for 1 and isPerview checks for 2. Any other value, including the default 0,
     * makes both false.
     */
    private int miniProgramType; //小程序的类型，0，正式；1，测试；2，体验

    public MiniShareParam() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMiniTitle() {
        return miniTitle;
    }

    public void setMiniTitle(String miniTitle) {
        this.miniTitle = miniTitle;
    }

    public String getMiniDesc() {
        return miniDesc;
    }

    public void setMiniDesc(String miniDesc) {
        this.miniDesc = miniDesc;
    }

    public String getMiniURLString() {
        return miniURLString;
    }

    public void setMiniURLString(String miniURLString) {
        this.miniURLString = miniURLString;
    }
    

    public String getHdImage() {
        return hdImage;
    }

    public void setHdImage(String hdImage) {
        this.hdImage = hdImage;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean isTest(){
    	return miniProgramType == 1;
    }
    public boolean isPerview(){
    	return miniProgramType == 2;
    }
}
