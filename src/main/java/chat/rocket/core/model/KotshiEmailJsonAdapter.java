/*
 * Converts Email to and from JSON keyed address and verified. fromJson does no required-field
 * validation after reading: a missing or null address is passed to the Email constructor as null,
 * and a missing verified becomes false.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiEmailJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.Email> {
  /**
   * Switch cases follow this order: 0 address, 1 verified.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "address",
      "verified"
  );

  public KotshiEmailJsonAdapter() {
    super("KotshiJsonAdapter(Email)");
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.Email value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("address");
    writer.value(value.getAddress());
    writer.name("verified");
    writer.value(value.getVerified());
    writer.endObject();
  }

  @Override public chat.rocket.core.model.Email fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    String address$$ = null;
    // This is a primitive default, so after parsing an absent verified cannot be told apart from
    // an explicit false.
    boolean verified$$ = false;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            address$$ = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            verified$$ = reader.nextBoolean();
          } else {
            reader.nextNull();
          }
          break;
        }
        default: {
          // An unknown key's name and value are both consumed so the loop stays aligned.
          reader.nextName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // No missing-field check precedes construction, so address may be null here.
    return new Email(
       address$$
      , verified$$
    );
  }
}
