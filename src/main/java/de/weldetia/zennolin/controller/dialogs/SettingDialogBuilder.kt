/*
 * Alert dialog builder that lays out a setting request: an image area, a title, and a message with
 * the app name inserted and shown in bold. The content view is built inside create(), so the
 * drawable and string IDs from the constructor take effect only at that point. Subclasses can
 * replace the activity through setActivity before create is called.
 */
package de.weldetia.zennolin.controller.dialogs

import android.app.Activity
import android.text.Spannable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.toSpannable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogPermissionRequestBinding
import de.weldetia.zennolin.dialogs.CustomAlertDialogBuilder
import de.weldetia.zennolin.extensions.getDialogTheme
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils

open class SettingDialogBuilder(
    private var activity: Activity,
    @DrawableRes private var resourceId: Int,
    @StringRes private var resTitle: Int,
    @StringRes private var resMessage: Int
) : CustomAlertDialogBuilder(activity, activity.getDialogTheme()) {

    /**
     * The message resource must take one format argument; the app name fills it, and the same
     * app-name text is then made bold within the result.
     */
    private fun buildMessage(@StringRes resMessage: Int): Spannable {
        val appName = activity.getString(R.string.app_name)
        val message = activity.getString(resMessage, appName)
        return StringUtils.makeSectionOfTextBold(message, appName).toSpannable()
    }

    protected fun getActivity() = this.activity

    fun createContentView(@DrawableRes resourceId: Int, @StringRes resTitle: Int, @StringRes resMessage: Int): View {
        val binding = DialogPermissionRequestBinding.inflate(activity.layoutInflater, null, false)
        // For example, a screen 2000 px tall gives 2000 × 0.9 × 0.4 = 720 px, used for both the
        // blue area and the image; toInt drops any fraction.
        val size = (activity.resources.displayMetrics.heightPixels * 0.9 * 0.4).toInt()
        binding.blueArea.layoutParams.height = size
        binding.previewImage.layoutParams.height = size
        binding.previewImage.setImageDrawable(ContextCompat.getDrawable(activity, resourceId))
        binding.title.setText(resTitle)
        binding.message.text = buildMessage(resMessage)
        return binding.root
    }

    protected fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Building the view here instead of in the constructor means it uses whatever activity is set
     * when create runs, and it replaces any view set earlier.
     */
    override fun create(): AlertDialog {
        setView(createContentView(resourceId, resTitle, resMessage))
        return super.create()
    }

}
