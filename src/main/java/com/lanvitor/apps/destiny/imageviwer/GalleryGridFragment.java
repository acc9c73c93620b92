/*
 * Shows one tab of a gallery as a three-column grid and handles taps on it. onCreate reads the
 * gallery and tab number from the arguments and collects that tab's images, then its videos when
 * the gallery allows them. It also merges the whole gallery into a second list, and the adapter
 * gets both lists. A tap either hands the index back to the host activity and finishes it, when
 * that activity's intent asks for a result, or opens the pager preview at that index.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.apps.destiny.imageviwer.adapter.GalleryRecyclerAdapter;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.apps.destiny.imageviwer.helper.GalleryDataHelper;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.vo.ImageVO;
import com.lanvitor.apps.destiny.imageviwer.vo.VideoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格列表
 */
public class GalleryGridFragment extends Fragment implements GalleryRecyclerAdapter.OnItemClickListener {

    private static final String ARG_GALLERY = "arg_gallery";
    private static final String ARG_POSITION = "arg_position";

    private GalleryVO gallery;
    /**
     * Tab number: only items whose tab field equals it go into tabItems.
     */
    private int position;
    /**
     * Items of this tab, images before videos. Both the grid cells and the span lookup index this
     * list.
     */
    private List<GalleryItemVO> tabItems = new ArrayList<>();
    /**
     * Every item of the gallery, whatever its tab, given to the adapter alongside tabItems.
     */
    private List<GalleryItemVO> allItems = new ArrayList<>();

    /**
     * Arguments go in a Bundle so the system can rebuild the fragment with them. The gallery
     * travels as a Parcelable.
     */
    public static GalleryGridFragment newInstance(GalleryVO gallery, int position) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GALLERY, gallery);
        args.putInt(ARG_POSITION, position);
        GalleryGridFragment fragment = new GalleryGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gallery = getArguments().getParcelable(ARG_GALLERY);
        position = getArguments().getInt(ARG_POSITION);
        // Items are collected once here, before onCreateView builds the adapter over them.
        collectItems();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // An empty tab, or one whose first item has type 1, keeps the layout's own padding.
        if (tabItems.size() > 0 && tabItems.get(0).type != 1) {
            recyclerView.setPadding(DensityUtils2.dpToPx(getActivity(), 14.0F),
                    DensityUtils2.dpToPx(getActivity(), 12.0F),
                    DensityUtils2.dpToPx(getActivity(), 14.0F),
                    DensityUtils2.dpToPx(getActivity(), 10.0F));
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Here position is the adapter position in tabItems, not the tab field. Types 0
                // and 3 take one of three columns and any other type takes a whole row. For
                // example, types [0,0,2,0] lay out as two cells, then a full row, then one cell on
                // a new row.
                return (tabItems.get(position).type == 0
                        || tabItems.get(position).type == 3) ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        GalleryRecyclerAdapter recyclerAdapter = new GalleryRecyclerAdapter(tabItems, gallery, allItems);
        recyclerAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(recyclerAdapter);
        return view;
    }

    /**
     * 宫格视图选中了某个图片
     *
     * @param position 宫格从上到下从左到右每个图片按顺序的坐标，如果position＝-1则代表整个画廊
     */
    @Override
    public void onItemClick(int position) {
        FragmentActivity activity = getActivity();
        // The click can arrive when the fragment has no activity or the activity is closing, and
        // then nothing is done.
        if (activity == null || activity.isFinishing()) return;
        Intent intent = activity.getIntent();
        // When the caller asked for a result, the grid index goes back as RESULT_INDEX and the
        // activity closes. The index is -1 when the whole gallery was chosen.
        if (intent.getBooleanExtra("FINISH_WITH_RESULT", false)) {
            Intent data = new Intent();
            data.putExtra("RESULT_INDEX", position);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            openPreview(position);
        }
    }

    /**
     * Sets gallery.index on this fragment's gallery object before it goes into the intent. A
     * custom intent from GalleryManager's factory wins, and the default pager intent is the
     * fallback.
     */
    private void openPreview(int position) {
        //如果position为-1代表是点击了整个相册按扭,那么从头开始看
        gallery.index = (position == -1) ? 0 : position;
        Intent intent = null;
        GalleryManager.GalleryIntentFactory intentFactory = GalleryManager.getInstance().getIntentFactory();
        if (intentFactory != null) {
            intent = intentFactory.createIntent(getContext(), gallery);
        }
        if (intent == null) intent = ImgViewPagerActivity.createIntent(getContext(), gallery);
        intent.putExtra(ImgViewPagerActivity.EXTRA_HIDE_GALLERY_BUTTON, true);
        getContext().startActivity(intent);
    }

    /**
     * Keeps gallery order within each kind: images first, then videos only when isShowVideoInAlbum
     * is set. Either list may be null.
     */
    private void collectItems() {
        if (gallery.images != null) {
            for (ImageVO imageVO : gallery.images) {
                if (imageVO.tab == position) {
                    GalleryItemVO galleryItemVO = GalleryDataHelper.convert(imageVO);
                    tabItems.add(galleryItemVO);
                }
            }
        }
        if (gallery.videos != null && gallery.isShowVideoInAlbum) {
            for (VideoVO video : gallery.videos) {
                if (video.tab == position) {
                    GalleryItemVO galleryItemVO = GalleryDataHelper.convert(video);
                    tabItems.add(galleryItemVO);
                }
            }
        }
        // allItems gets the entire gallery, not only this tab.
        GalleryDataHelper.mergeInto(gallery, allItems);
    }

}
