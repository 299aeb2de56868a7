/*
 * Base for plain list screens. It maps the recycler layout's swipe refresh layout, RecyclerView,
 * and placeholder icon and message onto the hooks of the base fragment and PlaceholderInterface.
 * The adapter is left to the subclass.
 */
package de.weldetia.zennolin.base.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.base.fragments.interfaces.PlaceholderInterface
import de.weldetia.zennolin.databinding.FragmentRecyclerBinding

abstract class RecyclerFragment<Adapter : LongIdentifierBaseAdapter<*, *>>
    : RecyclerBaseFragment<FragmentRecyclerBinding, Adapter>(),
    PlaceholderInterface {
    /**
     * These getters read binding, so they may be called only after onCreateView has run.
     */
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = binding.swipeRefreshLayout
    override val recyclerView: RecyclerView
        get() = binding.recyclerView
    override fun getPlaceholderImage(): ImageView = binding.placeholderBinding.icon
    override fun getPlaceholderText(): TextView = binding.placeholderBinding.message

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentRecyclerBinding.inflate(inflater, container, false)

}
