/*
 * Converts ChatRoomTopicPayload to and from a JSON object with the keys roomId and topic. Writing
 * emits both keys in that order. Reading accepts them in any order and passes over other keys;
 * roomId is required, while topic may stay null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiChatRoomTopicPayloadJsonAdapter extends NamedJsonAdapter<ChatRoomTopicPayload> {

  /**
   * The positions of these names line up with the switch cases in fromJson (0 is roomId, 1 is
   * topic), so the two must change together.
   */
  private static final Options OPTIONS = Options.of("roomId", "topic");

  public KotshiChatRoomTopicPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ChatRoomTopicPayload)");
  }

  @Override public void toJson(JsonWriter writer, ChatRoomTopicPayload value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("roomId");
    writer.c(value.getRoomId());
    writer.b("topic");
    writer.c(value.getTopic());
    writer.d();
  }

  @Override public ChatRoomTopicPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (ChatRoomTopicPayload) reader.m();
    }
    String _roomId = null;
    String _topic = null;
    StringBuilder missingPropertyBuilder = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          // A JSON null leaves _roomId unassigned, so an explicit null counts the same as a
          // missing key in the check below.
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _roomId = reader.k();
          }
          break;
        case 1:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _topic = reader.k();
          }
          break;
        default:
          reader.i();
          reader.q();
      }
    }
    reader.f();
    // collect the names of missing required properties
    if (_roomId == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "roomId");
    }
    // Only roomId is checked. A payload without topic is built with a null topic, but a missing or
    // null roomId throws NullPointerException instead of returning.
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new ChatRoomTopicPayload(
        _roomId,
        _topic
    );
  }
}
