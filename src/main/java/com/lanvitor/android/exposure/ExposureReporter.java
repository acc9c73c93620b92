/*
 * Reports one exposure event by packing the caller's position, type, business type, business id,
 * index, request id and business code, in that order, into an ExposureDTO and submitting it to
 * UploadManager. Nothing is batched, deduplicated or checked here.
 */
package com.lanvitor.android.exposure;

import android.content.Context;

import com.lanvitor.android.exposure.data.dto.ExposureDTO;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;

public class ExposureReporter {

    public static void report(Context context,
                              String position,
                              Integer type,
                              Integer bizType,
                              String bizId,
                              Integer index,
                              String requestId,
                              String bizcode) {
        ExposureDTO dto = new ExposureDTO(
                position,
                type,
                bizType,
                bizId,
                index,
                requestId,
                bizcode
        );
        UploadManager.submit(dto);
    }

}
