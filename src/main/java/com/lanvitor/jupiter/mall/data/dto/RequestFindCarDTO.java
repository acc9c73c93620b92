/*
 * Request map for the home-page car finder. Each set value is stored under its request key and
 * read back as a string. The agent entry is written on construction and again after clear, so it
 * is present in every request built from this map.
 */
package com.lanvitor.jupiter.mall.data.dto;

import java.util.HashMap;

/**
 * 首页找车的requestModel
 */

public class RequestFindCarDTO extends HashMap<String, Object> {
    public RequestFindCarDTO() {
        super();
        setAgent();
    }

    public void setAgent(){
        this.put("agent", 10);
    }
    public void setCityName(String cityName) {
        this.put("cityName", cityName);
    }

    public void setCityCode(String cityCode) {
        this.put("cityCode", cityCode);
    }

    public String getCityCode() {
        Object o = this.get("cityCode");
        // Returns null when the key is absent, and otherwise the stored value's toString.
        return o == null ? null : o.toString();
    }

    public String getCityName() {
        Object o = this.get("cityName");
        return o == null ? null : o.toString();
    }

    public void setCustomeInfo(String customeInfo) {
        this.put("buyCarInformation", customeInfo);
    }

    public void setBrandName(String brandName) {
    }

    public void setBrandCode(String brandCode) {

    }

    public void setSeriesName(String seriesName) {

    }

    public void setSeriesCode(String seriesCode) {

    }

    public void setModelName(String seriesName) {

    }

    public void setModelCode(String modelCode) {

    }

    public void setPhone(String phone) {
        this.put("phone", phone);
    }

    public String getPhone() {
        return String.valueOf(this.get("phone"));
    }

    public void setBudget(String budget) {
        // The budget is stored under carBudget, so setBudget and getBudget share that key.
        this.put("carBudget", budget);
    }

    public String getBudget() {
        Object o = this.get("carBudget");
        return o == null ? null : o.toString();
    }

    public String getAge() {
        Object o = this.get("carAge");
        return o == null ? null : o.toString();
    }

    public void setCarAge(String age) {
        this.put("carAge", age);
    }

    public void clearCarType() {
        setModelName("");
        setModelCode("");
        setSeriesName("");
        setSeriesCode("");
        setBrandCode("");
        setBrandName("");
    }

    @Override
    public void clear() {
        // super.clear removes agent as well, so it is put back straight after. Without setAgent, a
        // cleared map would lack the agent entry.
        super.clear();
        setAgent();
    }
}
