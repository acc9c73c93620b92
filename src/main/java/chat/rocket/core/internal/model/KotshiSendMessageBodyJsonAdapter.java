/*
 * Converts SendMessageBody to and from a JSON object with eleven keys: nine strings, an
 * attachments list and a retry flag. The attachments list goes through a Moshi adapter for
 * List<Attachment> created in the constructor, while every other value is read or written directly
 * on the stream. fromJson fills one local per key and skips keys it does not know. Only rid must
 * end up non-null; every other field may be absent and is then passed to the constructor as null.
 * toJson emits all keys in the same order as OPTIONS.
 */
package chat.rocket.core.internal.model;

import chat.rocket.core.model.attachment.Attachment;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiSendMessageBodyJsonAdapter extends NamedJsonAdapter<SendMessageBody> {
  /**
   * Two JSON names differ from the Java names: "_id" fills id and "t" fills type. Each name's
   * position, 0 to 10, must match its case label in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id","rid","msg","t","alias","emoji","avatar","msgExtension","extensionType","attachments","retry");

  /**
   * Obtained once from the Moshi instance, so Attachment items use whatever adapter that instance
   * holds for Attachment.
   */
  private final JsonAdapter<List<Attachment>> attachmentsAdapter;

  public KotshiSendMessageBodyJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SendMessageBody)");
    this.attachmentsAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{Attachment.class}));
  }

  @Override
  public void toJson(JsonWriter writer, SendMessageBody value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("_id");
      writer.value(value.getId());
      writer.name("rid");
      writer.value(value.getRid());
      writer.name("msg");
      writer.value(value.getMsg());
      writer.name("t");
      writer.value(value.getType());
      writer.name("alias");
      writer.value(value.getAlias());
      writer.name("emoji");
      writer.value(value.getEmoji());
      writer.name("avatar");
      writer.value(value.getAvatar());
      writer.name("msgExtension");
      writer.value(value.getMsgExtension());
      writer.name("extensionType");
      writer.value(value.getExtensionType());
      writer.name("attachments");
      // The nested adapter writes the list straight into the same writer, between the
      // "attachments" name and the "retry" name.
      attachmentsAdapter.toJson(writer, value.getAttachments());
      writer.name("retry");
      writer.value(value.getRetry());
      writer.endObject();
    }
  }

  @Override
  public SendMessageBody fromJson(JsonReader reader) throws IOException {
    SendMessageBody result;
    if (reader.peek() == JsonReader.Token.NULL) {
      result = (SendMessageBody) reader.nextNull();
    } else {
      reader.beginObject();
      String id = null;
      String rid = null;
      String msg = null;
      String type = null;
      String alias = null;
      String emoji = null;
      String avatar = null;
      String msgExtension = null;
      String extensionType = null;
      List<Attachment> attachments = null;
      Boolean retry = null;
      // Keys may arrive in any order. A repeated key overwrites the earlier value, so
      // {"rid":"a","rid":"b"} leaves rid as "b".
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              id = reader.nextString();
            }
            break;
          }
          case 1: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              rid = reader.nextString();
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              msg = reader.nextString();
            }
            break;
          }
          case 3: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              type = reader.nextString();
            }
            break;
          }
          case 4: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              alias = reader.nextString();
            }
            break;
          }
          case 5: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              emoji = reader.nextString();
            }
            break;
          }
          case 6: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              avatar = reader.nextString();
            }
            break;
          }
          case 7: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              msgExtension = reader.nextString();
            }
            break;
          }
          case 8: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              extensionType = reader.nextString();
            }
            break;
          }
          case 9: {
            // Unlike the other cases, this one leaves null handling to the attachments adapter and
            // stores its result, which may be null.
            attachments = attachmentsAdapter.fromJson(reader);
            break;
          }
          case 10: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              // nextBoolean accepts only JSON true or false. A string such as "true" makes Moshi
              // throw rather than being converted.
              retry = reader.nextBoolean();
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
      // rid is the only field checked, so {"rid":"r1"} alone is enough to build a body, with the
      // other ten fields null.
      if (rid == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "rid");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new SendMessageBody(id,rid,msg,type,alias,emoji,avatar,msgExtension,extensionType,attachments,retry);
    }
    return result;
  }
}
