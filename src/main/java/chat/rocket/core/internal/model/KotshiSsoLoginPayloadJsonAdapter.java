/*
 * Converts SsoLoginPayload to and from a JSON object whose only key is "security-token", using
 * Moshi's streaming JsonWriter and JsonReader. toJson writes the token under that hyphenated key.
 * fromJson reads it, skips every other key, and throws NullPointerException instead of building a
 * payload when the token is absent or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiSsoLoginPayloadJsonAdapter extends NamedJsonAdapter<SsoLoginPayload> {
  /**
   * selectName yields 0 for "security-token" and -1 for any other key, which matches the two
   * switch cases below.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("security-token");

  public KotshiSsoLoginPayloadJsonAdapter() {
    super("KotshiJsonAdapter(SsoLoginPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, SsoLoginPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("security-token");
      writer.value(value.getSecurity_token());
      writer.endObject();
    }
  }

  @Override
  public SsoLoginPayload fromJson(JsonReader reader) throws IOException {
    SsoLoginPayload result;

    if (reader.peek() == JsonReader.Token.NULL) {
      result = (SsoLoginPayload) reader.nextNull();
    } else {
      // A missing key and an explicit JSON null both leave this null, so both are rejected by the
      // check after the loop.
      String security_token_ = null;

      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              security_token_ = reader.nextString();
            }
            break;
          }
          case -1: {
            reader.nextName();
            reader.skipValue();

            break;
          }
        }
      }
      reader.endObject();

      StringBuilder missingProperties = null;
      // The message uses the property name security_token, not the JSON key security-token.
      if (security_token_ == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "security_token");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new SsoLoginPayload(
          security_token_
      );
    }
    return result;
  }
}
