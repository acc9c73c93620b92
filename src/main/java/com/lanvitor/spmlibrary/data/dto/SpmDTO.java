/*
 * Maps a server response into a SpmDAO, renaming usertag to uuid and marking the record finished;
 * verify requires a non-empty spm.
 */
package com.lanvitor.spmlibrary.data.dto;

import android.text.TextUtils;

import com.lanvitor.android.dataexceptionuploader.FieldEmptyAssert;
import com.lanvitor.android.rxvm2.FieldVerifier;
import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.spmlibrary.data.SpmDAO;
import com.lanvitor.spmlibrary.data.spf.SpfSpm;

public class SpmDTO extends FieldVerifier implements Transformer<SpmDAO> {
    public String spm;

    public String spmName;

    public String usertag;

    public String firstVisitTime;

    public String type;

    @Override
    public SpmDAO transform() {
        SpmDAO spmDAO = new SpmDAO();
        spmDAO.spm = spm;
        spmDAO.spmName = spmName;
        spmDAO.uuid = usertag;
        spmDAO.firstVisitTime = firstVisitTime;
        spmDAO.isFinished = true;
        spmDAO.type = type;

        // Only a non-empty spm replaces the cached record in SpfSpm; otherwise the returned SpmDAO
        // is not stored, and the cache keeps its earlier values.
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
