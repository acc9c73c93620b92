/*
 * Streaming adapter for MessageRead. fromJson walks the object once, matches keys by their index
 * in OPTIONS, and checks the required fields only after the whole object is read. toJson writes
 * all five keys in the same order. CoreAdapters.FACTORY returns it for MessageRead, and Socket
 * uses it for batches of read receipts.
 */
package chat.rocket.core.internal.realtime.socket.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Moshi adapter for MessageRead: "_id" is id; id and msgId are required.
 */
public final class KotshiMessageReadJsonAdapter extends NamedJsonAdapter<MessageRead> {
  /**
   * Key order fixes the switch indexes below: 0 is "_id" and 4 is "senderId".
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id", "msgId", "readAck", "recvId", "senderId");

  public KotshiMessageReadJsonAdapter() {
    super("KotshiJsonAdapter(MessageRead)");
  }

  @Override
  public void toJson(JsonWriter writer, MessageRead value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("msgId");
    writer.value(value.getMsgId());
    writer.name("readAck");
    writer.value(value.getReadAck());
    writer.name("recvId");
    writer.value(value.getRecvId());
    writer.name("senderId");
    writer.value(value.getSenderId());
    writer.endObject();
  }

  @Override
  public MessageRead fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    String id = null;
    String msgId = null;
    Boolean readAck = null;
    String recvId = null;
    String senderId = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(OPTIONS);
      // Unknown keys are consumed and skipped, so extra server fields are ignored.
      if (index == -1) {
        reader.nextName();
        reader.skipValue();
        continue;
      }
      // An explicit null leaves the field unset, just like an absent key.
      if (reader.peek() == JsonReader.Token.NULL) {
        reader.nextNull();
        continue;
      }
      switch (index) {
        case 0: id = reader.nextString(); break;
        case 1: msgId = reader.nextString(); break;
        case 2: readAck = reader.nextBoolean(); break;
        case 3: recvId = reader.nextString(); break;
        default: senderId = reader.nextString(); break;
      }
    }
    reader.endObject();
    StringBuilder missing = null;
    // Both missing names are gathered first so that one exception reports them together; for
    // example, {"readAck":true} fails for both id and msgId.
    if (id == null) missing = KotshiUtils.appendNullableError(missing, "id");
    if (msgId == null) missing = KotshiUtils.appendNullableError(missing, "msgId");
    if (missing != null) {
      throw new NullPointerException(missing.toString());
    }
    return new MessageRead(id, msgId, readAck, recvId, senderId);
  }
}
