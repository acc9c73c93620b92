/*
 * Adapts a sale city and plate city pair to the indexable list, which groups and sorts entries by
 * the sale city name.
 */
package com.lanvitor.citypicker.data.vo;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A sale city and the city whose plate its cars carry; listed under the sale city's name.
 */
public class PlateVO implements IndexableEntity {
    public String saleCityName;
    public String plateCityName;

    public PlateVO(String saleCityName, String plateCityName) {
        this.saleCityName = saleCityName;
        this.plateCityName = plateCityName;
    }

    @Override
    public String getFieldIndexBy() {
        return saleCityName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // The index library may write the name back here, so saleCityName can change after
        // construction.
        this.saleCityName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
