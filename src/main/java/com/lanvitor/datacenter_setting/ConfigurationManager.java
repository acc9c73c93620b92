/*
 * Loads the remote configuration once and caches it in a process-wide singleton. loadConfiguration
 * sends an asynchronous Retrofit GET through ConfigurationService, converts the ConfigurationDTO
 * body with transform, stores the result in the shared configuration field and then reports it.
 * Later calls get the cached object unless a refresh is forced. All callers must go through
 * getInstance so they share one cache.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.datacenter_setting.data.ConfigurationDTO;
import com.lanvitor.datacenter_setting.vo.Configuration;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigurationManager {

    private static ConfigurationManager instance;

    private static String BASE_URL = "https://f2e-assets.example";

    /**
     * Stays null until the first successful response. It is written inside the response callback
     * and read by every later load.
     */
    private Configuration configuration;

    private ConfigurationService service = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(new OkHttpClient())
            .baseUrl(BASE_URL)
            .build().create(ConfigurationService.class);

    ConfigurationManager() {}
 
    /**
     * 获取配置管理者实例
     * @return 配置管理者实例
     */
    public static ConfigurationManager getInstance() {    
        if (instance == null) {    
            synchronized(ConfigurationManager.class) {    
                if (instance == null) {    
                    instance = new ConfigurationManager();    
                }    
            }    
        }    
        return instance;
    }

    /**
     * 使用默认设置加载配置文件
     * @param callback 加载回调
     */
    public void loadConfiguration(final ConfigurationCallback callback) {
        this.loadConfiguration(callback, false);
    }

    /**
     * 加载配置文件
     * @param callback 加载回调
     * @param forceRefresh 是否强制刷新缓存
     */
    public void loadConfiguration(final ConfigurationCallback callback, boolean forceRefresh) {
        // When a cached value exists and no refresh is asked for, the callback runs at once on the
        // caller's thread. Otherwise it runs later from Retrofit.
        if (forceRefresh || configuration == null) {
            service.fetchConfiguration().enqueue(new Callback<ConfigurationDTO>() {
                @Override
                public void onResponse(Call<ConfigurationDTO> call, Response<ConfigurationDTO> response) {
                    // A non-success status or an empty body becomes a failure, and the cache keeps
                    // its previous value. For example, a 404 reaches the callback as
                    // IllegalStateException "HTTP 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure(new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    configuration = response.body().transform();
                    callback.onSuccess(configuration);
                }

                @Override
                public void onFailure(Call<ConfigurationDTO> call, Throwable throwable) {
                    callback.onFailure(throwable);
                }
            });
        } else {
            callback.onSuccess(configuration);
        }
    }


}
