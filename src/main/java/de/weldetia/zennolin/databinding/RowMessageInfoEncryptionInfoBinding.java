/*
 * Declares the binding for a message-info encryption row: one root ConstraintLayout and a bindable
 * FullRowSettingModel. Unlike the other base bindings here, it declares the setter abstract, so
 * each concrete subclass must supply it, including any dirty marking and rebind request.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingModel;

public abstract class RowMessageInfoEncryptionInfoBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @Bindable
    protected FullRowSettingModel settingModel;

    protected RowMessageInfoEncryptionInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setSettingModel(@Nullable FullRowSettingModel settingModel);

}
