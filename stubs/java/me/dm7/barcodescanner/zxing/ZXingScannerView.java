/*
 * Stand-in for barcodescanner's ZXingScannerView (me.dm7.barcodescanner): the camera is a device
 * this host doesn't have, so no preview runs and no code is decoded; the view holds its view finder
 * and its result handler, and a decoded Result reaches the handler the way the camera's would.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
        addView((View) createViewFinderView(context));
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = true;
    }

    /** A decoded code goes to the handler while the preview runs, as one from the camera would. */
    public void decoded(Result result) {
        if (previewing && resultHandler != null) {
            previewing = false;
            resultHandler.handleResult(result);
        }
    }
}
