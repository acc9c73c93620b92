/*
 * Groups the CategoryPicture list from the intent by type name and shows one ViewPager tab per
 * type. Each tab is titled "name(count)", and the toolbar shows a "position/total" counter. The
 * counter is set in setupData and later updated through onPhotoSlide. Tabs follow the order in
 * which each type first appears in the list.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.adapter.PhotoAdapter;
import com.lanvitor.android.sdk.media.model.CategoryPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureCategoryBrowserActivity extends AppCompatActivity implements PictureCategoryBrowserFragment
        .OnPhotoSlideListener {
    public static final String SC_PHOTO_LIST = "SC_PHOTO_LIST";
    public static final String SC_PHOTO_CURRENT_ITEM = "SC_PHOTO_CURRENT_ITEM";
    private static final String RC_CAMERA_AND_LOCATION = "RC_CAMERA_AND_LOCATION";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TabLayout mTlPhoto;
    private ViewPager mVpPhoto;
    /**
     * HashMap keeps no order, so mKeyList records each type name once, in first-seen order, and
     * drives the tab order; mTitleList runs parallel to it.
     */
    private Map<String, List<CategoryPicture>> mPhotoMap = new HashMap<>();
    private List<String> mKeyList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private List<CategoryPicture> mPhotoList;
    private PhotoAdapter mPhotoAdapter;
    private int mCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_category_broswer);
        setupView();
        setupData();
    }

    private void setupView() {
        mIvBack = findViewById(R.id.photo_browser_iv_toolbar_back);
        mTvTitle = findViewById(R.id.photo_browser_tv_toolbar_title);
        mTlPhoto = findViewById(R.id.photo_browser_tl_photo);
        mVpPhoto = findViewById(R.id.photo_browser_vp_photo);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void setupData() {
        Bundle bundle = getIntent().getExtras();
        mPhotoList = bundle.getParcelableArrayList(SC_PHOTO_LIST);
        // Index of the tab to open, 0 if absent.
        mCurrentItem = getIntent().getIntExtra(SC_PHOTO_CURRENT_ITEM, 0);

        if (mPhotoList != null) {
            for (CategoryPicture categoryPicture : mPhotoList) {
                // Pictures with an empty type name get no tab.
                if (!TextUtils.isEmpty(categoryPicture.getTypeName())) {
                    if (!mPhotoMap.containsKey(categoryPicture.getTypeName())) {
                        mKeyList.add(categoryPicture.getTypeName());
                        ArrayList<CategoryPicture> categoryPictureList = new ArrayList<>();
                        mPhotoMap.put(categoryPicture.getTypeName(), categoryPictureList);
                    }
                    mPhotoMap.get(categoryPicture.getTypeName()).add(categoryPicture);
                }
            }

            for (String key : mKeyList) {
                // The title count covers only pictures with a non-empty photo URL. For example,
                // type "A" with three pictures, one with an empty URL, gives the title "A(2)".
                int sum = getPhotoListSize(mPhotoMap.get(key));
                mTitleList.add(key + "(" + sum + ")");
            }
            mPhotoAdapter = new PhotoAdapter(getSupportFragmentManager(), mPhotoMap, mKeyList, mTitleList);
            mVpPhoto.setAdapter(mPhotoAdapter);
            mVpPhoto.setCurrentItem(mCurrentItem);

            int sum = 0;
            // mCurrentItem must be below the number of tabs, or get throws. The counter total here
            // is the full list size, unlike the filtered count in the tab title.
            if (mKeyList.size() > 0 && !TextUtils.isEmpty(mKeyList.get(mCurrentItem))) {
                List<CategoryPicture> photos = mPhotoMap.get(mKeyList.get(mCurrentItem));
                if (photos != null) {
                    sum = photos.size();
                }
            }
            // The counter starts at 1 and is not tied to any picture position.
            mTvTitle.setText("1" + "/" + sum);
        }
        // Runs even when no list was passed, leaving the tab strip empty.
        mTlPhoto.setupWithViewPager(mVpPhoto);
    }


    @Override
    public void onPhotoSlide(List<CategoryPicture> categoryPictureList, int position) {
        // position is zero-based, so the first picture shows as "1/n".
        mTvTitle.setText((position + 1) + "/" + categoryPictureList.size());
    }

    private int getPhotoListSize(List<CategoryPicture> categoryPictureList) {
        // A null list counts as 0.
        int size = 0;
        if (categoryPictureList != null) {
            for (CategoryPicture categoryPicture : categoryPictureList) {
                if (!TextUtils.isEmpty(categoryPicture.getPhotoUrl())) {
                    size += 1;
                }
            }
        }
        return size;
    }

    private void back() {
        finish();
    }

}
