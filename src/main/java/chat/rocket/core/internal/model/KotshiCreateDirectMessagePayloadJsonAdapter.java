/*
 * Converts CreateDirectMessagePayload to and from a JSON object with a single required string
 * imCode. A null payload maps to JSON null both ways. Reading skips unknown keys and throws when
 * imCode is absent or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiCreateDirectMessagePayloadJsonAdapter extends NamedJsonAdapter<CreateDirectMessagePayload> {

  private static final Options OPTIONS = Options.of("imCode");

  public KotshiCreateDirectMessagePayloadJsonAdapter() {
    super("KotshiJsonAdapter(CreateDirectMessagePayload)");
  }

  @Override public void toJson(JsonWriter writer, CreateDirectMessagePayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("imCode");
    // imCode is the only key written, so the output has the form {"imCode":...}.
    writer.value(value.getImCode());
    writer.endObject();
  }

  @Override public CreateDirectMessagePayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (CreateDirectMessagePayload) reader.nextNull();
    }
    String _imCode = null;
    StringBuilder missingPropertyBuilder = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A JSON null is consumed without assigning, leaving _imCode null so the required check
          // below rejects it.
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          } else {
            _imCode = reader.nextString();
          }
          break;
        default:
          // Unknown keys are not consumed by selectName, so their name and value are read off here
          // to keep the reader aligned for the next key.
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // collect the names of missing required properties
    if (_imCode == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "imCode");
    }
    // The exception is raised only after endObject, so the whole object has been consumed when it
    // is thrown.
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new CreateDirectMessagePayload(
        _imCode
    );
  }
}
