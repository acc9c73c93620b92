/*
 * Entry point for getting an image from the gallery or the camera. from() creates a builder for an
 * activity or a fragment and sets a static flag, so a second from() before open() fails. Setters
 * choose the mode, whether missing permissions are requested automatically, and the rationale
 * texts. open() checks permissions through PermissionHelper, requests them if allowed, and then
 * hands off to ImagePickLauncher or CameraLauncher. The caller later passes the activity result to
 * handleResult, which turns it into Files for a PickerCallback.
 */
package com.lanvitor.apps.destiny.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lanvitor.apps.destiny.gallery.engine.LoadEngine;
import com.lanvitor.apps.destiny.gallery.helper.MimeType;
import com.lanvitor.apps.destiny.gallery.helper.PermissionHelper;
import com.lanvitor.apps.destiny.gallery.helper.PickerCallback;
import com.lanvitor.apps.destiny.gallery.helper.SelectionConfig;
import com.lanvitor.apps.destiny.gallery.helper.UriPathResolver;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Picker {

    /**
     * handleResult also compares requestCode against these values, so they double as the only
     * request codes it recognises.
     */
    public static final int MODE_GALLERY = 0;
    public static final int MODE_CAMERA = 1;

    /**
     * Limits setMode arguments to the two modes at compile time. With SOURCE retention, nothing is
     * kept at runtime.
     */
    @IntDef({MODE_GALLERY, MODE_CAMERA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PickerMode {
    }

    private static final String PICKER_KEY = "PICKER_KEY_PICKER";
    private static final String ALREADY_INITIALIZED_MESSAGE = "Try to int Picker which had already been init before!";
    /**
     * Set by from() and cleared when open() runs. Calling from()
     * twice without that open() throws.
     */
    private static boolean initialized;

    private Activity activity;
    private Fragment fragment;
    private Set<MimeType> mimeTypes = new HashSet<>();
    private LoadEngine loadEngine;
    private SelectionConfig config;
    private int mode;
    /**
     * When false, open throws IllegalStateException instead of asking for a missing permission.
     */
    private boolean autoPermission = true;
    /**
     * If left empty, open substitutes the packaged camera or storage tips string before showing
     * the rationale.
     */
    private String cameraTips = "";
    private String storageTips = "";

    Picker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        config = new SelectionConfig();
    }

    public static Picker from(Activity activity) {
        // ExceptionInInitializerError is an Error, not an Exception, so catch (Exception) blocks
        // do not catch it.
        if (initialized) throw new ExceptionInInitializerError(ALREADY_INITIALIZED_MESSAGE);
        initialized = true;
        return new Picker(activity, null);
    }

    /**
     * With this overload activity is null, and open() uses the fragment's host activity.
     */
    public static Picker from(Fragment fragment) {
        if (initialized) throw new ExceptionInInitializerError(ALREADY_INITIALIZED_MESSAGE);
        initialized = true;
        return new Picker(null, fragment);
    }

    /**
     * Mode.
     *
     * @param mode picker mode
     * @return the picker
     */
    public Picker setMode(@PickerMode int mode) {
        this.mode = mode;
        return this;
    }

    public Picker setAutoPermission(boolean autoPermission) {
        this.autoPermission = autoPermission;
        return this;
    }

    public Picker setCameraTips(@NonNull String cameraTips) {
        this.cameraTips = cameraTips;
        return this;
    }

    public Picker setStorageTips(@NonNull String storageTips) {
        this.storageTips = storageTips;
        return this;
    }

    /**
     * Does nothing unless an activity or fragment was given. mimeTypes and loadEngine are copied into config
     * before the mode is checked.
     */
    public Picker open(final int requestCode) {
        initialized = false;
        if (activity != null || fragment != null) {
            config.mimeTypes = mimeTypes;
            config.engine = loadEngine;
            // Uses the fragment's host activity when there is one; for an activity-built picker it
            // is the activity. For a detached fragment it is null, and the permission checks then
            // throw IllegalArgumentException.
            Context context = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : activity;
            // Modes other than MODE_CAMERA and MODE_GALLERY match neither branch and launch
            // nothing.
            if (mode == MODE_CAMERA) {
                // With autoPermission true, the first test short-circuits, and the second test
                // decides between requesting permissions and launching directly.
                if (!autoPermission && !hasCameraPermission(context)) {
                    throw new IllegalStateException("Please set autoPermission or handle camera permissions manually");
                } else if (!hasCameraPermission(context)) {
                    if (cameraTips.isEmpty()) {
                        cameraTips = context.getString(PickerResources.StringResource.camera_tips);
                    }
                    // Asks for both storage write and camera, the same pair hasCameraPermission
                    // checks. The capture starts only on grant, and a denial ends with no
                    // callback.
                    PermissionHelper.requestPermissionsWithRationale(context, cameraTips, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            captureImage(requestCode);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                } else {
                    captureImage(requestCode);
                }
            } else if (mode == MODE_GALLERY) {
                if (!autoPermission && !hasStoragePermission(context)) {
                    throw new IllegalStateException("Please set autoPermission or handle the permission manually");
                } else if (!hasStoragePermission(context)) {
                    if (storageTips.isEmpty()) {
                        storageTips = context.getString(PickerResources.StringResource.storage_tips);
                    }
                    PermissionHelper.requestPermissionsWithRationale(context, storageTips, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pickImage(requestCode);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pickImage(requestCode);
                }
            }
            initialized = false;
        }
        return this;
    }

    private void pickImage(int requestCode) {
        ImagePickLauncher imagePickLauncher = new ImagePickLauncher();
        // Uses the fragment only while it is attached; otherwise it falls back to the activity.
        // For a fragment-built picker that activity is null, so nothing starts.
        if (fragment != null && fragment.getActivity() != null) {
            imagePickLauncher.launch(fragment, requestCode);
        } else if (activity != null) {
            imagePickLauncher.launch(activity, requestCode);
        }
    }

    private void captureImage(int requestCode) {
        CameraLauncher cameraLauncher = new CameraLauncher();
        // Same choice as pickImage, but CameraLauncher starts the intent from the fragment itself,
        // so the result is delivered to the fragment.
        if (fragment != null && fragment.getActivity() != null) {
            cameraLauncher.launch(fragment, requestCode);
        } else if (activity != null) {
            cameraLauncher.launch(activity, requestCode);
        }
    }

    private boolean hasCameraPermission(Context context) {
        if (context == null) throw new IllegalArgumentException("fragment or activity can not null");
        // An empty list from getDeniedPermissions is taken to mean both storage write and camera
        // are held.
        List<String> permissionList = PermissionHelper.getDeniedPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        return permissionList.isEmpty();
    }

    private boolean hasStoragePermission(Context context) {
        if (context == null) throw new IllegalArgumentException("fragment or activity can not null");
        return PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //===================================================================================
    // result
    //===================================================================================
    public static void handleResult(int resultCode, Intent data, Context context, int requestCode, PickerCallback callback) {
        // Dispatches on requestCode compared with the mode constants: 1 is handled as a camera
        // result, 0 as a gallery result, and any other code is ignored. Result codes other than OK
        // and CANCELED are also ignored.
        if (requestCode == MODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    List<File> files = new ArrayList<>();
                    // The File comes from the path ImageCaptureUtils stored when the intent was
                    // built. If the stored path is empty, it is File("").
                    files.add(ImageCaptureUtils.getCapturedFile(context));
                    callback.onSuccess(files);
                } catch (Exception e) {
                    callback.onPickFailed(e);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture still reports the temp file, which was created before
                // launch. Failures here are only printed.
                try {
                    List<File> files = new ArrayList<>();
                    files.add(ImageCaptureUtils.getCapturedFile(context));
                    callback.onPickCanceled(files);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == MODE_GALLERY) {
            // A gallery OK result with null data produces no callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    String path = UriPathResolver.resolvePath(context, data.getData());
                    List<File> extraResultList = new ArrayList<>();
                    // If the path cannot be resolved, onSuccess still fires, with an empty list.
                    if (path != null)
                        extraResultList.add(new File(path));
                    callback.onSuccess(extraResultList);
                } catch (Exception e) {
                    callback.onPickFailed(e);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Unlike the camera branch, a cancelled pick passes null instead of a list.
                callback.onPickCanceled(null);
            }
        }
    }
}
