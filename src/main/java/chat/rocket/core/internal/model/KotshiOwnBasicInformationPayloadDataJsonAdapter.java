/*
 * Converts OwnBasicInformationPayloadData to and from a JSON object with the keys email,
 * currentPassword, newPassword, username and name. Unlike the other payload adapters, fromJson
 * validates nothing: any key that is absent or null reaches the constructor as null. toJson always
 * passes all five values to the writer, and the writer's own null handling decides how a null
 * value appears.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiOwnBasicInformationPayloadDataJsonAdapter extends NamedJsonAdapter<OwnBasicInformationPayloadData> {
   /**
    * The indices map as 0 email, 1 currentPassword, 2 newPassword, 3 username and 4 name; each
    * case in the switch reads into the variable for its index.
    */
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("email", "currentPassword", "newPassword", "username", "name");

   public KotshiOwnBasicInformationPayloadDataJsonAdapter() {
      super("KotshiJsonAdapter(OwnBasicInformationPayloadData)");
   }

   @Override
   public void toJson(JsonWriter writer, OwnBasicInformationPayloadData value) throws IOException {
      // A null payload is written as a JSON null and is not treated as an empty object.
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("email");
         writer.value(value.getEmail());
         writer.name("currentPassword");
         writer.value(value.getCurrentPassword());
         writer.name("newPassword");
         writer.value(value.getNewPassword());
         writer.name("username");
         writer.value(value.getUsername());
         writer.name("name");
         writer.value(value.getName());
         writer.endObject();
      }
   }

   @Override
   public OwnBasicInformationPayloadData fromJson(JsonReader reader) throws IOException {
      OwnBasicInformationPayloadData value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (OwnBasicInformationPayloadData)reader.nextNull();
      } else {
         reader.beginObject();

         // The name value is held in arg6_name, even though its option index is 4; the other
         // variables match their indices.
         String arg6_name = null;
         String arg3_username = null;
         String arg2_newPassword = null;
         String arg1_currentPassword = null;
         String arg0_email = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.i();
               reader.skipValue();
               break;
            // Each string case follows the same pattern: a JSON null is consumed and the variable
            // stays null. Any other token must be readable by nextString, otherwise the reader
            // throws.
            case 0:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg0_email = reader.nextString();
               }
               break;
            case 1:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg1_currentPassword = reader.nextString();
               }
               break;
            case 2:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg2_newPassword = reader.nextString();
               }
               break;
            case 3:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg3_username = reader.nextString();
               }
               break;
            case 4:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg6_name = reader.nextString();
               }
               break;
            default:
            }
         }

         reader.endObject();
         // With no required fields, an empty object {} produces a payload in which all five values
         // are null, and no exception is thrown.
         value = new OwnBasicInformationPayloadData(arg0_email, arg1_currentPassword, arg2_newPassword, arg3_username, arg6_name);
      }

      return value;
   }
}
