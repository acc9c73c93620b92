/*
 * Converts AutoReply values to and from JSON objects with the keys autoReply and reply, using
 * Moshi's streaming reader and writer. Writing emits both keys in a fixed order. Reading accepts
 * the keys in any order, skips unknown keys, and treats an explicit JSON null the same as a
 * missing key. It then throws a NullPointerException naming every missing field before it builds
 * the AutoReply.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiAutoReplyJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.AutoReply> {
  /**
   * selectName returns the position of the current key in this list, so case 0 is autoReply and
   * case 1 is reply; reordering these names requires renumbering the switch in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "autoReply",
      "reply"
  );

  public KotshiAutoReplyJsonAdapter() {
    super("KotshiJsonAdapter(AutoReply)");
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.AutoReply value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("autoReply");
    writer.value(value.getAutoReply());
    writer.name("reply");
    writer.value(value.getReply());
    writer.endObject();
  }

  @Override public chat.rocket.core.model.AutoReply fromJson(JsonReader reader) throws IOException {
    // A top-level JSON null is consumed and returned as null rather than failing the
    // required-field checks below.
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    boolean autoReply$$ = false;
    // A primitive boolean cannot show absence, so this flag records whether autoReply was actually
    // read; a null or missing value leaves it false and triggers the missing-field error.
    boolean autoReply$$isSet$$ = false;
    String reply$$ = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            autoReply$$ = reader.nextBoolean();
            autoReply$$isSet$$ = true;
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            reply$$ = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        default: {
          // An unknown key is consumed as a name and then its value is skipped, so the next
          // hasNext check sees the following key.
          reader.nextName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    StringBuilder missing$$ = null;
    if (!autoReply$$isSet$$) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "autoReply");
    }
    if (reply$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "reply");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new AutoReply(
       autoReply$$
      , reply$$
    );
  }
}
