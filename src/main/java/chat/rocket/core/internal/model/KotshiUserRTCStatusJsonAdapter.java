/*
 * Reads and writes UserRTCStatus as a JSON object with one boolean key, "in_channel", through
 * Moshi's streaming API. fromJson pairs the primitive with an isSet flag, so only an actual true
 * or false counts as present. It throws NullPointerException when the key is absent or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiUserRTCStatusJsonAdapter extends NamedJsonAdapter<UserRTCStatus> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("in_channel");

  public KotshiUserRTCStatusJsonAdapter() {
    super("KotshiJsonAdapter(UserRTCStatus)");
  }

  @Override
  public void toJson(JsonWriter writer, UserRTCStatus value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("in_channel");
      writer.value(value.getInChannel());
      writer.endObject();
    }
  }

  @Override
  public UserRTCStatus fromJson(JsonReader reader) throws IOException {
    UserRTCStatus result;

    if (reader.peek() == JsonReader.Token.NULL) {
      result = (UserRTCStatus) reader.nextNull();
    } else {
      boolean inChannel_ = false;
      // Needed because inChannel_ defaults to false: {"in_channel":false} sets this flag, whereas
      // {} leaves it unset and fails the check below.
      boolean inChannel_isSet = false;

      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              inChannel_ = reader.nextBoolean();
              inChannel_isSet = true;
            }
            break;
          }
          // Any other key is consumed together with its value and ignored, so extra fields do not
          // break parsing.
          case -1: {
            reader.nextName();
            reader.skipValue();

            break;
          }
        }
      }
      reader.endObject();

      StringBuilder missingProperties = null;
      if (!inChannel_isSet) {
        // The message names the property inChannel rather than the JSON key in_channel.
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "inChannel");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new UserRTCStatus(
          inChannel_
      );
    }
    return result;
  }
}
