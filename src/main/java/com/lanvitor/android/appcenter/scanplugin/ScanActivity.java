/*
 * Hosts a camera QR scanner. createIntent parks the caller's callback in a static field. The
 * activity then requests the camera permission and, once the request emits, builds a
 * ZXingScannerView with a custom square viewfinder inside the content area. The camera starts in
 * onResume and stops in onPause. handleResult passes non-empty decoded text to the stored callback
 * and closes the screen.
 */
package com.lanvitor.android.appcenter.scanplugin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

  private ZXingScannerView scannerView;
  private RxPermissions permissionHelper;
  private Disposable permissionDisposable;
  private ViewGroup contentLayout;
  /**
   * Static so the callback set by createIntent is still there when this activity instance reads it
   * in handleResult; only the last callback passed in is kept.
   */
  private static ScanCallback scanCallback;
  private ProgressDialog progressDialog;

  /**
   * Must be called before the activity starts, since this is the only place scanCallback is
   * assigned.
   */
  public static Intent createIntent(Context context, ScanCallback callback) {
    scanCallback = callback;
    return new Intent(context, ScanActivity.class);
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Status bar colouring needs API 21, and the light-status-bar flag exists only from API 23, so
    // clearing that flag is nested; the bar keeps light icons on the dark primary colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(
          ContextCompat.getColor(this, R.color.scanplugin_colorPrimaryDark));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flag);
      }
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scanplugin_activity_scanplugin);
    permissionHelper = new RxPermissions(this);
    contentLayout = (ViewGroup) findViewById(R.id.fl_content);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle("扫一扫");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    requestCameraPermission();
  }

  private void requestCameraPermission() {
    // The subscription's disposable is held in permissionDisposable, and setupScanner runs inside
    // the consumer, so the scanner view exists only after the request emits.
    permissionDisposable = permissionHelper.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean granted) throws Exception {
        setupScanner();
      }
    });
  }

  private void setupScanner() {
    // Anonymous subclass so the library builds ViewFinderOverlay instead of its default
    // viewfinder.
    scannerView = new ZXingScannerView(this) {

      @Override protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderOverlay(context);
      }
    };
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("正在加载.....");
    progressDialog.setCancelable(true);
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {

      }
    });
    // Index 0 puts the camera view first among fl_content's children, so any siblings from the
    // layout draw on top of it.
    contentLayout.addView(scannerView, 0);
  }

  @Override protected void onResume() {
    super.onResume();
    // Null until setupScanner has run, so a resume before that starts no camera.
    if (scannerView != null) {
      scannerView.setResultHandler(this);
      scannerView.startCamera();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (scannerView != null) {
      scannerView.stopCamera();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void handleResult(Result entry) {
    progressDialog.show();
    // An empty decode keeps scanning: the preview resumes with this activity as handler and the
    // screen stays open.
    if (TextUtils.isEmpty(entry.getText())) {
      scannerView.resumeCameraPreview(this);
    } else {
      if(scanCallback == null){
        return;
      }

      scanCallback.onResult(this, entry.getText());
      Log.d("ScanPlygin", "QR Code = " + entry.getText());
      finish();
    }
    progressDialog.dismiss();
  }

  /**
   * Square viewfinder with a scanplugin_yellow border that also paints a fixed hint line centred
   * under the framing rectangle.
   */
  private static class ViewFinderOverlay extends ViewFinderView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint laserPaint = new Paint();
    private final static String HINT_TEXT = "请将二维码放在取景框内";
    private final static int HINT_TEXT_SIZE_SP = 14;
    private final static float HINT_GAP_DP = 40f;

    private Rect framingRect;
    private final Rect textBounds = new Rect();

    public ViewFinderOverlay(Context context) {
      super(context);
      initPaints();
    }

    public ViewFinderOverlay(Context context, AttributeSet attrs) {
      super(context, attrs);
      initPaints();
    }

    private void initPaints() {
      textPaint.setColor(Color.WHITE);
      // Converts 14 sp to pixels with the display metrics, e.g. 28 px at a scaled density of 2.
      float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
          HINT_TEXT_SIZE_SP,
          getResources().getDisplayMetrics());
      textPaint.setTextSize(textPixelSize);

      this.setSquareViewFinder(true);
      this.setBorderColor(ContextCompat.getColor(getContext(), R.color.scanplugin_yellow));

      // The hint text never changes, so its bounds are measured once here and reused by drawHint.
      textPaint.getTextBounds(HINT_TEXT, 0, HINT_TEXT.length(), textBounds);
    }

    @Override protected void onSizeChanged(int w, int h, int oldW, int oldH) {
      super.onSizeChanged(w, h, oldW, oldH);
      // A zero dimension means the view has no size yet, so the framing rectangle stays unset and
      // onDraw keeps skipping the hint.
      if (w == 0 || h == 0) {
        return;
      }

      framingRect = getFramingRect();
      // Offset is half of (frame width minus view width plus 200); e.g. w = 1080 and a 600 px
      // frame give (600 - 1080 + 200) / 2 = -140, applied before the rectangle is recomputed.
      int deltaWidth = (framingRect.width() - w) + 200;
      setViewFinderOffset(deltaWidth / 2);
      updateFramingRect();
      framingRect = getFramingRect(); // 偏移改变后重新取一次最新的 framing rect
    }

    @Override public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (framingRect == null || framingRect.width() == 0 || framingRect.height() == 0) {
        return;
      }

      drawHint(canvas);
    }

    private void drawHint(Canvas canvas) {
      // Centres the text horizontally: frame left 100, width 600 and text width 280 give 100 +
      // (600 - 280) / 2 = 260; the baseline sits the text height plus HINT_GAP_DP below the frame
      // bottom.
      float textLeft = framingRect.left + (framingRect.width() - textBounds.width()) / 2;
      float textTop = framingRect.bottom + textBounds.height() + HINT_GAP_DP;
      canvas.drawText(HINT_TEXT, textLeft, textTop, textPaint);
    }

    private static final int LASER_THICKNESS = 10;
    private static final int FRAME_SIZE = 60;
    private static final float FRAME_INTERVAL_MS = 1000 / 60f;
    private static final long LASER_PERIOD_MS = 1500L;

    private int laserPosition;
    private int laserStep;

    private Shader shader;

    private void drawLaser(Canvas canvas) {
      canvas.drawRect(
          framingRect.left,
          framingRect.top + laserPosition,
          framingRect.left + framingRect.width(),
          framingRect.top + LASER_THICKNESS + laserPosition,
          laserPaint
      );
      laserPosition += laserStep;
      if (laserPosition > framingRect.height() - LASER_THICKNESS) {
        laserPosition = 0;
      }

      // 只重绘扫码框区域
      postInvalidateDelayed(16L, framingRect.left - LASER_THICKNESS, framingRect.top - LASER_THICKNESS,
          framingRect.right + LASER_THICKNESS, framingRect.bottom + LASER_THICKNESS);
    }
  }
}
