/*
 * Declares the typed view handles for the colors layout and the static calls that inflate it or
 * bind a view that is already inflated. It holds forty ImageViews, five GridLayouts and forty-five
 * MaterialTextViews. All are final and set once by the constructor from views a subclass supplies.
 * Every inflate overload ends in inflateInternal with the layout resource, and both bind overloads
 * end in the base bind call. The overloads without a component fill in DataBindingUtil's default
 * one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

/**
 * Being abstract, this class is only instantiated through a subclass, which supplies every view to
 * the protected constructor.
 */
public abstract class FragmentUiComponentsColorsBinding extends ViewDataBinding {
    /**
     * Forty image handles, colorImage01 to colorImage40. Nothing in this class ties an image to a
     * label by number, and there are five more labels than images.
     */
    @NonNull
    public final ImageView colorImage01;

    @NonNull
    public final ImageView colorImage02;

    @NonNull
    public final ImageView colorImage03;

    @NonNull
    public final ImageView colorImage04;

    @NonNull
    public final ImageView colorImage05;

    @NonNull
    public final ImageView colorImage06;

    @NonNull
    public final ImageView colorImage07;

    @NonNull
    public final ImageView colorImage08;

    @NonNull
    public final ImageView colorImage09;

    @NonNull
    public final ImageView colorImage10;

    @NonNull
    public final ImageView colorImage11;

    @NonNull
    public final ImageView colorImage12;

    @NonNull
    public final ImageView colorImage13;

    @NonNull
    public final ImageView colorImage14;

    @NonNull
    public final ImageView colorImage15;

    @NonNull
    public final ImageView colorImage16;

    @NonNull
    public final ImageView colorImage17;

    @NonNull
    public final ImageView colorImage18;

    @NonNull
    public final ImageView colorImage19;

    @NonNull
    public final ImageView colorImage20;

    @NonNull
    public final ImageView colorImage21;

    @NonNull
    public final ImageView colorImage22;

    @NonNull
    public final ImageView colorImage23;

    @NonNull
    public final ImageView colorImage24;

    @NonNull
    public final ImageView colorImage25;

    @NonNull
    public final ImageView colorImage26;

    @NonNull
    public final ImageView colorImage27;

    @NonNull
    public final ImageView colorImage28;

    @NonNull
    public final ImageView colorImage29;

    @NonNull
    public final ImageView colorImage30;

    @NonNull
    public final ImageView colorImage31;

    @NonNull
    public final ImageView colorImage32;

    @NonNull
    public final ImageView colorImage33;

    @NonNull
    public final ImageView colorImage34;

    @NonNull
    public final ImageView colorImage35;

    @NonNull
    public final ImageView colorImage36;

    @NonNull
    public final ImageView colorImage37;

    @NonNull
    public final ImageView colorImage38;

    @NonNull
    public final ImageView colorImage39;

    @NonNull
    public final ImageView colorImage40;

    /**
     * Five grid handles, which let a caller change grid-wide settings such as the column count at
     * runtime; the images and labels are reached directly through their own fields.
     */
    @NonNull
    public final GridLayout colorGridOne;

    @NonNull
    public final GridLayout colorGridTwo;

    @NonNull
    public final GridLayout colorGridThree;

    @NonNull
    public final GridLayout colorGridFour;

    @NonNull
    public final GridLayout colorGridFive;

    /**
     * Forty-five label handles, colorLabel01 to colorLabel45, typed as MaterialTextView so the
     * text and its appearance can be set on each one directly.
     */
    @NonNull
    public final MaterialTextView colorLabel01;

    @NonNull
    public final MaterialTextView colorLabel02;

    @NonNull
    public final MaterialTextView colorLabel03;

    @NonNull
    public final MaterialTextView colorLabel04;

    @NonNull
    public final MaterialTextView colorLabel05;

    @NonNull
    public final MaterialTextView colorLabel06;

    @NonNull
    public final MaterialTextView colorLabel07;

    @NonNull
    public final MaterialTextView colorLabel08;

    @NonNull
    public final MaterialTextView colorLabel09;

    @NonNull
    public final MaterialTextView colorLabel10;

    @NonNull
    public final MaterialTextView colorLabel11;

    @NonNull
    public final MaterialTextView colorLabel12;

    @NonNull
    public final MaterialTextView colorLabel13;

    @NonNull
    public final MaterialTextView colorLabel14;

    @NonNull
    public final MaterialTextView colorLabel15;

    @NonNull
    public final MaterialTextView colorLabel16;

    @NonNull
    public final MaterialTextView colorLabel17;

    @NonNull
    public final MaterialTextView colorLabel18;

    @NonNull
    public final MaterialTextView colorLabel19;

    @NonNull
    public final MaterialTextView colorLabel20;

    @NonNull
    public final MaterialTextView colorLabel21;

    @NonNull
    public final MaterialTextView colorLabel22;

    @NonNull
    public final MaterialTextView colorLabel23;

