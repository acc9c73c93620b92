/*
 * Carries a udid for the login settings. verify() overrides FieldVerifier and passes a
 * FieldEmptyAssert named "udid" to assertValue.
 */
package com.lanvitor.jupiter.data.to;

import com.lanvitor.android.dataexceptionuploader.FieldEmptyAssert;
import com.lanvitor.android.rxvm2.FieldVerifier;

public class LoginSettingTO extends FieldVerifier {

    private String udid;

    public LoginSettingTO(String udid){
        this.udid = udid;
    }

    @Override
    public void verify() {
        assertValue(new FieldEmptyAssert("udid", udid));
    }
}
