/*
 * Base class for card renderers of message entities: subclasses inflate the views and decide which
 * entities they support, while the base binds the footer line. Footer binding runs through a
 * transform helper. Its start callback shows the entity's current footer, and its result callback
 * shows the transformed one. For a footer typed dynamic with a URL, the transform fetches
 * replacement fields from the server. Results are kept in a map keyed by entity, and helper
 * methods read text, colors and image URLs out of a card's string-keyed block maps, logging and
 * skipping when a map or key is missing.
 */
package com.lanvitor.sysmsglib.adapter.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanvitor.android.utils.transformhelper.BatchTransformer;
import com.lanvitor.android.utils.transformhelper.ResultCache;
import com.lanvitor.android.utils.transformhelper.StackBatchQueue;
import com.lanvitor.android.utils.transformhelper.TransformCallback;
import com.lanvitor.android.utils.transformhelper.TransformHelper;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.ext.bean.StdResponse;

public abstract class CardMessageHandler {
    /**
     * Card type key strings made available to subclasses.
     */
    protected final String textType = "text";
    protected final String picTextType = "picText";
    protected final String blockType = "block";
    protected final String itemListType = "itemList";

    protected final String picBlockType = "picBlock";
    protected final String picItemListType = "picItemList";
    protected final String textDoubleClickType = "textDoubleClick";
    protected final String picTextDoubleClickType = "picTextDoubleClick";
    protected final String blockDoubleClickType = "blockDoubleClick";

    protected final String tipType = "tip";
    protected final String stickerType = "sticker";

    /**
     * Shared by every image load here: memory and disk caching, RGB_565 bitmaps that use 2 bytes
     * per pixel instead of ARGB_8888's 4, the view reset before each load, and stretched scaling.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片拉伸方式
            .build();//构建完成

    /**
     * One helper per handler instance, built on a StackBatchQueue created with 20; it takes
     * entities in and gives transformed entities back.
     */
    private TransformHelper<MsgEntity, MsgEntity> transformHelper =
            new TransformHelper<>(new StackBatchQueue<MsgEntity, MsgEntity>(20), new BatchTransformer() {
                @Override
                public Object[] createInputArray(int size) {
                    return createMsgArray(size);
                }

                @Override
                public Object[] transformBatch(Object[] inputs) {
                    // The cast requires the input array to be a MsgEntity[], which is the kind of
                    // array createInputArray builds.
                    return transformBatch((MsgEntity[]) inputs);
                }

                public MsgEntity[] transformBatch(MsgEntity[] inputs) {
                    // The output keeps input order: slot i holds the result for input i, or null
                    // for a null input.
                    MsgEntity[] msgEntities = new MsgEntity[inputs.length];
                    // 转换动态数据
                    for (int i = 0; i < inputs.length; i++) {
                        MsgEntity msgEntity = inputs[i];
                        if (msgEntity == null) {
                            msgEntities[i] = null;
                            continue;
                        }

                        // An entity with no card, footer, dynamic value or URL passes through
                        // unchanged.
                        CardEntity cardDef = msgEntity.cardDef;
                        if (cardDef == null) {
                            msgEntities[i] = msgEntity;
                            continue;
                        }

                        CardEntity.Footer footer = cardDef.footer;
                        if (footer == null) {
                        msgEntities[i] = msgEntity;
                            continue;
                        }

                        String type = cardDef.footer.__type;
                        CardEntity.Footer.__DyValue dyValue = cardDef.footer.__dyValue;
                        if (dyValue == null) {
                            msgEntities[i] = msgEntity;
                            continue;
                        }

                        String url = msgEntity.cardDef.footer.__dyValue.getURL;
                        if (url == null) {
                            msgEntities[i] = msgEntity;
                            continue;
                        }

                        // Only a footer typed dynamic with a non-empty URL is fetched; an empty
                        // URL passes through.
                        if (TextUtils.equals(type, "dynamic") && !TextUtils.isEmpty(url)) {
                            try {
                                // execute() is synchronous, so it blocks its thread for the whole
                                // request, once for each dynamic entity in the batch.
                                retrofit2.Response<StdResponse<CardEntity.Footer>> response = ServiceProvider.getSysMsgService().getDynamicFooter(url).execute();
                                if (response.isSuccessful() && response.body() != null) {
                                    // The entity is updated in place, so the result is the same
                                    // object as the input.
                                    msgEntity.cardDef.footer.overWriteNotNullFields(response.body().getData());
                                }
                                // An unsuccessful response or one with no body keeps the entity as
                                // it was.
                                msgEntities[i] = msgEntity;
                            } catch (IOException e) {
                                // Network errors are swallowed and the current footer is kept.
                                msgEntities[i] = msgEntity;
                            }
                        } else {
                            msgEntities[i] = msgEntity;
                        }
                    }
                    return msgEntities;
                }

                public MsgEntity[] createMsgArray(int size) {
                    return new MsgEntity[size];
                }
            }, new ResultCache<MsgEntity, MsgEntity>() {
                // Lookups depend on MsgEntity's equals and hashCode.
                private final Map<MsgEntity, MsgEntity> cache = new HashMap<>();

                @Override
                public MsgEntity put(MsgEntity intput, MsgEntity result) {
                    return cache.put(intput, result);
                }

                @Override
                public MsgEntity get(MsgEntity input) {
                    return cache.get(input);
                }

            });

    /**
     * Returns the view for a card; implementations may reuse or ignore the view passed in.
     */
    public abstract View createView(LayoutInflater inflater, View view);

    /**
     * Tells whether this handler can render the given entity.
     */
    public abstract boolean isSupported(MsgEntity entity);

