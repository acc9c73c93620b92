/*
 * Exposes an audio recording view to React Native as the component SRNAudioRecord, built on the
 * current activity. The view reports presses and finished recordings through two listeners. Each
 * report becomes a direct event dispatched with the view id, and the exported constants map the
 * event names to the JS props onRecordFinish and onRecordPress.
 */
package com.guoxiaoxing.android.sdk.media.react;

import android.util.Log;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.lanvitor.android.sdk.media.widget.audio.AudioRecordView;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 音频录制管理器
 */
public class AudioRecordManager extends SimpleViewManager<AudioRecordView> {
    private static final String TAG = "AudioRecord";
    @Override
    public String getName() {
        return "SRNAudioRecord";
    }

    @Override
    protected AudioRecordView createViewInstance(final ThemedReactContext context) {
        // The view is constructed from the current activity, so if there is none, no view is made
        // and null is returned.
        if (context == null || context.getCurrentActivity() == null) {
            return null;
        }

        AudioRecordView view = new AudioRecordView(context.getCurrentActivity());
        // Upload and transform are switched on for every view this manager creates.
        view.enableUpload(true);
        view.enableTransform(true);
        final AudioRecordView recordView = view;
        view.setOnRecordPress(new AudioRecordView.OnRecordPress() {
            @Override
            public void onRecordPress() {
                Log.d(TAG, "AudioRecordView is click");
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new RecordPressEvent(recordView.getId()));
            }
        });

        view.setCallback(new AudioRecordView.Callback() {
            @Override
            public void onRecordSucess(String url, String path) {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new RecordFinishEvent(recordView.getId(), url, path, "", ""));

            }

            @Override
            public void onRecordError(String code, String errorMessage) {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new RecordFinishEvent(recordView.getId(), "", "", code, errorMessage));
            }
        });
        return view;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Two direct events are registered here: RecordEvent maps to the handler prop
        // onRecordFinish and ClickEvent maps to onRecordPress.
        return MapBuilder.<String, Object>of("RecordEvent", MapBuilder.of("registrationName", "onRecordFinish"),
                "ClickEvent", MapBuilder.of("registrationName", "onRecordPress"));
    }
}
