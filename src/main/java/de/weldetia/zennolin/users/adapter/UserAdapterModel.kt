/*
 * Holds the display state of one user row in a data-bound list and makes it sortable, identifiable
 * and diffable for a sorted list adapter. The private constructor parameters are the stored state.
 * Each public bindable property reads and writes one of them through the bindable or
 * bindableWithId delegate, and the read-only properties further down derive visibilities,
 * drawables and alias names from those. Sorting goes through compareTo and identity through getId,
 * while hasChangedFrom compares a snapshot taken by copy with the live model.
 */
package de.weldetia.zennolin.users.adapter

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibleOrGone
import de.weldetia.zennolin.extensions.toVisibleOrInvisible
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.other.extensions.isValidResId
import de.weldetia.zennolin.other.extensions.noResourceId
import de.weldetia.zennolin.users.verification.UserVerificationRepository
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import de.zennolin.messenger.settings.Settings
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so the underscore fields are what gets
 * parceled and the delegated public properties are marked ignored. The display name, the online
 * flag (true only when user.online converts to 1) and the verification status looked up by user id
 * are derived from the user once, at construction.
 */
@Parcelize
public data class UserAdapterModel @JvmOverloads constructor(
  private var _user: IUser,
  private var _name: String = StringUtils.getUsernameWithDisplaySettings(_user),
  private var _description: String = "",
  @AttrRes private var _descriptionColorAttr: Int = R.attr.textColorSubtitle,
  private var _descriptionTextStyle: Int = 0,
  private var _isOnline: Boolean = _user.online.toInt() == 1,
  private var _userVerificationStatus: UserVerificationStatus = UserVerificationRepository.checkVerification(_user.id),
  private var _isSelected: Boolean = false,
  private var _isSelectionSupported: Boolean = true,
  @StringRes private var _primaryButtonStringRes: Int = noResourceId(),
  @DrawableRes private var _secondaryButtonDrawableRes: Int = noResourceId(),
  @StringRes private var _secondaryButtonTooltipStringRes: Int = noResourceId()
) : BaseObservable(), SortedListBaseElement<UserAdapterModel, Long>, MaterialItemDecorationListItem {

  /**
   * Assigning a new user writes only _user. Name, online flag and verification status keep their
   * earlier values unless they are set separately.
   */
  @IgnoredOnParcel
  @get:Bindable
  public var user: IUser by bindable(::_user)

  @IgnoredOnParcel
  @get:Bindable
  public var name: String by bindable(::_name)

  @IgnoredOnParcel
  @get:Bindable
  public var description: String by bindable(::_description)

  @IgnoredOnParcel
  @get:Bindable
  public var descriptionColorAttr: Int by bindable(::_descriptionColorAttr)

  @IgnoredOnParcel
  @get:Bindable
  public var descriptionTextStyle: Int by bindable(::_descriptionTextStyle)

  @IgnoredOnParcel
  @get:Bindable
  @get:StringRes
  public var primaryButtonStringRes: Int by bindable(::_primaryButtonStringRes)

  @IgnoredOnParcel
  @get:Bindable
  @get:DrawableRes
  public var secondaryButtonDrawableRes: Int by bindable(::_secondaryButtonDrawableRes)

  @IgnoredOnParcel
  @get:Bindable
  @get:StringRes
  public var secondaryButtonTooltipStringRes: Int by bindable(::_secondaryButtonTooltipStringRes)

  // the binding id is given explicitly because the "is" prefix is dropped in BR
  @IgnoredOnParcel
  @get:Bindable
  public var isOnline: Boolean by bindableWithId(BR.online, ::_isOnline)

  @IgnoredOnParcel
  @get:Bindable
  public var userVerificationStatus: UserVerificationStatus by bindable(::_userVerificationStatus)

  @IgnoredOnParcel
  @get:Bindable
  public var isSelected: Boolean by bindableWithId(BR.selected, ::_isSelected)

  @IgnoredOnParcel
  @get:Bindable
  public var isSelectionSupported: Boolean by bindableWithId(BR.selectionSupported, ::_isSelectionSupported)

  /**
   * Reads the current account sort key and UI sort order on every call, so the same two rows can
   * compare differently once those settings change.
   */
  override fun compareTo(other: UserAdapterModel): Int {
    val sortBy = Settings.getInstance().accountSettings.sortBy
    val sortOrder = Settings.getInstance().getUISettings().sortOrder
    return SortUtils.compareUsers(user, other.user, sortBy, sortOrder)
  }

  /**
   * The user id is the element id, so two models built for the same user share an id.
   */
  override fun getId(): Long = user.id

  /**
   * Only the user is passed explicitly, so every other field carries over from the generated
   * data-class copy; the copy is what later goes into hasChangedFrom, so a field left out of that check
   * can change without the list noticing.
   */
  fun copy(): UserAdapterModel = copy(_user = user)

  /**
   * Reports a change when user.isUserChanged says so, or when any of these differ: name,
   * description, primary button text, secondary button drawable, online flag, verification status
   * or selection. Colour attribute, text style, tooltip and selection-supported flag are not
   * compared.
   */
  override fun hasChangedFrom(model: UserAdapterModel): Boolean =
    user.isUserChanged(model.user) || name != model.name || description != model.description ||
      primaryButtonStringRes != model.primaryButtonStringRes ||
      secondaryButtonDrawableRes != model.secondaryButtonDrawableRes ||
      isOnline != model.isOnline || userVerificationStatus != model.userVerificationStatus ||
      isSelected != model.isSelected

  /**
   * Both conditions must hold. With the badge feature on and isOnline true the result is visible;
   * if either is false it goes through toVisibleOrInvisible's other branch.
   */
  public val onLineVisibilityVisibility: Int
    /**
     * Declared against "online", the same binding id that isOnline uses through BR.online.
     */
    @Bindable("online")
    get() = (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && isOnline).toVisibleOrInvisible()

  /**
   * Uses the selected variant of the badge background while the row is selected, so it depends on
   * "selected".
   */
  public val onlineBadgeBackgroundDrawableRes: Int
    @Bindable("selected")
    @DrawableRes
    get() = if (isSelected) R.drawable.online_badge_background_selected
    else R.drawable.online_badge_background

  /**
   * Visible when the description is blank, the reverse of descriptionVisibility. With description
   * "" this is visible and descriptionVisibility is gone; with "Admin" the two swap.
   */
  public val addDescriptionMarginTopVisibility: Int
    @Bindable("description")
    get() = description.isBlank().toVisibleOrGone()

  /**
   * Visible only when primaryButtonStringRes is a valid resource id, so the default noResourceId()
   * leaves the button gone.
   */
  public val primaryButtonVisibility: Int
    @Bindable("primaryButtonStringRes")
    get() = primaryButtonStringRes.isValidResId().toVisibleOrGone()

  /**
   * Same rule for the secondary button, keyed on its drawable; the tooltip resource plays no part.
   */
  public val secondaryButtonVisibility: Int
    @Bindable("secondaryButtonDrawableRes")
    get() = secondaryButtonDrawableRes.isValidResId().toVisibleOrGone()

  /**
   * Needs the verification feature enabled and a status that has an icon; if either is missing,
   * the other branch of toVisibleOrInvisible applies.
   */
  public val userVerificationStatusVisibility: Int
    @Bindable("userVerificationStatus")
    get() = (FeatureUtils.isEnabled("USER_VERIFICATION") && userVerificationStatus.hasIcon()).toVisibleOrInvisible()

  /**
   * Icon and tint below both come straight from the status, so the single "userVerificationStatus"
   * dependency covers both.
   */
  public val userVerificationDrawableRes: Int
    @Bindable("userVerificationStatus")
    get() = userVerificationStatus.icon

  public val userVerificationDrawableTintRes: Int
    @Bindable("userVerificationStatus")
    get() = userVerificationStatus.tint

  // The names the user row bindings read.
  public val title: String get() = name
  public val selected: Boolean get() = isSelected
  public val selectionSupported: Boolean get() = isSelectionSupported
  public val onlinePresence: Boolean get() = isOnline
  public val onlineState: Boolean get() = isOnline
  /**
   * This and the next line return the same value as onLineVisibilityVisibility.
   */
  public val badgeVisibility: Int get() = onLineVisibilityVisibility
  public val onlineBadgeVisibility: Int get() = onLineVisibilityVisibility
  public val onlineBadgeBackground: Int get() = onlineBadgeBackgroundDrawableRes
  public val badgeTextVisibility: Int get() = userVerificationStatusVisibility
  public val userVerificationVisibility: Int get() = userVerificationStatusVisibility
  public val userVerificationIcon: Int get() = userVerificationDrawableRes
  public val userVerificationTint: Int get() = userVerificationDrawableTintRes
  public val tintVerificationStatus: Int get() = userVerificationDrawableTintRes
  /**
   * Computed here rather than aliased, as the inverse of addDescriptionMarginTopVisibility.
   */
  public val descriptionVisibility: Int get() = description.isNotBlank().toVisibleOrGone()
  /**
   * Passes through the colour attribute and text style unchanged. The colour defaults to
   * R.attr.textColorSubtitle and the style to 0.
   */
  public val descriptionStyleColor: Int get() = descriptionColorAttr
  public val descriptionStyleFont: Int get() = descriptionTextStyle
  public val descriptionVerificationVisibility: Int get() = userVerificationStatusVisibility
  public val profileImageSelectedBackground: Int get() = userVerificationDrawableRes
  public val profileImageVerified: Int get() = userVerificationDrawableTintRes
  public val onlineBadgeColor: Int get() = onlineBadgeBackgroundDrawableRes
  public val isVerifiedAccount: Boolean get() = isSelectionSupported
}
