/*
 * Streaming adapter for Signaling. Keys are matched by their index in OPTIONS, and values are read
 * into boxed locals. The object is built once the end is reached and the four required fields pass
 * their check. toJson writes all eleven keys under the same wire names, so "rid", "t" and
 * "RTCToken" round-trip. CoreAdapters.FACTORY returns it for Signaling.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Moshi adapter for Signaling: "rid" is roomId and "t" is type; roomId, channelName, callingType
 * and type are required.
 */
public final class KotshiSignalingJsonAdapter extends NamedJsonAdapter<Signaling> {
  /**
   * Position in this list is the switch index, from "rid" at 0 to "deviceId" at 10, so inserting a
   * key shifts every later case.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "rid", "channelName", "callingType", "t", "fromIid", "toIid", "extra", "duration", "RTCToken",
      "fromId", "deviceId");

  public KotshiSignalingJsonAdapter() {
    super("KotshiJsonAdapter(Signaling)");
  }

  @Override
  public void toJson(JsonWriter writer, Signaling value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("rid");
    writer.value(value.getRoomId());
    writer.name("channelName");
    writer.value(value.getChannelName());
    writer.name("callingType");
    writer.value(value.getCallingType());
    writer.name("t");
    writer.value(value.getType());
    writer.name("fromIid");
    writer.value(value.getFromIid());
    writer.name("toIid");
    writer.value(value.getToIid());
    writer.name("extra");
    writer.value(value.getExtra());
    writer.name("duration");
    writer.value(value.getDuration());
    writer.name("RTCToken");
    writer.value(value.getRTCToken());
    writer.name("fromId");
    writer.value(value.getFromId());
    writer.name("deviceId");
    writer.value(value.getDeviceId());
    writer.endObject();
  }

  @Override
  public Signaling fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    String roomId = null;
    String channelName = null;
    Integer callingType = null;
    Integer type = null;
    Integer fromIid = null;
    Integer toIid = null;
    String extra = null;
    Long duration = null;
    String rtcToken = null;
    String fromId = null;
    String deviceId = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(OPTIONS);
      // Keys not listed here are read and discarded.
      if (index == -1) {
        reader.nextName();
        reader.skipValue();
        continue;
      }
      // A JSON null is consumed and treated as absent, so a null required field fails the check
      // below.
      if (reader.peek() == JsonReader.Token.NULL) {
        reader.nextNull();
        continue;
      }
      switch (index) {
        case 0: roomId = reader.nextString(); break;
        case 1: channelName = reader.nextString(); break;
        // callingType, type, fromIid and toIid must be integral numbers that fit an int, or
        // Moshi's nextInt throws.
        case 2: callingType = reader.nextInt(); break;
        case 3: type = reader.nextInt(); break;
        case 4: fromIid = reader.nextInt(); break;
        case 5: toIid = reader.nextInt(); break;
        case 6: extra = reader.nextString(); break;
        case 7: duration = reader.nextLong(); break;
        // The wire key "RTCToken" is stored in rtcToken.
        case 8: rtcToken = reader.nextString(); break;
        case 9: fromId = reader.nextString(); break;
        // default is index 10, deviceId, because selectName yields only listed indexes or -1.
        default: deviceId = reader.nextString(); break;
      }
    }
    reader.endObject();
    StringBuilder missing = null;
    // All missing required names are collected; for example, an object with only "rid" fails
    // naming channelName, callingType and type together.
    if (roomId == null) missing = KotshiUtils.appendNullableError(missing, "roomId");
    if (channelName == null) missing = KotshiUtils.appendNullableError(missing, "channelName");
    if (callingType == null) missing = KotshiUtils.appendNullableError(missing, "callingType");
    if (type == null) missing = KotshiUtils.appendNullableError(missing, "type");
    if (missing != null) {
      throw new NullPointerException(missing.toString());
    }
    return new Signaling(roomId, channelName, callingType, type, fromIid, toIid, extra, duration,
        rtcToken, fromId, deviceId);
  }
}
