/*
 * Converts Reactions to and from JSON for Moshi. fromJson expects an object whose keys are short
 * names, each mapped to an object with a "usernames" string array, and fills a new Reactions from
 * it. toJson walks shortNames and writes the same shape back through writeReaction. An empty array
 * or a null on input returns a Reactions with nothing added.
 */
package chat.rocket.core.internal

import chat.rocket.core.model.Reactions
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ReactionsAdapter : JsonAdapter<Reactions>() {
    @FromJson
    override fun fromJson(reader: JsonReader): Reactions {
        val reactions = Reactions()
        // peek does not consume the token, so the same token is checked again by the next branch.
        if (reader.peek() === JsonReader.Token.BEGIN_ARRAY) {
            // Reactions may arrive as an empty array; consume it here.
            reader.beginArray()
            reader.endArray()
        } else if (reader.peek() === JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
        } else {
            reader.beginObject()

            while (reader.hasNext()) {
                // A new list for each short name keeps each entry's usernames separate.
                val usernames = ArrayList<String>()
                val shortName = reader.nextName()

                reader.beginObject()

                // Only the key named "usernames" is collected; other keys are skipped, and a short
                // name without it gets an empty list.
                while (reader.hasNext()) {
                    if (reader.nextName() == "usernames") {
                        reader.beginArray()

                        while (reader.hasNext()) {
                            val username = reader.nextString()
                            usernames.add(username)
                        }

                        reader.endArray()
                    } else {
                        // skipValue discards a nested value whole, so the reader stays aligned for
                        // the next name.
                        reader.skipValue()
                    }
                }

                reader.endObject()

                reactions[shortName] = usernames
            }

            reader.endObject()
        }

        return reactions
    }

    @ToJson
    override fun toJson(writer: JsonWriter, reactions: Reactions?) {
        // A null Reactions becomes JSON null, not an empty object.
        if (reactions == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            for (shortName in reactions.shortNames) {
                writeReaction(writer, shortName, reactions.getUsernames(shortName))
            }

            writer.endObject()
        }
    }

    /**
     * The usernames key is always written, and a null list gives an empty array, e.g.
     * {"smile":{"usernames":[]}}.
     */
    private fun writeReaction(writer: JsonWriter, shortName: String, usernames: List<String>?) {
        writer.name(shortName)
        writer.beginObject()

        writer.name("usernames")
        writer.beginArray()

        if (usernames != null) {
            for (username in usernames) {
                writer.value(username)
            }
        }
        writer.endArray()

        writer.endObject()
    }
}
