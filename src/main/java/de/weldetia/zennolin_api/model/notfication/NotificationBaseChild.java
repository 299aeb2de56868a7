/*
 * Common base for notification child payloads. The self-referencing type parameter lets each
 * subclass's copy, isChanged and mergeMissingFromOld take its own type.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public abstract class NotificationBaseChild<Model extends NotificationBaseChild<Model>> extends ChangeableBaseModel<Model> {
    /**
     * Reads nothing, so each subclass reads its own fields from where the parent left off.
     */
    protected NotificationBaseChild(Parcel in) {
    }

    @Keep
    public NotificationBaseChild(ServerJsonObject jsonObject) {
    }

    protected NotificationBaseChild(final NotificationBaseChild<Model> other) {

    }
}
