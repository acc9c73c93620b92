/*
 * Shows a bitmap scaled to fit inside the view and lets the user brush blurred patches onto it by
 * dragging. Touch points are mapped from view coordinates into image pixel coordinates and kept as
 * Path strokes. On each move, every stroke is redrawn into a mask bitmap, and that mask is
 * combined with a blurred copy of the image using DST_IN to form the mosaic layer, which onDraw
 * paints over the base image. mTouchPaths and mErasePaths act as the undo and redo stacks for
 * lastStep and nextStep. Layout and touch handling return early until setImage has set a non-zero
 * image size.
 */
package com.lanvitor.android.sdk.media.widget.camera.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.media.listener.LastOrNextStepListener;
import com.lanvitor.android.sdk.media.ui.camera.CameraFragment;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.DpUtils;
import com.lanvitor.android.sdk.media.util.FastBlurUtil;
import com.lanvitor.android.sdk.media.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 这是图片涂抹组件的控件view
 */
public class BlurView extends ViewGroup {

    /**
     * Stroke width in dp, converted to pixels in setupImage; strokes are drawn in image pixel
     * space, so their on-screen width is this value times the fit scale.
     */
    private static final int PATH_WIDTH = 20;
    /**
     * 外边距
     */
    private int mPadding;
    /**
     * path的宽度
     */
    private int mPathWidth;
    /**
     * 图片的宽度
     */
    private int mImageWidth;
    /**
     * 图片的高度
     */
    private int mImageHeight;
    /**
     * 图片的显示区域
     */
    private android.graphics.Rect mImageRect;
    /**
     * 涂抹路径的蒙版bitmap
     */
    private Bitmap bmTouchLayer;
    /**
     * 模糊后的图片
     */
    private Bitmap bmCoverLayer;
    /**
     * 底层图片
     */
    private Bitmap bmBaseLayer;
    /**
     * 按涂抹路径裁出的模糊图层，绘制在底层图片之上
     */
    private Bitmap bmMosaicLayer;
    /**
     * 创建的画笔
     */
    private Paint paint;
    /**
     * 创建画布
     */
    private Canvas canvas;
    /**
     * When true, the next ACTION_DOWN inside the image clears the redo list, notifies the listener
     * once and turns itself off.
     */
    private boolean isEditMode = false;
    /**
     * 上下步的事件监听
     */
    private LastOrNextStepListener lastOrNextStepListener;
    /**
     * 这个是touch事件的list ,可以撤销
     */
    private List<Path> mTouchPaths;
    /**
     * 这个是撤销事件的list，可以重做
     */
    private List<Path> mErasePaths;
    /**
     * 这个是记录当前的touch事件的Path
     */
    private Path mTouchPath;

