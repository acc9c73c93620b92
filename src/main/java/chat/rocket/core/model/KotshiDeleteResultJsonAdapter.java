/*
 * Converts DeleteResult to and from JSON keyed _id, ts and success. Only _id is required. ts stays
 * null when it is absent, and success defaults to false. An object carrying only an _id still
 * produces a DeleteResult.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiDeleteResultJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.DeleteResult> {
  /**
   * Switch cases follow this order: 0 _id, 1 ts, 2 success.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "ts",
      "success"
  );

  public KotshiDeleteResultJsonAdapter() {
    super("KotshiJsonAdapter(DeleteResult)");
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.DeleteResult value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("_id");
    writer.c(value.getId());
    writer.b("ts");
    writer.a(value.getTimestamp());
    writer.b("success");
    writer.a(value.getSuccess());
    writer.d();
  }

  @Override public chat.rocket.core.model.DeleteResult fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String id$$ = null;
    // This is boxed, so an absent or null ts reaches the DeleteResult as null instead of failing a
    // required-field check.
    Long timestamp$$ = null;
    // An absent or null success quietly becomes false.
    boolean success$$ = false;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            id$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            timestamp$$ = reader.o();
          } else {
            reader.m();
          }
          break;
        }
        case 2: {
          if (reader.h() != JsonReader.Token.NULL) {
            success$$ = reader.l();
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
    // Only id is validated; an object such as {"_id":"a"} yields timestamp null and success false,
    // and an object without _id throws naming id.
    StringBuilder missing$$ = null;
    if (id$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "id");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new DeleteResult(
       id$$
      , timestamp$$
      , success$$
    );
  }
}
