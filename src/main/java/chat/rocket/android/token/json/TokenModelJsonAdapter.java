/*
 * Converts ReadModelType objects to and from JSON objects with the fields userId and authToken.
 * fromJson and toJson only delegate to read and write, casting between Object and ReadModelType.
 * read collects both fields, letting names outside OPTIONS set nothing. It then rejects the result
 * if either field is missing or null.
 */
package chat.rocket.android.token.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * JsonAdapter for {@link ReadModelType}.
*/
public final class TokenModelJsonAdapter extends se.belnetra.kotshi.NamedJsonAdapter {
  /**
   * Index order matters: position 0 is handled by case 0 (userId) and position 1 by case 1
   * (authToken) in read.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of(
        "userId",
        "authToken");

  @Override
  @SuppressWarnings("unchecked")
  public Object fromJson(JsonReader reader) throws IOException {
    return read(reader);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void toJson(JsonWriter writer, Object value) throws IOException {
    // A value that is not a ReadModelType throws ClassCastException here.
    write(writer, (ReadModelType) value);
  }

  public TokenModelJsonAdapter() {
    super("KotshiJsonAdapter(TokenModel)");
  }

  public void write(JsonWriter writer, ReadModelType value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("userId");
    writer.c(value.getUserId());
    writer.b("authToken");
    writer.c(value.getAuthToken());
    writer.d();
  }

  public ReadModelType read(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return (ReadModelType) reader.m();
    }
    reader.e();
    String userId = null;
    String authToken = null;
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case -1: {
          reader.i();
          reader.q();
          break;
        }
        case 0: {
          // A JSON null leaves userId null, which later fails the required-field check just as a
          // missing key does.
          if (reader.h() == JsonReader.Token.NULL) {
            reader.m();
          } else {
            userId = reader.k();
          }
          break;
        }
        case 1: {
          if (reader.h() == JsonReader.Token.NULL) {
            reader.m();
          } else {
            authToken = reader.k();
          }
          break;
        }
      }
    }
    reader.f();
    // Both missing names are gathered before throwing, so an object with neither key yields one
    // NullPointerException whose message is built from userId and authToken.
    StringBuilder error = null;
    if (userId == null) {
      error = se.belnetra.kotshi.KotshiUtils.appendNullableError(error, "userId");
    }
    if (authToken == null) {
      error = se.belnetra.kotshi.KotshiUtils.appendNullableError(error, "authToken");
    }
    if (error != null) {
      throw new NullPointerException(error.toString());
    }
    return new ReadModelType(
      userId, 
      authToken);
  }
}
