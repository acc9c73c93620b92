/*
 * Converts UserData to and from a JSON object with username and name keys. Both values start as
 * null and stay null when a key is absent or holds a JSON null. Unlike the Field adapter, an empty
 * object yields a UserData holding two nulls, and no field is checked as required.
 */
package chat.rocket.core.model.attachment;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link UserData}.
 */
public final class KotshiUserDataJsonAdapter extends NamedJsonAdapter<UserData> {
  /**
   * Order matters: username is case 0 and name is case 1 in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a(
      "username",
      "name"
  );

  public KotshiUserDataJsonAdapter() {
    super("KotshiJsonAdapter(UserData)");
  }

  @Override
  public void toJson(JsonWriter writer, UserData value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("username");
    writer.c(value.getUsername());
    writer.b("name");
    writer.c(value.getName());
    writer.d();
  }

  @Override
  public UserData fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }

    reader.e();
    String username = null;
    String name = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            username = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            name = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        // Keys other than username and name end up here and set neither value.
        case -1: {
          reader.i();
          reader.q();
          break;
        }
      }
    }

    reader.f();
    return new UserData(username, name);
  }
}
