/*
 * Shows the picture named by the "KEY_FILE_IN_PATH" argument, lets the user place arrow marks on
 * it, and on finish writes the marked picture out and hands the output path to the listener.
 * onViewCreated wires the three buttons and starts loadImage, whose callback shows the bitmap in
 * the PhotoView and places a first arrow. saveMark passes the PhotoView's image matrix, the
 * MarkView's bank of placed items and the bitmap to ImageUtils.saveMark, then clears the marks,
 * closes this fragment and reports the path.
 */
package com.lanvitor.android.sdk.media.ui.camera.mark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.ui.camera.OnPictureEditListener;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.widget.camera.mark.MarkView;
import com.lanvitor.android.sdk.media.widget.photoview.PhotoView;

import io.reactivex.a.b.a_2;
import io.reactivex.c.g;
import io.reactivex.c.h;
import io.reactivex.f.b_2;
import io.reactivex.z;

import java.util.LinkedHashMap;

public class MarkFragment extends Fragment implements View.OnClickListener {

    private MarkView markView;
    private PhotoView mainImage;
    /**
     * Null until loadImage's callback delivers a bitmap; finish does nothing while it is null.
     */
    private Bitmap mainBitmap;

    private TextView tvAddTag;
    private TextView tvFinish;

    /**
     * Size bounds passed to BitmapUtils.loadImageByPath, set to two thirds of the screen size in
     * onViewCreated.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * saveMark calls onEditSucess on this without a null check, so it must be set before the user
     * taps finish.
     */
    private OnPictureEditListener onPictureEditListener;

    public static MarkFragment newInstance() {
        MarkFragment markFragment = new MarkFragment();
        return markFragment;
    }

    public void setOnPictureEditListener(OnPictureEditListener onPictureEditListener) {
        this.onPictureEditListener = onPictureEditListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mark, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAddTag =  view.findViewById(R.id.mark_tv_addtag);
        TextView tvCancel = view.findViewById(R.id.mark_tv_cancel);
        tvFinish =  view.findViewById(R.id.mark_tv_finish);

        // The arguments bundle must be present and carry this key.
        String picturePath = getArguments().getString("KEY_FILE_IN_PATH");
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Dividing by 1.5 gives two thirds of the screen, e.g. a 1080x1920 screen gives bounds of
        // 720x1280.
        imageWidth = (int) ((float) displayMetrics.widthPixels / 1.5);
        imageHeight = (int) ((float) displayMetrics.heightPixels / 1.5);

        mainImage = (PhotoView) view.findViewById(R.id.mark_image);
        markView = (MarkView) view.findViewById(R.id.mark_sticker_panel);

        tvAddTag.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // Runs last because its callback uses mainImage, markView and the size bounds set above.
        loadImage(picturePath);
    }

    public void saveMark() {
        // The matrix and the bank are read once, when finish is tapped, so later changes to the
        // view do not affect the saved picture.
        final Matrix matrix = mainImage.getImageMatrix();
        final LinkedHashMap addItems = markView.getBank();
        z.a(mainBitmap).u(new h<Bitmap, String>() {
            @Override
            public String apply(@NonNull Bitmap bitmap) {
                return ImageUtils.saveMark(getActivity(),matrix, addItems, bitmap);
            }
        }).c(b_2.b()).a(a_2.a()).j(new g<String>() {
            @Override
            public void accept(String outPath) throws Exception {
                // The marks are cleared before the activity check, so the panel is emptied even if
                // the fragment has lost its activity.
                markView.clear();
                if (getActivity() == null) {
                    return;
                }
                // Closes this fragment before the listener gets the path.
                getActivity().getSupportFragmentManager().popBackStack();
                onPictureEditListener.onEditSucess(outPath);
            }
        });

    }

    private void addMarkView() {
        // getResources on a fragment that is not attached to an activity throws, so the arrow is
        // skipped in that case.
        if (isAdded()) {
            markView.addBitImage(BitmapFactory.decodeResource(getResources(), R.drawable.phoenix_arrow));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mark_tv_addtag) {
            addMarkView();
        } else if (id == R.id.mark_tv_cancel) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.mark_tv_finish && mainBitmap != null) {
            // Blocks a second tap from starting another save; nothing here makes the button
            // clickable again.
            tvFinish.setClickable(false);
            saveMark();
        }
    }

    public void loadImage(String path) {
        z.a(path).u(new h<String, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull String s) {
                return BitmapUtils.loadImageByPath(s,imageWidth,imageHeight);
            }
        }).c(b_2.b()).a(a_2.a()).j(new g<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                // The previous bitmap is recycled before it is replaced, so a second load does not
                // keep two full bitmaps in memory.
                if (mainBitmap != null) {
                    mainBitmap.recycle();
                    mainBitmap = null;
                    System.gc();
                }
                mainBitmap = bitmap;
                mainImage.setImageBitmap(mainBitmap);
                // Each loaded picture starts with one arrow already placed.
                addMarkView();
            }
        });
    }

}
