package de.zennolin.messenger.search.common

import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.repository_room.ChatRepository
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.goneIf
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.other.extensions.defaultLong
import de.weldetia.zennolin.other.extensions.mutableStateFlowOf
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.search.filter.SearchFilterUIModel
import de.zennolin.thwapp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** A [BaseViewModel] for all search screens */
class SearchViewModel : BaseViewModel() {

    enum class BottomBarType(@StringRes val descriptionTextRes: Int, @StringRes val buttonTextRes: Int) {
        NONE(defaultInt(), defaultInt()),
        ERROR(R.string.error_no_more_results, R.string.try_again),
        FILTER(R.string.end_of_search, R.string.change_filter),
    }

    /** Text that is displayed when the bottom bar is open */
    val descriptionText = MutableLiveData<Int>()

    /** Text of the button */
    val buttonText = MutableLiveData<Int>()

    /** Click listener of the bottom bar button */
    val buttonClickListener = MutableLiveData<View.OnClickListener>()

    /** Used to hide/show the bottom search bar */
    val bottomBarVisibility = MutableLiveData(View.GONE)


    val chipChecked = MutableLiveData(false)

    val chat: LiveData<BaseChat_Room?>
        get() = chatFlow.toLiveData()

    /**
     * Name of the chat
     */
    val chatName: LiveData<String>
        get() = (chatFlow.map { chat ->
            if (chat == null) return@map ""

            // Only a Channel_Room gives a channel type; for other chats null is passed on.
            val channelType = (chat as? Channel_Room)?.channelType?.let { ChannelType.findByKey(it) }
            StringUtils.getChatNameWithPrefix(chat.chatType, channelType, chat.name, chat.memberCount > 2, null, false)
        }).toLiveData()

    /**
     * Shows the chat info layout when a chat was selected
     */
    val chatVisibility: LiveData<Int>
        get() = (chatFlow.map { goneIf(it == null) }).toLiveData()

    /**
     * With no chat set this falls back to defaultLong().
     */
    val chatId: Long
        get() = chat.value?.id ?: defaultLong()

    /**
     * With no chat set this is ChatType.NONE.
     */
    val chatType: ChatType
        get() = chat.value?.chatType ?: ChatType.NONE

    val filterModel: SearchFilterUIModel
        get() = filterFlow.value

    private val filterFlow: MutableStateFlow<SearchFilterUIModel> by lazy { mutableStateFlowOf(SearchFilterUIModel()) }

    val searchQueryValue: String?
        get() = searchQuery.value

    val filterState: LiveData<SearchFilterUIModel>
        get() = filterFlow.toLiveData()

    val searchQueryLiveData: MutableLiveData<String>
        get() = searchQuery
    /** Holds the current search query. */
    val searchQueryObservable: LiveData<String>
        get() = searchQuery
    private val searchQuery = MutableLiveData<String>()

    private val chatFlow: MutableStateFlow<BaseChat_Room?> by lazy { mutableStateFlowOf(null) }

    private var chatObserverJob: Job? = null

    var bottomBarType: BottomBarType = BottomBarType.NONE
        private set

    /**
     * Hides the bottom bar if it was showing
     */
    fun hideBottomBar() {
        // Only visibility changes; bottomBarType keeps its old value, so reopening the same type
        // skips the text update.
        bottomBarVisibility.value = View.GONE
    }

    /**
     * @return true if a bar with the given [type] is currently visible
     */
    fun isBottomBarShowing(type: BottomBarType? = null): Boolean {
        // With a null type the type check compares bottomBarType with itself, so this only asks
        // whether any bar is visible.
        return bottomBarVisibility.value == View.VISIBLE && bottomBarType == (type ?: bottomBarType)
    }

    fun setFilter(model: SearchFilterUIModel) {
        filterFlow.value = model
    }

    /**
     * Sets the current search query to  the given search
     */
    fun setSearchQuery(search: String?) {
        // A null search is stored as an empty string, so observers never get null from this
        // setter.
        searchQuery.value = search ?: ""
    }

    fun showBottomBar() {
        bottomBarVisibility.value = View.VISIBLE
    }

    fun showFilterBar(onButtonClicked: View.OnClickListener) {
        applyBottomBar(BottomBarType.FILTER, onButtonClicked)
    }

    fun showErrorBar(onButtonClicked: View.OnClickListener) {
        applyBottomBar(BottomBarType.ERROR, onButtonClicked)
    }

    private fun applyBottomBar(bottomBarType: BottomBarType, onButtonClicked: View.OnClickListener) {
        // Description and button texts are only pushed when the type changes; the click listener
        // and visibility are set on every call, so a repeated call swaps the listener and reopens
        // the bar.
        if (this.bottomBarType != bottomBarType) {
            this.bottomBarType = bottomBarType
            descriptionText.value = bottomBarType.descriptionTextRes
            buttonText.value = bottomBarType.buttonTextRes
        }

        buttonClickListener.value = onButtonClicked

        bottomBarVisibility.value = View.VISIBLE
    }

    @MainThread
    fun setChat(chat: BaseChat_Room?, handleChipCheck: Boolean = true) {
        // Clearing writes null only when a chat is set, and unchecks the chip only when
        // handleChipCheck is true, even if no chat was shown.
        if (chat == null) {
            chatObserverJob?.cancel()
            if (chatFlow.value != null) {
                chatFlow.value = null
            }
            if (handleChipCheck) chipChecked.value = false
            return
        }

        // The passed chat is already displayed. Nothing to do here.
        val oldChat = chatFlow.value
        // Skips when the same chat is passed again, matched by id and chat type together, so an equal
        // chat never replaces the current value or starts a second observer; a null old chat never
        // matches.
        if(oldChat?.id == chat.id && oldChat?.chatType == chat.chatType) return

        chatFlow.value = chat
        if (handleChipCheck) chipChecked.value = true

        // Observe chat to get informed on new chat data
        chatObserverJob?.cancel()
        chatObserverJob = viewModelScope.launch {
            // Each new chat starts its own observer in launch; the observer started for the
            // previous chat is cancelled first, so it no longer writes into chatFlow.
            ChatRepository.observeChat(chat.id, chat.chatType, DataHolder.CallSource.BACKGROUND)
                ?.collect { resource ->
                    if (resource.isSuccess() && resource.data != null) {
                        // Only a successful resource with data replaces the chat; any other
                        // emission leaves the last shown chat in place.
                        chatFlow.value = resource.data
                    }
                }
        }
    }

}