    @NonNull
    public final MaterialTextView colorLabel24;

    @NonNull
    public final MaterialTextView colorLabel25;

    @NonNull
    public final MaterialTextView colorLabel26;

    @NonNull
    public final MaterialTextView colorLabel27;

    @NonNull
    public final MaterialTextView colorLabel28;

    @NonNull
    public final MaterialTextView colorLabel29;

    @NonNull
    public final MaterialTextView colorLabel30;

    @NonNull
    public final MaterialTextView colorLabel31;

    @NonNull
    public final MaterialTextView colorLabel32;

    @NonNull
    public final MaterialTextView colorLabel33;

    @NonNull
    public final MaterialTextView colorLabel34;

    @NonNull
    public final MaterialTextView colorLabel35;

    @NonNull
    public final MaterialTextView colorLabel36;

    @NonNull
    public final MaterialTextView colorLabel37;

    @NonNull
    public final MaterialTextView colorLabel38;

    @NonNull
    public final MaterialTextView colorLabel39;

    @NonNull
    public final MaterialTextView colorLabel40;

    @NonNull
    public final MaterialTextView colorLabel41;

    @NonNull
    public final MaterialTextView colorLabel42;

    @NonNull
    public final MaterialTextView colorLabel43;

    @NonNull
    public final MaterialTextView colorLabel44;

    @NonNull
    public final MaterialTextView colorLabel45;

