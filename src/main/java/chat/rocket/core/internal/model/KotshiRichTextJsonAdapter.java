/*
 * Reads and writes RichText as a JSON object holding a "content" string and an "extension" list of
 * RTextExtension items. The list is delegated to an adapter that the constructor obtains from the
 * Moshi instance for List<RTextExtension>, so each item goes through whatever adapter that Moshi
 * has for RTextExtension. Only content is required. A missing extension key leaves the list null
 * when it is passed to the constructor.
 */
package chat.rocket.core.internal.model;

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

public final class KotshiRichTextJsonAdapter extends NamedJsonAdapter<RichText> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("content","extension");

  /**
   * Resolved once in the constructor and reused on every read and write of the list.
   */
  private final JsonAdapter<List<RTextExtension>> extensionsAdapter;

  public KotshiRichTextJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RichText)");
    this.extensionsAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{RTextExtension.class}));
  }

  @Override
  public void toJson(JsonWriter writer, RichText value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("content");
      writer.value(value.getContent());
      writer.name("extension");
      // The getter is getRTextExt but the JSON key is "extension"; fromJson maps that same key
      // back to the constructor's second argument.
      extensionsAdapter.toJson(writer, value.getRTextExt());
      writer.endObject();
    }
  }

  @Override
  public RichText fromJson(JsonReader reader) throws IOException {
    RichText result;
    if (reader.peek() == JsonReader.Token.NULL) {
      result = (RichText) reader.nextNull();
    } else {
      reader.beginObject();
      String content = null;
      List<RTextExtension> ext = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              content = reader.nextString();
            }
            break;
          }
          case 1: {
            // There is no null check in this case: a JSON null for extension is handed to the list
            // adapter as it is, and whatever the adapter returns becomes ext.
            ext = extensionsAdapter.fromJson(reader);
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
      if (content == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "content");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new RichText(content, ext);
    }
    return result;
  }
}
