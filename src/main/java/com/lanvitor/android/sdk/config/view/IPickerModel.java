/*
 * Gives OptionPicker one option with a code it hands back and a name it shows.
 */
package com.lanvitor.android.sdk.config.view;

/**
 * One option of the OptionPicker: a code handed back when picked and a name shown.
 */
public interface IPickerModel {
    void setCode(String code);

    String getCode();

    void setName(String name);

    String getName();
}
