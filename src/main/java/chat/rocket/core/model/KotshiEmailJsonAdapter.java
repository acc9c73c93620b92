package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Adapter for Email. Neither field is checked, so this adapter never reports anything as missing.
 */
public final class KotshiEmailJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.Email> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "address",
      "verified"
  );

  public KotshiEmailJsonAdapter() {
    super("KotshiJsonAdapter(Email)");
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.Email value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("address");
    writer.c(value.getAddress());
    writer.b("verified");
    writer.a(value.getVerified());
    writer.d();
  }

  @Override public chat.rocket.core.model.Email fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String address$$ = null;
    // If "verified" is absent or null, it stays false.
    boolean verified$$ = false;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            address$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            verified$$ = reader.l();
          } else {
            reader.m();
          }
          break;
        }
        default: {
          reader.i();
          reader.q();
        }
      }
    }
    reader.f();
    // If "address" is absent or null, it reaches the constructor as null.
    return new Email(
       address$$
      , verified$$
    );
  }
}
