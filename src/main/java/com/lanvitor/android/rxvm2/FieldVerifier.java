/*
 * Collects failed field assertions during verify() and passes them to the configured upload
 * listener. Subclasses call assertValue for each field they check, and upload then reports the
 * whole batch.
 */
package com.lanvitor.android.rxvm2;

import com.lanvitor.android.dataexceptionuploader.FieldAssert;

import java.util.ArrayList;

public abstract class FieldVerifier {
    /**
     * 进行字段检查
     * 只需要将检查到不正确的用assertValue进行回调
     */
    public abstract void verify();

    /**
     * Holds every failed assertion added since construction; nothing in this class removes
     * entries.
     */
    private ArrayList<FieldAssert> exceptionDesc=new ArrayList<>();
    void upload(String tag, String stage){
        // Nothing is uploaded when every assertion passed.
        if(exceptionDesc.size()>0){
            RxVMConfig.getUploadListener().uploadFieldErrors(tag,stage,exceptionDesc);
        }
    }
    protected <T> void assertValue(FieldAssert<T> assertValue){
        boolean isPass=assertValue.isValueCorrect(assertValue.getCurrent());
        if(!isPass){
            exceptionDesc.add(assertValue);
        }
    }
    protected <T> void assertValue(String field, T value, String expect, FieldAssert<T> assertValue){
        assertValue.setCurrent(value);
        assertValue.setExpect(expect);
        assertValue.setField(field);
        boolean isPass=assertValue.isValueCorrect(assertValue.getCurrent());
        if(!isPass){
            exceptionDesc.add(assertValue);
        }
    }

}
