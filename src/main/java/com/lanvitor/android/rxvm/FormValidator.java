/*
 * Collects the field assertions that fail while a subclass runs validate, then passes them to the
 * configured reporter in one batch. Subclasses call check or checkValue inside validate, and
 * RxTransformers calls validate and then reportFailures.
 */
package com.lanvitor.android.rxvm;

import com.lanvitor.android.dataexceptionuploader.FieldAssert;

import java.util.ArrayList;

public abstract class FormValidator {
    private ArrayList<FieldAssert> failedAssertions;

    public FormValidator() {
        failedAssertions = new ArrayList<>();
    }

    /**
     * The front label tells the reporter which side failed: RxTransformers passes "request" or
     * "response". Nothing is sent when no assertion failed.
     */
    void reportFailures(String primaryKey, String front) {
        if (failedAssertions.size() > 0) {
            RxVMConfig.getReporter().reportFieldFailures(primaryKey, front, failedAssertions);
        }
    }

    public abstract void validate();

    protected <T> void check(FieldAssert<T> fieldAssert) {
        if (!fieldAssert.isValueCorrect(fieldAssert.getCurrent())) {
            failedAssertions.add(fieldAssert);
        }
    }

    /**
     * Sets the assertion's field, current value and expected type before testing it. If the same
     * assertion object is passed again, it keeps only the last values, and a failure is stored as
     * that object.
     */
    protected <T> void checkValue(String primaryKey, T value, String type, FieldAssert<T> fieldAssert) {
        fieldAssert.setField(primaryKey);
        fieldAssert.setCurrent(value);
        fieldAssert.setExpect(type);
        if (!fieldAssert.isValueCorrect(fieldAssert.getCurrent())) {
            failedAssertions.add(fieldAssert);
        }
    }
}
