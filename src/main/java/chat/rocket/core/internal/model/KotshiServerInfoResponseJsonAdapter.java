/*
 * Converts ServerInfoResponse to and from a JSON object whose one entry is "version", through the
 * toJson and fromJson overrides of NamedJsonAdapter. Reading walks every entry of the object,
 * keeps the version value and passes over other keys in the default branch. It then constructs the
 * response. A version that is absent or given as null leaves the local null, and the code throws
 * NullPointerException before construction.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiServerInfoResponseJsonAdapter extends NamedJsonAdapter<ServerInfoResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("version");

  public KotshiServerInfoResponseJsonAdapter() {
    super("KotshiJsonAdapter(ServerInfoResponse)");
  }

  @Override
  public void toJson(JsonWriter writer, ServerInfoResponse value) throws IOException {
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("version");
      writer.c(value.getVersion());
      writer.d();
    }
  }

  @Override
  public ServerInfoResponse fromJson(JsonReader reader) throws IOException {
    ServerInfoResponse result;
    if (reader.h() == JsonReader.Token.NULL) {
      result = (ServerInfoResponse) reader.m();
    } else {
      reader.e();
      String version = null;
      // Only case 0 assigns version, so other entries leave it unchanged. A later case 0 value
      // replaces an earlier one.
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              version = reader.k();
            }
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
      if (version == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "version");
      }
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new ServerInfoResponse(version);
    }
    return result;
  }
}
