/*
 * Holds a list of filter options for an H5 car list, where each option pairs a key, a display name
 * (the sample adds a count) and a value code.
 */
package com.lanvitor.jupiter.data.dto;

import java.util.List;

public class H5CarListFilterParamsDTO {

    /**
     * data : [{"key":"点亮车详","showName":"点亮车详(3)","value":"DailyRecord_light"},{"key":"车详","showName":"车详(10)","value":"DailyRecord_view"}]
     */

    public List<H5CarListFilterItemDTO> data;

    public static class H5CarListFilterItemDTO {

        /**
         * key : 点亮车详
         * showName : 点亮车详(3)
         * value : DailyRecord_light
         */

        public String key;
        public String showName;
        public String value;
    }

}
