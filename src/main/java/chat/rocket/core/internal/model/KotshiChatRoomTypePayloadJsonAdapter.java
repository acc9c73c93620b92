/*
 * Converts ChatRoomTypePayload to and from a JSON object with the keys roomId and type. Writing
 * emits both keys in that order. Reading passes over unknown keys and requires both values,
 * failing when either is absent or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiChatRoomTypePayloadJsonAdapter extends NamedJsonAdapter<ChatRoomTypePayload> {

  /**
   * The positions here line up with the switch cases in fromJson: 0 is roomId and 1 is type.
   */
  private static final Options OPTIONS = Options.of("roomId", "type");

  public KotshiChatRoomTypePayloadJsonAdapter() {
    super("KotshiJsonAdapter(ChatRoomTypePayload)");
  }

  @Override public void toJson(JsonWriter writer, ChatRoomTypePayload value) throws IOException {
    // For a null payload the method returns after one writer call, before any key is written.
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("roomId");
    writer.c(value.getRoomId());
    writer.b("type");
    writer.c(value.getType());
    writer.d();
  }

  @Override public ChatRoomTypePayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (ChatRoomTypePayload) reader.m();
    }
    String _roomId = null;
    String _type = null;
    StringBuilder missingPropertyBuilder = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _roomId = reader.k();
          }
          break;
        case 1:
          // An explicit JSON null leaves _type null, so it fails the required check just as an
          // absent key would.
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _type = reader.k();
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
    if (_type == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "type");
    }
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new ChatRoomTypePayload(
        _roomId,
        _type
    );
  }
}
