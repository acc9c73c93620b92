/*
 * Converts LoginResult to and from JSON keyed userId, authToken and me, where me is a nested
 * object handled by a Myself adapter resolved from Moshi in the constructor. Writing emits the
 * three keys in order and hands me to that adapter. Reading accepts keys in any order and skips
 * unknown keys. It requires all three values and throws one NullPointerException that lists each
 * absent field.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiLoginResultJsonAdapter extends NamedJsonAdapter<LoginResult> {
  /**
   * Switch cases follow this order: 0 userId, 1 authToken, 2 me.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "userId",
      "authToken",
      "me"
  );

  private final JsonAdapter<Myself> myselfAdapter;

  public KotshiLoginResultJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(LoginResult)");
    // The adapter is looked up once per instance and shared by toJson and fromJson; Moshi throws
    // here if it cannot provide an adapter for Myself.
    this.myselfAdapter = moshi.adapter(Myself.class);
  }

  @Override public void toJson(JsonWriter writer, LoginResult value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("userId");
    writer.value(value.getUserId());
    writer.name("authToken");
    writer.value(value.getAuthToken());
    writer.name("me");
    myselfAdapter.toJson(writer, value.getMe());
    writer.endObject();
  }

  @Override public LoginResult fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    String userId$$ = null;
    String authToken$$ = null;
    Myself me$$ = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            userId$$ = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            authToken$$ = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          // The delegate consumes the whole me value, nested object included, so the loop resumes
          // at the next key.
          me$$ = myselfAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.nextName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // For a body containing only userId and authToken, me stays null and the message names just
    // me; a body with none of the keys names all three.
    StringBuilder missing$$ = null;
    if (userId$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "userId");
    }
    if (authToken$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "authToken");
    }
    if (me$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "me");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new LoginResult(
       userId$$
      , authToken$$
      , me$$
    );
  }
}
