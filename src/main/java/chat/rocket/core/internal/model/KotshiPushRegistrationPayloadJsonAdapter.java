/*
 * Converts PushRegistrationPayload to and from a JSON object with the keys type, value and
 * appName, all read as strings. fromJson reads the keys in any order and skips unknown ones. It
 * then checks all three, in the order type, value, appName, and reports every missing one in a
 * single NullPointerException. Only a fully populated set of values reaches the constructor.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPushRegistrationPayloadJsonAdapter extends NamedJsonAdapter<PushRegistrationPayload> {
   /**
    * Index 0 is type, 1 is value and 2 is appName; the cases below assign arg4_type, arg3_value
    * and arg2_appName respectively.
    */
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("type", "value", "appName");

   public KotshiPushRegistrationPayloadJsonAdapter() {
      super("KotshiJsonAdapter(PushRegistrationPayload)");
   }

   @Override
   public void toJson(JsonWriter writer, PushRegistrationPayload value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         // The keys are written in the same order as OPTIONS, but fromJson does not depend on that
         // order.
         writer.name("type");
         writer.value(value.getType());
         writer.name("value");
         writer.value(value.getValue());
         writer.name("appName");
         writer.value(value.getAppName());
         writer.endObject();
      }
   }

   @Override
   public PushRegistrationPayload fromJson(JsonReader reader) throws IOException {
      PushRegistrationPayload value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (PushRegistrationPayload)reader.nextNull();
      } else {
         StringBuilder error = null;
         reader.beginObject();

         String arg2_appName = null;
         String arg3_value = null;
         String arg4_type = null;

         // Keys may appear in any order, and a repeated key overwrites the earlier non-null value.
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
                  arg4_type = reader.nextString();
               }
               break;
            case 1:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg3_value = reader.nextString();
               }
               break;
            case 2:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg2_appName = reader.nextString();
               }
               break;
            default:
            }
         }

         reader.endObject();
         // Each missing value is added to the same error builder. For example, {"type":"gcm"}
         // produces one exception that names both value and appName.
         if (arg4_type == null) {
            error = KotshiUtils.appendNullableError(null, "type");
         }

         if (arg3_value == null) {
            error = KotshiUtils.appendNullableError(error, "value");
         }

         if (arg2_appName == null) {
            error = KotshiUtils.appendNullableError(error, "appName");
         }

         // The exception is thrown after the reader has left the object, so the stream is already
         // past the whole payload.
         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         // The arguments follow the type, value, appName order of the constructor, not the
         // numbering of the local variables.
         value = new PushRegistrationPayload(arg4_type, arg3_value, arg2_appName);
      }

      return value;
   }
}
