/*
 * Wraps one user's map location for data binding and derives the strings shown for its time, its
 * subtitle and its user name. ActionHandler turns a click into a call to the optional
 * external-open listener, passing the location and a label. Live locations get their time and
 * subtitle from the live-location helpers in StringUtils, while other locations use the timestamp
 * format and the location text. A record with no location still gets a time string from its
 * timestamp, but its subtitle is null and clicks on it do nothing.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener
import de.zennolin.messenger.settings.Settings
import de.zennolin.thwapp.R

class UserMapLocationUIModel(
    private val context: Context,
    internal val userMapLocation: UserMapLocation,
    private val openLocationExternalListener: OpenLocationExternalListener?
) :
    BaseObservable() {
    /**
     * Builds one click listener at construction and returns that same instance from every
     * getClickListener call, always bound to the model passed in here.
     */
    class ActionHandler(userMapLocationUIModel: UserMapLocationUIModel) {
        private val clickListener = View.OnClickListener {
            this.onClick(userMapLocationUIModel, it)
        }

        fun getClickListener(): View.OnClickListener {
            return clickListener
        }


        private fun onClick(userMapLocationUIModel: UserMapLocationUIModel, view: View) {
            // A record that has no location ignores the click.
            val loc = userMapLocationUIModel.userMapLocation.location ?: return
            // The label is the user name only when the settings allow file export; otherwise it is
            // the generic location string, resolved through the context of the clicked view.
            var label = if (Settings.getInstance().isFileExportAllowed()) {
                userMapLocationUIModel.getUserName()
            } else {
                view.context.getString(R.string.location)
            }
            // If no listener was supplied, the click does nothing more.
            userMapLocationUIModel.getOpenLocationExternalListener()?.openExternal(loc, label)
        }
    }

    /**
     * Live locations use the live-location time info. Static locations, and records with no
     * location, fall back to the record's timestamp in the new-style date-time format.
     */
    fun getLocationTimeInfo(): String? {
        val location = userMapLocation.location
        return if (location != null) {
            if (location.contentType == ContentType.LIVE_LOCATION) {
                StringUtils.getLiveLocationTimeInfo(context, location)
            } else {
                DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(userMapLocation.timestamp)
            }
        } else {
            DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(userMapLocation.timestamp)
        }
    }


    fun getUserName(): String {
        return StringUtils.getUsername(userMapLocation.user)
    }

    fun getUser(): IUser? {
        return userMapLocation.user
    }

    /**
     * This is the same context that the time and subtitle helpers receive.
     */
    fun getContext(): Context {
        return context
    }

    fun getOpenLocationExternalListener(): OpenLocationExternalListener? {
        return openLocationExternalListener
    }

    /**
     * Returns null only when the record has no location, so a binding must handle a missing
     * subtitle.
     */
    fun getLocationSubtitle(): String? {
        val location = userMapLocation.location
        return if (location != null) {
            if (location.contentType == ContentType.LIVE_LOCATION) {
                StringUtils.getLiveLocationInfo(context, location)
            } else {
                StringUtils.getLocationText(location, 5)
            }
        } else {
            null
        }
    }

}
