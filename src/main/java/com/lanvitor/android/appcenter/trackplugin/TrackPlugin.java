/*
 * Records analytics events for a debugging page. onCreate installs a MobStat interceptor whose
 * onEvent turns each event into a TrackVO, stores it at the front of an in-memory list, and sends
 * it as a local broadcast on ACTION_TRACK so an open track page can append it. The page reads the
 * list through getTracks and empties it through clearTracks. onCreate must run before
 * onPluginClick, because both the broadcast and the page launch use the stored context.
 */
package com.lanvitor.android.appcenter.trackplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;
import com.lanvitor.watchdog.service.plugin.PluginHost;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackPlugin implements WatchdogPlugin {
  static final String KEY_TRACK = "KEY_TRACK";
  static final String ACTION_TRACK = "BROAD_ACTION_TRACK";
  private Context context;
  /**
   * Newest first, since each event is inserted at index 0; getTracks returns this list as is.
   */
  private List<TrackVO> tracks = new ArrayList<>();
  private Gson gson;
  private MobStat.Interceptor interceptor;

  private TrackPlugin() {
    this.gson = new Gson();
  }

  private static volatile TrackPlugin instance;

  public static TrackPlugin getInstance() {
    if (instance == null) {
      synchronized (TrackPlugin.class) {
        if (instance == null) {
          instance = new TrackPlugin();
        }
      }
    }
    return instance;
  }

  @Override
  public void onCreate(Context ctx, PluginHost pluginHost) {
    this.context = ctx;

    // Whatever setInterceptor returns is kept in interceptor, and both callbacks pass entries
    // through it first when it is not null.
    interceptor = MobStat.setInterceptor(new MobStat.Interceptor() {

      @Override public PageEntry onPageEvent(PageEntry entry) {
        return interceptor == null ? entry : interceptor.onPageEvent(entry);
      }

      @Override public EventEntry onEvent(EventEntry entry) {
        EventEntry resultEntry =
            interceptor == null ? entry : interceptor.onEvent(entry);
        // A null from the delegate is returned unchanged and nothing is recorded or broadcast.
        if (resultEntry == null) {
          return null;
        }
        TrackVO trackVo = new TrackVO();
        trackVo.typeId = resultEntry.getEventId();
        String attrs = resultEntry.getAttributes();
        // Attributes are parsed as a JSON object of string values; three keys are dropped from the
        // display, and a null parse result becomes an empty map so preEventId can always be added.
        trackVo.params = gson.fromJson(attrs, new TypeToken<Map<String, String>>() {
        }.getType());
        if (trackVo.params != null) {
          trackVo.params.remove("firstVisitTime");
          trackVo.params.remove("udid");
          trackVo.params.remove("spm");
        } else {
          trackVo.params = new HashMap<String, String>();
        }

        trackVo.params.put("preEventId",
            resultEntry.getPreEventId());
        tracks.add(0, trackVo);
        // 发送广播给在显示埋点信息的页面
        Intent trackIntent = new Intent(ACTION_TRACK);

        // The record travels as a Serializable extra, and the page reads it back with
        // getSerializableExtra.
        trackIntent.putExtra(KEY_TRACK, trackVo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(trackIntent);

        return resultEntry;
      }
    });
  }

  // 埋点中心页面读取数据使用
  public List<TrackVO> getTracks() {
    return tracks;
  }

  // 埋点中心页面清除数据使用
  void clearTracks() {
    tracks.clear();
  }

  @Override public String getPluginName() {
    return "埋点中心";
  }

  @Override public void onPluginClick(View hostView) {
    openTrackPage();
  }

  private void openTrackPage() {
    Intent intent = TrackPluginActivity.createIntent(context);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
