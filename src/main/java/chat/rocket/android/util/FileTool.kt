/*
 * Holds one helper that prepares a fresh file in the cache's upload folder.
 */
package chat.rocket.android.util

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Files the chat writes before an upload, in the app's cache.
 */
object FileTool {
    /**
     * A new empty file named [name] under the cache's "upload" folder, or null when it can't be made.
     */
    @JvmStatic
    fun createFile(context: Context, name: String): File? {
        val dir = File(context.cacheDir, "upload")
        return try {
            // The result of mkdirs isn't checked; if the folder is absent, createNewFile throws
            // IOException and the catch returns null.
            dir.mkdirs()
            File(dir, name).apply {
                // Deleting first clears a file left with the same name, so the result starts
                // empty.
                delete()
                createNewFile()
            }
        } catch (e: IOException) {
            null
        }
    }
}
