package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.globals.Config
import java.io.File

@Suppress("FunctionName")
object LogDirectoryProvider : () -> File {
    /**
     * The directory the file goes in is created if needed before the file is handed out.
     */
    override fun invoke(): File {
        val file = Config.getLogFile()
        file.parentFile?.mkdirs()
        return file
    }
}
