/*
 * Verifies the type of the cached SpfSpm record rather than any field of its own, so it holds no
 * state.
 */
package com.lanvitor.spmlibrary.data.to;

import com.lanvitor.android.dataexceptionuploader.FieldEmptyAssert;
import com.lanvitor.android.rxvm2.FieldVerifier;
import com.lanvitor.spmlibrary.data.spf.SpfSpm;

public class SpmTOV2 extends FieldVerifier {

    @Override
    public void verify() {
        assertValue(new FieldEmptyAssert("type", SpfSpm.getInstance().getSpm().type));
    }
}
