/*
 * Declares the public row binding for a FullRowSettingAsStringModel. It exposes the root
 * ConstraintLayout and holds the bindable model, while a subclass supplies setSettingModel and the
 * view updates.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingAsStringModel;

public abstract class RowMessageInfoSendInfoBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    protected FullRowSettingAsStringModel settingModel;

    protected RowMessageInfoSendInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind; null is accepted.
     */
    public abstract void setSettingModel(@Nullable FullRowSettingAsStringModel
                                                 settingModel);

}
