/*
 * Supplies the pages of a cycling picture pager for a list of pictures. Each page is a drawee
 * image as wide as the screen with a 4:3 height, plus a video badge when the item carries a video.
 * Pages are inflated on demand in instantiateRealItem, which chooses the image or the video
 * thumbnail as the source, loads it through Fresco with resize options, and forwards taps to a
 * listener that must be set first.
 */
package com.lanvitor.jupiter.mall.ui.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.segment.CycleViewPager;

import java.util.List;

public class PicturePagerAdapter extends CycleViewPager.CycleAdapter<CarPictureVO> {

    private Context context;
    private List<CarPictureVO> pictures;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * These two fields only ever hold the views of the page inflated most recently, not of every
     * page.
     */
    private SimpleDraweeView draweeView;
    private ImageView videoIcon;
    private PictureClickListener pictureClickListener;

    public void setPictureClickListener(PictureClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    public PicturePagerAdapter(Context context, List<CarPictureVO> list) {
        super(list);
        this.pictures = list;
        this.context = context;
        // The context must be an Activity, since it is cast to one to read the screen width; a
        // 1080-pixel-wide screen gives 1080 by 810 pictures.
        imageWidth = DensityUtils2.getScreenWidth((Activity) context);
        imageHeight = imageWidth * 3 / 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, which instantiateRealItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * position indexes the picture list and relativePosition is not read. The page is added to the
     * container before it is returned, and destroyItem later removes it.
     */
    @Override
    public Object instantiateRealItem(@NonNull ViewGroup container, final int position, int relativePosition) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(AppResources.Layout2.mall_item_shopic, container, false);
        draweeView = (SimpleDraweeView) itemView.findViewById(AppResources.Id.mall_img);
        // When imageUrl is empty the video thumbnail is used, so an item without an image URL
        // needs a non-null video.
        String url = TextUtils.isEmpty(pictures.get(position).imageUrl) ? pictures.get(position).video.thumb : pictures.get(position).imageUrl;

        loadImage(
            draweeView,
            url,
            imageWidth,
            imageHeight);
        videoIcon = (ImageView) itemView.findViewById(AppResources.Id.mall_video);
        // The play badge is visible only when the picture carries a video and is otherwise removed
        // from layout.
        videoIcon.setVisibility(pictures.get(position).video != null ? View.VISIBLE : View.GONE);
        container.addView(itemView);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it must have been set through
                // setPictureClickListener before the first tap.
                pictureClickListener.onPictureClick(pictures.get(position));
            }
        });
        return itemView;
    }

    private void loadImage(SimpleDraweeView dv, String url, int width, int height) {
        // A null URL becomes an empty string so Uri.parse and the request builder always receive a
        // string.
        if (null == url) {
            url = "";
        }
        ImageRequest imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the current controller as the old one lets Fresco reuse it for this view instead
        // of starting from a new one.
        DraweeController controller =
            Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(dv.getController()).build();
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) dv.getHierarchy();
        controller.setHierarchy(hierarchy);
        dv.setController(controller);
    }

    /**
     * 点击事件
     */
    public interface PictureClickListener {
        void onPictureClick(CarPictureVO pictureVO);
    }
}
