/*
 * Holds the title, subtitle and navigation-icon state of an app bar as an observable data binding
 * model. Each setter stores its value and notifies a property id so bound views refresh, and the
 * three icon-related setters share one id. getEffectiveNavIcon combines the icon flags with
 * backstackCount to choose the icon. equals, hashCode and toString use that computed icon rather
 * than the raw navIcon field.
 */
package de.zennolin.messenger.ui_models

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.zennolin.thwapp.R

class AppBarModel(
    actionBarTitle: String = "",
    actionBarSubTitle: String = "",
    @DrawableRes navIcon: Int = R.drawable.ic_close_white_24px,
    overwriteDefaultIcon: Boolean = false,
    navIconEnabled: Boolean = true,
) : BaseObservable() {

    // The numbers passed to notifyPropertyChanged are the generated data binding property ids
    @get:Bindable
    var title: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(50)
        }

    @get:Bindable
    var subTitle: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(49)
        }

    @DrawableRes
    var navIcon: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(528)
        }

    @get:Bindable
    var overwriteDefaultIcon: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(528)
        }

    @get:Bindable
    var navIconEnabled: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(528)
        }

    @get:Bindable
    var backstackCount: Int = 0
        set(value) {
            notifyPropertyChanged(65)
            field = value
        }

    /**
     * Bound to backstackCount, so data binding reads it again whenever the count changes. The
     * checks run in order: a disabled icon gives 0, an override gives navIcon, and otherwise the
     * back stack decides. For example, with the icon enabled, no override and backstackCount 2 it
     * returns the back arrow, while a count of 0 returns the close icon.
     */
    @Bindable("backstackCount")
    fun getEffectiveNavIcon() : Int {
        return when {
            !navIconEnabled -> 0
            overwriteDefaultIcon -> navIcon
            backstackCount > 0 -> R.drawable.ic_arrow_back_white_24px
            else -> R.drawable.ic_close_white_24px
        }
    }

    /**
     * Read-only aliases over the state above; homeAsUpIndicator and syncStatusIcon both resolve to
     * the same effective icon.
     */
    val subtitle: String get() = subTitle
    val homeAsUpIndicator: Int get() = getEffectiveNavIcon()
    val syncStatusIcon: Int get() = getEffectiveNavIcon()
    val shouldShowBackAction: Boolean get() = backstackCount > 0
    val displayHomeAsUpEnabled: Boolean get() = navIconEnabled

    var view: View? = null

    /**
     * Constructor values go through the setters, so each one fires its notification. The this.
     * prefix is needed where a parameter name matches a property.
     */
    init {
        title = actionBarTitle
        subTitle = actionBarSubTitle
        this.navIcon = navIcon
        this.overwriteDefaultIcon = overwriteDefaultIcon
        this.navIconEnabled = navIconEnabled
    }

    fun setSubTitleFromResource(context:Context, @StringRes resourceId:Int) {
        subTitle = context.getString(resourceId)
    }
    fun setTitleFromResource(context:Context, @StringRes resourceId:Int) {
        title = context.getString(resourceId)
    }

    fun setTitle(context: Context, @StringRes resourceId: Int) = setTitleFromResource(context, resourceId)

    /**
     * Two models are equal when they show the same texts and the same resolved icon, even if their
     * navIcon values differ. For example, two models with navIconEnabled false both resolve to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppBarModel

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (getEffectiveNavIcon() != other.getEffectiveNavIcon()) return false

        return true
    }

    /**
     * Combines the same three values that equals compares, so equal models always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + getEffectiveNavIcon()
        return result
    }

    override fun toString(): String {
        return "AppBarModel(Title: $title; SubTitle: $subTitle; NavIcon: ${getEffectiveNavIcon()})"
    }
}
