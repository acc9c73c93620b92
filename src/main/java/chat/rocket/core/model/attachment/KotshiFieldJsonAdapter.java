/*
 * Converts a Field to and from a JSON object keyed by title and value, with each key feeding the
 * matching constructor argument. Reading starts both strings as empty. A key that is absent, or
 * that holds a JSON null, therefore leaves an empty string in the result rather than null.
 */
package chat.rocket.core.model.attachment;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link Field}.
 */
public final class KotshiFieldJsonAdapter extends NamedJsonAdapter<Field> {
  /**
   * The position of each key here is its case label in fromJson: title is 0 and value is 1.
   * Reordering this list means reordering the switch as well.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a(
      "title",
      "value"
  );

  public KotshiFieldJsonAdapter() {
    super("KotshiJsonAdapter(Field)");
  }

  @Override
  public void toJson(JsonWriter writer, Field value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("title");
    writer.c(value.getTitle());
    writer.b("value");
    writer.c(value.getValue());
    writer.d();
  }

  @Override
  public Field fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }

    reader.e();
    String title = "";
    String value = "";

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            title = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            value = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case -1: {
          reader.i();
          reader.q();
          break;
        }
      }
    }

    reader.f();
    return new Field(title, value);
  }
}
