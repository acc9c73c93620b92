/*
 * Shows one image per URL in a grid, each in a fixed-ratio, center-cropped view, reusing recycled
 * views and loading through the shared image loader with the card display options.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.FixedRatioImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

  List<String> urls;
  Context context;

  public ImageGridAdapter(List<String> data, Context context) {
    urls = data;
    this.context = context;
  }

  @Override
  public int getCount() {
    return urls.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final ImageView imageView;
    // Only a freshly created view gets the 1.33 ratio and the crop scale type; a recycled view
    // already carries both, so it is reused as it is.
    if (convertView == null) {
      imageView = new FixedRatioImageView(context,1.33f);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else {
      imageView = (ImageView) convertView;
    }

    String url = urls.get(position);
    // A recycled view may still have a load running for its earlier position; cancelling it first
    // stops that older image from landing after this position's image.
    ImageLoader.getInstance().cancelDisplayTask(imageView);
    ImageLoader.getInstance().displayImage(url, imageView, CardMessageHandler.DISPLAY_OPTIONS);

    return imageView;
  }


}
