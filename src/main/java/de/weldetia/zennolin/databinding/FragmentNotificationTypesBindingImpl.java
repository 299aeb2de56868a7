/*
 * Implements two-way binding between the notification types layout and NotificationTypesFragment's
 * view model and action handler. Setting either variable, or a change reported by the observed
 * view model, sets bits in mDirtyFlags and requests a rebind. executeBindings then snapshots the
 * bits, reads from the handler and view model only the values whose bits are set, and pushes them
 * onto the eight switches. In the other direction, InverseBindingListeners copy each switch's
 * checked state back into the view model. The bits are: 0x1 view model replaced or wholly changed,
 * 0x2 handler replaced, 0x4 and 0x8 two specific view model fields, and 0x10 full invalidation.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

public class FragmentNotificationTypesBindingImpl extends FragmentNotificationTypesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the four views without binding expressions are found by id, at slots 9 to 12. Slots
        // 1 to 8 are the switches, which mapBindings finds through their binding tags instead.
        sViewsWithIds.put(R.id.content_container, 9);
        sViewsWithIds.put(R.id.tv_title_messages, 10);
        sViewsWithIds.put(R.id.dividerNotifications, 11);
        sViewsWithIds.put(R.id.tv_title_notifications, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // bit flags of the bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener notificationSwitch1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when switch 1's checked state changes once executeBindings has installed this
            // listener. The view model is read at call time, so the value goes to whichever model
            // is current, and a change made while no model is set is dropped.
            boolean checked = notificationSwitch1.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch1Checked(((boolean) (checked)));
            }
        }
    };
    /**
     * Works like switch 1's listener but calls setNotificationSwitch2Checked; the eight listeners
     * differ only in which switch they read and which setter they call.
     */
    private androidx.databinding.InverseBindingListener notificationSwitch2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch2.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch2Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch3androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch3.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch3Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch4androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch4.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch4Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch5androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch5.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch5Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch6androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch6.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch6Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch7androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch7.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch7Checked(((boolean) (checked)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener notificationSwitch8androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = notificationSwitch8.isChecked();
            de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = FragmentNotificationTypesBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setNotificationSwitch8Checked(((boolean) (checked)));
            }
        }
    };


    public FragmentNotificationTypesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots are the FrameLayout root at 0, the eight switches at 1 to 8 and the four
        // id-mapped views at 9 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationTypesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setViewModel uses through
        // updateRegistration(0, ...). Arguments are picked by slot in the superclass's parameter
        // order, and switch names do not match slot numbers: notificationSwitch1 is bindings[6]
        // and notificationSwitch3 is bindings[1]. Moving a switch in the layout therefore means
        // checking every index here.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[9]
            , (android.view.View) bindings[11]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[6]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[3]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[8]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[4]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root and the switches carried binding tags only so mapBindings could locate them,
        // and those tags are cleared now that the views are held in fields.
        this.notificationSwitch1.setTag(null);
        this.notificationSwitch2.setTag(null);
        this.notificationSwitch3.setTag(null);
        this.notificationSwitch4.setTag(null);
        this.notificationSwitch5.setTag(null);
        this.notificationSwitch6.setTag(null);
        this.notificationSwitch7.setTag(null);
        this.notificationSwitch8.setTag(null);
        setRootTag(root);
        // Starts with a full invalidation so that the first executeBindings sets every switch and
        // installs the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask that executeBindings tests, so the first bind
                // after this runs all branches; it is also the only bit that installs the inverse
                // listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 536 are the variable ids this class uses for the handler and the view model, the
        // same ids the setters pass to notifyPropertyChanged. Any other id returns false, which
        // tells the caller that the variable was not taken.
        if (11 == variableId) {
            // A value of the wrong type for either id throws ClassCastException here rather than
            // being ignored.
            setActionHandler((de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ActionHandler) variable);
        }
        else if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ActionHandler Handler) {
        // The handler is not registered for observation, so only calling this setter again
        // refreshes the click listeners. Bit 0x2 selects just the click listener branch.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel ViewModel) {
        // updateRegistration moves the observation in slot 0 from the old model to the new one, so
        // later property changes arrive in onFieldChange with localFieldId 0. A null model only
        // removes the old registration.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next bind re-read the sub texts, the checked states and both
            // visibilities, but not the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other local field id falls through to
                // false. A true result tells the base class the change is relevant, and a rebind
                // is then requested.
                return onChangeViewModel((de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel ViewModel, int fieldId) {
        // field id 0 stands for a change of the whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            // Field 52 sets bit 0x4, which only the 0x15 mask tests, so this change re-reads and
            // re-applies only switch 1's visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 386) {
            // Field 386 sets bit 0x8, which only the 0x19 mask tests, so only switch 8's
            // visibility is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Changes to any other view model field are ignored and do not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ActionHandler handler = this.handler;
        de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment.ViewModel viewModel = this.viewModel;
        // All locals start at null, 0 or false, so these defaults are applied when the handler or
        // view model is null: click listeners are removed, the sub text is set to 0, the switches
        // are unchecked and the visibility is 0, which is View.VISIBLE.
        android.view.View.OnClickListener notificationSwitch1ClickListener = null;
        android.view.View.OnClickListener notificationSwitch2ClickListener = null;
        android.view.View.OnClickListener notificationSwitch3ClickListener = null;
        android.view.View.OnClickListener notificationSwitch4ClickListener = null;
        android.view.View.OnClickListener notificationSwitch5ClickListener = null;
        android.view.View.OnClickListener notificationSwitch6ClickListener = null;
        android.view.View.OnClickListener notificationSwitch7ClickListener = null;
        android.view.View.OnClickListener notificationSwitch8ClickListener = null;
        int notificationSwitch1SubText = 0;
        int notificationSwitch2SubText = 0;
        int notificationSwitch3SubText = 0;
        int notificationSwitch4SubText = 0;
        int notificationSwitch5SubText = 0;
        int notificationSwitch6SubText = 0;
        int notificationSwitch7SubText = 0;
        int notificationSwitch8SubText = 0;
        boolean notificationSwitch1Checked = false;
        boolean notificationSwitch2Checked = false;
        boolean notificationSwitch3Checked = false;
        boolean notificationSwitch4Checked = false;
        boolean notificationSwitch5Checked = false;
        boolean notificationSwitch6Checked = false;
        boolean notificationSwitch7Checked = false;
        boolean notificationSwitch8Checked = false;
        int notificationSwitch1Visibility = 0;
        int notificationSwitch8Visibility = 0;

        // 0x12 is the handler bit 0x2 plus the full-invalidation bit 0x10; with a non-null
        // handler, each getter supplies one switch's listener.
        if ((dirtyFlags & 0x12L) != 0) {
                if (handler != null) {
                    notificationSwitch5ClickListener = handler.getNotificationSwitch5ClickListener();
                    notificationSwitch4ClickListener = handler.getNotificationSwitch4ClickListener();
                    notificationSwitch3ClickListener = handler.getNotificationSwitch3ClickListener();
                    notificationSwitch7ClickListener = handler.getNotificationSwitch7ClickListener();
                    notificationSwitch2ClickListener = handler.getNotificationSwitch2ClickListener();
                    notificationSwitch1ClickListener = handler.getNotificationSwitch1ClickListener();
                    notificationSwitch6ClickListener = handler.getNotificationSwitch6ClickListener();
                    notificationSwitch8ClickListener = handler.getNotificationSwitch8ClickListener();
                }
        }
        // 0x1d combines 0x1, 0x4, 0x8 and 0x10, which are all the bits that need a view model
        // read, and the nested masks then pick which getters to call. For example, after only
        // field 52 changes the flags are 0x4, so 0x11 and 0x19 fail and only
        // getNotificationSwitch1Visibility is called.
        if ((dirtyFlags & 0x1dL) != 0) {
            // 0x11 (model replaced or full invalidation) re-reads all sixteen sub text and checked
            // values together, because there is no per-switch bit for them.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    notificationSwitch5SubText = viewModel.getNotificationSwitch5SubText();
                    notificationSwitch6Checked = viewModel.isNotificationSwitch6Checked();
                    notificationSwitch2SubText = viewModel.getNotificationSwitch2SubText();
                    notificationSwitch1SubText = viewModel.getNotificationSwitch1SubText();
                    notificationSwitch3Checked = viewModel.isNotificationSwitch3Checked();
                    notificationSwitch1Checked = viewModel.isNotificationSwitch1Checked();
                    notificationSwitch4SubText = viewModel.getNotificationSwitch4SubText();
                    notificationSwitch6SubText = viewModel.getNotificationSwitch6SubText();
                    notificationSwitch8Checked = viewModel.isNotificationSwitch8Checked();
                    notificationSwitch2Checked = viewModel.isNotificationSwitch2Checked();
                    notificationSwitch8SubText = viewModel.getNotificationSwitch8SubText();
                    notificationSwitch3SubText = viewModel.getNotificationSwitch3SubText();
                    notificationSwitch5Checked = viewModel.isNotificationSwitch5Checked();
                    notificationSwitch4Checked = viewModel.isNotificationSwitch4Checked();
                    notificationSwitch7SubText = viewModel.getNotificationSwitch7SubText();
                    notificationSwitch7Checked = viewModel.isNotificationSwitch7Checked();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    notificationSwitch1Visibility = viewModel.getNotificationSwitch1Visibility();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    notificationSwitch8Visibility = viewModel.getNotificationSwitch8Visibility();
                }
            }
        }
        // The write mask matches the read mask above, so a view receives a value only in a pass
        // that read it, or that left it at its default because the model was null.
        if ((dirtyFlags & 0x11L) != 0) {

                this.notificationSwitch1.setSubText(notificationSwitch1SubText);
                this.notificationSwitch1.setChecked(notificationSwitch1Checked);
                this.notificationSwitch2.setSubText(notificationSwitch2SubText);
                this.notificationSwitch2.setChecked(notificationSwitch2Checked);
                this.notificationSwitch3.setSubText(notificationSwitch3SubText);
                this.notificationSwitch3.setChecked(notificationSwitch3Checked);
                this.notificationSwitch4.setSubText(notificationSwitch4SubText);
                this.notificationSwitch4.setChecked(notificationSwitch4Checked);
                this.notificationSwitch5.setSubText(notificationSwitch5SubText);
                this.notificationSwitch5.setChecked(notificationSwitch5Checked);
                this.notificationSwitch6.setSubText(notificationSwitch6SubText);
                this.notificationSwitch6.setChecked(notificationSwitch6Checked);
                this.notificationSwitch7.setSubText(notificationSwitch7SubText);
                this.notificationSwitch7.setChecked(notificationSwitch7Checked);
                this.notificationSwitch8.setSubText(notificationSwitch8SubText);
                this.notificationSwitch8.setChecked(notificationSwitch8Checked);
        }
        // Only a full invalidation installs the inverse listeners, and setting a new view model
        // does not reinstall them. This works because each listener looks up the current view
        // model every time it fires.
        if ((dirtyFlags & 0x10L) != 0) {

            this.notificationSwitch1.setCheckedChangeListener(notificationSwitch1androidCheckedAttrChanged);
            this.notificationSwitch2.setCheckedChangeListener(notificationSwitch2androidCheckedAttrChanged);
            this.notificationSwitch3.setCheckedChangeListener(notificationSwitch3androidCheckedAttrChanged);
            this.notificationSwitch4.setCheckedChangeListener(notificationSwitch4androidCheckedAttrChanged);
            this.notificationSwitch5.setCheckedChangeListener(notificationSwitch5androidCheckedAttrChanged);
            this.notificationSwitch6.setCheckedChangeListener(notificationSwitch6androidCheckedAttrChanged);
            this.notificationSwitch7.setCheckedChangeListener(notificationSwitch7androidCheckedAttrChanged);
            this.notificationSwitch8.setCheckedChangeListener(notificationSwitch8androidCheckedAttrChanged);
        }
        // Uses the same 0x12 mask as the getters, so replacing the handler re-sets all eight click
        // listeners, to null if the new handler is null.
        if ((dirtyFlags & 0x12L) != 0) {

                this.notificationSwitch1.setOnClickListener(notificationSwitch1ClickListener);
                this.notificationSwitch2.setOnClickListener(notificationSwitch2ClickListener);
                this.notificationSwitch3.setOnClickListener(notificationSwitch3ClickListener);
                this.notificationSwitch4.setOnClickListener(notificationSwitch4ClickListener);
                this.notificationSwitch5.setOnClickListener(notificationSwitch5ClickListener);
                this.notificationSwitch6.setOnClickListener(notificationSwitch6ClickListener);
                this.notificationSwitch7.setOnClickListener(notificationSwitch7ClickListener);
                this.notificationSwitch8.setOnClickListener(notificationSwitch8ClickListener);
        }
        // Visibility is set only for switch 1 and switch 8; the other six switches keep whatever
        // visibility the layout gives them.
        if ((dirtyFlags & 0x15L) != 0) {

                this.notificationSwitch1.setVisibility(notificationSwitch1Visibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                this.notificationSwitch8.setVisibility(notificationSwitch8Visibility);
        }
    }
}
