/*
 * Shows gallery entries in a RecyclerView as video cards, rounded image thumbnails or a footer,
 * chosen by each item's type. onCreateViewHolder and onBindViewHolder both key on that type, so
 * the holder built for a row matches the cast made when binding it. Images load through Fresco
 * from a URL carrying an x-oss-process resize query and are decoded at that same size. Clicks
 * report the item's index in allItems rather than in items, so the displayed list can be a subset
 * of allItems.
 */
package com.lanvitor.apps.destiny.imageviwer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.apps.destiny.imageviwer.GalleryManager;
import com.lanvitor.apps.destiny.imageviwer.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;

import java.util.List;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Read when a row is clicked, so setting it after rows are bound still takes effect; with
     * null, clicks do nothing.
     */
    private OnItemClickListener listener;

    static final int SMALL_SIZE = 686;
    static final int LARGE_SIZE = 340;

    private List<GalleryItemVO> items;
    private List<GalleryItemVO> allItems;
    private GalleryVO gallery;

    public GalleryRecyclerAdapter(List<GalleryItemVO> items, GalleryVO gallery, List<GalleryItemVO> allItems) {
        this.items = items;
        this.gallery = gallery;
        this.allItems = allItems;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // viewType comes from getItemViewType: 1 gives a video card, 5 gives the footer, and 0, 3
        // or any other value gives the image thumbnail layout.
        switch (viewType) {
            // video item
            case 1:
                View imgView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                holder = new VideoViewHolder(imgView);
                break;
            // footer item
            case 5:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
                holder = new FooterViewHolder(footView);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_thumb, parent, false);
                holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isClickable = false;

        // These branches mirror onCreateViewHolder: types 0 and 3 got an ImageViewHolder and type
        // 1 got a VideoViewHolder, while a footer (5) or any other type matches none and stays
        // unclickable.
        if (items.get(position).type == 1) {

            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // 343x170 is close to the 2.0 aspect ratio the video holder sets.
            loadImage(viewHolder.image, items.get(position).url, 343, 170);
            viewHolder.itemView.setTag(items.get(position).jumpUrl);
            isClickable = true;

        } else if (items.get(position).type == 0) {

            ImageViewHolder viewHolder = (ImageViewHolder) holder;

            final GalleryItemVO item = items.get(position);
            loadImage(viewHolder.image, item.url, 343, 228);
            isClickable = true;
        } else if (items.get(position).type == 3) {

            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final GalleryItemVO item = items.get(position);
            final String defaultImage = item.url;
            // The thumb is used only when whetherDefault is set and thumb is non-empty;
            // whetherDefault true with an empty thumb falls back to url, as does whetherDefault
            // false.
            final String openImage = item.whetherDefault ? (!TextUtils.isEmpty(item.thumb) ? item.thumb : defaultImage) : defaultImage;
            loadImage(viewHolder.image, openImage, 343, 228);
            isClickable = true;

        }
        if (isClickable) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so
                    // rows that move after binding still resolve to the right item.
                    final GalleryItemVO currentImageItem = items.get(holder.getAdapterPosition());
                    // indexOf matches by equals, so the first equal entry wins, and an item absent
                    // from allItems reports -1.
                    int position = allItems.indexOf(currentImageItem);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            // Recycled holders may still carry a listener from an earlier clickable row, so it is
            // cleared here.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private GenericDraweeHierarchy hierarchy;

        VideoViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img);
            // Sets the height to half the width, making the card twice as wide as it is tall.
            image.setAspectRatio(2.0f);
            hierarchy = new GenericDraweeHierarchyBuilder(itemView.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(GalleryManager.getInstance().getFailureRes())
                .setPlaceholderImage(GalleryManager.getInstance().getPlaceholderRes())
                .build();
            image.setHierarchy(hierarchy);
        }

        private SimpleDraweeView image;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private GenericDraweeHierarchy hierarchy;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img);
            image.setAspectRatio(1.5f);
            // Thumbnails are 1.5 times as wide as tall, matching the 343x228 load size, and their
            // corners are rounded by 4 dp converted to pixels.
            hierarchy = new GenericDraweeHierarchyBuilder(itemView.getResources()).setRoundingParams(RoundingParams.fromCornersRadius(
                DensityUtils2.dpToPx(itemView.getContext(), 4f)))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(GalleryManager.getInstance().getFailureRes())
                .setPlaceholderImage(GalleryManager.getInstance().getPlaceholderRes())
                .build();
            image.setHierarchy(hierarchy);
        }
    }

    // Appends an OSS resize parameter so the server returns a thumbnail of the given size
    Uri buildThumbUri(String url, int with, int height) {
        Uri uri = null;
        // A null url yields a null Uri. Otherwise, for 343 by 228 the query gains
        // x-oss-process=image/resize,m_fill,w_343,h_228,limit_0, percent-encoded by Uri.Builder
        // and placed after any existing parameters.
        if (url != null) {
            uri = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("x-oss-process",
                    String.format("image/resize,m_fill,w_%d,h_%d,limit_0", with, height))
                .build();
        }
        return uri;
    }

    void loadImage(SimpleDraweeView view, String url, int width, int height) {
        // ResizeOptions has Fresco decode the bitmap near the requested size, and autoRotate
        // applies the image's EXIF orientation.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
            buildThumbUri(url, width, height))
            .setResizeOptions(new ResizeOptions(width, height))
            .setRotationOptions(RotationOptions.autoRotate())
            .setLocalThumbnailPreviewsEnabled(true)
            .build();

        // Passing the old controller lets Fresco reuse it when the holder is rebound, instead of
        // building a fresh one on every scroll.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.getController())
            .build();

        view.setController(controller);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the index in allItems, which is -1 when the clicked item is not in that list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
