/*
 * Serializes RelationMarkPayload as a JSON object with four string entries (followId,
 * subscriptionId, phone and nickname) and parses it back with Moshi's streaming reader. fromJson
 * collects entries into locals as they appear and ignores any other key. It then requires all four
 * values to be non-null before calling the constructor. toJson writes the same four keys in the
 * order of the OPTIONS list.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiRelationMarkPayloadJsonAdapter extends NamedJsonAdapter<RelationMarkPayload> {
  /**
   * The switch cases in fromJson rely on these index positions, 0 to 3. Inserting a key in the
   * middle would shift every later case.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("followId","subscriptionId","phone","nickname");

  public KotshiRelationMarkPayloadJsonAdapter() {
    super("KotshiJsonAdapter(RelationMarkPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, RelationMarkPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("followId");
      writer.value(value.getFollowId());
      writer.name("subscriptionId");
      writer.value(value.getSubscriptionId());
      writer.name("phone");
      writer.value(value.getPhone());
      writer.name("nickname");
      writer.value(value.getNickname());
      writer.endObject();
    }
  }

  @Override
  public RelationMarkPayload fromJson(JsonReader reader) throws IOException {
    RelationMarkPayload result;
    // A top-level JSON null is consumed and yields a null result instead of a payload, so callers
    // must handle a null return.
    if (reader.peek() == JsonReader.Token.NULL) {
      result = (RelationMarkPayload) reader.nextNull();
    } else {
      reader.beginObject();
      String followId = null;
      String subscriptionId = null;
      String phone = null;
      String nickname = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            // An explicit null is consumed so the reader can move on. It leaves followId null,
            // which the checks after the loop treat the same as an absent key.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              followId = reader.nextString();
            }
            break;
          }
          case 1: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              subscriptionId = reader.nextString();
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              phone = reader.nextString();
            }
            break;
          }
          case 3: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              nickname = reader.nextString();
            }
            break;
          }
          case -1: {
            reader.nextName();
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();

      StringBuilder missingProperties = null;
      if (followId == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "followId");
      }
      if (subscriptionId == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "subscriptionId");
      }
      if (phone == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "phone");
      }
      if (nickname == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "nickname");
      }
      // The throw comes only after all four checks. Input such as {"followId":"a"} therefore has
      // subscriptionId, phone and nickname all passed to the helper before the one
      // NullPointerException.
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new RelationMarkPayload(followId,subscriptionId,phone,nickname);
    }
    return result;
  }
}
