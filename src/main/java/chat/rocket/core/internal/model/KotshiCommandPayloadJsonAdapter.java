/*
 * Converts CommandPayload to and from a JSON object with the keys command, roomId and params.
 * Writing emits all three keys in that order. Reading accepts them in any order and passes over
 * unknown keys. command and roomId are required, while params may stay null and is handed to the
 * constructor as is.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiCommandPayloadJsonAdapter extends NamedJsonAdapter<CommandPayload> {

  /**
   * Positions match the cases in fromJson: 0 is command, 1 is roomId and 2 is params. Adding a key
   * means adding a case with the next number.
   */
  private static final Options OPTIONS = Options.of("command", "roomId", "params");

  public KotshiCommandPayloadJsonAdapter() {
    super("KotshiJsonAdapter(CommandPayload)");
  }

  @Override public void toJson(JsonWriter writer, CommandPayload value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("command");
    writer.c(value.getCommand());
    writer.b("roomId");
    writer.c(value.getRoomId());
    writer.b("params");
    writer.c(value.getParams());
    writer.d();
  }

  @Override public CommandPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (CommandPayload) reader.m();
    }
    String _command = null;
    String _roomId = null;
    String _params = null;
    StringBuilder missingPropertyBuilder = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _command = reader.k();
          }
          break;
        case 1:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _roomId = reader.k();
          }
          break;
        case 2:
          // params is optional, so a JSON null or a missing key simply leaves _params null.
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _params = reader.k();
          }
          break;
        default:
          reader.i();
          reader.q();
      }
    }
    reader.f();
    // collect the names of missing required properties
    if (_command == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "command");
    }
    // Each required field is checked in turn, and the message gathers every missing name. For
    // example, an input of {"params":"x"} fails with a message naming command and then roomId.
    if (_roomId == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "roomId");
    }
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new CommandPayload(
        _command,
        _roomId,
        _params
    );
  }
}
