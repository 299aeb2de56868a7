/*
 * Runs a picker for creating a conversation on top of SCPickerFragment, adding a selection cap and
 * a floating action button. A lazily built PickerUIModel and ActionHandler are handed to the data
 * binding in onArgumentsParsed and bindViews. When the cap is reached, the keyboard is hidden, the
 * model is flagged and the search field is hidden. When the cap is no longer reached, the flag is
 * cleared and the search field is shown again. setApplyEnabled shows or hides the fab.
 */
package de.weldetia.zennolin.chats.conversations

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PickerCreateConversationBinding
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.model.PickerUIModel
import de.weldetia.zennolin.utils.GUIUtils

class CreateConversationFragment :
    SCPickerFragment() {

    /**
     * Created on its first read in bindViews. At that point the binding must already be a
     * PickerCreateConversationBinding with a fab, because fab is taken with !!.
     */
    private val actionHandler: PickerUIModel.Companion.ActionHandler by lazy {
        PickerUIModel.Companion.ActionHandler(
            (activity as? FullScreenDialogInterface),
            this@CreateConversationFragment,
            binding?.fab!!
        )
    }

    /**
     * getMaxSelection is read once, on first access; later changes to it do not reach this model.
     */
    private val pickerModel: PickerUIModel by lazy {
        PickerUIModel(context).apply {
            setMaxSelection(this@CreateConversationFragment.getMaxSelection())
        }
    }

    override fun onMaxReached() {
        activity?.let { GUIUtils.hideKeyboard(it) }
        pickerModel.setMaxSelectionReached(true)
        // Posted to the view's queue, so the search field is hidden only after the current UI work
        // has run.
        searchField.post(this@CreateConversationFragment::hideContentView)
    }

    override fun onMaxReachedChanged() {
        // Undoes onMaxReached, except that the keyboard stays hidden.
        pickerModel.setMaxSelectionReached(false)
        searchField.visibility = View.VISIBLE
    }

    override fun setApplyEnabled(enabled: Boolean) {
        if (enabled) binding?.fab?.show()
        else binding?.fab?.hide()
    }

    override fun allowsApply() = false

    override fun getLayoutRes() = R.layout.picker_create_conversation

    override fun onArgumentsParsed() {
        // The base class handles its arguments first, then the model is bound, which creates it if
        // it is not yet built.
        super.onArgumentsParsed()
        // data binding variable id of the picker model
        _binding.setVariable(515, pickerModel)
    }

    protected val binding: PickerCreateConversationBinding?
        get() {
            // Null for any other binding type, so the safe calls on fab in setApplyEnabled then do
            // nothing.
            return if (_binding is PickerCreateConversationBinding) _binding as PickerCreateConversationBinding else null
        }

    override fun bindViews(view: View, context: Context) {
        super.bindViews(view, context)
        // data binding variable id of the action handler
        _binding.setVariable(16, actionHandler)
    }

    private fun hideContentView() {
        searchField.visibility = View.GONE
    }

    companion object {
        /**
         * Only passes this fragment class to the base builder.
         */
        class Builder : SCPickerFragment.Builder(
            fragmentClass = CreateConversationFragment::class.java
        )
    }
}
