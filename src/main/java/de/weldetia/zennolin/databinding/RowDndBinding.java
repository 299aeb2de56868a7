/*
 * Declares the view references and the bindable model slot for a do-not-disturb row that pairs a
 * root layout with one toggle switch; a subclass supplies both views through the constructor and
 * keeps them in step with the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;

public abstract class RowDndBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch;
    /**
     * Kept here so the subclass can read it from its switch listener and its binding pass; it may
     * be null.
     */
    @Bindable
    protected DoNotDisturbAdapter.DoNotDisturbUIModel dndModel;

    protected RowDndBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           ConstraintLayout rootLayout, FullRowIconSubtextSwitch notificationSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.notificationSwitch = notificationSwitch;
    }
}
