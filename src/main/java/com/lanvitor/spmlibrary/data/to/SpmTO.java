/*
 * Verifies that the udid given at construction is not empty, reporting it under the label getUdid.
 */
package com.lanvitor.spmlibrary.data.to;

import com.lanvitor.android.dataexceptionuploader.FieldEmptyAssert;
import com.lanvitor.android.rxvm2.FieldVerifier;

public class SpmTO extends FieldVerifier {
    private String udid;

    public SpmTO(String udid) {
        this.udid = udid;
    }

    @Override
    public void verify() {
        assertValue(new FieldEmptyAssert("getUdid", udid));
    }
}
