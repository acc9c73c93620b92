/*
 * Value object handed to callers. It reuses the DTO's nested HTML and heat-map types, which
 * transform makes non-null.
 */
package com.lanvitor.datacenter_setting.vo;

import com.lanvitor.datacenter_setting.data.ConfigurationDTO;

public class Configuration {

    public boolean heatmap;

    public boolean isOpenSpm;

    public ConfigurationDTO.HTMLConfiguration html;

    public ConfigurationDTO.HeatMapConfiguration heatMapCfg;

}
