/*
 * Converts SignUpPayload to and from a JSON object with username, email, pass and name string
 * entries, through the NamedJsonAdapter overrides. fromJson gathers the values into locals and
 * hands all four to the constructor without any null check. A partial object such as {"email":"x"}
 * therefore still produces a payload, with the other three values null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiSignUpPayloadJsonAdapter extends NamedJsonAdapter<SignUpPayload> {
  /**
   * The password's key is "pass", not "password": toJson writes getPassword under that key, and
   * case 2 reads it back into password.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("username","email","pass","name");

  public KotshiSignUpPayloadJsonAdapter() {
    super("KotshiJsonAdapter(SignUpPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, SignUpPayload value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("username");
      writer.c(value.getUsername());
      writer.b("email");
      writer.c(value.getEmail());
      writer.b("pass");
      writer.c(value.getPassword());
      writer.b("name");
      writer.c(value.getName());
      writer.d();
    }
  }

  @Override
  public SignUpPayload fromJson(JsonReader reader) throws IOException {
    SignUpPayload result;
    if (reader.h() == JsonReader.Token.NULL) {
      result = (SignUpPayload) reader.m();
    } else {
      reader.e();
      String username = null;
      String email = null;
      String password = null;
      String name = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              username = reader.k();
            }
            break;
          }
          case 1: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              email = reader.k();
            }
            break;
          }
          case 2: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              password = reader.k();
            }
            break;
          }
          case 3: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              name = reader.k();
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

      // Unlike the ReactionPayload and ServerInfoResponse adapters, this one checks no required
      // field. Whether a null is acceptable is left to the SignUpPayload constructor.
      result = new SignUpPayload(username,email,password,name);
    }
    return result;
  }
}
