/*
 * Holds a config-centre environment as a plain bean. It implements IPickerModel so OptionPicker
 * can list environments by name and hand back the code that was picked.
 */
package com.lanvitor.android.sdk.config.model;

import com.lanvitor.android.sdk.config.view.IPickerModel;

/**
 * An environment of the config centre: its key (code) and display name.
 */
public class Env implements IPickerModel {
    private String code;
    private String name;

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
