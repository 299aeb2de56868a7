/*
 * Displays a full-screen "what's new" page built from two string lists passed in the arguments.
 * createArguments packs the lists into a creation bundle that also names the hosting dialog class,
 * and readArguments unpacks them. After onCreateView inflates the binding, initViews sets up the
 * list and its adapter. onStart then builds the header and entry rows and hands them to the
 * adapter, so the rows are rebuilt and replaced on each start.
 */
package de.weldetia.zennolin.whats_new.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentWhatsNewBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.whats_new.model.ChangelogItemModel

class WhatsNewFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    private lateinit var binding: FragmentWhatsNewBinding

    private var adapter: WhatsNewAdapter? = null

    private var newFeatures = listOf<String>()
    private var bugFixes = listOf<String>()

    @Suppress("UNCHECKED_CAST")
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing wrapper gives an empty list, and the cast to a String list is unchecked,
        // relying on createArguments having stored strings.
        newFeatures =
            arguments.getParcelable<FragmentCreationBundle.ListWrapper<*>>(KEY_NEW_FEATURES)
                ?.let { it.list as List<String> }
                ?: listOf()
        bugFixes = arguments.getParcelable<FragmentCreationBundle.ListWrapper<*>>(KEY_BUG_FIXES)
            ?.let { it.list as List<String> }
            ?: listOf()
    }

    override fun initViews(view: View, context: Context) {
        // binding must already be set by onCreateView, since it is lateinit.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = WhatsNewAdapter()
        binding.recyclerView.adapter = adapter
    }

    override fun shouldShowBackButton(): Boolean = false

    override fun getTitleRes(): Int = R.string.whats_new_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWhatsNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Positions come from list indices, so entries keep their given order after sorting, and
        // rows with equal text stay distinct.
        val rows = mutableListOf<ChangelogItemModel>()
        // With no features, neither their header nor their entries appear, e.g. an empty feature
        // list yields only the bug fix section.
        if (newFeatures.isNotEmpty()) {
            rows.add(
                ChangelogItemModel(
                    ChangelogItemModel.Type.NEW_FEATURE,
                    getString(R.string.new_features),
                    true
                )
            )
            newFeatures.forEachIndexed { index, content ->
                rows.add(
                    ChangelogItemModel(
                        ChangelogItemModel.Type.NEW_FEATURE,
                        content,
                        position = index
                    )
                )
            }
        }
        // The bug fix header is added even when there are no fixes.
        rows.add(
            ChangelogItemModel(
                ChangelogItemModel.Type.BUG_FIX,
                getString(R.string.bug_fixes),
                true
            )
        )
        bugFixes.forEachIndexed { index, content ->
            rows.add(
                ChangelogItemModel(
                    ChangelogItemModel.Type.BUG_FIX,
                    content,
                    position = index
                )
            )
        }
        // The null-safe call does nothing before initViews has created the adapter.
        adapter?.replaceItems(rows)
    }

    companion object {
        private const val KEY_NEW_FEATURES = "new_features"
        private const val KEY_BUG_FIXES = "bug_fixes"
        /**
         * Both lists are stored with String as the element class, matching the cast in
         * readArguments, and the builder also registers the full-screen dialog interface.
         */
        fun createArguments(newFeatures: List<String>, bugFixes: List<String>): FragmentCreationBundle =
            FragmentCreationBundle
                .Builder(WhatsNewFragment::class.java, FullscreenTopbarDialog::class.java)
                .addClass(FullScreenDialogInterface::class.java)
                .putList(KEY_NEW_FEATURES, newFeatures, String::class.java)
                .putList(KEY_BUG_FIXES, bugFixes, String::class.java)
                .build()
    }
}
