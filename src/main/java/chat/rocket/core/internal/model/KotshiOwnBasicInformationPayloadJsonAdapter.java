/*
 * Converts OwnBasicInformationPayload, an object holding a single data key, to and from JSON. The
 * nested data object is written and read by an OwnBasicInformationPayloadData adapter that is
 * looked up from the Moshi instance given at construction. Reading fails with a
 * NullPointerException when data is missing or comes back null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiOwnBasicInformationPayloadJsonAdapter extends NamedJsonAdapter<OwnBasicInformationPayload> {
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("data");
   /**
    * The adapter is fetched once, in the constructor, and shared by toJson and fromJson.
    */
   private final JsonAdapter<OwnBasicInformationPayloadData> ownBasicInformationPayloadDataJsonAdapter;

   public KotshiOwnBasicInformationPayloadJsonAdapter(Moshi moshi) {
      super("KotshiJsonAdapter(OwnBasicInformationPayload)");
      this.ownBasicInformationPayloadDataJsonAdapter = moshi.adapter(OwnBasicInformationPayloadData.class);
   }

   @Override
   public void toJson(JsonWriter writer, OwnBasicInformationPayload value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("data");
         // Whatever getData returns is handed to the nested adapter unchanged, so how it is
         // written depends on that adapter.
         this.ownBasicInformationPayloadDataJsonAdapter.toJson(writer, value.getData());
         writer.endObject();
      }
   }

   @Override
   public OwnBasicInformationPayload fromJson(JsonReader reader) throws IOException {
      OwnBasicInformationPayload value;
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (OwnBasicInformationPayload)reader.nextNull();
      } else {
         StringBuilder error = null;
         reader.beginObject();

         OwnBasicInformationPayloadData arg2_data = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            case -1:
               // unknown property: skip it
               reader.i();
               reader.skipValue();
               break;
            case 0:
               // The nested adapter reads the complete value, so this case needs no null check of
               // its own. A null result leaves arg2_data null and is caught after the loop.
               arg2_data = this.ownBasicInformationPayloadDataJsonAdapter.fromJson(reader);
               break;
            default:
            }
         }

         reader.endObject();
         // For example, {"data":{}} passes this check, because the inner adapter accepts empty
         // objects, while {} or {"data":null} with a null result fails.
         if (arg2_data == null) {
            error = KotshiUtils.appendNullableError(null, "data");
         }

         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         value = new OwnBasicInformationPayload(arg2_data);
      }

      return value;
   }
}
