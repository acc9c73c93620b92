/*
 * Converts Myself objects to and from JSON objects with Moshi. fromJson walks the object's
 * properties once, matches each name against OPTIONS by position and stores its value in a local,
 * then builds Myself after the object closes. toJson writes the same keys back in a fixed order.
 * The three UserStatus properties share one statusAdapter, and emails and roles go through list
 * adapters built in the constructor. Only id is required: every other property may be absent or
 * JSON null and reaches the constructor as null.
 */
package chat.rocket.core.model;

import chat.rocket.common.model.UserStatus;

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

public final class KotshiMyselfJsonAdapter extends NamedJsonAdapter<Myself> {
  /**
   * Decodes and encodes status, statusConnection and statusDefault; one adapter serves all three
   * because they share the UserStatus type.
   */
  private final JsonAdapter<UserStatus> statusAdapter;

  private final JsonAdapter<List<Email>> emailsAdapter;

  private final JsonAdapter<List<String>> rolesAdapter;

  /**
   * Looks up the nested adapters once, so each fromJson or toJson call reuses them instead of
   * asking Moshi again.
   */
  public KotshiMyselfJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Myself)");
    this.statusAdapter = moshi.adapter(UserStatus.class);
    this.emailsAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{ Email.class }));
    this.rolesAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{ String.class }));
  }

  @Override
  public Myself fromJson(JsonReader reader) throws IOException {
    Myself model$myself;
    // A JSON null for the whole value yields a null Myself rather than an error.
    if (reader.peek() == JsonReader.Token.NULL) {
      model$myself = (Myself)reader.nextNull();
    } else {
      reader.beginObject();
      java.lang.String name$id = null;
      java.lang.Boolean name$active = null;
      java.lang.String name$username = null;
      java.lang.String name$name = null;
      java.lang.String name$avatarOrigin = null;
      java.lang.String name$type = null;
      UserStatus name$status = null;
      UserStatus name$statusConnection = null;
      UserStatus name$statusDefault = null;
      java.lang.Float name$utcOffset = null;
      List<Email> name$emails = null;
      List<String> name$roles = null;
      java.lang.Boolean name$autoReply = null;
      java.lang.String name$shopCode = null;
      // Properties may come in any order. A key that appears twice is read twice and the later
      // value wins, because each case simply overwrites its local.
      while(reader.hasNext()) {
        // The case numbers are positions in OPTIONS, so adding or reordering a name there must be
        // mirrored here; for example "statusDefault" is index 8 and lands in case 8.
        switch (reader.selectName(OPTIONS)) {
          case -1: {
            // selectName returns -1 for a name not in OPTIONS without consuming it, so both the
            // name and its value must be skipped to keep the reader in step.
            reader.skipName();
            reader.skipValue();
            break;
          }
          case 0: {
            // A JSON null is consumed but leaves the local at null, the same outcome as a missing
            // key.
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
              name$active = reader.nextBoolean();
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$username = reader.nextString();
            }
            break;
          }
          case 3: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$name = reader.nextString();
            }
            break;
          }
          case 4: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$avatarOrigin = reader.nextString();
            }
            break;
          }
          case 5: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$type = reader.nextString();
            }
            break;
          }
          case 6: {
            // How null or missing values are handled here is up to the UserStatus adapter, unlike
            // the string fields that check for null themselves.
            name$status = this.statusAdapter.fromJson(reader);
            break;
          }
          case 7: {
            name$statusConnection = this.statusAdapter.fromJson(reader);
            break;
          }
          case 8: {
            name$statusDefault = this.statusAdapter.fromJson(reader);
            break;
          }
          case 9: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              // JsonReader has no float reader, so a helper reads the number as a float.
              name$utcOffset = KotshiUtils.nextFloat(reader);
            }
            break;
          }
          case 10: {
            name$emails = this.emailsAdapter.fromJson(reader);
            break;
          }
          case 11: {
            name$roles = this.rolesAdapter.fromJson(reader);
            break;
          }
          case 12: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$autoReply = reader.nextBoolean();
            }
            break;
          }
          case 13: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$shopCode = reader.nextString();
            }
            break;
          }
        }
      }
      reader.endObject();
      // Only id is checked. With {"name":"x"} and no "_id", the builder holds "id" and the
      // NullPointerException below reports it; all other fields may stay null.
      StringBuilder n = null;
      if (name$id == null) {
        n = KotshiUtils.appendNullableError(n, "id");
      }
      if (n != null) {
        throw new NullPointerException(n.toString());
      } else {
        // Argument order must match the Myself constructor, since many arguments share the String,
        // Boolean or UserStatus type and a swap would still compile.
        model$myself = new Myself(name$id, name$active, name$username, name$name, name$avatarOrigin, name$type, name$status, name$statusConnection, name$statusDefault, name$utcOffset, name$emails, name$roles, name$autoReply, name$shopCode);
      }
    }
    return model$myself;
  }

  @Override
  public void toJson(JsonWriter writer, Myself source) throws IOException {
    if (source == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      // The id is written under "_id", the same key fromJson reads into id, so output can be read
      // back by this adapter.
      writer.name("_id");
      writer.value(source.getId());
      writer.name("active");
      writer.value(source.getActive());
      writer.name("username");
      writer.value(source.getUsername());
      writer.name("name");
      writer.value(source.getName());
      writer.name("avatarOrigin");
      writer.value(source.getAvatarOrigin());
      writer.name("type");
      writer.value(source.getType());
      writer.name("status");
      this.statusAdapter.toJson(writer, source.getStatus());
      writer.name("statusConnection");
      this.statusAdapter.toJson(writer, source.getStatusConnection());
      writer.name("statusDefault");
      this.statusAdapter.toJson(writer, source.getStatusDefault());
      writer.name("utcOffset");
      writer.value(source.getUtcOffset());
      writer.name("emails");
      this.emailsAdapter.toJson(writer, source.getEmails());
      writer.name("roles");
      this.rolesAdapter.toJson(writer, source.getRoles());
      writer.name("autoReply");
      writer.value(source.getAutoReply());
      writer.name("shopCode");
      writer.value(source.getShopCode());
      writer.endObject();
    }
  }

  /**
   * Name positions here define the switch case numbers in fromJson, from "_id" at 0 to "shopCode"
   * at 13.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id", "active", "username", "name", "avatarOrigin", "type", "status", "statusConnection", "statusDefault", "utcOffset", "emails", "roles", "autoReply", "shopCode");
}
