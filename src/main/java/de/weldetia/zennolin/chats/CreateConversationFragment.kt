/*
 * Turns the generic selection picker into a create-conversation screen with its own layout, a
 * floating action button in place of the apply menu, and a limit warning. The PickerUIModel and
 * the action handler are both built lazily and handed to the data binding: the model once
 * selection is initialized, the handler during initViews. Reaching the selection limit hides the
 * keyboard, shows the warning and removes the search field, and clearing the limit brings back the
 * search field and hides the warning.
 */
package de.weldetia.zennolin.chats

import android.app.Activity
import android.content.Context
import android.view.View

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PickerCreateConversationBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.selection.SCPickerFragment
import de.weldetia.zennolin.selection.model.PickerUIModel
import de.weldetia.zennolin.utils.GUIUtils

class CreateConversationFragment : SCPickerFragment() {

    private val model by lazy {
        PickerUIModel(context).also { it.maxSelection = maxItems }
    }

    /**
     * Built on first access, when binding is cast to PickerCreateConversationBinding; the !!
     * throws if the layout produced any other binding type.
     */
    private val actionHandler: PickerUIModel.Companion.ActionHandler by lazy {
        PickerUIModel.Companion.ActionHandler(
            activity as? FullScreenDialogInterface<*>,
            this,
            binding2!!.fab
        )
    }

    override fun onSelectionInitialized() {
        super.onSelectionInitialized()
        // data binding variable id of the picker model
        binding.setVariable(336, model)
    }

    override fun getLayoutRes(): Int = R.layout.picker_create_conversation
    protected val binding2 : PickerCreateConversationBinding? get() = binding as? PickerCreateConversationBinding

    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        // data binding variable id of the action handler
        binding.setVariable(11, actionHandler)
    }

    override fun showsApplyMenu(): Boolean = false

    override fun onMaxReachedCleared() {
        model.isLimitWarningShown = false
        searchField.visibility = View.VISIBLE
    }
    override fun onMaxReached() {
        activity?.let { GUIUtils.hideKeyboardForActivity(it) }
        model.isLimitWarningShown = true
        // The hide is posted to the view's queue, so it runs after the current pass, while the
        // warning flag above takes effect at once.
        searchField.post {
            searchField.visibility = View.GONE
        }
    }

    override fun setApplyEnabled(enabled: Boolean) {
        if(enabled){
            binding2?.fab?.show()
        }else{
            binding2?.fab?.hide()
        }
    }
    companion object {
        /**
         * The no-argument form uses FullscreenTopbarDialog as the fallback activity and also
         * registers FullScreenDialogInterface through addClass.
         */
        class Builder : SCPickerFragment.Builder {

            constructor() : this(FullscreenTopbarDialog::class.java) {
                addClass(FullScreenDialogInterface::class.java)
            }

            constructor(fallbackActivity: java.lang.Class<out Activity?>?) : super(
                CreateConversationFragment::class.java,
                fallbackActivity
            )
        }
    }
}
