/*
 * Binds a list of video entries into RecyclerView rows, each showing a Glide-loaded thumbnail, a
 * title and a duration. The single selected position is drawn with an undimmed thumbnail and a
 * white title, while every other row gets a translucent black overlay and a gray title. A display
 * mode switches all rows between a large layout (mode 1) and a smaller layout with side margins.
 * The selection and mode setters rebind the whole list only when the value actually changes.
 * Clicks reach the listener with the row view, whose tag holds the position it was bound to.
 */
package com.lanvitor.videoplayer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvitor.videoplayer.data.VideoVO;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    private List<VideoVO.VideoInfoVO> videos;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Mode 1 gives the large layout; any other value gives the compact one.
     */
    private int displayMode = 1;

    /**
     * Keeps the caller's list reference, which getItemCount and binding read live. Changes to that
     * list only show after a notify call.
     */
    public VideoListAdapter(List<VideoVO.VideoInfoVO> data) {
        videos = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.video_play_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        Context context = videoViewHolder.thumbView.getContext();
        // Error and placeholder ids are read from the shared config on every bind.
        RequestOptions requestOptions = new RequestOptions()
                .error(VideoConfig.getInstance().getFailureResId())
                .placeholder(VideoConfig.getInstance().getPlaceholderResId());
        Glide.with(context)
                .load(videos.get(position).thumb)
                .apply(requestOptions)
                .into(videoViewHolder.thumbView);
        videoViewHolder.titleView.setText(videos.get(position).name);
        videoViewHolder.durationView.setText(videos.get(position).duration);

        // Both branches are needed because holders are recycled: a row that was once selected must
        // get its dim filter and gray text back.
        if (selectedPosition == position) {
            ((VideoViewHolder) holder).thumbView.clearColorFilter();
            ((VideoViewHolder) holder).titleView.setTextColor(0xffffffff);
        } else {
            ((VideoViewHolder) holder).thumbView.setColorFilter(((VideoViewHolder) holder).dimFilter);
            ((VideoViewHolder) holder).titleView.setTextColor(0xff999999);
        }

        // These layout params are edited in place. The casts require the thumbnail and title to
        // sit inside a RelativeLayout.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) videoViewHolder.thumbView.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) videoViewHolder.titleView.getLayoutParams();
        // Every field is set in both branches so a recycled row never keeps sizes from the other
        // mode. For example, compact mode gives a 110x64 dp thumbnail with 16 dp side margins, and
        // large mode gives 180x105 dp with no margins.
        if (displayMode != 1) {
            int dimenV16 = DensityUtils2.dpToPx(context, 16f);
            imgParams.width = DensityUtils2.dpToPx(context, 110f);
            imgParams.height = DensityUtils2.dpToPx(context, 64f);
            imgParams.leftMargin = dimenV16;
            imgParams.rightMargin = dimenV16;
            titleParams.topMargin = DensityUtils2.dpToPx(context, 6f);
            titleParams.leftMargin = dimenV16;
            titleParams.rightMargin = dimenV16;
            titleParams.width = DensityUtils2.dpToPx(context, 110f);
        } else {
            imgParams.width = DensityUtils2.dpToPx(context, 180f);
            imgParams.height = DensityUtils2.dpToPx(context, 105f);
            imgParams.leftMargin = 0;
            imgParams.rightMargin = 0;
            titleParams.topMargin = DensityUtils2.dpToPx(context, 12f);
            titleParams.leftMargin = 0;
            titleParams.rightMargin = 0;
            titleParams.width = DensityUtils2.dpToPx(context, 180f);
        }

        // The listener receives only the view, so this tag is how it finds which position was
        // tapped.
        videoViewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * A repeat of the current position is ignored. Otherwise every row is rebound, since both the
     * old and the new selection change appearance.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDisplayMode(int mode) {
        if (displayMode != mode) {
            displayMode = mode;
            notifyDataSetChanged();
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView durationView;
        private TextView titleView;
        private PorterDuffColorFilter dimFilter;

        VideoViewHolder(View itemView) {
            super(itemView);
            // An ARGB color with alpha 0x4c (about 30 percent) over black, drawn on top of the
            // thumbnails of unselected rows.
            dimFilter = new PorterDuffColorFilter(0x4c000000, PorterDuff.Mode.SRC_OVER);
            thumbView = itemView.findViewById(ResourceIds.id.img);
            durationView = itemView.findViewById(ResourceIds.id.time);
            titleView = itemView.findViewById(ResourceIds.id.title);
            // The listener field is read at click time, so a listener set after this holder was
            // created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v);
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
