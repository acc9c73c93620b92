/*
 * Saves a remote image through Fresco. The decoded bitmap is fetched from the image pipeline,
 * written as a JPEG by ImageFileWriter, registered in the gallery and confirmed with a toast. If
 * decoding fails or no file is produced, notifyCallback hands over to the registered fallback,
 * which ImageSaver wires to a DownloadManager download. The work finishes later in a subscriber
 * callback, not before saveImage returns.
 */
package com.lanvitor.jupiter.baselib.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

public class FrescoImageSaveTask extends ImageSaveTask {

    /**
     * This only starts the fetch. The file is produced later in the subscriber, so the return
     * value is always null.
     */
    @Override
    File saveImage() {
        ImageRequest request = ImageRequest.fromUri(getImageUrl());
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                // Intermediate results are ignored, and nothing is saved when the task was given
                // no activity.
                if (!dataSource.isFinished() || getContext() == null) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                Bitmap underlyingBitmap = null;
                if (imageReference != null) {
                    // Only static bitmaps are handled. Any other CloseableImage type leaves the
                    // bitmap null, and then nothing is saved and no callback fires.
                    if (imageReference.get() instanceof CloseableBitmap) {
                        underlyingBitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
                    }
                }

                if (underlyingBitmap != null) {
                    try {
                        File imageFile = ImageFileWriter.saveBitmap((Activity) getContext(), getFolderName(), underlyingBitmap);

                        if (imageFile != null) {
                            FrescoImageSaveTask.this.insertIntoGallery(getContext(), imageFile, underlyingBitmap.getWidth(), underlyingBitmap.getHeight());
                            showSaveSuccess();
                        } else {
                            // A null file means ImageFileWriter failed before naming the target
                            // file, so the fallback path is tried.
                            notifyCallback();
                        }
                    } finally {
                        // Released only after the bitmap has been written and measured, because
                        // the bitmap belongs to the referenced image.
                        CloseableReference.closeSafely(imageReference);
                    }
                }
            }

            // Left empty because the DataSource overload above does all the work.
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                notifyCallback();
            }
        }, CallerThreadExecutor.getInstance());
        return null;
    }

    public FrescoImageSaveTask(Activity activity, String imageUrl, String folderName) {
        super(activity, imageUrl, folderName);
    }
}
