/*
 * Converts PushUnregistrationPayload to and from a JSON object with a single "token" entry,
 * through the toJson and fromJson overrides of NamedJsonAdapter. fromJson walks the object's
 * entries, keeps only the token and then builds the payload. It rejects any input where the token
 * ended up null. Both directions spell the key the same way, so renaming it in only one place
 * would break round trips.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPushUnregistrationPayloadJsonAdapter extends NamedJsonAdapter<PushUnregistrationPayload> {
  /**
   * Used in fromJson, whose switch handles only case 0 and case -1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("token");

  public KotshiPushUnregistrationPayloadJsonAdapter() {
    super("KotshiJsonAdapter(PushUnregistrationPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, PushUnregistrationPayload value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("token");
      writer.c(value.getToken());
      writer.d();
    }
  }

  @Override
  public PushUnregistrationPayload fromJson(JsonReader reader) throws IOException {
    PushUnregistrationPayload result;
    if (reader.h() == JsonReader.Token.NULL) {
      result = (PushUnregistrationPayload) reader.m();
    } else {
      reader.e();
      String token = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              token = reader.k();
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

      StringBuilder missingProperties = null;
      // A missing key and an explicit null end the same way: token stays null. So both {} and
      // {"token":null} throw NullPointerException instead of building a payload.
      if (token == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "token");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new PushUnregistrationPayload(token);
    }
    return result;
  }
}
