package chat.rocket.core.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Adapter for LoginResult. The case numbers follow the order of OPTIONS: "userId" 0, "authToken"
 * 1, "me" 2.
 */
public final class KotshiLoginResultJsonAdapter extends NamedJsonAdapter<LoginResult> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "userId",
      "authToken",
      "me"
  );

  private final JsonAdapter<Myself> myselfAdapter;

  public KotshiLoginResultJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(LoginResult)");
    // The Myself adapter is resolved once from the supplied Moshi and reused for every value.
    this.myselfAdapter = moshi.adapter(Myself.class);
  }

  @Override public void toJson(JsonWriter writer, LoginResult value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("userId");
    writer.c(value.getUserId());
    writer.b("authToken");
    writer.c(value.getAuthToken());
    writer.b("me");
    myselfAdapter.toJson(writer, value.getMe());
    writer.d();
  }

  @Override public LoginResult fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String userId$$ = null;
    String authToken$$ = null;
    Myself me$$ = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            userId$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            authToken$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 2: {
          // A JSON null is passed straight to the Myself adapter, and a null result counts as
          // missing "me".
          me$$ = myselfAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.i();
          reader.q();
        }
      }
    }
    reader.f();
    // All three fields are required. Every missing name goes into one exception, so a response
    // without "authToken" and "me" reports both.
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
