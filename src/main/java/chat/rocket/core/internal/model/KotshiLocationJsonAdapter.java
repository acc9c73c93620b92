/*
 * Converts a Location to and from a JSON object with the keys name, place, latitude, longitude and
 * mapUrl, through Moshi's streaming reader and writer. toJson writes all five keys in a fixed
 * order. fromJson accepts the keys in any order, collects each one into a local variable, skips
 * unknown keys, and checks afterwards that name and place were seen with non-null values. Only
 * then does it build the Location.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

public final class KotshiLocationJsonAdapter extends NamedJsonAdapter<Location> {
   /**
    * selectName returns the position in this list, so 0 is name, 1 place, 2 latitude, 3 longitude
    * and 4 mapUrl; the switch cases in fromJson rely on this order, and the two must change
    * together.
    */
   private static final JsonReader.Options OPTIONS = JsonReader.Options.of("name", "place", "latitude", "longitude", "mapUrl");

   public KotshiLocationJsonAdapter() {
      super("KotshiJsonAdapter(Location)");
   }

   @Override
   public void toJson(JsonWriter writer, Location value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.beginObject();
         writer.name("name");
         writer.value(value.getName());
         writer.name("place");
         writer.value(value.getPlace());
         writer.name("latitude");
         writer.value(value.getLatitude());
         writer.name("longitude");
         writer.value(value.getLongitude());
         writer.name("mapUrl");
         writer.value(value.getMapUrl());
         writer.endObject();
      }
   }

   @Override
   public Location fromJson(JsonReader reader) throws IOException {
      Location value;
      // A top-level JSON null is consumed and returned as a null Location without opening an
      // object.
      if (reader.peek() == JsonReader.Token.NULL) {
         value = (Location)reader.nextNull();
      } else {
         StringBuilder error = null;
         reader.beginObject();

         String arg2_mapUrl = null;
         Double arg3_longitude = null;
         Double arg4_latitude = null;
         String arg5_place = null;
         String arg6_name = null;

         while(reader.hasNext()) {
            switch(reader.selectName(OPTIONS)) {
            // selectName leaves an unmatched name unread, so nextName consumes it and skipValue
            // discards its value, including a nested object or array; without both calls the loop
            // would misread the stream.
            case -1:
               // unknown property: skip it
               reader.nextName();
               reader.skipValue();
               break;
            case 0:
               // An explicit JSON null is consumed and treated like an absent key, so the variable
               // keeps its null. If a key repeats, the last non-null value wins.
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg6_name = reader.nextString();
               }
               break;
            case 1:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg5_place = reader.nextString();
               }
               break;
            case 2:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg4_latitude = reader.nextDouble();
               }
               break;
            case 3:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg3_longitude = reader.nextDouble();
               }
               break;
            case 4:
               if (reader.peek() == JsonReader.Token.NULL) {
                  reader.nextNull();
               } else {
                  arg2_mapUrl = reader.nextString();
               }
               break;
            default:
            }
         }

         reader.endObject();
         // The checks accumulate into one message, so {"latitude":1.0} reports both name and place
         // in a single NullPointerException. Latitude, longitude and mapUrl may stay null.
         if (arg6_name == null) {
            error = KotshiUtils.appendNullableError(null, "name");
         }

         if (arg5_place == null) {
            error = KotshiUtils.appendNullableError(error, "place");
         }

         if (error != null) {
            throw new NullPointerException(error.toString());
         }

         value = new Location(arg6_name, arg5_place, arg4_latitude, arg3_longitude, arg2_mapUrl);
      }

      return value;
   }
}
