/*
 * Converts ConfigurationsPayload to and from a JSON object with one required key, configurations,
 * holding a list of string-to-string maps. The nested list is written and read by an adapter that
 * the Moshi instance supplies once at construction. The outer object handling and the required
 * check are done here.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiConfigurationsPayloadJsonAdapter extends NamedJsonAdapter<ConfigurationsPayload> {

  private static final Options OPTIONS = Options.of("configurations");

  /**
   * Built once in the constructor and reused for every toJson and fromJson call on this instance.
   */
  private final JsonAdapter<List<Map<String, String>>> configurationsAdapter;

  public KotshiConfigurationsPayloadJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ConfigurationsPayload)");
    this.configurationsAdapter = moshi.adapter(Types.newParameterizedType(List.class, Types.newParameterizedType(Map.class, String.class, String.class)));
  }

  @Override public void toJson(JsonWriter writer, ConfigurationsPayload value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.b("configurations");
    configurationsAdapter.toJson(writer, value.getConfigurations());
    writer.d();
  }

  @Override public ConfigurationsPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == Token.NULL) {
      return (ConfigurationsPayload) reader.m();
    }
    List<Map<String, String>> _configurations = null;
    StringBuilder missingPropertyBuilder = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          // The nested value goes straight to configurationsAdapter, with no null peek here. A
          // null result from it is treated as missing by the check below.
          _configurations = configurationsAdapter.fromJson(reader);
          break;
        default:
          reader.i();
          reader.q();
      }
    }
    reader.f();
    // collect the names of missing required properties
    if (_configurations == null) {
      missingPropertyBuilder=KotshiUtils.appendNullableError(missingPropertyBuilder, "configurations");
    }
    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }
    return new ConfigurationsPayload(
        _configurations
    );
  }
}
