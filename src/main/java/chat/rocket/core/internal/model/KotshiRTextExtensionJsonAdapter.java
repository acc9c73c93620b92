package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Moshi adapter for RTextExtension; all five fields are optional and may be null.
 */
public final class KotshiRTextExtensionJsonAdapter extends NamedJsonAdapter<RTextExtension> {
  /**
   * The index of each name is its case number in fromJson, so reordering this list breaks the
   * mapping.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("action","color","end","scheme","start");

  public KotshiRTextExtensionJsonAdapter() {
    super("KotshiJsonAdapter(RTextExtension)");
  }

  @Override
  public void toJson(JsonWriter writer, RTextExtension value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("action");
      writer.c(value.getAction());
      writer.b("color");
      writer.c(value.getColor());
      writer.b("end");
      // end and start are boxed Integers, so a null value is written as JSON null.
      writer.a(value.getEnd());
      writer.b("scheme");
      writer.c(value.getScheme());
      writer.b("start");
      writer.a(value.getStart());
      writer.d();
    }
  }

  @Override
  public RTextExtension fromJson(JsonReader reader) throws IOException {
    RTextExtension result;
    // A top-level JSON null gives a null RTextExtension.
    if (reader.h() == JsonReader.Token.NULL) {
      result = (RTextExtension) reader.m();
    } else {
      reader.e();
      String action = null;
      String color = null;
      Integer end = null;
      String scheme = null;
      Integer start = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              action = reader.k();
            }
            break;
          }
          case 1: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              color = reader.k();
            }
            break;
          }
          case 2: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              // The value is read as an int, so a fractional or out-of-range number fails the
              // read.
              end = reader.p();
            }
            break;
          }
          case 3: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              scheme = reader.k();
            }
            break;
          }
          case 4: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              start = reader.p();
            }
            break;
          }
          case -1: {
            // Unknown keys are dropped by skipping both the name and its value.
            reader.i();
            reader.q();
            break;
          }
        }
      }
      reader.f();

      // There is no required-field check, so "{}" gives an extension with every field null.
      result = new RTextExtension(action,color,end,scheme,start);
    }
    return result;
  }
}
