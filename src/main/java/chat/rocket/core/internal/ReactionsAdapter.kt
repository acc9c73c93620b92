package chat.rocket.core.internal

import chat.rocket.core.model.Reactions
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Moshi adapter for Reactions, which are keyed by short name, each holding a list of usernames.
 */
class ReactionsAdapter : JsonAdapter<Reactions>() {
    @FromJson
    override fun fromJson(reader: JsonReader): Reactions {
        val reactions = Reactions()
        // Array and null input both yield an empty Reactions, so callers never get null.
        if (reader.h() === JsonReader.Token.BEGIN_ARRAY) {
            // Reactions may arrive as an empty array; consume it here.
            reader.c()
            reader.d()
        } else if (reader.h() === JsonReader.Token.NULL) {
            reader.q()
        } else {
            reader.e()

            while (reader.g()) {
                val usernames = ArrayList<String>()
                val shortName = reader.i()

                reader.e()

                // Only a first key named "usernames" is collected; any other key leaves that short
                // name with an empty list.
                if (reader.i() == "usernames") {
                    reader.c()

                    while (reader.g()) {
                        val username = reader.k()
                        usernames.add(username)
                    }

                    reader.d()
                }

                reader.f()

                // A repeated short name replaces the earlier entry instead of merging the lists.
                reactions[shortName] = usernames
            }

            reader.f()
        }

        return reactions
    }

    @ToJson
    override fun toJson(writer: JsonWriter, reactions: Reactions?) {
        // A null Reactions is written as its own token, not as an empty object.
        if (reactions == null) {
            writer.e()
        } else {
            writer.c()

            for (shortName in reactions.shortNames) {
                writeReaction(writer, shortName, reactions.getUsernames(shortName))
            }

            writer.d()
        }
    }

    private fun writeReaction(writer: JsonWriter, shortName: String, usernames: List<String>?) {
        writer.b(shortName)
        writer.c()

        writer.b("usernames")
        writer.a()

        // A null list is still written as an empty "usernames" array, so reading it back gives an
        // empty list.
        if (usernames != null) {
            for (username in usernames) {
                writer.c(username)
            }
        }
        writer.b()

        writer.d()
    }
}
