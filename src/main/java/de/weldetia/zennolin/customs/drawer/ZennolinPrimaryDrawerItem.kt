/*
 * Makes a primary drawer item's getColor and getIconColor both return the white color resource as
 * a single-color ColorStateList, so every view state uses that same color.
 */
package de.weldetia.zennolin.customs.drawer

import android.content.Context
import android.content.res.ColorStateList

import androidx.core.content.ContextCompat

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

import de.weldetia.zennolin.R

class ZennolinPrimaryDrawerItem : PrimaryDrawerItem() {
    override fun getIconColor(ctx: Context): ColorStateList {
        return getColor(ctx)
    }

    override fun getColor(ctx: Context): ColorStateList {
        return ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white))
    }

}
