/*
 * Converts PasswordPayload to and from a JSON object with a single password key. Reading is
 * lenient: the password may be absent or null, and the payload is then built with a null password.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPasswordPayloadJsonAdapter extends NamedJsonAdapter<PasswordPayload> {
   /**
    * password is the only option, so selectName returns either 0 or -1.
    */
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("password");

   public KotshiPasswordPayloadJsonAdapter() {
      super("KotshiJsonAdapter(PasswordPayload)");
   }

   @Override
   public void toJson(JsonWriter writer, PasswordPayload value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("password");
         writer.value(value.getPassword());
         writer.endObject();
      }
   }

   @Override
   public PasswordPayload fromJson(JsonReader reader) throws IOException {
      PasswordPayload value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (PasswordPayload)reader.nextNull();
      } else {
         reader.beginObject();

         String arg0_password = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.i();
               reader.skipValue();
               break;
            case 0:
               // A JSON null is consumed so that the reader moves past it, leaving arg0_password
               // null.
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg0_password = reader.nextString();
               }
               break;
            default:
            }
         }

         reader.endObject();
         // No missing-field check runs before construction, so {} yields a PasswordPayload whose
         // password is null.
         value = new PasswordPayload(arg0_password);
      }

      return value;
   }
}
