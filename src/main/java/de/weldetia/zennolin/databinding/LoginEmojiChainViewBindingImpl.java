/*
 * Keeps the seven emoji icons and labels in step with an EmojisDialog.UIModel. setUiModel
 * registers the model as observed field 0, marks it dirty and schedules a rebind. Changes the
 * model reports reach onFieldChange, which sets further dirty bits; returning true there makes the
 * base class schedule a rebind. executeBindings takes and clears the flags, reads up to seven
 * entries of the model's emojis2 list, and writes each entry's image resource and name to the
 * matching icon and label. The dirty flags are read and written under the binding's lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;
import de.zennolin.messenger.zennolin_emojis.ZennolinEmoji;

import java.util.List;

public class LoginEmojiChainViewBindingImpl extends LoginEmojiChainViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The barrier has no binding tag, so it is assigned slot 15 by its id.
        sViewsWithIds.put(R.id.barrier_row_0, 15);
    }

    /**
     * Bits: 0x1 means the model was replaced or reported a change to all properties, 0x2 means it
     * reported property 248, and 0x4 means everything was invalidated.
     */
    private long dirtyFlags = -1L;
    public LoginEmojiChainViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: root at 0, icon and label pairs at 1–14, and the barrier at 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private LoginEmojiChainViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tagged views alternate icon then label, so icon k sits at slot 2k−1 and its label at 2k;
        // for example, emojiIcon4 is at slot 7 and emojiLabel4 at slot 8. A local field count of 1
        // reserves field 0 for the observed model.
        super(bindingComponent, root, 1, (Barrier) bindings[15]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            );
        // Tags are cleared on the tag-located views only; the barrier was found by id and has no
        // tag to clear.
        this.emojiIcon1.setTag(null);
        this.emojiIcon2.setTag(null);
        this.emojiIcon3.setTag(null);
        this.emojiIcon4.setTag(null);
        this.emojiIcon5.setTag(null);
        this.emojiIcon6.setTag(null);
        this.emojiIcon7.setTag(null);
        this.rootLayout.setTag(null);
        this.emojiLabel1.setTag(null);
        this.emojiLabel2.setTag(null);
        this.emojiLabel3.setTag(null);
        this.emojiLabel4.setTag(null);
        this.emojiLabel5.setTag(null);
        this.emojiLabel6.setTag(null);
        this.emojiLabel7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is separate from both model bits, yet it falls inside the 0x7 mask in
            // executeBindings, so an invalidated binding rebinds without any model change.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Field 0 is the only observed field, and setUiModel registers it.
        switch (localFieldId) {
            case 0 :
                return onUiModelChanged((EmojisDialog.UIModel) variable, variableId);
        }
        return false;
    }

    // A change of the whole model and a change of its bound property mark different dirty flags
    private boolean onUiModelChanged(EmojisDialog.UIModel uiModel, int fieldId) {
        // Field id 0 is the library's signal that any property of the model may have changed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 248) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other property id is ignored, and returning false tells the base class that no
        // rebind is needed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 is the variable id routed to setUiModel; every other id returns false.
        if (515 == variableId) {
            setUiModel((EmojisDialog.UIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable EmojisDialog.UIModel uiModel) {
        // This runs before the field is stored. It stops listening to the previous model and
        // listens to the new one as field 0, so later changes on the old model no longer mark this
        // binding dirty.
        updateRegistration(0, uiModel);
        this.mUiModel = uiModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(515);
        // Schedules executeBindings instead of running it immediately, so several changes in a row
        // can share one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives while views
            // are being written sets fresh bits and triggers another pass instead of being lost.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        // Read once, so all seven slots come from the same model reference even if setUiModel runs
        // during the pass.
        EmojisDialog.UIModel uiModel = mUiModel;
        // These defaults stay in place for a null model, a null list or a missing entry, which
        // leaves a resource id of 0 and a null name.
        String uiModelEmojis2Item6Name = null;
        ZennolinEmoji uiModelEmojis2Item6 = null;
        int uiModelEmojis2Item3ImageResId = 0;
        ZennolinEmoji uiModelEmojis2Item3 = null;
        int uiModelEmojis2Item1ImageResId = 0;
        int uiModelEmojis2Item5ImageResId = 0;
        String uiModelEmojis2Item5Name = null;
        ZennolinEmoji uiModelEmojis2Item5 = null;
        String uiModelEmojis2Item3Name = null;
        ZennolinEmoji uiModelEmojis2Item4 = null;
        ZennolinEmoji uiModelEmojis2Item1 = null;
        int uiModelEmojis2Item4ImageResId = 0;
        int uiModelEmojis2Item6ImageResId = 0;
        String uiModelEmojis2Item4Name = null;
        ZennolinEmoji uiModelEmojis2Item2 = null;
        String uiModelEmojis2Item1Name = null;
        List<ZennolinEmoji> uiModelEmojis2 = null;
        String uiModelEmojis2Item0Name = null;
        String uiModelEmojis2Item2Name = null;
        int uiModelEmojis2Item2ImageResId = 0;
        int uiModelEmojis2Item0ImageResId = 0;
        ZennolinEmoji uiModelEmojis2Item0 = null;

        // Any of the three bits, including 0x2 for property 248, causes all seven slots to be read
        // again.
        if ((dirtyFlagsLocal & 0x7L) != 0) {


            if (uiModel != null) {
                // read uiModel.emojis2
                uiModelEmojis2 = uiModel.getEmojis2();
            }


            if (uiModelEmojis2 != null) {
                // read uiModel.emojis2.get(3)
                uiModelEmojis2Item3 = getFromList(uiModelEmojis2, 3);
                // read uiModel.emojis2.get(1)
                uiModelEmojis2Item1 = getFromList(uiModelEmojis2, 1);
                // read uiModel.emojis2.get(5)
                uiModelEmojis2Item5 = getFromList(uiModelEmojis2, 5);
                // read uiModel.emojis2.get(0)
                uiModelEmojis2Item0 = getFromList(uiModelEmojis2, 0);
                // read uiModel.emojis2.get(4)
                uiModelEmojis2Item4 = getFromList(uiModelEmojis2, 4);
                // read uiModel.emojis2.get(2)
                uiModelEmojis2Item2 = getFromList(uiModelEmojis2, 2);
                // read uiModel.emojis2.get(6)
                uiModelEmojis2Item6 = getFromList(uiModelEmojis2, 6);
            }


            // The order of these reads does not matter, since each item feeds only its own icon
            // and label.
            if (uiModelEmojis2Item3 != null) {
                // read uiModel.emojis2.get(3).imageResId
                uiModelEmojis2Item3ImageResId = uiModelEmojis2Item3.getImageResId();
                // read uiModel.emojis2.get(3).name
                uiModelEmojis2Item3Name = uiModelEmojis2Item3.getName();
            }
            if (uiModelEmojis2Item1 != null) {
                // read uiModel.emojis2.get(1).name
                uiModelEmojis2Item1Name = uiModelEmojis2Item1.getName();
                // read uiModel.emojis2.get(1).imageResId
                uiModelEmojis2Item1ImageResId = uiModelEmojis2Item1.getImageResId();
            }
            if (uiModelEmojis2Item5 != null) {
                // read uiModel.emojis2.get(5).name
                uiModelEmojis2Item5Name = uiModelEmojis2Item5.getName();
                // read uiModel.emojis2.get(5).imageResId
                uiModelEmojis2Item5ImageResId = uiModelEmojis2Item5.getImageResId();
            }
            if (uiModelEmojis2Item0 != null) {
                // read uiModel.emojis2.get(0).name
                uiModelEmojis2Item0Name = uiModelEmojis2Item0.getName();
                // read uiModel.emojis2.get(0).imageResId
                uiModelEmojis2Item0ImageResId = uiModelEmojis2Item0.getImageResId();
            }
            if (uiModelEmojis2Item4 != null) {
                // read uiModel.emojis2.get(4).name
                uiModelEmojis2Item4Name = uiModelEmojis2Item4.getName();
                // read uiModel.emojis2.get(4).imageResId
                uiModelEmojis2Item4ImageResId = uiModelEmojis2Item4.getImageResId();
            }
            if (uiModelEmojis2Item2 != null) {
                // read uiModel.emojis2.get(2).imageResId
                uiModelEmojis2Item2ImageResId = uiModelEmojis2Item2.getImageResId();
                // read uiModel.emojis2.get(2).name
                uiModelEmojis2Item2Name = uiModelEmojis2Item2.getName();
            }
            if (uiModelEmojis2Item6 != null) {
                // read uiModel.emojis2.get(6).name
                uiModelEmojis2Item6Name = uiModelEmojis2Item6.getName();
                // read uiModel.emojis2.get(6).imageResId
                uiModelEmojis2Item6ImageResId = uiModelEmojis2Item6.getImageResId();
            }
        }
        // Uses the same mask as the reads above, so the values computed there are always applied
        // in the same pass.
        if ((dirtyFlagsLocal & 0x7L) != 0) {

            // Element i goes to icon i+1: element 0 to emojiIcon1, up to element 6 to emojiIcon7.
            Databinder.setImageRes(this.emojiIcon1, uiModelEmojis2Item0ImageResId);
            Databinder.setImageRes(this.emojiIcon2, uiModelEmojis2Item1ImageResId);
            Databinder.setImageRes(this.emojiIcon3, uiModelEmojis2Item2ImageResId);
            Databinder.setImageRes(this.emojiIcon4, uiModelEmojis2Item3ImageResId);
            Databinder.setImageRes(this.emojiIcon5, uiModelEmojis2Item4ImageResId);
            Databinder.setImageRes(this.emojiIcon6, uiModelEmojis2Item5ImageResId);
            Databinder.setImageRes(this.emojiIcon7, uiModelEmojis2Item6ImageResId);
            // Labels follow the same shift by one, and a missing entry passes a null name to its
            // label.
            TextViewBindingAdapter.setText(this.emojiLabel1, uiModelEmojis2Item0Name);
            TextViewBindingAdapter.setText(this.emojiLabel2, uiModelEmojis2Item1Name);
            TextViewBindingAdapter.setText(this.emojiLabel3, uiModelEmojis2Item2Name);
            TextViewBindingAdapter.setText(this.emojiLabel4, uiModelEmojis2Item3Name);
            TextViewBindingAdapter.setText(this.emojiLabel5, uiModelEmojis2Item4Name);
            TextViewBindingAdapter.setText(this.emojiLabel6, uiModelEmojis2Item5Name);
            TextViewBindingAdapter.setText(this.emojiLabel7, uiModelEmojis2Item6Name);
        }
    }
}
