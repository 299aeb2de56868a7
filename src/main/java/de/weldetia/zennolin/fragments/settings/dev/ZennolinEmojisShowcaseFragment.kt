/*
 * Shows every emoji from ZennolinEmojiUtils in a four-column grid on a top bar screen, with
 * refresh switched off. The fragment hands its lazily built grid layout manager and adapter to
 * RecyclerFragment through overridden properties, then fills the adapter once the view exists.
 * createBundle describes how to launch the fragment inside TopBarActivity.
 */
package de.weldetia.zennolin.fragments.settings.dev

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import de.weldetia.sortedlistbaseadapter.base.BaseBindingViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.base.fragments.RecyclerFragment
import de.weldetia.zennolin.databinding.RowZennolinEmojiBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.generateUniqueId
import de.weldetia.zennolin.other.extensions.setupAdapter
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.zennolin_emojis.ZennolinEmoji
import de.zennolin.messenger.zennolin_emojis.ZennolinEmojiUtils
import de.zennolin.messenger.ui_models.AppBarModel

class ZennolinEmojisShowcaseFragment : RecyclerFragment<ZennolinEmojisShowcaseFragment.ZennolinEmojisShowcaseAdapter>() {

    /**
     * Lazy so that context is read on first use rather than at construction, when the fragment has
     * no context yet. GridLayoutManager extends LinearLayoutManager, which lets it satisfy the
     * layoutManager override below.
     */
    private val gridLayoutManager by lazy { GridLayoutManager(context, 4) }
    private val emojiAdapter by lazy { ZennolinEmojisShowcaseAdapter() }
    /**
     * Generated once per fragment instance at construction and returned unchanged by getUniqueId.
     */
    private val generatedId = generateUniqueId()

    companion object {
        fun createBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(ZennolinEmojisShowcaseFragment::class.java, TopBarActivity::class.java).build()
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = "Emoji Showcase"
    }

    override fun isRefreshEnabled(): Boolean = false
    override fun onRefresh() = Unit

    // The grid always holds every emoji, so the empty placeholder shows no image.
    override fun getPlaceholderImageRes(): Int = 0

    override val adapter: ZennolinEmojisShowcaseAdapter get() = emojiAdapter

    override val layoutManager: LinearLayoutManager get() = gridLayoutManager
    fun getUniqueId(): Long {
        return generatedId
    }

    override fun onViewCreated2(view: View, context: Context) {
        // Super runs before the items are added, and each call adds the full list returned by
        // getAllEmojis.
        super.onViewCreated2(view, context)

        emojiAdapter.addItems(ZennolinEmojiUtils.getAllEmojis(context))
    }

    class ZennolinEmojisShowcaseAdapter : LongIdentifierBaseAdapter<ZennolinEmoji, ZennolinEmojisShowcaseAdapter.EmojiViewHolder>() {

        init {
            // Runs once per adapter, before any item is added, passing the adapter and the
            // ZennolinEmoji class to setupAdapter.
            setupAdapter(this, ZennolinEmoji::class.java)
        }

        /**
         * Search matches on the emoji's name only.
         */
        override fun getSearchText(model: ZennolinEmoji): String = model.name

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
            val binding = RowZennolinEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmojiViewHolder(binding)
        }

        class EmojiViewHolder(binding: RowZennolinEmojiBinding) : BaseBindingViewHolder<ZennolinEmoji, RowZennolinEmojiBinding>(binding) {

            // data binding variable id of the emoji row
            override fun getLayoutId(): Int = 515
        }
    }
}
