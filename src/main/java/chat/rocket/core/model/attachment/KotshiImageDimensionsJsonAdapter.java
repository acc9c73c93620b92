/*
 * Converts ImageDimensions to and from a JSON object with integer width and height keys. Reading
 * starts each value at 100, so a missing key or a JSON null yields 100 for that side. For example,
 * input holding only width 640 produces 640 by 100, and an empty object produces 100 by 100.
 */
package chat.rocket.core.model.attachment;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link ImageDimensions}.
 */
public final class KotshiImageDimensionsJsonAdapter extends NamedJsonAdapter<ImageDimensions> {
  /**
   * Position sets the case label in fromJson: width is 0 and height is 1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a(
      "width",
      "height"
  );

  public KotshiImageDimensionsJsonAdapter() {
    super("KotshiJsonAdapter(ImageDimensions)");
  }

  @Override
  public void toJson(JsonWriter writer, ImageDimensions value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("width");
    writer.a(value.getWidth());
    writer.b("height");
    writer.a(value.getHeight());
    writer.d();
  }

  @Override
  public ImageDimensions fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }

    reader.e();
    Integer width = 100;
    Integer height = 100;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            width = reader.p();
          } else {
            reader.m();
          }
          break;
        }

        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            height = reader.p();
          } else {
            reader.m();
          }
          break;
        }

        // Any key outside the two options lands here and leaves both values unchanged.
        case -1: {
          reader.i();
          reader.q();
          break;
        }
      }
    }

    reader.f();
    return new ImageDimensions(width, height);
  }
}
