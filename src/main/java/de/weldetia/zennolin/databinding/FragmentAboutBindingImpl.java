/*
 * Binds the about screen: nine included row bindings get a label and an icon from resources, the
 * address row also gets a header text color, and one text view is hidden. All of this runs only on
 * a full rebind, bit 0x100, which invalidateAll sets. The eight row-change callbacks set bits 0x1
 * to 0x80, which trigger a pass that only runs the rows' own bindings. hasPendingBindings,
 * invalidateAll and setLifecycleOwner pass through to the same nine rows.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ResourceUtils;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Nineteen slots: 0 is the root, 1 to 4 are the containers and the hidden text view, 5 to
        // 13 are the included rows, and 14 to 18 are views found by id. The container at slot 1
        // includes the row at 5, slot 2 includes 6 to 8, and slot 4 includes 9 to 13; each entry
        // gives the include tag name, the target slot and the row layout.
        includedLayouts = new ViewDataBinding.IncludedLayouts(19);
        includedLayouts.setIncludes(1, new String[]{"template_row_about"}, new int[]{5}, new int[]{R.layout.template_row_about});
        includedLayouts.setIncludes(2, new String[]{"template_row_about", "template_row_about", "template_row_about"},
                new int[]{6, 7, 8},
                new int[]{R.layout.template_row_about, R.layout.template_row_about, R.layout.template_row_about});
        includedLayouts.setIncludes(4, new String[]{"template_row_about", "template_row_about", "template_row_about", "template_row_about", "template_row_about"},
                new int[]{9, 10, 11, 12, 13},
                new int[]{R.layout.template_row_about,
                        R.layout.template_row_about,
                        R.layout.template_row_about,
                        R.layout.template_row_about,
                        R.layout.template_row_about});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.content_container, 14);
        viewIds.put(R.id.iv_app_icon, 15);
        viewIds.put(R.id.titleView, 16);
        viewIds.put(R.id.tv_address_header, 17);
        viewIds.put(R.id.progress_bar, 18);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * This row has no field in the parent class, so it is kept here; it is the only row that also
     * gets a header text color.
     */
    @Nullable
    private final TemplateRowAboutBinding addressRow;
    /**
     * -1 marks every bit pending until the constructor's invalidateAll sets the value to 0x100.
     */
    private long dirtyFlags = -1;

    public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIds));
    }

    private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Eight observable slots, each with its own change bit from 0x1 to 0x80. The
        // slot-to-argument order decides which included row each public field refers to; for
        // example, slot 13 becomes serverSettingsRow and slot 6 becomes phoneRow.
        super(bindingComponent, root, 8,
                (TemplateRowAboutBinding) bindings[13],
                (ScrollView) bindings[14],
                (ImageView) bindings[15],
                (LinearLayout) bindings[2],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[1],
                (TemplateRowAboutBinding) bindings[12],
                (TemplateRowAboutBinding) bindings[11],
                (TemplateRowAboutBinding) bindings[7],
                (TemplateRowAboutBinding) bindings[6],
                (TemplateRowAboutBinding) bindings[9],
                (TemplateRowAboutBinding) bindings[10],
                (TemplateRowAboutBinding) bindings[8],
                (ProgressBar) bindings[18],
                (TextView) bindings[16],
                (TextView) bindings[17],
                (TextView) bindings[3]
        );
        // setContainedBinding attaches each row binding to this parent binding.
        this.setContainedBinding(this.serverSettingsRow);
        this.firstLinearLayout.setTag(null);
        this.secondLinearLayout.setTag(null);
        this.thirdLinearLayout.setTag(null);
        this.setContainedBinding(this.licencesRow);
        this.setContainedBinding(this.logExportRow);
        this.setContainedBinding(this.emailRow);
        this.setContainedBinding(this.phoneRow);
        this.setContainedBinding(this.privacyRow);
        this.setContainedBinding(this.termsRow);
        this.setContainedBinding(this.websiteRow);
        // The root FrameLayout and the address row are not fields of the parent class, so they are
        // taken from the bindings array here.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressRow = (TemplateRowAboutBinding) bindings[5];
        this.setContainedBinding(this.addressRow);
        this.hiddenTextView.setTag(null);
        setRootTag(root);
        // This must come after addressRow is assigned, because invalidateAll calls invalidateAll
        // on it.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {

        // The owner is also passed to all nine row bindings; a row added to the layout needs a
        // matching call here.
        super.setLifecycleOwner(lifecycleOwner);

        addressRow.setLifecycleOwner(lifecycleOwner);
        phoneRow.setLifecycleOwner(lifecycleOwner);
        emailRow.setLifecycleOwner(lifecycleOwner);
        websiteRow.setLifecycleOwner(lifecycleOwner);
        privacyRow.setLifecycleOwner(lifecycleOwner);
        termsRow.setLifecycleOwner(lifecycleOwner);
        logExportRow.setLifecycleOwner(lifecycleOwner);
        licencesRow.setLifecycleOwner(lifecycleOwner);
        serverSettingsRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // The slot index picks the handler. Each handler sets bit 1 << index only for fieldId 0, a
        // whole-object change, and reports any other id as unchanged; for example, slot 5 with
        // fieldId 0 sets 0x20.
        switch (index) {
            case 0:
                return onRowChanged0((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 1:
                return onRowChanged1((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 2:
                return onRowChanged2((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 3:
                return onRowChanged3((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 4:
                return onRowChanged4((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 5:
                return onRowChanged5((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 6:
                return onRowChanged6((TemplateRowAboutBinding) localFieldObject, fieldId);
            case 7:
                return onRowChanged7((TemplateRowAboutBinding) localFieldObject, fieldId);
        }
        return false;
    }

    private boolean onRowChanged7(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged0(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged3(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged1(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged6(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged2(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged5(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onRowChanged4(TemplateRowAboutBinding RowChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is held: every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps callbacks that arrive during the pass for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

            if (((dirtyFlags & 0x100L) != 0) && ((dirtyFlags & 0x100L) != 0)) {
                dirtyFlags |= 0x200L;
            }
        }

        // Only the full-rebind bit loads resources, so labels, icons and colors are applied once
        // per invalidateAll and not on row changes; each lookup uses the root view's current
        // resources and context.
        if ((dirtyFlags & 0x100L) != 0) {

            this.serverSettingsRow
                    .setText(getRoot().getResources().getString(R.string.server_settings));

            this.serverSettingsRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_language_white_24px));

            this.licencesRow
                    .setText(getRoot().getResources().getString(R.string.licences));

            this.licencesRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_info_white_24px));

            this.logExportRow
                    .setText(getRoot().getResources().getString(R.string.log_export));

            this.logExportRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_action_export));

            this.emailRow
                    .setText(getRoot().getResources().getString(R.string.info_about_email));

            this.emailRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_email_white_24px));

            this.phoneRow
                    .setText(getRoot().getResources().getString(R.string.info_about_phone));

            this.phoneRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_phone_white_24px));

            this.privacyRow
                    .setText(getRoot().getResources().getString(R.string.privacy_policy));

            this.privacyRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_lock_white_24px));

            this.termsRow
                    .setText(getRoot().getResources().getString(R.string.terms_of_use));

            this.termsRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_group_white_24px));

            this.websiteRow
                    .setText(getRoot().getResources().getString(R.string.info_about_website));

            this.websiteRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_home_white_24px));

            this.addressRow
                    .setText(getRoot().getResources().getString(R.string.info_about_address));

            this.addressRow.setIcon(
                    AppCompatResources.getDrawable(getRoot().getContext(),
                            R.drawable.ic_business_white_24px));

            // The color is resolved from the theme attribute through the root's context, so it
            // follows the active theme.
            this.addressRow.setTextColor(
                    ResourceUtils.getThemeColor(getRoot().getContext(),
                            R.attr.textColorHeader));

            this.hiddenTextView.setVisibility(View.GONE);
        }

        // These calls run on every pass, even when only a row bit was dirty, so each row applies
        // its own pending changes together with the parent.
        ViewDataBinding.executeBindingsOn(this.addressRow);
        ViewDataBinding.executeBindingsOn(this.phoneRow);
        ViewDataBinding.executeBindingsOn(this.emailRow);
        ViewDataBinding.executeBindingsOn(this.websiteRow);
        ViewDataBinding.executeBindingsOn(this.privacyRow);
        ViewDataBinding.executeBindingsOn(this.termsRow);
        ViewDataBinding.executeBindingsOn(this.logExportRow);
        ViewDataBinding.executeBindingsOn(this.licencesRow);
        ViewDataBinding.executeBindingsOn(this.serverSettingsRow);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has any bit set or any of the nine rows has pending work; the
        // checks stop at the first hit.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (addressRow.hasPendingBindings()) {
            return true;
        }
        if (phoneRow.hasPendingBindings()) {
            return true;
        }
        if (emailRow.hasPendingBindings()) {
            return true;
        }
        if (websiteRow.hasPendingBindings()) {
            return true;
        }
        if (privacyRow.hasPendingBindings()) {
            return true;
        }
        if (termsRow.hasPendingBindings()) {
            return true;
        }
        if (logExportRow.hasPendingBindings()) {
            return true;
        }
        if (licencesRow.hasPendingBindings()) {
            return true;
        }
        if (serverSettingsRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces any row bits; 0x100 alone selects the full resource setup,
            // and each row is invalidated on its own before the single rebind request.
            dirtyFlags = 0x100L;
        }
        this.addressRow.invalidateAll();
        this.phoneRow.invalidateAll();
        this.emailRow.invalidateAll();
        this.websiteRow.invalidateAll();
        this.privacyRow.invalidateAll();
        this.termsRow.invalidateAll();
        this.logExportRow.invalidateAll();
        this.licencesRow.invalidateAll();
        this.serverSettingsRow.invalidateAll();
        requestRebind();
    }
}
