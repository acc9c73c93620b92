/*
 * Field assertion for any value type that passes whenever the value is non-null; the default
 * message is "not null".
 */
package com.lanvitor.android.dataexceptionuploader;

public class FieldNullAssert<T> extends FieldAssert<T> {

    public FieldNullAssert(String name, T value) {
        super(name, value, "not null");
    }

    public FieldNullAssert(String name, T value, String message) {
        super(name, value, message);
    }

    @Override
    public boolean isValueCorrect(T value) {
        return value != null;
    }
}