    /**
     * Parameters run images, then grids, then labels, in numeric order within each group. The
     * forty images and the forty-five labels each share a type, so a subclass that swaps two
     * arguments still compiles but assigns the wrong views.
     */
    protected FragmentUiComponentsColorsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView colorImage01, ImageView colorImage02,
            ImageView colorImage03, ImageView colorImage04, ImageView colorImage05,
            ImageView colorImage06, ImageView colorImage07, ImageView colorImage08,
            ImageView colorImage09, ImageView colorImage10, ImageView colorImage11,
            ImageView colorImage12, ImageView colorImage13, ImageView colorImage14,
            ImageView colorImage15, ImageView colorImage16, ImageView colorImage17,
            ImageView colorImage18, ImageView colorImage19, ImageView colorImage20,
            ImageView colorImage21, ImageView colorImage22, ImageView colorImage23,
            ImageView colorImage24, ImageView colorImage25, ImageView colorImage26,
            ImageView colorImage27, ImageView colorImage28, ImageView colorImage29,
            ImageView colorImage30, ImageView colorImage31, ImageView colorImage32,
            ImageView colorImage33, ImageView colorImage34, ImageView colorImage35,
            ImageView colorImage36, ImageView colorImage37, ImageView colorImage38,
            ImageView colorImage39, ImageView colorImage40, GridLayout colorGridOne,
            GridLayout colorGridTwo, GridLayout colorGridThree, GridLayout colorGridFour,
            GridLayout colorGridFive, MaterialTextView colorLabel01,
            MaterialTextView colorLabel02, MaterialTextView colorLabel03,
            MaterialTextView colorLabel04, MaterialTextView colorLabel05,
            MaterialTextView colorLabel06, MaterialTextView colorLabel07,
            MaterialTextView colorLabel08, MaterialTextView colorLabel09,
            MaterialTextView colorLabel10, MaterialTextView colorLabel11,
            MaterialTextView colorLabel12, MaterialTextView colorLabel13,
            MaterialTextView colorLabel14, MaterialTextView colorLabel15,
            MaterialTextView colorLabel16, MaterialTextView colorLabel17,
            MaterialTextView colorLabel18, MaterialTextView colorLabel19,
            MaterialTextView colorLabel20, MaterialTextView colorLabel21,
            MaterialTextView colorLabel22, MaterialTextView colorLabel23,
            MaterialTextView colorLabel24, MaterialTextView colorLabel25,
            MaterialTextView colorLabel26, MaterialTextView colorLabel27,
            MaterialTextView colorLabel28, MaterialTextView colorLabel29,
            MaterialTextView colorLabel30, MaterialTextView colorLabel31,
            MaterialTextView colorLabel32, MaterialTextView colorLabel33,
            MaterialTextView colorLabel34, MaterialTextView colorLabel35,
            MaterialTextView colorLabel36, MaterialTextView colorLabel37,
            MaterialTextView colorLabel38, MaterialTextView colorLabel39,
            MaterialTextView colorLabel40, MaterialTextView colorLabel41,
            MaterialTextView colorLabel42, MaterialTextView colorLabel43,
            MaterialTextView colorLabel44, MaterialTextView colorLabel45) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks;
        // the views are stored only after this call returns.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is stored as given, with no null check, so the @NonNull on the fields
        // depends on the subclass passing views that were found.
        this.colorImage01 = colorImage01;
        this.colorImage02 = colorImage02;
        this.colorImage03 = colorImage03;
        this.colorImage04 = colorImage04;
        this.colorImage05 = colorImage05;
        this.colorImage06 = colorImage06;
        this.colorImage07 = colorImage07;
        this.colorImage08 = colorImage08;
        this.colorImage09 = colorImage09;
        this.colorImage10 = colorImage10;
        this.colorImage11 = colorImage11;
        this.colorImage12 = colorImage12;
        this.colorImage13 = colorImage13;
        this.colorImage14 = colorImage14;
        this.colorImage15 = colorImage15;
        this.colorImage16 = colorImage16;
        this.colorImage17 = colorImage17;
        this.colorImage18 = colorImage18;
        this.colorImage19 = colorImage19;
        this.colorImage20 = colorImage20;
        this.colorImage21 = colorImage21;
        this.colorImage22 = colorImage22;
        this.colorImage23 = colorImage23;
        this.colorImage24 = colorImage24;
        this.colorImage25 = colorImage25;
        this.colorImage26 = colorImage26;
        this.colorImage27 = colorImage27;
        this.colorImage28 = colorImage28;
        this.colorImage29 = colorImage29;
        this.colorImage30 = colorImage30;
        this.colorImage31 = colorImage31;
        this.colorImage32 = colorImage32;
        this.colorImage33 = colorImage33;
        this.colorImage34 = colorImage34;
        this.colorImage35 = colorImage35;
        this.colorImage36 = colorImage36;
        this.colorImage37 = colorImage37;
        this.colorImage38 = colorImage38;
        this.colorImage39 = colorImage39;
        this.colorImage40 = colorImage40;
        this.colorGridOne = colorGridOne;
        this.colorGridTwo = colorGridTwo;
        this.colorGridThree = colorGridThree;
        this.colorGridFour = colorGridFour;
        this.colorGridFive = colorGridFive;
        // Labels are the last group; once the constructor returns, all ninety handles are set and,
        // being final, never change.
        this.colorLabel01 = colorLabel01;
        this.colorLabel02 = colorLabel02;
        this.colorLabel03 = colorLabel03;
        this.colorLabel04 = colorLabel04;
        this.colorLabel05 = colorLabel05;
        this.colorLabel06 = colorLabel06;
        this.colorLabel07 = colorLabel07;
        this.colorLabel08 = colorLabel08;
        this.colorLabel09 = colorLabel09;
        this.colorLabel10 = colorLabel10;
        this.colorLabel11 = colorLabel11;
        this.colorLabel12 = colorLabel12;
        this.colorLabel13 = colorLabel13;
        this.colorLabel14 = colorLabel14;
        this.colorLabel15 = colorLabel15;
        this.colorLabel16 = colorLabel16;
        this.colorLabel17 = colorLabel17;
        this.colorLabel18 = colorLabel18;
        this.colorLabel19 = colorLabel19;
        this.colorLabel20 = colorLabel20;
        this.colorLabel21 = colorLabel21;
        this.colorLabel22 = colorLabel22;
        this.colorLabel23 = colorLabel23;
        this.colorLabel24 = colorLabel24;
        this.colorLabel25 = colorLabel25;
        this.colorLabel26 = colorLabel26;
        this.colorLabel27 = colorLabel27;
        this.colorLabel28 = colorLabel28;
        this.colorLabel29 = colorLabel29;
        this.colorLabel30 = colorLabel30;
        this.colorLabel31 = colorLabel31;
        this.colorLabel32 = colorLabel32;
        this.colorLabel33 = colorLabel33;
        this.colorLabel34 = colorLabel34;
        this.colorLabel35 = colorLabel35;
        this.colorLabel36 = colorLabel36;
        this.colorLabel37 = colorLabel37;
        this.colorLabel38 = colorLabel38;
        this.colorLabel39 = colorLabel39;
        this.colorLabel40 = colorLabel40;
        this.colorLabel41 = colorLabel41;
        this.colorLabel42 = colorLabel42;
        this.colorLabel43 = colorLabel43;
        this.colorLabel44 = colorLabel44;
        this.colorLabel45 = colorLabel45;
    }

    /**
     * Inflates with a null parent and no attach, so layout params on the XML root are not resolved
     * against any container; pass the container when those params matter.
     */
    @NonNull
    public static FragmentUiComponentsColorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the component is handed on to the binding unchanged, and null is
     * accepted.
     */
    @Deprecated
    @NonNull
    public static FragmentUiComponentsColorsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false to inflateInternal is what leaves the result detached from any
        // parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_colors, null, false, component);
    }

    /**
     * With attachToRoot true, the inflated root is also added to root; the binding is returned
     * either way.
     */
    @NonNull
    public static FragmentUiComponentsColorsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUiComponentsColorsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This layout id fixes which XML the class inflates; every inflate overload and the bind
        // overload use it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_colors, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentUiComponentsColorsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUiComponentsColorsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind takes the component first, then the view and layout id, and returns a
        // ViewDataBinding that the cast narrows to this class.
        return (FragmentUiComponentsColorsBinding)bind(component, view, R.layout.fragment_ui_components_colors);
    }
}
