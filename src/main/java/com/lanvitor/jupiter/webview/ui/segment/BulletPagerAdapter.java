/*
 * Fills the auto-play pager with bullet items: each page inflates webview_item_bullet and shows
 * the bullet's title next to its photo. Placeholder pages come from the base class, so these hooks
 * only see non-null items.
 */
package com.lanvitor.jupiter.webview.ui.segment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.request.f;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.jupiter.webview.data.vo.BulletVO;

public class BulletPagerAdapter extends AutoPlayPagerAdapter<BulletVO, BulletPagerAdapter.BulletViewHolder> {

    @Override
    public BulletViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(ViewGroup parent, BulletViewHolder holder, BulletVO item) {
        bindBullet(parent, holder, item);
    }

    public BulletPagerAdapter(AutoPlayVerticalViewPager pager) {
        super(pager);
    }

    public BulletViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.webview_item_bullet, parent, false);
        return new BulletViewHolder(v);
    }

    public void bindBullet(ViewGroup parent, BulletViewHolder holder, BulletVO bullet) {
        // The title goes straight into the text view; the photo is passed, together with a new
        // options object, into the call chain that ends at the avatar view.
        holder.content.setText(bullet.title);
        f requestOptions = new f()
                .b(new l());
        com.bumptech.glide.c_2.a(parent).a(bullet.photo).a(requestOptions).a(holder.avatar);
    }

    public static class BulletViewHolder extends ViewHolder {

        public ImageView avatar;
        public TextView content;

        public BulletViewHolder(View itemView) {
            super(itemView);
            // Looks up both child views once, when the page is created.
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
