/*
 * Opens media files in MediaActivity. Each public entry point asks a viewer fragment to build an
 * argument bundle from a FileProvider and an optional title. It then starts the activity with that
 * bundle as intent extras. openAudioVideo and playAudioVideo both call the same builder, so they
 * behave the same.
 */
package de.zennolin.messenger.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.activities.MediaActivity
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.viewers.AudioVideoFragment
import de.zennolin.messenger.media_handling.viewers.ImageFragment
import de.zennolin.messenger.media_handling.viewers.PdfViewerFragment
import de.zennolin.messenger.media_handling.viewers.TextFragment
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MediaUtils {

    /**
     * JvmStatic and JvmOverloads let Java callers call this without a title, which then defaults
     * to an empty string.
     */
    @JvmStatic
    @JvmOverloads
    fun openAudioVideo(fileProvider: FileProvider<*>, context: Context, title: String = "") {
        launchAudioVideo(fileProvider, context, title)
    }

    /**
     * This holds the shared audio and video launch, so both public entry points build their
     * arguments through AudioVideoFragment.
     */
    @JvmStatic
    private fun launchAudioVideo(fileProvider: FileProvider<*>, context: Context, title: String) {
        val bundle = AudioVideoFragment.newInstanceWithTitle(fileProvider, title)
        startMediaActivity(context, bundle)
    }

    @JvmStatic
    @JvmOverloads
    fun playAudioVideo(fileProvider: FileProvider<*>, context: Context, title: String = "") {
        launchAudioVideo(fileProvider, context, title)
    }

    @JvmStatic
    @JvmOverloads
    fun openImage(fileProvider: FileProvider<*>, context: Context, title: String = "") {
        val bundle = ImageFragment.createArguments(fileProvider, title)
        startMediaActivity(context, bundle)
    }

    @JvmStatic
    @JvmOverloads
    fun openPdf(fileProvider: FileProvider<*>, context: Context, title: String = "") {
        val bundle = PdfViewerFragment.createArguments(fileProvider, title)
        startMediaActivity(context, bundle)
    }

    @JvmStatic
    @JvmOverloads
    fun openText(fileProvider: FileProvider<*>, context: Context, title: String = "") {
        val bundle = TextFragment.createArgumentsWithTitle(fileProvider, title)
        startMediaActivity(context, bundle)
    }

    /**
     * The fragment's arguments are passed as the intent's extras. No launch flags are added, so
     * the given context must be able to start an activity by itself.
     */
    private fun startMediaActivity(context: Context, extras: Bundle) {
        val intent = Intent(context, MediaActivity::class.java)
        intent.putExtras(extras)
        context.startActivity(intent)
    }

}
