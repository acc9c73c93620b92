/*
 * Callback contract through which a configuration load reports either the converted Configuration
 * or the error that stopped it.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.datacenter_setting.vo.Configuration;

public interface ConfigurationCallback {

    /**
     * 成功的回调
     * @param configuration 配置对象
     */
    public void onSuccess(Configuration configuration);

    public void onFailure(Throwable throwable);
}
