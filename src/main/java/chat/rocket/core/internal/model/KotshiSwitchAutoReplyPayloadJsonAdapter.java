/*
 * Converts SwitchAutoReplyPayload to and from the JSON object {"autoReply": boolean} with Moshi's
 * streaming reader and writer. The primitive default false cannot tell an absent key from a real
 * false, so fromJson pairs the value with an isSet flag. It throws NullPointerException when no
 * boolean was read.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiSwitchAutoReplyPayloadJsonAdapter extends NamedJsonAdapter<SwitchAutoReplyPayload> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("autoReply");

  public KotshiSwitchAutoReplyPayloadJsonAdapter() {
    super("KotshiJsonAdapter(SwitchAutoReplyPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, SwitchAutoReplyPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("autoReply");
      writer.value(value.getAutoReply());
      writer.endObject();
    }
  }

  @Override
  public SwitchAutoReplyPayload fromJson(JsonReader reader) throws IOException {
    SwitchAutoReplyPayload result;

    if (reader.peek() == JsonReader.Token.NULL) {
      result = (SwitchAutoReplyPayload) reader.nextNull();
    } else {
      boolean autoReply_ = false;
      // For example, {"autoReply":false} sets this flag and yields false, while {} or
      // {"autoReply":null} leave it unset and fail the check below.
      boolean autoReply_isSet = false;

      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              // nextBoolean accepts only a JSON boolean; a string or number here makes Moshi throw
              // a JsonDataException.
              autoReply_ = reader.nextBoolean();
              autoReply_isSet = true;
            }
            break;
          }
          // Unknown keys are consumed together with their values, so the loop stays aligned on the
          // next name.
          case -1: {
            reader.nextName();
            reader.skipValue();

            break;
          }
        }
      }
      reader.endObject();

      StringBuilder missingProperties = null;
      if (!autoReply_isSet) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "autoReply");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new SwitchAutoReplyPayload(
          autoReply_
      );
    }
    return result;
  }
}
