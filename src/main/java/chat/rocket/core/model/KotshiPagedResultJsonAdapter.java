/*
 * Generic Moshi adapter for PagedResult<T>. The item type T comes from the first entry of the
 * types array given to the constructor. fromJson reads result, total and offset in any order,
 * throws if any is missing, and then builds the PagedResult; toJson writes the same three keys.
 */
package chat.rocket.core.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPagedResultJsonAdapter<T> extends NamedJsonAdapter<PagedResult<T>> {
  /**
   * Adapter for the result value, resolved from types[0]; an empty types array makes the
   * constructor throw.
   */
  private final JsonAdapter<T> adapter0;

  public KotshiPagedResultJsonAdapter(Moshi moshi, Type[] types) {
    super("KotshiJsonAdapter(PagedResult)");
    this.adapter0 = moshi.adapter(types[0]);
  }

  @Override
  public PagedResult<T> fromJson(JsonReader reader) throws IOException {
    PagedResult model$pagedResult;
    if (reader.peek() == JsonReader.Token.NULL) {
      model$pagedResult = (PagedResult)reader.nextNull();
    } else {
      reader.beginObject();
      Object name$result = null;
      long name$total = 0;
      // total and offset are primitives where 0 is a real value, so these flags, not the values,
      // record whether a number was actually read.
      int set$total = 0;
      long name$offset = 0;
      int set$offset = 0;
      while(reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1: {
            reader.skipName();
            reader.skipValue();
            break;
          }
          case 0: {
            name$result = this.adapter0.fromJson(reader);
            break;
          }
          case 1: {
            // A JSON null for total leaves set$total at 0, so it is reported as missing below;
            // {"result":…,"total":null,"offset":0} throws naming total.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$total = reader.nextLong();
              set$total = 1;
            }
            break;
          }
          case 2: {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              name$offset = reader.nextLong();
              set$offset = 1;
            }
            break;
          }
        }
      }
      reader.endObject();
      StringBuilder n = null;
      // Each check adds to the same message, so an empty object {} yields one exception naming
      // result, total and offset.
      if (name$result == null) {
        n = KotshiUtils.appendNullableError(n, "result");
      }
      if (set$total == 0) {
        n = KotshiUtils.appendNullableError(n, "total");
      }
      if (set$offset == 0) {
        n = KotshiUtils.appendNullableError(n, "offset");
      }
      if (n != null) {
        throw new NullPointerException(n.toString());
      } else {
        model$pagedResult = new PagedResult(name$result, name$total, name$offset);
      }
    }
    // The raw PagedResult built above is cast back to the generic type; T is not checked at
    // runtime.
    return (PagedResult<T>) model$pagedResult;
  }

  @Override
  public void toJson(JsonWriter writer, PagedResult<T> source) throws IOException {
    if (source == null) {
      writer.nullValue();
    } else {
      writer.beginObject();
      writer.name("result");
      this.adapter0.toJson(writer, source.getResult());
      writer.name("total");
      writer.value(source.getTotal());
      writer.name("offset");
      writer.value(source.getOffset());
      writer.endObject();
    }
  }

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("result", "total", "offset");
}
