/*
 * Wraps a native file name as a picker entry whose code is the file name and whose display name is
 * the mask behind a fixed prefix, which checkNativeName looks for to tell these entries from other
 * names.
 */
package com.lanvitor.android.sdk.config.model;

import com.lanvitor.android.sdk.config.view.IPickerModel;

public class TestNativeName implements IPickerModel {
    private String fileName;
    private String mask;
    private final static String FINAL_NATIVE_NAME_MASK="本地配置#";
    public TestNativeName(String nativeFileName, String mask) {
        fileName = nativeFileName;
        this.mask = FINAL_NATIVE_NAME_MASK + mask;
    }
    @Override
    public void setCode(String code) {
        fileName = code;
    }

    @Override
    public String getCode() {
        return fileName;
    }

    /**
     * Ignored, so the prefixed display name cannot be replaced.
     */
    @Override
    public void setName(String name) {
    }

    @Override
    public String getName() {
        return mask;
    }

    public static boolean checkNativeName(String name){
        if(name!=null&&name.startsWith(FINAL_NATIVE_NAME_MASK))
            return true;
        return false;
    }


}
