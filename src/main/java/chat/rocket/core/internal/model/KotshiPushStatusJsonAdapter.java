/*
 * Converts PushStatus to and from a JSON object with a single boolean key, pushStatus. Because the
 * value is a primitive boolean, fromJson cannot use null to mean "not seen". It keeps a separate
 * flag instead, which is set only when a real boolean is read, and rejects the object if the flag
 * is still unset after the loop.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiPushStatusJsonAdapter extends NamedJsonAdapter<PushStatus> {
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("pushStatus");

   public KotshiPushStatusJsonAdapter() {
      super("KotshiJsonAdapter(PushStatus)");
   }

   @Override
   public void toJson(JsonWriter writer, PushStatus value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("pushStatus");
         // The boolean is always written, so a false status appears explicitly rather than being
         // left out.
         writer.value(value.getPushStatus());
         writer.endObject();
      }
   }

   @Override
   public PushStatus fromJson(JsonReader reader) throws IOException {
      PushStatus value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (PushStatus)reader.nextNull();
      } else {
         reader.beginObject();

         // arg0_pushStatus starts at false, which is also a valid value; validate_arg0_pushStatus
         // records whether a value was actually read.
         boolean arg0_pushStatus = false;
         boolean validate_arg0_pushStatus = false;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.nextName();
               reader.skipValue();
               break;
            case 0:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  // Only this branch sets the flag, so {"pushStatus":null} counts as missing, just
                  // like an absent key.
                  arg0_pushStatus = reader.nextBoolean();
                  validate_arg0_pushStatus = true;
               }
               break;
            default:
            }
         }

         reader.endObject();
         StringBuilder error = null;
         // For example, {"pushStatus":false} sets the flag and passes, producing
         // PushStatus(false), while {} fails with pushStatus named in the exception.
         if (!validate_arg0_pushStatus) {
            error = KotshiUtils.appendNullableError(null, "pushStatus");
         }

         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         value = new PushStatus(arg0_pushStatus);
      }

      return value;
   }
}
