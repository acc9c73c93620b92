/*
 * Converts OauthData to and from a JSON object with the keys credentialToken and credentialSecret.
 * toJson writes both strings in that order. fromJson reads them in any order, treats an explicit
 * null like an absent key, and throws a NullPointerException that names every missing credential
 * before it constructs the object.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiOauthDataJsonAdapter extends NamedJsonAdapter<OauthData> {
   /**
    * Index 0 is credentialToken and index 1 is credentialSecret; the case labels in fromJson
    * follow this order.
    */
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("credentialToken", "credentialSecret");

   public KotshiOauthDataJsonAdapter() {
      super("KotshiJsonAdapter(OauthData)");
   }

   @Override
   public void toJson(JsonWriter writer, OauthData value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("credentialToken");
         writer.value(value.getCredentialToken());
         writer.name("credentialSecret");
         writer.value(value.getCredentialSecret());
         writer.endObject();
      }
   }

   @Override
   public OauthData fromJson(JsonReader reader) throws IOException {
      OauthData value;
      if (reader.peek() == JsonReader.Token.NULL) {
         // A JSON null at the top level yields a null OauthData. The login payload adapter depends
         // on this when its oauth value is null.
         value = (OauthData)reader.nextNull();
      } else {
         StringBuilder error = null;
         reader.beginObject();

         String arg3_credentialSecret = null;
         String arg4_credentialToken = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.i();
               reader.skipValue();
               break;
            case 0:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg4_credentialToken = reader.nextString();
               }
               break;
            case 1:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg3_credentialSecret = reader.nextString();
               }
               break;
            default:
            }
         }

         reader.endObject();
         // For example, {"credentialToken":"t"} leaves the secret null and throws with only
         // credentialSecret named, while {} names both fields.
         if (arg4_credentialToken == null) {
            error = KotshiUtils.appendNullableError(null, "credentialToken");
         }

         if (arg3_credentialSecret == null) {
            error = KotshiUtils.appendNullableError(error, "credentialSecret");
         }

         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         // Both fields are checked to be non-null before this point, so the constructor receives
         // only non-null strings.
         value = new OauthData(arg4_credentialToken, arg3_credentialSecret);
      }

      return value;
   }
}
