/*
 * onCreate loads the whole album synchronously from MediaStore, then builds a four-column grid.
 * Tapping a cell toggles it in the picked list, and the order of that list sets the numbers shown
 * on the cells. deliver is static and shared with CameraActivity: it either hands the list over at
 * once, or uploads it on a worker thread and reports back on the main thread, finishing the caller
 * either way. loadImage is shared with PictureBrowserActivity.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's pictures (and videos when the option asks for them) in a grid; the
 * user ticks up to the allowed number and taps done. The picked files are uploaded when the
 * option says so, then handed to the option's listener.
 */
public class PickerActivity extends AppCompatActivity {

    private final List<MediaEntity> album = new ArrayList<>();
    private final List<MediaEntity> picked = new ArrayList<>();
    private PhoenixOption option;
    private TextView done;
    /**
     * Stops a second delivery when done is tapped again while an upload is running. It is never
     * cleared, because delivery finishes the activity.
     */
    private boolean delivering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoenix_activity_picker);
        option = SCPicker.with();
        done = (TextView) findViewById(R.id.phoenix_done);
        findViewById(R.id.phoenix_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picked.isEmpty() && !delivering) {
                    delivering = true;
                    deliver(PickerActivity.this, option, new ArrayList<>(picked));
                }
            }
        });
        // Must run before the adapter and the empty view are set, since both read the filled album
        // list. The queries run on the main thread.
        loadAlbum();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.phoenix_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(new AlbumAdapter());
        findViewById(R.id.phoenix_empty).setVisibility(album.isEmpty() ? View.VISIBLE : View.GONE);
        showCount();
    }

    private void loadAlbum() {
        // Images are always loaded. Videos are appended after all images, so the grid shows images
        // newest first, then videos newest first, rather than one mixed timeline.
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MimeType.ofImage());
        if (option.getFileType() == MimeType.ofAll() || option.getFileType() == MimeType.ofVideo()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MimeType.ofVideo());
        }
    }

    private void query(Uri uri, int fileType) {
        // Only the file path column is read, newest first by the date the store added it.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor just leaves this media type out of the album.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, so every entity has a local path to load.
                if (!TextUtils.isEmpty(path)) {
                    album.add(MediaEntity.newBuilder().fileType(fileType).localPath(path).build());
                }
            }
        } finally {
            cursor.close();
        }
    }

    private int maxNumber() {
        return Math.max(1, option.getMaxPictureNumber());
    }

    private void showCount() {
        done.setText(getString(R.string.phoenix_done_count, picked.size(), maxNumber()));
        done.setEnabled(!picked.isEmpty());
    }

    private void toggle(MediaEntity entity) {
        // remove relies on MediaEntity equality. The same album instances are stored here, so
        // tapping a picked cell unpicks it.
        if (picked.remove(entity)) {
            showCount();
            return;
        }
        // A new pick beyond the limit only shows a toast: with a maximum of 9, the tenth pick is
        // refused.
        if (picked.size() >= maxNumber()) {
            Toast.makeText(this, getString(R.string.phoenix_max_count, maxNumber()), Toast.LENGTH_SHORT).show();
            return;
        }
        picked.add(entity);
        showCount();
    }

    /**
     * Hands the picked media to the option's listener and closes the screen; when the option
     * asks for upload, each file is uploaded first (off the main thread) and a failed upload is
     * reported as a failure.
     */
    public static void deliver(final Activity activity, final PhoenixOption option, final List<MediaEntity> medias) {
        final OnPickerListener listener = option.getOnPickerListener();
        // Without upload, the listener is called on the caller's thread and the screen closes at
        // once. A null listener still closes it.
        if (!option.isEnableUpload()) {
            if (listener != null) {
                listener.onPickSuccess(medias);
            }
            activity.finish();
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Files upload one after another in list order and stop at the first failure. Each success
        // sets the entity's online path, so the listener later receives the same entities with
        // their online paths filled in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean uploaded = true;
                for (MediaEntity media : medias) {
                    // A null url lets the uploader use the picker's configured host, or its
                    // default one.
                    if (MediaUploader.syncUploadMedia(null, media, null, null) == null) {
                        uploaded = false;
                        break;
                    }
                }
                final boolean success = uploaded;
                // The listener and finish run on the main looper, as UI callbacks need. A failure
                // reports one fixed message from resources, and the screen closes in that case
                // too.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (success) {
                                listener.onPickSuccess(medias);
                            } else {
                                listener.onPickFailed(activity.getString(R.string.phoenix_upload_failed));
                            }
                        }
                        activity.finish();
                    }
                });
            }
        }).start();
    }

    public static void loadImage(Activity activity, PhoenixOption option, ImageView view, MediaEntity media, int position) {
        // A loader set on the option takes over image loading and also gets the position;
        // otherwise Glide loads the entity's final path.
        if (option.getImageLoader() != null) {
            option.getImageLoader().loadImage(activity, view, media.getFinalPath(), position, null);
        } else {
            Glide.with(activity).load(media.getFinalPath()).into(view);
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.phoenix_item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final MediaEntity entity = album.get(position);
            loadImage(PickerActivity.this, option, holder.image, entity, position);
            // The cell shows its 1-based pick order, so the third picked item shows 3. Unpicking
            // an earlier item renumbers the rest, which is why a click refreshes the whole list
            // rather than one cell.
            int index = picked.indexOf(entity);
            holder.check.setSelected(index >= 0);
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(entity);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return album.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView check;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.phoenix_image);
                check = (TextView) itemView.findViewById(R.id.phoenix_check);
            }
        }
    }
}
