/*
 * Converts EmailLoginPayload to and from a JSON object with the keys user, password and code.
 * Writing emits all three keys in that order. Reading accepts them in any order and passes over
 * unknown keys. user and password are required; code is optional and may reach the constructor as
 * null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiEmailLoginPayloadJsonAdapter extends NamedJsonAdapter<EmailLoginPayload> {

  /**
   * Positions match the cases in fromJson: 0 is user, 1 is password and 2 is code.
   */
  private static final Options OPTIONS = Options.of("user", "password", "code");

  public KotshiEmailLoginPayloadJsonAdapter() {
    super("KotshiJsonAdapter(EmailLoginPayload)");
  }

  @Override public void toJson(JsonWriter writer, EmailLoginPayload value) throws IOException {
    // For a null payload the method returns after one writer call, before any key is written.
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("user");
    writer.c(value.getUser());
    writer.b("password");
    writer.c(value.getPassword());
    writer.b("code");
    writer.c(value.getCode());
    writer.d();
  }

  @Override public EmailLoginPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (EmailLoginPayload) reader.m();
    }
    String _user = null;
    String _password = null;
    String _code = null;
    StringBuilder missingPropertyBuilder = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _user = reader.k();
          }
          break;
        case 1:
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _password = reader.k();
          }
          break;
        case 2:
          // code is optional, so a JSON null or a missing key leaves _code null without any error.
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _code = reader.k();
          }
          break;
        default:
          reader.i();
          reader.q();
      }
    }
    reader.f();
    // collect the names of missing required properties
    if (_user == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "user");
    }
    // Both required checks run before throwing. A body with only a user fails with a message
    // naming password alone, and an empty object fails naming user and then password.
    if (_password == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "password");
    }
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new EmailLoginPayload(
        _user,
        _password,
        _code
    );
  }
}
