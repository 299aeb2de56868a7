/*
 * Binds the crypto-main login screen. It holds a login header model, two icon card models and an
 * action handler, and pushes them into an included header layout, two included card-button layouts
 * and two MaterialButtons. Setters and observed-field callbacks OR bits into mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits under the object lock,
 * updates only the views whose mask matches, then runs the included bindings. Those included
 * bindings also share this binding's lifecycle owner, invalidation and pending-state checks.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.crypto.decrypt.ICryptoMainActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public class FragmentLoginCryptoMainBindingImpl extends FragmentLoginCryptoMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 0 is the root, 1 and 2 are the two buttons, and 3, 4 and 5 hold
        // the included header and the two card-button layouts placed under slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"login_header", "icon_card_button", "icon_card_button"},
            new int[] {3, 4, 5},
            new int[] {de.weldetia.zennolin.R.layout.login_header,
                de.weldetia.zennolin.R.layout.icon_card_button, de.weldetia.zennolin.R.layout.icon_card_button});
        sViewsWithIds = null;
    }
    /**
     * Bit map: 0x1 header model, 0x2 header binding, 0x4 and 0x8 first and second card models,
     * 0x10 and 0x20 the two card bindings, 0x40 action handler, 0x80 full invalidation; starting
     * at -1L marks everything dirty until the constructor resets it.
     */
    private long mDirtyFlags = -1L;

    public FragmentLoginCryptoMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills a six-entry array in the slot order
        // above, which the private constructor then casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentLoginCryptoMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 6 matches the six ids handled in onFieldChange.
        super(bindingComponent, root, 6
                , (MaterialButton) bindings[2]
                , (IconCardButtonBinding) bindings[4]
                , (IconCardButtonBinding) bindings[5]
                , (MaterialButton) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (LoginHeaderBinding) bindings[3]
                );
        // Tags are cleared on the mapped views, and setContainedBinding links each included
        // binding to this parent.
        this.loginButton.setTag(null);
        setContainedBinding(this.firstCardButton);
        setContainedBinding(this.secondCardButton);
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.headerBinding);
        setRootTag(root);
        // Marks the whole binding dirty so the first executeBindings pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any single bits, which costs nothing because
                // 0x80 is part of every mask tested in executeBindings.
                mDirtyFlags = 0x80L;
        }
        // Included layouts are invalidated too; otherwise they would keep their old state after a
        // full refresh.
        headerBinding.invalidateAll();
        firstCardButton.invalidateAll();
        secondCardButton.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to every included binding so they follow the same lifecycle as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        firstCardButton.setLifecycleOwner(lifecycleOwner);
        secondCardButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0, 2 and 3 are the models, and 1,
        // 4 and 5 are the included bindings; an unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onLoginHeaderModelChanged((LoginHeaderUIModel) object, fieldId);
            case 1 :
                return onLoginHeaderBindingChanged((LoginHeaderBinding) object, fieldId);
            case 2 :
                return onFirstIconCardModelChanged((IconCardButtonUIModel) object, fieldId);
            case 3 :
                return onSecondIconCardModelChanged((IconCardButtonUIModel) object, fieldId);
            case 4 :
                return onFirstIconCardBindingChanged((IconCardButtonBinding) object, fieldId);
            case 5 :
                return onSecondIconCardBindingChanged((IconCardButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLoginHeaderModelChanged(LoginHeaderUIModel model, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other field id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoginHeaderBindingChanged(LoginHeaderBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFirstIconCardModelChanged(IconCardButtonUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondIconCardModelChanged(IconCardButtonUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFirstIconCardBindingChanged(IconCardButtonBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondIconCardBindingChanged(IconCardButtonBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding has dirty bits or any included binding still has pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (firstCardButton.hasPendingBindings()) {
            return true;
        }
        if (secondCardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginHeaderUIModel loginHeaderModel = this.loginHeader;
        IconCardButtonUIModel firstCardModel = this.firstCardModel;
        IconCardButtonUIModel secondCardModel = this.secondCardModel;
        ICryptoMainActionHandler actionHandler = this.actionHandler;
        View.OnClickListener firstListener = null;
        View.OnClickListener listenerFirstCard = null;
        View.OnClickListener secondListener = null;
        View.OnClickListener listenerSecondCard = null;

        // Mask 0xc0 is the handler bit plus full invalidation. After setActionHandler alone,
        // dirtyFlags is 0x40, and 0x40 & 0xc0 is non-zero, so all four listeners are refreshed.
        // Meanwhile 0x40 & 0x84 is zero, so the card models are left alone.
        if ((dirtyFlags & 0xc0L) != 0) {
            // With a null handler every listener stays null and is applied as null, clearing click
            // handling on all four targets.
            if (actionHandler != null) {
                firstListener = actionHandler.getFirstClickListener();
                // The first listener goes to loginButton, the second to actionButton, the third to
                // the first card button and the fourth to the second card button.
                listenerFirstCard = actionHandler.getThirdClickListener();
                secondListener = actionHandler.getSecondClickListener();
                listenerSecondCard = actionHandler.getFourthClickListener();
            }
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            this.loginButton.setOnClickListener(firstListener);
            this.firstCardButton.setClickListener(listenerFirstCard);
            this.secondCardButton.setClickListener(listenerSecondCard);
            this.actionButton.setOnClickListener(secondListener);
        }
        // Each model is pushed only when its own bit or 0x80 is set. For example,
        // setFirstCardModel gives 0x4, which passes 0x84 but not 0x88, so the second card is not
        // touched.
        if ((dirtyFlags & 0x84L) != 0) {
            this.firstCardButton.setUiModel(firstCardModel);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.secondCardButton.setUiModel(secondCardModel);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.headerBinding.setUiModel(loginHeaderModel);
        }
        // The included bindings run synchronously after receiving their models, so the whole
        // screen is up to date when this method returns.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.firstCardButton);
        ViewDataBinding.executeBindingsOn(this.secondCardButton);
    }
    @Override
    public void setLoginHeader(@Nullable LoginHeaderUIModel statusBarModel) {
        // Registering in slot 0 makes change notifications from the model arrive in onFieldChange
        // case 0.
        updateRegistration(0, statusBarModel);
        this.loginHeader = statusBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The id sent here is the same one setVariable dispatches on for this property.
        notifyPropertyChanged(359);
        super.requestRebind();
    }
    @Override
    public void setFirstCardModel(@Nullable IconCardButtonUIModel cardModel) {
        updateRegistration(2, cardModel);
        this.firstCardModel = cardModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(564);
        super.requestRebind();
    }
    @Override
    public void setSecondCardModel(@Nullable IconCardButtonUIModel cardModel) {
        updateRegistration(3, cardModel);
        this.secondCardModel = cardModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(580);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ICryptoMainActionHandler actionHandler) {
        // The handler is not registered for observation, so only calling this setter marks bit
        // 0x40.
        this.actionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave state untouched and return false.
        boolean variableSet = true;
        if (359 == variableId) {
            setLoginHeader((LoginHeaderUIModel) variable);
        }
        else if (564 == variableId) {
            setFirstCardModel((IconCardButtonUIModel) variable);
        }
        else if (580 == variableId) {
            setSecondCardModel((IconCardButtonUIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((ICryptoMainActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
