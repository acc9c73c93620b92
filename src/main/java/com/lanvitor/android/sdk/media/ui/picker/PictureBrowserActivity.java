/*
 * The media list is copied from the option at creation, and deletes shrink only this copy. The
 * pager adapter reads the copy directly. Every exit goes through the overridden finish, which
 * reports the remaining list to the listener once. The title is refreshed on page changes and
 * after each delete.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser: the option's media one page each, from its current index; when the option allows,
 * the shown one can be deleted. On leaving, the media still left go to the option's listener.
 */
public class PictureBrowserActivity extends AppCompatActivity {

    private final List<MediaEntity> medias = new ArrayList<>();
    private PhoenixOption option;
    private ViewPager pager;
    private TextView title;
    /**
     * Keeps the listener call to one, even when finish runs again, for example after the last
     * delete has already finished the screen.
     */
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoenix_activity_browser);
        option = SCPicker.with();
        medias.addAll(option.getMediaList());
        title = (TextView) findViewById(R.id.phoenix_title);
        pager = (ViewPager) findViewById(R.id.phoenix_pager);
        findViewById(R.id.phoenix_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.phoenix_delete);
        delete.setVisibility(option.isEnableDelete() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        pager.setAdapter(new BrowserAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        int index = option.getCurrentIndex();
        // An index outside the list falls back to the first page: with 3 media, an index of 5
        // opens page 0.
        pager.setCurrentItem(index >= 0 && index < medias.size() ? index : 0, false);
        showTitle();
    }

    private void showTitle() {
        // Shows the 1-based page over the total, so the second of five reads 2/5; the title is
        // empty when nothing is left.
        title.setText(medias.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + medias.size());
    }

    private void deleteCurrent() {
        if (medias.isEmpty()) {
            return;
        }
        // Removes the page now showing. Because the adapter returns POSITION_NONE, the pager
        // rebuilds its pages after the change.
        medias.remove(pager.getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
        // Deleting the last remaining item closes the screen, which then reports an empty list.
        if (medias.isEmpty()) {
            finish();
            return;
        }
        showTitle();
    }

    @Override
    public void finish() {
        // The system back button also finishes through here, so leaving by any route reports the
        // media left, including after deletions.
        if (!delivered) {
            delivered = true;
            if (option.getOnPickerListener() != null) {
                option.getOnPickerListener().onPickSuccess(new ArrayList<>(medias));
            }
        }
        super.finish();
    }

    private class BrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a match means the
            // same object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PickerActivity.loadImage(PictureBrowserActivity.this, option, image, medias.get(position), position);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as gone on notifyDataSetChanged. This forces the pager to destroy
            // and recreate its views, so a deleted item's view does not stay on screen.
            return POSITION_NONE;
        }
    }
}
