package de.weldetia.zennolin.settings.ui.about

import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.utils.SystemUtils
import java.io.File

@Suppress("FunctionName")
object LogDirectoryProvider : () -> File {
    /**
     * The directory is created if needed before it is handed out.
     */
    override fun invoke(): File {
        val file = Config.getLogFile()
        SystemUtils.ensureDirectory(file)
        return file
    }
}
