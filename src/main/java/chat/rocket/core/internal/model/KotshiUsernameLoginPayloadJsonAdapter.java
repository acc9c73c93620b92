/*
 * Converts UsernameLoginPayload to and from a JSON object keyed "username", "password" and "code".
 * toJson hands each key string and its getter value to the writer in that order. fromJson fills
 * one nullable local per switch case 0 to 2, then requires username and password while letting
 * code stay null. Missing required values are gathered into one NullPointerException before
 * anything is constructed.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiUsernameLoginPayloadJsonAdapter extends NamedJsonAdapter<UsernameLoginPayload> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("username", "password", "code");

  public KotshiUsernameLoginPayloadJsonAdapter() {
    super("KotshiJsonAdapter(UsernameLoginPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, UsernameLoginPayload value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("username");
      writer.c(value.getUsername());
      writer.b("password");
      writer.c(value.getPassword());
      writer.b("code");
      writer.c(value.getCode());
      writer.d();
    }
  }

  @Override
  public UsernameLoginPayload fromJson(JsonReader reader) throws IOException {
    UsernameLoginPayload result;

    if (reader.h() == JsonReader.Token.NULL) {
      result = (UsernameLoginPayload) reader.m();
    } else {
      String username_ = null;
      String password_ = null;
      // code_ is optional: no check below inspects it, so the payload may be built with a null
      // code.
      String code_ = null;

      reader.e();
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              username_ = reader.k();
            }
            break;
          }
          case 1: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              password_ = reader.k();
            }
            break;
          }
          case 2: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              code_ = reader.k();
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

      // Starts null and is created by the first failed check. The builder that call returns is
      // passed into the second, so a missing username and password together yield a single
      // exception.
      StringBuilder missingProperties = null;
      if (username_ == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "username");
      }
      if (password_ == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "password");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      // Reached only when username_ and password_ are both non-null.
      result = new UsernameLoginPayload(
          username_, 
          password_, 
          code_
      );
    }
    return result;
  }
}
