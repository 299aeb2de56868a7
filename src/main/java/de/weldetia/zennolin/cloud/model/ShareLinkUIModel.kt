/*
 * Holds one share link's state for data binding, seeded from a stored ShareLink_Room by
 * updateFrom. The url, active, key, protection and loading values sit in backing constructor
 * parameters behind bound delegates. Every visibility, colour and flag below is recomputed from
 * them on each read, so nothing derived goes stale. Click handlers start as no-ops, and the owner
 * assigns protect, delete, open and action before they are clicked.
 */
package de.weldetia.zennolin.cloud.model

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToGoneVisibility
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.DateUtils
import java.util.Date

data class ShareLinkUIModel(
    private val context: Context,
    private var _url: String = "",
    private var _isActive: Boolean = false,
    private var _key: String = "",
    private var _isShareProtected: Boolean = false,
    private var _isShared: Boolean = false,
    private var _isLoading: Boolean = false,
) : BaseObservable() {
    @get:Bindable
    var isLoading: Boolean by bindField(BR.loading, this::_isLoading)

    @get:Bindable
    var isShareProtected: Boolean by bindField(BR.shareProtected, this::_isShareProtected)

    @get:Bindable
    var isActive: Boolean by bindField(BR.active, this::_isActive)

    @get:Bindable
    var key: String by bindProperty(this::_key)

    @get:Bindable
    var url: String by bindField(BR.url, this::_url)

    var protectListener: View.OnClickListener = View.OnClickListener { }

    var created: Date? = null

    /**
     * Null url or key become empty strings, so a link without a url counts as absent. created is
     * copied as is, and a null hides the details row.
     */
    fun updateFrom(value: ShareLink_Room) {
        url = value.url.orEmpty()
        isActive = value.isActive
        key = value.key.orEmpty()
        isShareProtected = value.isShareProtected
        created = value.created
    }

    @get:Bindable
    val placeholderVisibility: Int get() = url.isBlank().booleanToGoneVisibility()

    /**
     * Shows only before a link exists on a protected share. For example, a blank url with
     * isShareProtected true gives VISIBLE, and any non-blank url gives GONE.
     */
    @get:Bindable
    val deleteVisibility: Int get() = (!isUrlPresent && isShareProtected).booleanToVisibleOrGone()

    /**
     * Shows only when there is no url and the share is inactive. A blank url with isActive true
     * still hides it.
     */
    @get:Bindable
    val copyButtonVisibility: Int get() = (!isUrlPresent && !isActive).booleanToVisibleOrGone()

    @get:Bindable
    val linkIconColor: Int get() = context.getThemeColor(if (isUrlPresent) R.attr.textColorLight else R.attr.colorPrimary)

    @get:Bindable
    val textColor: Int get() = context.getThemeColor(if (isActive) R.attr.textColor else R.attr.textColorLight)

    @get:Bindable
    val isUrlPresent: Boolean get() = url.isNotBlank()

    /**
     * Copying a blank url does nothing, so a click before a link exists shows no message.
     */
    val copyListener: View.OnClickListener = View.OnClickListener {
        if (url.isNotBlank()) {
            ComponentUtils.copyTextToClipboardWithMessage(url, R.string.cloud_link_copied)
        }
    }

    @get:Bindable
    val loadingVisibility: Int get() = isLoading.booleanToVisibleOrGone()

    var openListener: View.OnClickListener = View.OnClickListener { }

    var deleteListener: View.OnClickListener = View.OnClickListener { }

    var actionClickListener: View.OnClickListener = View.OnClickListener { }

    @get:Bindable
    val linkText: String get() = url

    /**
     * Tapping the link copies it, the same as the copy button.
     */
    val linkClickListener: View.OnClickListener get() = copyListener

    @get:Bindable
    var downloadCount: Long = 0L

    @get:Bindable
    var viewCount: Int = 0

    @get:Bindable
    val linkTextColor: Int get() = context.getThemeColor(if (isActive) R.attr.colorPrimary else R.attr.textColorLight)

    /**
     * True for an existing but deactivated link: a non-blank url with isActive false.
     */
    @get:Bindable
    val isExpired: Boolean get() = isUrlPresent && !isActive

    @get:Bindable
    val isPasswordProtected: Boolean get() = isShareProtected

    @get:Bindable
    val isEditable: Boolean get() = isUrlPresent && !isLoading

    @get:Bindable
    val isDeletable: Boolean get() = isUrlPresent && !isLoading

    /**
     * Empty when no creation date is known, otherwise formatted in medium date-time style.
     */
    @get:Bindable
    val createdOn: String get() = created?.let { DateUtils.formatDateTimeMedium(it) }.orEmpty()

    @get:Bindable
    val actionsVisibility: Int get() = isUrlPresent.booleanToVisibleOrGone()

    @get:Bindable
    val visibilityRowVisibility: Int get() = isUrlPresent.booleanToVisibleOrGone()

    @get:Bindable
    val downloadsVisibility: Int get() = isUrlPresent.booleanToVisibleOrGone()

    @get:Bindable
    val detailsVisibility: Int get() = (created != null).booleanToVisibleOrGone()

    // region Read and written by the generate link screen's binding

    /** The password the link is protected with is the share's key. */
    var password: String
        get() = key
        set(value) { key = value }

    /**
     * The inverse of isShareProtected. Setting true clears protection and setting false turns it
     * on, so both names always agree.
     */
    var isAllowedWithoutPassword: Boolean
        get() = !isShareProtected
        set(value) { isShareProtected = !value }

    val passwordVisibility: Int get() = isShareProtected.booleanToVisibleOrGone()

    /** Once a link exists its protection can no longer be changed. */
    val isLockViewEnabled: Boolean get() = isUrlPresent

    val updatedCellColor: Int get() = linkIconColor

    val urlLayoutTextColor: Int get() = linkTextColor

    /** The generate button shows while there is no link yet. */
    val btnTextVisibility: Int get() = copyButtonVisibility

    val showEditLinkDialog: Boolean get() = isEditable

    /**
     * Offered only while no link exists and no request is loading. This is the complement of
     * isEditable when nothing is loading.
     */
    val showGenerateToken: Boolean get() = !isUrlPresent && !isLoading

    /**
     * These aliases read the listener fields on each access, so assigning a new listener later is
     * picked up on the next read.
     */
    val onOpenDialogClick: View.OnClickListener get() = protectListener

    val onDisableLinkClick: View.OnClickListener get() = deleteListener

    val addLinkOnClick: View.OnClickListener get() = openListener

    val onEnableLinkClick: View.OnClickListener get() = linkClickListener

    // endregion
}
