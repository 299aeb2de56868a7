/*
 * Declares the views and bindable model of the channel advanced-settings layout: a scrolling
 * content container and one SubtextSwitch. A concrete subclass implements setModel and keeps the
 * switch in sync with the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chats.create.ChannelModifierUIModel;
import de.weldetia.zennolin.customs.views.SubtextSwitch;

public abstract class FragmentChannelAdvancedSettingsBinding extends ViewDataBinding {
    @Bindable
    protected ChannelModifierUIModel model;
    @NonNull
    public final ScrollView contentContainer;
    @NonNull
    public final SubtextSwitch advancedSwitch;

    /**
     * Only stores the views it receives; _localFieldCount is the number of observable slots the
     * subclass tracks.
     */
    protected FragmentChannelAdvancedSettingsBinding(Object _bindingComponent, View _root,
                                                     int _localFieldCount, ScrollView contentContainer, SubtextSwitch advancedSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.advancedSwitch = advancedSwitch;
    }

    public abstract void setModel(@Nullable ChannelModifierUIModel model);
}
