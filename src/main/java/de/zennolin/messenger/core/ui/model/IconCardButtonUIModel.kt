/*
 * Holds the title, description, icon, visibility and content description of an icon card button as
 * observable data-binding properties, each stored in a backing field through bindProperty. The
 * secondary constructor resolves title and description from string resources via the given
 * context, while icon, visibility and content description pass through unchanged. Read-only
 * aliases expose the same values under other names.
 */
package de.zennolin.messenger.core.ui.model

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.noResourceId

data class IconCardButtonUIModel(
    private var _title: String,
    private var _description: String,
    private var _icon: Int,
    private var _visibility: Int = View.VISIBLE,
    private var _contentDescription: Int = noResourceId()
) : BaseObservable() {

    @get:Bindable
    var title: String by bindProperty(this::_title)

    @get:Bindable
    var description: String by bindProperty(this::_description)

    @get:Bindable
    var icon: Int by bindProperty(this::_icon)

    @get:Bindable
    var visibility: Int by bindProperty(this::_visibility)

    @get:Bindable
    var contentDescription: Int by bindProperty(this::_contentDescription)

    /** The names the card layouts bind: the icon, the line under the title, no tint (0), and the footer shown with the card. */
    val iconRes: Int get() = icon

    val subtitle: String get() = description

    val iconTint: Int get() = 0

    val footerVisibility: Int get() = visibility

    /**
     * Title and description here are string resource ids, resolved once at construction; later
     * changes go through the title and description properties.
     */
    constructor(
        context: Context,
        title: Int,
        description: Int,
        icon: Int,
        visibility: Int = View.VISIBLE,
        contentDescription: Int = noResourceId()
    ) : this(
        _title = context.getString(title),
        _description = context.getString(description),
        _icon = icon,
        _visibility = visibility,
        _contentDescription = contentDescription
    )
}
