/*
 * Converts CustomEmoji to and from JSON keyed _id, name, aliases, extension and _updatedAt. The
 * aliases list and the _updatedAt timestamp go through Moshi adapters fetched once in the
 * constructor, and the timestamp adapter is requested for long qualified with ISO8601Date. Reading
 * tolerates any key order and skips unknown keys. All five fields are then required, and every
 * absent one is listed in a single NullPointerException.
 */
package chat.rocket.core.model;

import chat.rocket.common.internal.ISO8601Date;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiCustomEmojiJsonAdapter extends NamedJsonAdapter<chat.rocket.core.model.CustomEmoji> {
  /**
   * Switch cases follow this order: 0 _id, 1 name, 2 aliases, 3 extension, 4 _updatedAt.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "_id",
      "name",
      "aliases",
      "extension",
      "_updatedAt"
  );

  private final JsonAdapter<List<String>> aliasesAdapter;

  private final JsonAdapter<Long> updatedAtAdapter;

  public KotshiCustomEmojiJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(CustomEmoji)");
    this.aliasesAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class));
    // The ISO8601Date qualifier makes Moshi look up the adapter registered for that qualified type
    // instead of its plain long adapter, and Moshi throws during construction if none is
    // registered.
    this.updatedAtAdapter = moshi.adapter(long.class, ISO8601Date.class);
  }

  @Override public void toJson(JsonWriter writer, chat.rocket.core.model.CustomEmoji value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("_id");
    writer.c(value.getId());
    writer.b("name");
    writer.c(value.getName());
    writer.b("aliases");
    aliasesAdapter.toJson(writer, value.getAliases());
    writer.b("extension");
    writer.c(value.getExtension());
    writer.b("_updatedAt");
    updatedAtAdapter.toJson(writer, value.getUpdatedAt());
    writer.d();
  }

  @Override public chat.rocket.core.model.CustomEmoji fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }
    String id$$ = null;
    String name$$ = null;
    List<String> aliases$$ = null;
    String extension$$ = null;
    // A boxed Long, unlike a primitive, lets an absent _updatedAt stay null so the check below can
    // catch it.
    Long updatedAt$$ = null;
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
            name$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 2: {
          // Delegated without a null guard; a null result from the list adapter is caught by the
          // aliases check after the loop.
          aliases$$ = aliasesAdapter.fromJson(reader);
          break;
        }
        case 3: {
          if (reader.h() != JsonReader.Token.NULL) {
            extension$$ = reader.k();
          } else {
            reader.m();
          }
          break;
        }
        case 4: {
          updatedAt$$ = updatedAtAdapter.fromJson(reader);
          break;
        }
        default: {
          reader.i();
          reader.q();
        }
      }
    }
    reader.f();
    // For example, an object with only _id and name leaves aliases, extension and updatedAt null,
    // so all three names are appended to one message before the throw.
    StringBuilder missing$$ = null;
    if (id$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "id");
    }
    if (name$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "name");
    }
    if (aliases$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "aliases");
    }
    if (extension$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "extension");
    }
    if (updatedAt$$ == null) {
      missing$$ = KotshiUtils.appendNullableError(missing$$, "updatedAt");
    }
    if (missing$$ != null) {
      throw new NullPointerException(missing$$.toString());
    }
    return new CustomEmoji(
       id$$
      , name$$
      , aliases$$
      , extension$$
      , updatedAt$$
    );
  }
}
