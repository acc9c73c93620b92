/*
 * Shows the modules whose hosts are missing, in two tabbed pages for the debug and release
 * environments. setupView reads both ModuleHost lists from the launching intent, builds one
 * RecyclerView page per list with its own HostAdapter, and hands the two page views to
 * ListHostAdapter, whose titles label the tabs.
 */
package com.lanvitor.android.sdk.config.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.model.ModuleHost;

import java.util.ArrayList;
import java.util.List;

public class LackHostActivity extends AppCompatActivity {

    public static final String EXTRA_LACK_DEBUG = "EXTRA_LACK_DEBUG";
    public static final String EXTRA_LACK_RELEASE = "EXTRA_LACK_RELEASE";

    private TabLayout mTlHost;
    private ViewPager mVpHost;

    private List<ModuleHost> mLackModuleHostDebugList; // 缺少的debug 环境
    private List<ModuleHost> mLackModuleHostReleaseList; // 缺少的 release 环境

    private List<View> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lack_host);
        setupView();
    }

    private void setupView() {
        // Either extra may be absent from the intent, in which case its list stays null.
        mLackModuleHostDebugList = getIntent().getParcelableArrayListExtra(EXTRA_LACK_DEBUG);
        mLackModuleHostReleaseList = getIntent().getParcelableArrayListExtra(EXTRA_LACK_RELEASE);

        mTlHost = (TabLayout) findViewById(R.id.tl_host);
        mVpHost = (ViewPager) findViewById(R.id.vp_host);

        // The tabs take their labels from ListHostAdapter.getPageTitle.
        mTlHost.setupWithViewPager(mVpHost);

        //prepare all datas to vp of list debug
        View listDebugView = LayoutInflater.from(this).inflate(R.layout.list_host_header, null, false);
        RecyclerView rvDebug = (RecyclerView) listDebugView.findViewById(R.id.rv_host);
        rvDebug.setLayoutManager(new LinearLayoutManager(this));
        // Each page gets its own adapter, so the two lists are built independently.
        HostAdapter hostDebugAdapter = new HostAdapter();
        // HostAdapter.setData throws on null, so the debug list is guarded like the release
        // list below, and a missing list simply leaves its tab empty.
        if (mLackModuleHostDebugList != null) {
            hostDebugAdapter.setData(mLackModuleHostDebugList);
        }
        rvDebug.setAdapter(hostDebugAdapter);

        //prepare all datas to vp of list release
        View listReleaseView = LayoutInflater.from(this).inflate(R.layout.list_host_header, null, false);
        RecyclerView rvRelease = (RecyclerView) listReleaseView.findViewById(R.id.rv_host);
        rvRelease.setLayoutManager(new LinearLayoutManager(this));
        HostAdapter hostReleaseAdapter = new HostAdapter();
        if (mLackModuleHostReleaseList != null) {
            hostReleaseAdapter.setData(mLackModuleHostReleaseList);
        }
        rvRelease.setAdapter(hostReleaseAdapter);


        // Order here must match mTitles: the debug page at index 0 and the release page at index
        // 1.
        mViews.add(listDebugView);
        mViews.add(listReleaseView);
        ListHostAdapter listHostAdapter = new ListHostAdapter(mViews);
        mVpHost.setAdapter(listHostAdapter);

    }

    /**
     * Pager over prebuilt views: each page object is the view itself, added to the container when
     * instantiated and removed when destroyed, so the same two views are reused rather than
     * recreated.
     */
    static class ListHostAdapter extends PagerAdapter {
        private List<View> mViews;

        //debug or release
        private String[] mTitles = {"测试环境", "线上环境"};

        public ListHostAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the container; it stays in mViews for the next
            // instantiateItem.
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }


}
