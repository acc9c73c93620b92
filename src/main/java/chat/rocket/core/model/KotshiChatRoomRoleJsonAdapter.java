package chat.rocket.core.model;

import chat.rocket.common.model.SimpleUser;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Maps ChatRoomRole to and from a JSON object keyed _id, rid, u and roles, handing the u object
 * and the roles string list to adapters obtained from Moshi at construction. Serialization writes
 * the four keys in that order. Deserialization loops over the object's keys, dispatching on each
 * key's position in OPTIONS. It then gathers every field that is still null into one message
 * before throwing NullPointerException. A ChatRoomRole is built only when id, roomId, user and
 * roles are all present.
 */
public final class KotshiChatRoomRoleJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.ChatRoomRole> {
  /**
   * Positions drive the switch in fromJson: 0 is _id, 1 is rid, 2 is u and 3 is roles.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "rid",
      "u",
      "roles"
  );

  private final JsonAdapter<chat.rocket.common.model.SimpleUser> userAdapter;
  private final JsonAdapter<List<String>> rolesAdapter;

  public KotshiChatRoomRoleJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ChatRoomRole)");
    // Both nested adapters are looked up once per instance, and each toJson and fromJson call
    // reuses them; Moshi throws here if it cannot supply one.
    this.userAdapter = moshi.adapter(chat.rocket.common.model.SimpleUser.class);
    this.rolesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.ChatRoomRole value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("_id");
    writer.c(value.getId());
    writer.b("rid");
    writer.c(value.getRoomId());
    writer.b("u");
    userAdapter.toJson(writer, value.getUser());
    writer.b("roles");
    rolesAdapter.toJson(writer, value.getRoles());
    writer.d();
  }

  @Override public chat.rocket.core.model.ChatRoomRole fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String id$$ = null;
    String roomId$$ = null;
    chat.rocket.common.model.SimpleUser user$$ = null;
    List<String> roles$$ = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            id$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            roomId$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 2: {
          // The nested value goes to the delegate with no null guard; if it returns null, user is
          // reported below as missing.
          user$$ = userAdapter.fromJson(reader);
          break;
        }
        case 3: {
          roles$$ = rolesAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.i();
          reader.q();
        }
      }
    }
    reader.f();
    // The error names the model properties (id, roomId), not the JSON keys (_id, rid). missing$$
    // stays null unless a check appends to it, so a non-null builder means at least one required
    // field is absent.
    StringBuilder missing$$ = null;
    if (id$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "id");
    }
    if (roomId$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "roomId");
    }
    if (user$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "user");
    }
    if (roles$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "roles");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new ChatRoomRole(
       id$$
      , roomId$$
      , user$$
      , roles$$
    );
  }
}
