/*
 * Turns ReactionPayload into a JSON object with "messageId" and "emoji" string entries and reads
 * it back, through NamedJsonAdapter overrides. Reading accepts the two entries in either order and
 * passes over unlisted keys in the default branch. After the loop both values are checked, and the
 * payload is constructed only when neither is null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiReactionPayloadJsonAdapter extends NamedJsonAdapter<ReactionPayload> {
  /**
   * The keys are listed in the same order as the writes in toJson and the case labels 0 and 1 in
   * fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("messageId","emoji");

  public KotshiReactionPayloadJsonAdapter() {
    super("KotshiJsonAdapter(ReactionPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, ReactionPayload value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("messageId");
      writer.c(value.getMessageId());
      writer.b("emoji");
      writer.c(value.getEmoji());
      writer.d();
    }
  }

  @Override
  public ReactionPayload fromJson(JsonReader reader) throws IOException {
    ReactionPayload result;
    if (reader.h() == JsonReader.Token.NULL) {
      result = (ReactionPayload) reader.m();
    } else {
      reader.e();
      String messageId = null;
      String emoji = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              messageId = reader.k();
            }
            break;
          }
          case 1: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              emoji = reader.k();
            }
            break;
          }
          case -1: {
            reader.i();
            reader.q();
            break;
          }
        }
      }
      reader.f();

      // Both null checks run before the single throw. For input such as {}, both names are
      // therefore passed to the helper and one NullPointerException covers the pair.
      StringBuilder missingProperties = null;
      if (messageId == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "messageId");
      }
      if (emoji == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "emoji");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new ReactionPayload(messageId,emoji);
    }
    return result;
  }
}
