package com.lanvitor.spmlibrary.data.dto;

import android.text.TextUtils;

import com.lanvitor.android.dataexceptionuploader.FieldEmptyAssert;
import com.lanvitor.android.rxvm2.FieldVerifier;
import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.spmlibrary.data.SpmDAO;
import com.lanvitor.spmlibrary.data.spf.SpfSpm;

/**
 * 从上次存储spm中获取必要参数
 */
public class SpmDTOV2 extends FieldVerifier implements Transformer<SpmDAO> {
    public String spm;

    public String spmName;

    public String userTag;

    public String firstVisitTime;

    @Override
    public SpmDAO transform() {
        // Starts from a copy of the cached instance. Type and uuid carry over from the earlier
        // response, because this response does not contain them.
        SpmDAO cached = SpfSpm.getInstance().getSpm();
        SpmDAO spmDAO = new SpmDAO();
        spmDAO.uuid = cached.uuid;
        spmDAO.type = cached.type;
        spmDAO.spm = spm;
        spmDAO.spmName = spmName;
        spmDAO.firstVisitTime = firstVisitTime;
        spmDAO.isFinished = true;

        // When spm is empty, nothing is stored, and the cached instance keeps its values.
        if (!TextUtils.isEmpty(spm)) {
            SpfSpm.getInstance().putSpm(spmDAO);
        }

        return spmDAO;
    }

    @Override
    public void verify() {
        assertValue(new FieldEmptyAssert("spm", spm));
    }
}