    /**
     * 结构函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The other two constructors chain here, so setupImage runs for every way the view is
        // created.
        super(context, attrs, defStyleAttr);
        setupImage();
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public BlurView(Context context) {
        this(context, null);
    }

    /**
     * 结构函数
     *
     * @param context
     * @param attrs
     */
    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置是否是编辑模式
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * 这是ViewGroup的布局方法
     *
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no image size, mImageRect is left unchanged, so it stays empty until an image is
        // set.
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        // Example: view 1000x800 and mPadding 18 gives w 991 and h 791; for a 2000x1000 image,
        // scale is min(0.4955, 0.791) = 0.4955, giving 991x495 placed at x 4 and y 152.
        int w = width - mPadding / 2;
        int h = height - mPadding / 2;
        float widthScale = w / (float) mImageWidth;
        float heightScale = h / (float) mImageHeight;
        // Taking the smaller scale keeps the whole image visible; it can exceed 1 and enlarge an
        // image smaller than the view.
        float scale = widthScale < heightScale ? widthScale : heightScale;
        int scaleWidth = (int) (mImageWidth * scale);
        int scaleHeight = (int) (mImageHeight * scale);
        int x = (width - scaleWidth) / 2;
        int y = (height - scaleHeight) / 2;
        mImageRect.set(x, y, x + scaleWidth, y + scaleHeight);
    }

    /**
     * 初始化参数
     */
    public void setupImage() {
        // 创建两个集合
        this.mTouchPaths = new java.util.ArrayList<>();
        this.mErasePaths = new java.util.ArrayList<>();
        // 初始化参数
        this.mPathWidth = DpUtils.dp2px(PATH_WIDTH, getContext());
        this.mImageRect = new Rect();
        this.mPadding = DpUtils.dp2px(6, getContext());
        // ViewGroup skips onDraw by default, so without this the image layers would never be
        // painted.
        setWillNotDraw(false);

        // 创建画笔 抗锯齿
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 这个就是onDraw方法
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bmBaseLayer != null) {
            // Both layers are image-sized and drawn into the same rect, so the mosaic lines up
            // pixel for pixel with the base.
            canvas.drawBitmap(bmBaseLayer, null, mImageRect, null);
        }
        if (bmMosaicLayer != null) {
            canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);
        }

    }

    /**
     * 上一步或者下一步的监听
     *
     * @param lastOrNextStepListener
     */
    public void setLastOrNextStepListener(LastOrNextStepListener lastOrNextStepListener) {
        this.lastOrNextStepListener = lastOrNextStepListener;
    }

    /**
     * 这里是Touch事件的分发
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get the event, but its result is ignored and true is returned, so this
        // view keeps receiving the rest of every gesture.
        super.dispatchTouchEvent(event);
        onPathEvent(event.getAction(), (int) event.getX(), (int) event.getY());
        return true;
    }

    /**
     * 这个是Touch事件的分发器
     *
     * @param action
     * @param x
     * @param y
     */
    private void onPathEvent(int action, int x, int y) {
        // 总共分为三个事件 ACTION_DOWN、ACTION_MOVE、ACTION_UP事件
        if (mImageRect == null || mImageHeight <= 0 || mImageWidth <= 0) return;
        // The current stroke is dropped before the bounds check, so a press that starts outside
        // the image starts no stroke and its later moves are ignored.
        if (action == MotionEvent.ACTION_DOWN) this.mTouchPath = null;
        // Points outside the image are dropped; if a drag leaves and re-enters, the same stroke
        // continues with a straight line from its last inside point.
        if (x < mImageRect.left) return;
        if (x > mImageRect.right) return;
        if (y < mImageRect.top) return;
        if (y > mImageRect.bottom) return;
        // Width alone gives the scale because layout keeps the aspect ratio. Example: rect left 4,
        // top 152, scale 0.4955, touch (500, 400) maps to image point (1001, 500).
        float scales = (mImageRect.right - mImageRect.left) / (float) mImageWidth;
        x = (int) ((x - mImageRect.left) / scales);
        y = (int) ((y - mImageRect.top) / scales);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.isEditMode) {
                    this.mErasePaths.clear();
                    // lastOrNextStepListener is used without a null check here and on ACTION_UP,
                    // so it must be set before the user touches the image.
                    lastOrNextStepListener.lastOrNext();
                    this.isEditMode = false;
                }
                this.mTouchPath = new Path();
                this.mTouchPath.moveTo(x, y);
                this.mTouchPaths.add(this.mTouchPath);
                // A new stroke makes the redo history invalid, so it is discarded.
                this.mErasePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mTouchPath != null) {
                    this.mTouchPath.lineTo(x, y);
                    // The whole mosaic is rebuilt from every stroke on each move, so the cost
                    // grows with stroke count and image size.
                    this.updatePathMosaic();
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the listener is notified here; the stroke was already added on ACTION_DOWN.
                lastOrNextStepListener.lastOrNext();
                break;
            default:
                break;
        }

    }

    /**
     * 这个是用Touch事件去更新mosaic层的
     */
    private void updatePathMosaic() {
        if (this.mImageWidth <= 0 || this.mImageHeight <= 0) {
            // 说明没有图片
            return;
        }
        // 这个是设置bmMosaicLayer这个bitmap
        if (bmMosaicLayer != null && bmMosaicLayer.getWidth() == this.mImageWidth
                && bmMosaicLayer.getHeight() == this.mImageHeight) {
            // The cached bitmap is reused when its size matches the image and recreated after a
            // new image changes the size.
            bmMosaicLayer.eraseColor(Color.TRANSPARENT);
        } else {
            if (bmMosaicLayer != null) {
                bmMosaicLayer.recycle();
            }
            // 设置bmMosaicLayer为 ARGB_8888模式
            bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        }
        // 这个是设置bmTouchLayer的bitmap
        if (bmTouchLayer != null && bmTouchLayer.getWidth() == mImageWidth && bmTouchLayer.getHeight() == mImageHeight) {
            bmTouchLayer.eraseColor(Color.TRANSPARENT);
        } else {
            if (bmTouchLayer != null) {
                bmTouchLayer.recycle();
            }
            bmTouchLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        }
        // 设置画笔的参数
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setPathEffect(new CornerPathEffect(10));
        this.paint.setStrokeWidth(this.mPathWidth);
        // Only the alpha of this color matters, because the DST_IN step below reads the mask's
        // alpha and ignores its color.
        this.paint.setColor(0xff0000ff);
        // 创建画布
        canvas = new Canvas(bmTouchLayer);
        for (Path path : this.mTouchPaths) {
            canvas.drawPath(path, this.paint);
        }
        canvas.setBitmap(bmMosaicLayer);
        canvas.drawARGB(0x00, 0, 0, 0);
        canvas.drawBitmap(bmCoverLayer, 0, 0, null);
        // 进行赋值参数
        paint.reset();
        paint.setAntiAlias(true);
        // DST_IN keeps the blurred pixels only where the mask has alpha, so the mosaic is blur
        // under the strokes and transparent elsewhere.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 根据touch事件
        canvas.drawBitmap(bmTouchLayer, 0, 0, paint);
        // 进行重置
        paint.setXfermode(null);
        // 设置结束
        canvas.save();
    }

    /**
     * 获取模糊的view对象
     *
     * @return
     */
    private Bitmap getBlurMosasic() {
        if (mImageHeight <= 0 || this.mImageWidth <= 0 || this.bmBaseLayer == null)
            return null;
        Bitmap source = bmBaseLayer;
        // Blur radius 8 is passed to FastBlurUtil; a null result is returned as-is and leaves
        // bmCoverLayer null.
        Bitmap mosaicSource = FastBlurUtil.toBlur(source, 8);
        if (mosaicSource == null) return null;
        return mosaicSource;
    }

    /**
     * 外部设置
     *
     * @param obj
     */
    public void setImage(Object obj) {
        // A String is read as a file path and a Bitmap is used directly; any other type is logged
        // and the current image stays.
        if (obj instanceof String) {
            setImageSrc((String) obj);
        } else if (obj instanceof Bitmap) {
            setImageBitmap((Bitmap) obj);
        } else {
            Log.e(CameraFragment.TAG, "涂抹view 不支持这个参数");
        }
    }

    /**
     * 这是设置图片
     *
     * @param bm
     */
    private void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            Log.w(CameraFragment.TAG, "图片不存在");
            return;
        }
        // reset recycles the previous base bitmap, so the bitmap passed in becomes owned by this
        // view and is recycled by the next reset or image change.
        this.reset();
        this.mImageHeight = bm.getHeight();
        this.mImageWidth = bm.getWidth();
        this.bmBaseLayer = bm;
        this.bmCoverLayer = this.getBlurMosasic();
        // The mosaic stays null until the first move, undo or redo builds it, so savePicture
        // returns null before any of those happens.
        this.bmMosaicLayer = null;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 重置方法
     */
    public void reset() {
        // Frees the image bitmaps and clears both stroke lists; the image size and bmTouchLayer
        // are kept, and updatePathMosaic reuses the mask when sizes match.
        if (bmCoverLayer != null) {
            bmCoverLayer.recycle();
            bmCoverLayer = null;
        }
        if (mTouchPaths != null) {
            mTouchPaths.clear();
        }
        if (mErasePaths != null) {
            mErasePaths.clear();
        }
        if (bmBaseLayer != null) {
            bmBaseLayer.recycle();
            bmBaseLayer = null;
        }
        if (bmMosaicLayer != null) {
            bmMosaicLayer.recycle();
            bmMosaicLayer = null;
        }
    }

    /**
     * 设置图片
     *
     * @param fileName
     */
    private void setImageSrc(String fileName) {
        // Like setImageBitmap, this path calls reset, so the old bitmaps and stroke lists are
        // released.
        if (!new File(fileName).exists()) {
            Log.w(CameraFragment.TAG, "图片文件不存在");
            return;
        }
        this.reset();
        // This file-reported size is kept only if the sampled decode below returns null.
        BitmapUtils.Size imageSize = BitmapUtils.getImageSize(fileName);
        this.mImageWidth = imageSize.width;
        this.mImageHeight = imageSize.height;
        // The base bitmap is sampled to the view size, and mImageWidth and mImageHeight are then
        // taken from the sampled bitmap, so touch mapping and the mosaic layers match it.
        this.bmBaseLayer = BitmapUtils.getSampledBitmap(fileName, getWidth(), getHeight());
        if (this.bmBaseLayer != null) {
            this.mImageWidth = this.bmBaseLayer.getWidth();
            this.mImageHeight = this.bmBaseLayer.getHeight();
        }
        this.bmCoverLayer = this.getBlurMosasic();
        this.bmMosaicLayer = null;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 上一步事件
     */
    public boolean lastStep(boolean isTouchEnable) {
        // With isTouchEnable false nothing moves between the stacks; the mosaic is still rebuilt
        // and the result says whether any undo remains.
        boolean hasMoreLastPath;
        if (isTouchEnable) {
            if (this.mTouchPaths.size() > 0) {
                // Undo moves the last stroke to the end of the redo list. Redo in nextStep takes
                // from the end, so with several undos the strokes come back in reverse undo order.
                this.mErasePaths.add(this.mTouchPaths.get(this.mTouchPaths.size() - 1));
                this.mTouchPaths.remove(this.mTouchPaths.size() - 1);
            }
        }
        hasMoreLastPath = this.mTouchPaths.size() > 0;
        // After the last stroke is undone, the rebuild yields a fully transparent mosaic.
        this.updatePathMosaic();
        this.invalidate();
        return hasMoreLastPath;
    }

    /**
     * 下一步事件
     */
    public boolean nextStep(boolean isTouchEnable) {
        boolean hasMoreNextPath = false;
        if (isTouchEnable) {
            if (this.mErasePaths.size() > 0) {
                this.mTouchPaths.add(this.mErasePaths.get(this.mErasePaths.size() - 1));
                this.mErasePaths.remove(this.mErasePaths.size() - 1);
            }
        }
        // The result says whether another redo is available, such as for enabling a redo button.
        hasMoreNextPath = this.mErasePaths.size() > 0;
        this.updatePathMosaic();
        this.invalidate();
        return hasMoreNextPath;
    }

    /**
     * 保存图片 return uri 图片的Url
     */
    public Uri savePicture(Context context) {
        Uri turi = null;
        // Returns null when no mosaic layer has been built yet.
        if (this.bmMosaicLayer != null) {
            // Built at full image resolution with base then mosaic at the origin, matching
            // onDraw's layering but not its on-screen scaling.
            Bitmap tempMosaicLayer = Bitmap.createBitmap(this.mImageWidth, this.mImageHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(tempMosaicLayer);
            cv.drawBitmap(bmBaseLayer, 0, 0, null);
            cv.drawBitmap(bmMosaicLayer, 0, 0, null);
            cv.save();
            // 这个是最后保存的图片uri
            turi = ImageUtils.savePicture(context, tempMosaicLayer, false);
        }
        return turi;
    }


}
