/*
 * Reads and writes Permission as a JSON object with an "_id" string and a "roles" string list.
 * fromJson gathers both properties in any order, skips unknown keys, and throws
 * NullPointerException naming every required one that stayed null. toJson writes them back under
 * the same keys.
 */
package chat.rocket.core.model;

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

public final class KotshiPermissionJsonAdapter extends NamedJsonAdapter<Permission> {
  /**
   * Built once in the constructor and used in both directions for the List<String> of roles.
   */
  private final JsonAdapter<List<String>> rolesAdapter;

  public KotshiPermissionJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Permission)");
    this.rolesAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{ String.class }));
  }

  @Override
  public Permission fromJson(JsonReader reader) throws IOException {
    Permission model$permission;
    if (reader.peek() == JsonReader.Token.NULL) {
      model$permission = (Permission)reader.nextNull();
    } else {
      reader.beginObject();
      java.lang.String name$id = null;
      List<String> name$roles = null;
      while(reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          // -1 means the name is not in OPTIONS; skipName and skipValue drop the whole pair.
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
            // Unlike id, a JSON null here is passed to the list adapter; if that yields null, the
            // check below reports roles.
            name$roles = this.rolesAdapter.fromJson(reader);
            break;
          }
        }
      }
      reader.endObject();
      // Both fields are required, and the checks run in turn so one message can name both; {}
      // reports id and roles together.
      StringBuilder n = null;
      if (name$id == null) {
        n = KotshiUtils.appendNullableError(n, "id");
      }
      if (name$roles == null) {
        n = KotshiUtils.appendNullableError(n, "roles");
      }
      if (n != null) {
        throw new NullPointerException(n.toString());
      } else {
        model$permission = new Permission(name$id, name$roles);
      }
    }
    return model$permission;
  }

  @Override
  public void toJson(JsonWriter writer, Permission source) throws IOException {
    if (source == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("_id");
      writer.value(source.getId());
      writer.name("roles");
      this.rolesAdapter.toJson(writer, source.getRoles());
      writer.endObject();
    }
  }

  /**
   * Index order must match the switch cases: "_id" is 0 and maps to id, "roles" is 1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id", "roles");
}
