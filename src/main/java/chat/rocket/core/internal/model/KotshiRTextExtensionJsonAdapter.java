/*
 * Maps RTextExtension to and from a JSON object with five entries: action, color, end, scheme and
 * start. toJson writes every entry from the getters in a fixed order. fromJson reads entries in
 * any order, keeps the ones it knows and skips the rest, then passes all five values to the
 * constructor. No field is checked for null, so an empty object {} yields an extension whose five
 * values are all null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiRTextExtensionJsonAdapter extends NamedJsonAdapter<RTextExtension> {
  /**
   * selectName returns the index of the matched name in this list, so the list order must stay
   * aligned with the case numbers 0 to 4 in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("action","color","end","scheme","start");

  public KotshiRTextExtensionJsonAdapter() {
    super("KotshiJsonAdapter(RTextExtension)");
  }

  @Override
  public void toJson(JsonWriter writer, RTextExtension value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("action");
      writer.value(value.getAction());
      writer.name("color");
      writer.value(value.getColor());
      writer.name("end");
      writer.value(value.getEnd());
      writer.name("scheme");
      writer.value(value.getScheme());
      writer.name("start");
      writer.value(value.getStart());
      writer.endObject();
    }
  }

  @Override
  public RTextExtension fromJson(JsonReader reader) throws IOException {
    RTextExtension result;
    if (reader.peek() == JsonReader.Token.NULL) {
      result = (RTextExtension) reader.nextNull();
    } else {
      reader.beginObject();
      String action = null;
      String color = null;
      Integer end = null;
      String scheme = null;
      Integer start = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              action = reader.nextString();
            }
            break;
          }
          case 1: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              color = reader.nextString();
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              // nextInt throws a Moshi exception when the number does not fit an int or has a
              // fraction, such as 2.5; it does not truncate.
              end = reader.nextInt();
            }
            break;
          }
          case 3: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              scheme = reader.nextString();
            }
            break;
          }
          case 4: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              start = reader.nextInt();
            }
            break;
          }
          case -1: {
            // selectName returns -1 without consuming the name, so the name must be read before
            // skipValue discards its value; without that, an unknown key such as "extra" would not
            // be stepped past.
            reader.nextName();
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();

      result = new RTextExtension(action,color,end,scheme,start);
    }
    return result;
  }
}
