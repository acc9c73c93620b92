/*
 * Converts Command values to and from JSON objects with the keys command, params, description and
 * clientOnly. Only command is required. params and description may stay null, and clientOnly falls
 * back to false. After reading, the only possible failure is a NullPointerException for a missing
 * command, and unknown keys are skipped.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiCommandJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.Command> {
  /**
   * Switch cases follow this order: 0 command, 1 params, 2 description, 3 clientOnly.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "command",
      "params",
      "description",
      "clientOnly"
  );

  public KotshiCommandJsonAdapter() {
    super("KotshiJsonAdapter(Command)");
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.Command value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("command");
    writer.c(value.getCommand());
    writer.b("params");
    writer.c(value.getParams());
    writer.b("description");
    writer.c(value.getDescription());
    writer.b("clientOnly");
    writer.a(value.getClientOnly());
    writer.d();
  }

  @Override public chat.rocket.core.model.Command fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String command$$ = null;
    String params$$ = null;
    String description$$ = null;
    // A missing or null clientOnly yields false with no error, so after parsing an absent flag
    // cannot be told apart from an explicit false.
    boolean clientOnly$$ = false;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            command$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            params$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 2: {
          if (reader.h() != JsonReader.Token.NULL) {
            description$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 3: {
          if (reader.h() != JsonReader.Token.NULL) {
            clientOnly$$ = reader.l();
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
    // Only command is checked; for example, an object holding just a command string produces a
    // Command with null params and description and clientOnly false.
    StringBuilder missing$$ = null;
    if (command$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "command");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new Command(
       command$$
      , params$$
      , description$$
      , clientOnly$$
    );
  }
}
