/*
 * Retrofit endpoint with one GET of a fixed JSON path. The path is relative to the base URL set in
 * ConfigurationManager, and the response is parsed into ConfigurationDTO.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.datacenter_setting.data.ConfigurationDTO;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigurationService {

    @GET("projects/finance/power/tangeche/android.json")
    Call<ConfigurationDTO> fetchConfiguration();
}
