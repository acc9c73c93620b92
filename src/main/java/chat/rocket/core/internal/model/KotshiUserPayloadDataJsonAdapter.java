/*
 * Maps UserPayloadData to and from a JSON object with the string keys "name", "password",
 * "username" and "email". toJson passes each key with its getter value to the writer in that
 * order. fromJson assigns one nullable local per switch case 0 to 3 and builds the object from
 * whatever was assigned. Unlike the login and status adapters, it has no required-field check, so
 * any field can reach the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiUserPayloadDataJsonAdapter extends NamedJsonAdapter<UserPayloadData> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("name", "password", "username", "email");

  public KotshiUserPayloadDataJsonAdapter() {
    super("KotshiJsonAdapter(UserPayloadData)");
  }

  @Override
  public void toJson(JsonWriter writer, UserPayloadData value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("name");
      writer.c(value.getName());
      writer.b("password");
      writer.c(value.getPassword());
      writer.b("username");
      writer.c(value.getUsername());
      writer.b("email");
      writer.c(value.getEmail());
      writer.d();
    }
  }

  @Override
  public UserPayloadData fromJson(JsonReader reader) throws IOException {
    UserPayloadData result;

    if (reader.h() == JsonReader.Token.NULL) {
      result = (UserPayloadData) reader.m();
    } else {
      // Each local stays null unless its case assigns it. If only cases 0 and 3 run, password and
      // username reach the constructor as null.
      String name_ = null;
      String password_ = null;
      String username_ = null;
      String email_ = null;

      reader.e();
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              name_ = reader.k();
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
              username_ = reader.k();
            }
            break;
          }
          case 3: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              email_ = reader.k();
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

      // An input that triggers none of the cases still succeeds and produces an object with four
      // null fields.
      result = new UserPayloadData(
          name_, 
          password_, 
          username_, 
          email_
      );
    }
    return result;
  }
}
