/*
 * An action mode callback that shows a single-line EditText in the action bar as its custom view,
 * together with an apply menu item. Tapping apply passes the typed text to applyNewName; the mode
 * finishes only when that returns true, so a rejected name stays open for editing. The keyboard is
 * shown when the mode is created and hidden when it is destroyed.
 */
package de.zennolin.messenger.media_handling.multi_select.edit

import android.content.Context
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.view.ActionMode

import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.extensions.showKeyboard
import de.zennolin.thwapp.R

import java.lang.ref.WeakReference

internal class EditNameActionMode(
    context: Context,
    private val applyNewName: (String) -> Boolean
) : ActionMode.Callback {

    /**
     * Held weakly, so the callback doesn't keep the context from being collected; creation fails
     * once it is gone.
     */
    private val contextRef = WeakReference(context)
    private var editText: EditText? = null

    override fun onDestroyActionMode(mode: ActionMode?) {
        editText?.hideKeyboard()
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        val context = contextRef.get() ?: return false
        if (mode == null) return false

        editText = EditText(ContextThemeWrapper(context, R.style.AppTheme_AppBarOverlay)).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            background = null
            maxLines = 1
            inputType = InputType.TYPE_CLASS_TEXT
            requestFocus()
            showKeyboard()
            mode.setCustomView(this)
        }

        // A null menu returns false, which cancels the mode even though the custom view was
        // already set.
        return if (menu == null) false else {
            mode.menuInflater.inflate(R.menu.menu_apply, menu)
            return true
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId != R.id.action_apply) return false
        // Falls back to an empty string when no field exists, so applyNewName decides what to do
        // with it.
        val text = editText?.text?.toString() ?: ""

        if (applyNewName(text)) {
            mode?.finish()
        }
        // The click counts as handled even when the name was rejected.
        return true
    }

    /**
     * Nothing changes between showings, so the mode is always reported as ready.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }
}
