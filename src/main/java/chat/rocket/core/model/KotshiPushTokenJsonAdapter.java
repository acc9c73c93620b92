/*
 * Moshi adapter for PushToken JSON objects. fromJson reads six properties, requires id, appName,
 * userId and enabled, and leaves createdAt and updatedAt optional. The two timestamps go through
 * one adapter looked up with the ISO8601Date qualifier, so their JSON form is whatever that
 * qualified adapter reads and writes. toJson writes all six keys in the order of OPTIONS.
 */
package chat.rocket.core.model;

import chat.rocket.common.internal.ISO8601Date;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPushTokenJsonAdapter extends NamedJsonAdapter<PushToken> {
  /**
   * Looked up for Long with the ISO8601Date annotation, so Moshi picks the adapter registered for
   * that qualifier; it serves both createdAt and updatedAt.
   */
  private final JsonAdapter<Long> timestampAdapter;

  public KotshiPushTokenJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(PushToken)");
    this.timestampAdapter = moshi.adapter(Long.class, ISO8601Date.class);
  }

  @Override
  public PushToken fromJson(JsonReader reader) throws IOException {
    PushToken model$pushToken;
    if (reader.peek() == JsonReader.Token.NULL) {
      model$pushToken = (PushToken)reader.nextNull();
    } else {
      reader.beginObject();
      java.lang.String name$id = null;
      java.lang.String name$appName = null;
      java.lang.String name$userId = null;
      // enabled is a primitive, so false cannot mean missing; set$enabled records whether a
      // non-null boolean was actually read.
      boolean name$enabled = false;
      int set$enabled = 0;
      Long name$createdAt = null;
      Long name$updatedAt = null;
      while(reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1: {
            reader.skipName();
            reader.skipValue();
            break;
          }
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$id = reader.nextString();
            }
            break;
          }
          case 1: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$appName = reader.nextString();
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$userId = reader.nextString();
            }
            break;
          }
          case 3: {
            // A JSON null for enabled leaves set$enabled at 0, so it counts as missing and fails
            // the check below.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$enabled = reader.nextBoolean();
              set$enabled = 1;
            }
            break;
          }
          case 4: {
            // Null handling for timestamps is left to the qualified adapter; a null result is
            // accepted because createdAt and updatedAt are not checked below.
            name$createdAt = this.timestampAdapter.fromJson(reader);
            break;
          }
          case 5: {
            name$updatedAt = this.timestampAdapter.fromJson(reader);
            break;
          }
        }
      }
      reader.endObject();
      // Checks run in field order and add to one message. {"_id":"t","appName":"a","userId":"u"}
      // passes the first three and throws naming only enabled.
      StringBuilder n = null;
      if (name$id == null) {
        n = KotshiUtils.appendNullableError(n, "id");
      }
      if (name$appName == null) {
        n = KotshiUtils.appendNullableError(n, "appName");
      }
      if (name$userId == null) {
        n = KotshiUtils.appendNullableError(n, "userId");
      }
      if (set$enabled == 0) {
        n = KotshiUtils.appendNullableError(n, "enabled");
      }
      if (n != null) {
        throw new NullPointerException(n.toString());
      } else {
        // name$enabled reaches the constructor only after set$enabled has confirmed that a value
        // was read.
        model$pushToken = new PushToken(name$id, name$appName, name$userId, name$enabled, name$createdAt, name$updatedAt);
      }
    }
    return model$pushToken;
  }

  @Override
  public void toJson(JsonWriter writer, PushToken source) throws IOException {
    if (source == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("_id");
      writer.value(source.getId());
      writer.name("appName");
      writer.value(source.getAppName());
      writer.name("userId");
      writer.value(source.getUserId());
      writer.name("enabled");
      writer.value(source.getEnabled());
      writer.name("createdAt");
      this.timestampAdapter.toJson(writer, source.getCreatedAt());
      writer.name("updatedAt");
      this.timestampAdapter.toJson(writer, source.getUpdatedAt());
      writer.endObject();
    }
  }

  /**
   * Index order must match the switch cases: "_id" is 0 and maps to id, "updatedAt" is 5.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id", "appName", "userId", "enabled", "createdAt", "updatedAt");
}