    /**
     * The base binding only updates the footer line, and it is skipped when the layout has no
     * tv_bottom view. Subclasses that override it without calling it skip the footer transform.
     */
    public void bindHolder(final ViewHolder holder, MsgEntity entity, Context context, int position) {
        if (holder.titleViceView != null) {
            transformHelper.transform(holder.titleViceView, entity,
                    new TransformCallback<MsgEntity, MsgEntity>() {
                        @Override
                        public void onStart(View view, MsgEntity input) {
                            // Shows the current footer right away, so the row has text while a
                            // dynamic footer is fetched.
                            setFooterText((TextView) view, input);
                        }

                        @Override
                        public void onResult(View view, MsgEntity input, MsgEntity result) {
                            // The view is the one passed to transform, so the cast to TextView
                            // holds.
                            setFooterText((TextView) view, result);
                        }
                    });
        }
    }

    /**
     * Leaves the view untouched when the card or footer is absent, so a recycled view keeps its
     * earlier text and color.
     */
    protected static void setFooterText(TextView textView, MsgEntity msgEntity) {
        CardEntity cardDef = msgEntity.cardDef;
        CardEntity.Footer footer = null;
        if (cardDef != null) {
            footer = cardDef.footer;
            if (footer != null) {
                textView.setText(footer.text);
                // Any exception from parsing the color is logged, and the previous text color
                // stays.
                try {
                    textView.setTextColor(Color.parseColor(footer.color));
                } catch (Exception e) {
                    Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + footer.color);
                }
            }
        }
    }

    /** 额外处理方法 */
    public void onBindExtra(Context context, ViewHolder holder, View convertView,
            MsgEntity msgEntity, int position) {

    }


    /**
     * Callback for a tap on a card, with its view and entity; it is held in clickListener.
     */
    public interface CardClickListener {
        void onItemClick(View itemView, MsgEntity entity);
    }

    /**
     * Null until setClickListener is called, so subclasses must check it before use.
     */
    protected CardClickListener clickListener;

    /**
     * Fields whose id is absent from the inflated layout end up null, which is why bindHolder
     * checks titleViceView. The holder is stored as the view's tag so it stays with the view.
     */
    protected void initViews(ViewHolder holder, View convertView) {
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
        holder.titleViceRightView = (TextView) convertView.findViewById(R.id.tv_vice_title);
        holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_cover);
        holder.bodyTextView = (TextView) convertView.findViewById(R.id.tv_msg);
        holder.titleViceView = (TextView) convertView.findViewById(R.id.tv_bottom);

        holder.bodyBlockLayout = (LinearLayout) convertView.findViewById(R.id.ll_block_container);
        holder.bodyBlockView = convertView.findViewById(R.id.title);
        holder.bodyListView = convertView.findViewById(R.id.body);
        holder.footerView = convertView.findViewById(R.id.footer);

        convertView.setTag(holder);
    }

    protected void loadImage(String url, ImageView imageView) {
        // Cancelling first keeps an earlier load on a recycled view from landing after this one.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoader.getInstance().displayImage(url, imageView, DISPLAY_OPTIONS);
    }

    protected void setTextFromMap(Map<String, Object> block, String key, TextView textView) {
        if (block == null) {
            Log.e("AbstractType", "block is null");
            return;
        }
        // Values are cast to String, so a value that is not a string throws ClassCastException.
        if (block.get(key) == null) {
            Log.e("AbstractType", "key is null");
            return;
        }
        textView.setText((String) block.get(key));
    }

    protected void setTextColorFromMap(Map<String, Object> block, String key, TextView... textView) {
        if (block == null) {
            Log.e("AbstractType", "block is null");
            return;
        }
        if (block.get(key) == null) {
            Log.e("AbstractType", "key is null");
            return;
        }
        // Unlike in setFooterText, a malformed color is not caught here and propagates to the
        // caller.
        int color = Color.parseColor((String) block.get(key));
        for (TextView view : textView) {
            view.setTextColor(color);
        }
    }

    protected void loadImageFromMap(Map<String, Object> block, String key, ImageView imageView) {
        if (block == null) {
            Log.e("AbstractType", "block is null");
            return;
        }
        if (block.get(key) == null) {
            Log.e("AbstractType", "key is null");
            return;
        }
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoader.getInstance().displayImage((String) block.get(key), imageView, DISPLAY_OPTIONS);
    }

    protected List<String> getBodyStrings(MsgEntity msgEntity, String key) {
        List<String> bodys = new ArrayList<>();
        // cardDef and bodyBlock must be non-null. Blocks that are null or lack the key are
        // skipped, so [{k:a}, null, {k:b}] gives [a, b].
        for (int i = 0; i < msgEntity.cardDef.bodyBlock.length; i++) {
            Map<String, Object> body = msgEntity.cardDef.bodyBlock[i];
            if (body != null && body.get(key) != null) {
                bodys.add((String) body.get(key));
            }
        }
        Log.e("size", "" + bodys.size());
        return bodys;
    }

    /**
     * Returns null instead of throwing when the map or key is missing, so callers test the result.
     */
    protected String getStringFromMap(Map<String, Object> block, String key) {
        String result = null;
        if (block == null) {
            Log.e("AbstractType", "block is null");
        } else if (block.get(key) == null) {
            Log.e("AbstractType", "key is null");
        } else {
            result = (String) block.get(key);
        }
        return result;
    }

    protected boolean hasSingleBody(MsgEntity msgEntity) {
        // True only for exactly one entry; a null or empty list gives false. cardDef must be
        // non-null.
        return msgEntity.cardDef.bodyList != null && msgEntity.cardDef.bodyList.length == 1;
    }

    public void setClickListener(CardClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
