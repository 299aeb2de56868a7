package de.weldetia.zennolin.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.databinding.AlertDialogTitleBinding

/**
 * An alert dialog builder whose title is the app's own title view: an icon above a centered title. Screens extend
 * it to add their content view.
 */
open class CustomAlertDialogBuilder(context: Context, @StyleRes themeRes: Int) : AlertDialog.Builder(context, themeRes) {

    /** What the title view shows; an unset icon (0) or an empty title is hidden. */
    class UIModel(@DrawableRes val icon: Int, val titleText: CharSequence?) : BaseObservable() {
        val iconVisibility: Int
            get() = if (icon != 0) View.VISIBLE else View.GONE

        val titleVisibility: Int
            get() = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE

        val titleTextAlignment: Int
            get() = View.TEXT_ALIGNMENT_CENTER
    }

    @DrawableRes
    private var titleIcon: Int = 0
    private var titleText: CharSequence? = null

    override fun setTitle(title: CharSequence?): AlertDialog.Builder {
        titleText = title
        return this
    }

    override fun setTitle(titleId: Int): AlertDialog.Builder = setTitle(context.getText(titleId))

    override fun setIcon(iconId: Int): AlertDialog.Builder {
        titleIcon = iconId
        return this
    }

    override fun create(): AlertDialog {
        if (titleIcon != 0 || !titleText.isNullOrEmpty()) {
            val binding = AlertDialogTitleBinding.inflate(LayoutInflater.from(context))
            binding.setUiModel(UIModel(titleIcon, titleText))
            binding.executePendingBindings()
            setCustomTitle(binding.root)
        }
        return super.create()
    }
}
