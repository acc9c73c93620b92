/*
 * Adapts the generic TypedResponse<T> to a JSON object with the single key "result". The value
 * under that key is delegated in both directions to a JsonAdapter<T> obtained once in the
 * constructor. toJson hands value.getResult() to that adapter, while fromJson lets it read the
 * value in switch case 0 and throws NullPointerException when no non-null result was obtained.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiTypedResponseJsonAdapter<T> extends NamedJsonAdapter<TypedResponse<T>> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("result");

  /**
   * Built from types[0], so callers must pass at least one type; otherwise the constructor throws
   * ArrayIndexOutOfBoundsException.
   */
  private final JsonAdapter<T> jsonAdapter;

  public KotshiTypedResponseJsonAdapter(Moshi moshi, Type[] types) {
    super("KotshiJsonAdapter(TypedResponse)");
    this.jsonAdapter = moshi.a(types[0]);
  }

  @Override
  public void toJson(JsonWriter writer, TypedResponse<T> value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("result");
      jsonAdapter.toJson(writer, value.getResult());
      writer.d();
    }
  }

  @Override
  public TypedResponse<T> fromJson(JsonReader reader) throws IOException {
    TypedResponse<T> result;

    if (reader.h() == JsonReader.Token.NULL) {
      result = (TypedResponse<T>) reader.m();
    } else {
      T result_ = null;

      reader.e();
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            result_ = jsonAdapter.fromJson(reader);
            break;
          }
          case -1: {
            reader.i();
            reader.q();

            break;
          }
        }
      }
      reader.f();

      StringBuilder missingProperties = null;
      // Fires when the nested adapter itself returns null, not only when the key is absent.
      if (result_ == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "result");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new TypedResponse<>(
          result_
      );
    }
    return result;
  }
}
