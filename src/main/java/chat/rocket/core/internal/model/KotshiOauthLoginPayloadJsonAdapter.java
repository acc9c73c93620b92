/*
 * Converts OauthLoginPayload to and from a JSON object whose single key, oauth, holds a nested
 * credentials object. The nested object is not read here: both directions delegate it to an
 * OauthData adapter obtained from the Moshi instance passed to the constructor. The payload is
 * rejected when the nested value ends up null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiOauthLoginPayloadJsonAdapter extends NamedJsonAdapter<OauthLoginPayload> {
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("oauth");
   /**
    * The adapter is resolved once, at construction, and reused for every call, so the Moshi
    * instance must already be able to supply an OauthData adapter.
    */
   private final JsonAdapter<OauthData> oauthDataJsonAdapter;

   public KotshiOauthLoginPayloadJsonAdapter(Moshi moshi) {
      super("KotshiJsonAdapter(OauthLoginPayload)");
      this.oauthDataJsonAdapter = moshi.adapter(OauthData.class);
   }

   @Override
   public void toJson(JsonWriter writer, OauthLoginPayload value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("oauth");
         this.oauthDataJsonAdapter.toJson(writer, value.getOauth());
         writer.endObject();
      }
   }

   @Override
   public OauthLoginPayload fromJson(JsonReader reader) throws IOException {
      OauthLoginPayload value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (OauthLoginPayload)reader.nextNull();
      } else {
         StringBuilder error = null;
         reader.beginObject();

         OauthData arg2_oauth = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.i();
               reader.skipValue();
               break;
            case 0:
               // The nested adapter consumes the whole value, including a JSON null. There is no
               // separate null check here, so a null result simply leaves arg2_oauth null.
               arg2_oauth = this.oauthDataJsonAdapter.fromJson(reader);
               break;
            default:
            }
         }

         reader.endObject();
         // An absent oauth key, or one whose nested adapter returns null, results in a
         // NullPointerException naming oauth.
         if (arg2_oauth == null) {
            error = KotshiUtils.appendNullableError(null, "oauth");
         }

         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         value = new OauthLoginPayload(arg2_oauth);
      }

      return value;
   }
}
