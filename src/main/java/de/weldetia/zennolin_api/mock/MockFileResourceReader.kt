package de.weldetia.zennolin_api.mock

import java.io.IOException
import java.io.InputStreamReader

/**
 * Helper class, which can be used to easily read mocked resource files (e.g. JSONs)
 */
internal open class MockFileResourceReader @Throws(IOException::class) constructor(
    filePath: String
) {
    /**
     * @return the text of the given resource; constructing this object throws an [IOException]
     * if the [filePath] parameter was invalid
     */
    val content: String = javaClass.classLoader
        ?.getResourceAsStream(filePath)
        ?.let { stream ->
            InputStreamReader(stream).use { reader -> reader.readText() }
        }
        ?: throw IOException("Resource with path '$filePath' couldn't be found.")

    /**
     * Extension helpers on a path string, e.g. "user/profile".readJson() reads resource
     * "user/profile.json" from the classpath.
     */
    companion object {
        /**
         * Simple helper method to quickly read out text files
         * @return the text of the given asset, e.g. a JSON
         */
        @Throws(IOException::class)
        fun String.readText(): String = MockFileResourceReader(this).content

        /**
         * Simple helper method to quickly read out JSON files. Appends the ".json" file ending
         * to the path.
         * @return the text of the given resource, e.g. a JSON
         */
        @Throws(IOException::class)
        fun String.readJson(): String = "$this.json".readText()
    }
}
