/*
 * Binds a MessageInfoButtonRowModel to a message-info row. setButtonRowModel stores the model,
 * sets a dirty bit and requests a rebind. executeBindings then asks the model for icons, texts and
 * visibilities, passing the root context where the model needs it, and writes them to the views.
 * Click listeners are created once in the constructor and attached only during a full
 * invalidation. Each listener forwards to an action method on whichever model is current at click
 * time. Dirty bits are read and cleared only while synchronized on the binding.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoButtonRowModel;
import de.weldetia.zennolin.generated.callback.OnClickListener;

public class RowMessageInfoActionButtonsBindingImpl extends RowMessageInfoActionButtonsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // These three views have no bound values, so mapBindings finds them by view id and stores
        // them at slots 13, 14 and 15 of the 16-slot array.
        viewIds = new SparseIntArray();
        viewIds.put(de.weldetia.zennolin.R.id.encryption, 13);
        viewIds.put(de.weldetia.zennolin.R.id.links, 14);
        viewIds.put(de.weldetia.zennolin.R.id.location, 15);
    }

    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Bit 0x1 marks a new model and 0x2 a full invalidation. The initial -1 is overwritten with
     * 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RowMessageInfoActionButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIds));
    }

    private RowMessageInfoActionButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. The root scroll
        // view is slot 0, the five buttons are slots 1, 3, 6, 9 and 11, the texts 2, 4, 7, 10 and
        // 12, content layout 5 and buttons layout 8.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[13],
                (FloatingActionButton) bindings[1],
                (FloatingActionButton) bindings[9],
                (FloatingActionButton) bindings[3],
                (FloatingActionButton) bindings[11],
                (FloatingActionButton) bindings[6],
                (ConstraintLayout) bindings[8],
                (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[15],
                (HorizontalScrollView) bindings[0],
                (ConstraintLayout) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[10],
                (TextView) bindings[4],
                (TextView) bindings[12],
                (TextView) bindings[7]
        );
        // The three layouts found through viewIds are not among the views reset here.
        this.primaryActionButton.setTag(null);
        this.forwardButton.setTag(null);
        this.secondaryActionButton.setTag(null);
        this.deleteButton.setTag(null);
        this.editButton.setTag(null);
        this.buttonsLayout.setTag(null);
        this.buttonScrollView.setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.linkText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 5);
        mCallback17 = new OnClickListener(this, 3);
        mCallback15 = new OnClickListener(this, 1);
        mCallback18 = new OnClickListener(this, 4);
        mCallback16 = new OnClickListener(this, 2);
        // Called last, so the callbacks already exist when the 0x2 pass attaches them.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 329 is the id that setButtonRowModel notifies. Any other id returns false.
        if (329 == variableId) {
            setButtonRowModel((MessageInfoButtonRowModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setButtonRowModel(@Nullable MessageInfoButtonRowModel buttonRowModel) {
        this.buttonRowModel = buttonRowModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(329);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;
        int visibility = 0;
        android.graphics.drawable.Drawable buttonRowModelGetFourthActionIcon = null;
        int buttonRowModelGetContentLayoutVisibility = 0;
        android.graphics.drawable.Drawable buttonRowModelGetSecondActionIcon = null;
        java.lang.String buttonRowModelGetLinkText = null;
        java.lang.String buttonRowModelGetDetailText = null;
        java.lang.String buttonRowModelGetTitle = null;
        java.lang.String buttonRowModelGetFooterText = null;
        android.graphics.drawable.Drawable buttonRowModelGetFirstActionIcon = null;
        java.lang.String buttonRowModelGetSubtitle = null;

        // A model change or a full invalidation refetches every value. With a null model, texts
        // and icons stay null and both visibilities stay 0 (View.VISIBLE), so the row shows empty
        // but visible.
        if ((dirtyFlags & 0x3L) != 0) {
            if (buttonRowModel != null) {
                buttonRowModelGetContentLayoutVisibility = buttonRowModel.getContentLayoutVisibility();
                buttonRowModelGetSecondActionIcon = buttonRowModel.getSecondActionIcon(getRoot().getContext());
                visibility = buttonRowModel.getButtonsLayoutVisibility();
                buttonRowModelGetDetailText = buttonRowModel.getDetailText();
                buttonRowModelGetSubtitle = buttonRowModel.getSubtitleText();
                buttonRowModelGetFirstActionIcon = buttonRowModel.getFirstActionIcon(getRoot().getContext());
                buttonRowModelGetTitle = buttonRowModel.getTitleText(getRoot().getContext());
                buttonRowModelGetLinkText = buttonRowModel.getLinkText(getRoot().getContext());
                buttonRowModelGetFourthActionIcon = buttonRowModel.getFourthActionIcon(getRoot().getContext());
                buttonRowModelGetFooterText = buttonRowModel.getFooterText();
            }
        }
        // Only the first, second and fourth icons are bound, to the primary, forward and delete
        // buttons. secondaryActionButton and editButton get no icon from the model.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.primaryActionButton, buttonRowModelGetFirstActionIcon
            );
            ImageViewBindingAdapter.setImageDrawable(this.forwardButton, buttonRowModelGetSecondActionIcon
            );
            ImageViewBindingAdapter.setImageDrawable(this.deleteButton, buttonRowModelGetFourthActionIcon
            );
            this.buttonsLayout.setVisibility(visibility);
            this.contentLayout.setVisibility(buttonRowModelGetContentLayoutVisibility);
            TextViewBindingAdapter.setText(this.titleText, buttonRowModelGetTitle);
            TextViewBindingAdapter.setText(this.subtitleText, buttonRowModelGetSubtitle);
            TextViewBindingAdapter.setText(this.detailText, buttonRowModelGetDetailText);
            TextViewBindingAdapter.setText(this.linkText, buttonRowModelGetLinkText);
            TextViewBindingAdapter.setText(this.footerText, buttonRowModelGetFooterText);
        }
        // Listeners are attached only with bit 0x2. A new model (0x1) keeps the existing
        // listeners, which look up the model at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryActionButton.setOnClickListener(mCallback15);
            this.forwardButton.setOnClickListener(mCallback18);
            this.secondaryActionButton.setOnClickListener(mCallback16);
            this.deleteButton.setOnClickListener(mCallback19);
            this.editButton.setOnClickListener(mCallback17);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing a pending 0x1. That is harmless, because 0x2 alone
            // passes both the 0x3 and 0x2 masks, so a full pass follows.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        // Maps source id to model action: 1 (primaryActionButton) calls onFirstActionClick, 2
        // (secondaryActionButton) onThirdActionClick, 3 (editButton) onFifthActionClick, 4
        // (forwardButton) onSecondActionClick, and 5 (deleteButton) onFourthActionClick. Each case
        // re-reads the field and does nothing while the model is null.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // buttonRowModel != null
                boolean buttonRowModelJavaLangObjectNull = false;
                MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;

                buttonRowModelJavaLangObjectNull = (buttonRowModel) != (null);
                if (buttonRowModelJavaLangObjectNull) {
                    buttonRowModel.onFirstActionClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // buttonRowModel != null
                boolean buttonRowModelJavaLangObjectNull = false;
                MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;

                buttonRowModelJavaLangObjectNull = (buttonRowModel) != (null);
                if (buttonRowModelJavaLangObjectNull) {
                    buttonRowModel.onFifthActionClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;
                // buttonRowModel != null
                boolean buttonRowModelJavaLangObjectNull = false;

                buttonRowModelJavaLangObjectNull = (buttonRowModel) != (null);
                if (buttonRowModelJavaLangObjectNull) {
                    buttonRowModel.onSecondActionClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // buttonRowModel != null
                boolean buttonRowModelJavaLangObjectNull = false;
                MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;

                buttonRowModelJavaLangObjectNull = (buttonRowModel) != (null);
                if (buttonRowModelJavaLangObjectNull) {
                    buttonRowModel.onFourthActionClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // buttonRowModel != null
                boolean buttonRowModelJavaLangObjectNull = false;
                MessageInfoButtonRowModel buttonRowModel = this.buttonRowModel;

                buttonRowModelJavaLangObjectNull = (buttonRowModel) != (null);
                if (buttonRowModelJavaLangObjectNull) {
                    buttonRowModel.onThirdActionClick();
                }
                break;
            }
        }
    }
}
