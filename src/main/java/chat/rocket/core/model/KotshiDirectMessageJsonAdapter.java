/*
 * Converts DirectMessage to and from JSON keyed _id, _updatedAt, t, ts and usernames. The
 * timestamps, room type and username list each go through a Moshi adapter resolved in the
 * constructor. Both timestamps use the ISO8601Date qualifier, but _updatedAt is requested as Long
 * and ts as long. Parsing accepts keys in any order and skips unknown ones. id, timestamp and
 * usernames are required while updatedAt and type may be null, and all missing required fields are
 * reported together in one NullPointerException.
 */
package chat.rocket.core.model;

import chat.rocket.common.internal.ISO8601Date;
import chat.rocket.common.model.RoomType;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiDirectMessageJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.DirectMessage> {
  /**
   * Switch cases follow this order: 0 _id, 1 _updatedAt, 2 t, 3 ts, 4 usernames.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "_updatedAt",
      "t",
      "ts",
      "usernames"
  );

  private final JsonAdapter<Long> updatedAtAdapter;

  private final JsonAdapter<chat.rocket.common.model.RoomType> typeAdapter;

  private final JsonAdapter<Long> timestampAdapter;

  private final JsonAdapter<List<String>> usernamesAdapter;

  public KotshiDirectMessageJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(DirectMessage)");
    // Moshi looks up adapters by exact type plus qualifier, so Long.class here and long.class
    // below are separate lookups that may resolve to different adapters.
    this.updatedAtAdapter = moshi.adapter(Long.class, ISO8601Date.class);
    this.typeAdapter = moshi.adapter(chat.rocket.common.model.RoomType.class);
    this.timestampAdapter = moshi.adapter(long.class, ISO8601Date.class);
    this.usernamesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.DirectMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("_updatedAt");
    updatedAtAdapter.toJson(writer, value.getUpdatedAt());
    writer.name("t");
    typeAdapter.toJson(writer, value.getType());
    writer.name("ts");
    timestampAdapter.toJson(writer, value.getTimestamp());
    writer.name("usernames");
    usernamesAdapter.toJson(writer, value.getUsernames());
    writer.endObject();
  }

  @Override public chat.rocket.core.model.DirectMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    String id$$ = null;
    Long updatedAt$$ = null;
    chat.rocket.common.model.RoomType type$$ = null;
    Long timestamp$$ = null;
    List<String> usernames$$ = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            id$$ = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          // There is no null guard here and no check after the loop, so whatever the delegate
          // returns, null included, is passed to DirectMessage.
          updatedAt$$ = updatedAtAdapter.fromJson(reader);
          break;
        }
        case 2: {
          // The room type is optional too: it appears in none of the checks below.
          type$$ = typeAdapter.fromJson(reader);
          break;
        }
        case 3: {
          timestamp$$ = timestampAdapter.fromJson(reader);
          break;
        }
        case 4: {
          usernames$$ = usernamesAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.nextName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // For example, an object with _id and usernames but no ts produces a one-entry message for
    // timestamp; dropping usernames too adds a second entry to the same message.
    StringBuilder missing$$ = null;
    if (id$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "id");
    }
    if (timestamp$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "timestamp");
    }
    if (usernames$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "usernames");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new DirectMessage(
       id$$
      , updatedAt$$
      , type$$
      , timestamp$$
      , usernames$$
    );
  }
}
