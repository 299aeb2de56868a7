/*
 * Declares the views of the about screen layout and its inflate entry points. The subclass
 * constructor passes in every view and included row binding, and these final fields then stay
 * fixed for the binding's lifetime. Each row field is the binding of an included row layout rather
 * than a plain view, so its text and icon are set through that binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {
    /**
     * The nested binding of an included row; the subclass sets its text and icon, passes it the
     * lifecycle owner and runs its rebinds.
     */
    @NonNull
    public final TemplateRowAboutBinding serverSettingsRow;
    @NonNull
    public final ScrollView contentContainer;
    @NonNull
    public final ImageView appIconView;
    @NonNull
    public final LinearLayout firstLinearLayout;
    @NonNull
    public final LinearLayout secondLinearLayout;
    @NonNull
    public final LinearLayout thirdLinearLayout;
    @NonNull
    public final TemplateRowAboutBinding licencesRow;
    @NonNull
    public final TemplateRowAboutBinding logExportRow;
    @NonNull
    public final TemplateRowAboutBinding emailRow;
    @NonNull
    public final TemplateRowAboutBinding phoneRow;
    @NonNull
    public final TemplateRowAboutBinding privacyRow;
    @NonNull
    public final TemplateRowAboutBinding termsRow;
    @NonNull
    public final TemplateRowAboutBinding websiteRow;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView addressHeaderView;
    @NonNull
    public final TextView hiddenTextView;

    /**
     * _localFieldCount is the number of observable slots the base binding reserves; the subclass
     * passes 8. Several parameters share a type, so a caller that swaps two of them still compiles
     * but wires the wrong view to the field.
     */
    protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TemplateRowAboutBinding serverSettingsRow, ScrollView contentContainer, ImageView appIconView,
                                   LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, LinearLayout thirdLinearLayout,
                                   TemplateRowAboutBinding licencesRow, TemplateRowAboutBinding logExportRow,
                                   TemplateRowAboutBinding emailRow, TemplateRowAboutBinding phoneRow,
                                   TemplateRowAboutBinding privacyRow, TemplateRowAboutBinding termsRow,
                                   TemplateRowAboutBinding websiteRow, ProgressBar progressBar, TextView titleView,
                                   TextView addressHeaderView, TextView hiddenTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.serverSettingsRow = serverSettingsRow;
        this.contentContainer = contentContainer;
        this.appIconView = appIconView;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.thirdLinearLayout = thirdLinearLayout;
        this.licencesRow = licencesRow;
        this.logExportRow = logExportRow;
        this.emailRow = emailRow;
        this.phoneRow = phoneRow;
        this.privacyRow = privacyRow;
        this.termsRow = termsRow;
        this.websiteRow = websiteRow;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.addressHeaderView = addressHeaderView;
        this.hiddenTextView = hiddenTextView;
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_about and casts the binding the library returns; the cast holds only
        // if that layout's binding class is this type.
        return (FragmentAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about, root,
                attachToRoot, component);
    }
}
