/*
 * Converts CreateNewChannelPayload to and from a JSON object with the keys name, members and
 * readOnly. The Kotlin-side property channelName maps to the JSON key name, and membersToInvite
 * maps to members. The members list goes through a list-of-strings adapter from Moshi. Only the
 * channel name is required; members and readOnly may stay null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiCreateNewChannelPayloadJsonAdapter extends NamedJsonAdapter<CreateNewChannelPayload> {

  /**
   * Positions match the switch cases in fromJson: 0 is name, 1 is members and 2 is readOnly.
   */
  private static final Options OPTIONS = Options.of("name", "members", "readOnly");

  /**
   * Obtained from Moshi in the constructor and used for the members list in both directions.
   */
  private final JsonAdapter<List<String>> membersAdapter;

  public KotshiCreateNewChannelPayloadJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(CreateNewChannelPayload)");
    this.membersAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, CreateNewChannelPayload value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("name");
    // The value of getChannelName is written under the JSON key name, not channelName.
    writer.value(value.getChannelName());
    writer.name("members");
    membersAdapter.toJson(writer, value.getMembersToInvite());
    writer.name("readOnly");
    writer.value(value.getReadOnly());
    writer.endObject();
  }

  @Override public CreateNewChannelPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (CreateNewChannelPayload) reader.nextNull();
    }
    String _channelName = null;
    List<String> _members = null;
    Boolean _readOnly = null;
    StringBuilder missingPropertyBuilder = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          } else {
            _channelName = reader.nextString();
          }
          break;
        case 1:
          // members is read by membersAdapter without a null peek here. Its result, null included,
          // is passed to the constructor unchecked.
          _members = membersAdapter.fromJson(reader);
          break;
        case 2:
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          } else {
            // readOnly is kept as a boxed Boolean so that an absent or null value stays null
            // instead of becoming false.
            _readOnly = reader.nextBoolean();
          }
          break;
        default:
          reader.nextName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // collect the names of missing required properties
    if (_channelName == null) {
      // The message names channelName, the property name, while the JSON key that was missing is
      // name.
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "channelName");
    }
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new CreateNewChannelPayload(
        _channelName,
        _members,
        _readOnly
    );
  }
}
