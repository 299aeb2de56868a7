/*
 * Binds the event details layout to an observable EventUIModel and an EventDetailsHandler. The
 * model is observed in slot 0: each property notification sets its own dirty bit, the setters set
 * 0x1 or 0x2, and invalidateAll sets 0x80. executeBindings takes and clears the bits and reads
 * only the model properties whose masks match. It then applies the call-to-action visibility to
 * the top layout and the text color, background tint and enabled state to the leave button, and
 * attaches the handler's click listeners to both buttons.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public class FragmentEventDetailsBindingImpl extends FragmentEventDetailsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // These four views have ids but no expressions, so they are found by id and placed in slots 4
    // to 7.
    sViewsWithIds.put(R.id.swipe_refresh, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
    sViewsWithIds.put(R.id.dvBottomBar, 6);
    sViewsWithIds.put(R.id.tvParticipateLabel, 7);
  }

  public FragmentEventDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: 0 to 3 come from the layout tags, 4 to 7 from the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentEventDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
        , (android.widget.TextView) bindings[7]
        );
    this.joinButton.setTag(null);
    this.leaveButton.setTag(null);
    this.topLayout.setTag(null);
    this.bottomLayout.setTag(null);
    // Only slots 0 to 3 had tags to clear; the views found by id had none.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is part of every mask in executeBindings, so a full rebind re-reads all properties
        // and both listeners.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 224 is the handler id and 116 the uiModel id, matching the ids the setters pass to
    // notifyPropertyChanged.
    if (224 == variableId) {
      setHandler((EventDetailsFragment.EventDetailsHandler) variable);
    }
    else if (116 == variableId) {
      setUiModel((EventUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUiModel(@Nullable EventUIModel UiModelVariable) {
    // Moves the slot 0 observer to the new model, so its later property notifications reach
    // onChangeUiModel; null only drops the old registration.
    updateRegistration(0, (EventUIModel) UiModelVariable);
    this.mUiModel = UiModelVariable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(116);
    super.requestRebind();
  }
  @Override
  public void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler HandlerVariable) {
    this.mHandler = HandlerVariable;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(224);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((EventUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(EventUIModel UiModel, int fieldId) {
        // fieldId 0 means every property may have changed, so the model bit 0x1, which is part of
        // every model mask, is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == 343) {
            synchronized(this) {
                    mDirtyFlags |= 0x3cL;
                }
            return true;
        }
        else if (fieldId == 372) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        else if (fieldId == 391) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        else if (fieldId == 389) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        else if (fieldId == 390) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnDeclineClickedWithKotlinInvoke = null;
        android.view.View.OnClickListener handlerOnLeaveButtonClickedWithKotlinInvoke = null;
        // These defaults are what the views receive while the model is null: a disabled leave
        // button, color 0 and visibility 0, which is View.VISIBLE.
        boolean UiModelLeaveButtonEnabled = false;
        de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment.EventDetailsHandler Handler = mHandler;
        de.weldetia.zennolin.calendar.viewmodel.EventUIModel UiModel = mUiModel;
        int UiModelLeaveButtonTextColor = 0;
        int UiModelLeaveButtonBackgroundColor = 0;
        int UiModelCtaVisibility = 0;

        // 0xfd covers every bit except the handler bit 0x2, so a change to the handler alone skips
        // all model reads.
        if ((dirtyFlags & 0xfdL) != 0) {
            // For example, a ctaVisibility notification sets 0x4: 0x4 & 0x85 is nonzero but it
            // shares no bit with 0x91, 0x89 or 0xa1, so only ctaVisibility is read and only
            // topLayout is updated.
            if ((dirtyFlags & 0x85L) != 0) {
                if (UiModel != null) {
                    // read uiModel.ctaVisibility
                    UiModelCtaVisibility = UiModel.getCtaVisibility();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (UiModel != null) {
                    // read uiModel.leaveButtonBackgroundColor
                    UiModelLeaveButtonBackgroundColor = UiModel.getLeaveButtonBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (UiModel != null) {
                    // read uiModel.leaveButtonTextColor
                    UiModelLeaveButtonTextColor = UiModel.getLeaveButtonTextColor();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (UiModel != null) {
                    // read uiModel.leaveButtonEnabled
                    UiModelLeaveButtonEnabled = UiModel.getLeaveButtonEnabled();
                }
            }
        }
        // Mask 0x82 is handler or full rebind; a null handler leaves both listeners null, which
        // removes any that were set before.
        if ((dirtyFlags & 0x82L) != 0) {
            if (Handler != null) {
                // read handler::onDeclineClicked
                handlerOnDeclineClickedWithKotlinInvoke = Handler.getDeclineListener();
                // read handler::onLeaveButtonClicked
                handlerOnLeaveButtonClickedWithKotlinInvoke = Handler.getParticipateListener();
            }
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.joinButton.setOnClickListener(handlerOnDeclineClickedWithKotlinInvoke);
            this.leaveButton.setOnClickListener(handlerOnLeaveButtonClickedWithKotlinInvoke);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.leaveButton.setTextColor(UiModelLeaveButtonTextColor);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // View.setBackgroundTintList exists from API 21, so on older devices the background
            // color is not applied. The converter wraps the single color int in a ColorStateList.
            if(getBuildSdkInt() >= 21) {
                this.leaveButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(UiModelLeaveButtonBackgroundColor));
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.leaveButton.setEnabled(UiModelLeaveButtonEnabled);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.topLayout.setVisibility(UiModelCtaVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: uiModel
        0x2L: handler
        0x4L: uiModel.ctaVisibility
        0x8L: uiModel.leaveButtonTextColor
        0x10L: uiModel.leaveButtonBackgroundColor
        0x20L: uiModel.leaveButtonEnabled
        0x40L: uiModel.joinButtonText
        0x80L: full rebind
    flag mapping end*/
}
