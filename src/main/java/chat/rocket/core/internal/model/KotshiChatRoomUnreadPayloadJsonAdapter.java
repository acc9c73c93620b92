/*
 * Converts ChatRoomUnreadPayload to and from a JSON object holding a single required roomId
 * string. A null payload is written as JSON null, and a JSON null is read back as null. Any other
 * key in the object is skipped.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiChatRoomUnreadPayloadJsonAdapter extends NamedJsonAdapter<ChatRoomUnreadPayload> {

  private static final Options OPTIONS = Options.of("roomId");

  public KotshiChatRoomUnreadPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ChatRoomUnreadPayload)");
  }

  @Override public void toJson(JsonWriter writer, ChatRoomUnreadPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("roomId");
    writer.value(value.getRoomId());
    writer.endObject();
  }

  @Override public ChatRoomUnreadPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      // nextNull consumes the null token, and the cast result is null, so no object is built.
      return (ChatRoomUnreadPayload) reader.nextNull();
    }
    String _roomId = null;
    StringBuilder missingPropertyBuilder = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          } else {
            _roomId = reader.nextString();
          }
          break;
        default:
          // selectName returns -1 for a key not in OPTIONS without consuming it, so the name is
          // read and its value skipped. For example, {"roomId":"r1","x":5} still parses to roomId
          // r1.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // collect the names of missing required properties
    if (_roomId == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "roomId");
    }
    // A missing or null roomId throws NullPointerException with a message built by KotshiUtils
    // that names roomId.
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new ChatRoomUnreadPayload(
        _roomId
    );
  }
}
