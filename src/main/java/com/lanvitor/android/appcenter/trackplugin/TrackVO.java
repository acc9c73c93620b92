/*
 * Plain serializable record of one tracking event, read and written through its public fields.
 */
package com.lanvitor.android.appcenter.trackplugin;

import java.io.Serializable;
import java.util.Map;

/**
 * One recorded tracking event as the track page shows it: its type id and its parameters.
 */
public class TrackVO implements Serializable {
  public String typeId;
  public Map<String, String> params;
}
