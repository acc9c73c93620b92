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

/**
 * Moshi adapter for RichText: "content" is required and "extension" is an optional list.
 */
public final class KotshiRichTextJsonAdapter extends NamedJsonAdapter<RichText> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("content","extension");

  /**
   * The list adapter is looked up once in the constructor and reused on every call.
   */
  private final JsonAdapter<List<RTextExtension>> extensionsAdapter;

  public KotshiRichTextJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RichText)");
    // Element type RTextExtension means the list entries go through the Moshi-registered adapter
    // for that type.
    this.extensionsAdapter = moshi.a(Types.a(List.class, new Type[]{RTextExtension.class}));
  }

  @Override
  public void toJson(JsonWriter writer, RichText value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("content");
      writer.c(value.getContent());
      writer.b("extension");
      // The JSON key is "extension" although the getter is getRTextExt; the wire name must stay
      // singular.
      extensionsAdapter.toJson(writer, value.getRTextExt());
      writer.d();
    }
  }

  @Override
  public RichText fromJson(JsonReader reader) throws IOException {
    RichText result;
    // A top-level JSON null decodes to a null RichText.
    if (reader.h() == JsonReader.Token.NULL) {
      result = (RichText) reader.m();
    } else {
      reader.e();
      String content = null;
      List<RTextExtension> ext = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              content = reader.k();
            }
            break;
          }
          case 1: {
            // Null handling is left to the list adapter, so an explicit null here is passed
            // through as-is.
            ext = extensionsAdapter.fromJson(reader);
            break;
          }
          case -1: {
            reader.i();
            // Keys not in OPTIONS are skipped with their values.
            reader.q();
            break;
          }
        }
      }
      reader.f();

      StringBuilder missingProperties = null;
      // Only content is checked; a missing extension is passed on as null.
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
