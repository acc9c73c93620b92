/*
 * Exposes an audio playback view to React Native as the component SRNAudioPlayer. The JS props
 * src, bgColor and maxWidth are passed straight to the view's setters. The commands startPlaying,
 * pausePlaying and stopPlaying arrive as numeric ids that receiveCommand maps back to calls on the
 * view. In the other direction, the view's callback dispatches a PlayEvent carrying the view id
 * and a status string, and the direct event PlayEvent is registered with the handler prop
 * onPlayEvent.
 */
package com.guoxiaoxing.android.sdk.media.react;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.lanvitor.android.sdk.media.widget.audio.AudioPlayView;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 音频播放管理器
 */
public class AudioPlayViewManager extends SimpleViewManager<AudioPlayView> {
    /**
     * Command ids shared by getCommandsMap and receiveCommand, which must stay in step: for
     * example, "pausePlaying" maps to 2, and the switch routes 2 to pausePlaying().
     */
    private static final int AUDIO_CONTROL_EVENT_START = 1;
    private static final int AUDIO_CONTROL_EVENT_PAUSE = 2;
    private static final int AUDIO_CONTROL_EVENT_STOP = 3;

    @Override
    public String getName() {
        return "SRNAudioPlayer";
    }

    @Override
    protected AudioPlayView createViewInstance(final ThemedReactContext context) {
        // With no context, no view is built and null is handed back.
        if (context == null) {
            return null;
        }

        AudioPlayView view = new AudioPlayView(context);
        final AudioPlayView playView = view;
        // The callbacks read the id when an event fires rather than now, because React assigns the
        // view's tag only after createViewInstance returns.
        view.setCallback(new AudioPlayView.Callback() {
            @Override
            public void onPlayStart() {
                // Each status event goes through the UI manager's event dispatcher; the three
                // callbacks differ only in the status string.
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PlayEvent(playView.getId(), "play_event_start"));

            }

            @Override
            public void onPlayPause() {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PlayEvent(playView.getId(), "play_event_pause"));
            }

            @Override
            public void onPlayStop() {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PlayEvent(playView.getId(), "play_event_stop"));
            }
        });

        return view;
    }


    @ReactProp(name = "src")
    public void setDataSource(AudioPlayView audioPlayView, String src) {
        audioPlayView.setDataSource(src);
    }

    @ReactProp(name = "bgColor")
    public void setBackground(AudioPlayView audioPlayView, String bgColor) {
        audioPlayView.setBackground(bgColor);
    }

    @ReactProp(name = "maxWidth")
    public void setMaxWidth(AudioPlayView audioPlayView, int maxWidth) {
        audioPlayView.setMaxWidth(maxWidth);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("startPlaying", AUDIO_CONTROL_EVENT_START,
                "pausePlaying", AUDIO_CONTROL_EVENT_PAUSE,
                "stopPlaying", AUDIO_CONTROL_EVENT_STOP);
    }

    @Override
    public void receiveCommand(AudioPlayView root, int commandId, @Nullable ReadableArray args) {
        // The base manager sees the command first; ids other than the three below reach the
        // default branch and do nothing here.
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case AUDIO_CONTROL_EVENT_START:
                root.startPlaying();
                break;
            case AUDIO_CONTROL_EVENT_PAUSE:
                root.pausePlaying();
                break;
            case AUDIO_CONTROL_EVENT_STOP:
                root.stopPlaying();
            default:
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers the direct event name PlayEvent so that a JS handler is supplied through the
        // onPlayEvent prop.
        return MapBuilder.<String, Object>of("PlayEvent", MapBuilder.of("registrationName", "onPlayEvent"));
    }
}
