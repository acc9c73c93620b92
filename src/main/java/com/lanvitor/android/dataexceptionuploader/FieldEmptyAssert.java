/*
 * Field assertion that passes only when a string value is neither null nor empty; the default
 * message is "not empty".
 */
package com.lanvitor.android.dataexceptionuploader;

import android.text.TextUtils;

public class FieldEmptyAssert extends FieldAssert<String> {

    public FieldEmptyAssert(String name, String value) {
        super(name, value, "not empty");
    }

    public FieldEmptyAssert(String name, String value, String message) {
        super(name, value, message);
    }

    @Override
    public boolean isValueCorrect(String value) {
        return !TextUtils.isEmpty(value);
    }
}
