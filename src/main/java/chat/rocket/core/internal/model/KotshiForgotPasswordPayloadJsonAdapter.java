/*
 * Converts ForgotPasswordPayload to and from a JSON object with the single key email. Unlike the
 * payloads that call KotshiUtils, reading has no required-field check: an absent or null email
 * produces a payload whose email is null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiForgotPasswordPayloadJsonAdapter extends NamedJsonAdapter<ForgotPasswordPayload> {

  /**
   * The single name matches case 0 in fromJson, which fills _email.
   */
  private static final Options OPTIONS = Options.of("email");

  public KotshiForgotPasswordPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ForgotPasswordPayload)");
  }

  @Override public void toJson(JsonWriter writer, ForgotPasswordPayload value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("email");
    writer.c(value.getEmail());
    writer.d();
  }

  @Override public ForgotPasswordPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (ForgotPasswordPayload) reader.m();
    }
    String _email = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          // A JSON null is consumed without assigning, so _email stays null.
          if (reader.peek() == Token.NULL) {
            reader.m();
          } else {
            _email = reader.k();
          }
          break;
        default:
          reader.i();
          reader.q();
      }
    }
    reader.f();
    // No missing-property check comes before construction, so an empty object {} still yields a
    // payload, with email null.
    return new ForgotPasswordPayload(
        _email
    );
  }
}
