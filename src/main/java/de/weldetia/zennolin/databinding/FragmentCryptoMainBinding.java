/*
 * Exposes typed references to the crypto main screen's views. They include the device and password
 * option containers with their images, headers and dividers, the import and generate controls with
 * the constraint groups around them, a bottom spacer and the root layout. The concrete subclass
 * locates each view after inflation and passes it to the constructor. This type declares no model
 * or setter, so no values flow from a model into these views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;

/**
 * The Class FragmentCryptoMainBinding.
 *
 */
public abstract class FragmentCryptoMainBinding extends ViewDataBinding {

    /**
     * Buttons
     */
    @NonNull
    public final ConstraintLayout deviceOption;
    @NonNull
    public final MaterialButton generateButton;
    /**
     * Typed as LinearLayout rather than a button class, so only plain View and LinearLayout
     * methods are reachable through this field.
     */
    @NonNull
    public final LinearLayout importButton;
    @NonNull
    public final ConstraintLayout passwordOption;

    /**
     * Basics
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Dividers
     */
    @NonNull
    public final View deviceDivider;
    @NonNull
    public final View importDivider;
    @NonNull
    public final View passwordDivider;

    /**
     * Groups
     */
    @NonNull
    public final Group generateGroup;
    /**
     * A ConstraintLayout Group, like generateGroup. Setting its visibility applies to every view
     * it references.
     */
    @NonNull
    public final Group importGroup;

    /**
     * Images
     */
    @NonNull
    public final AppCompatImageView deviceImage;
    @NonNull
    public final AppCompatImageView passwordImage;

    /**
     * Space
     */
    @NonNull
    public final Space bottomSpacer;

    /**
     * Texts
     */
    @NonNull
    public final TextView passwordDescription;
    @NonNull
    public final TextView deviceHeader;
    @NonNull
    public final TextView passwordHeader;

    /**
     * Parameter order must match the casts in the subclass constructor. rootLayout is also the
     * inflated root, which the subclass re-tags.
     */
    protected FragmentCryptoMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        @NonNull ConstraintLayout deviceOption,
                                        @NonNull MaterialButton generateButton, @NonNull LinearLayout importButton,
                                        @NonNull ConstraintLayout passwordOption,
                                        @NonNull ConstraintLayout rootLayout,
                                        @NonNull View deviceDivider, @NonNull View importDivider,
                                        @NonNull View passwordDivider,
                                        @NonNull Group generateGroup, @NonNull Group importGroup,
                                        @NonNull AppCompatImageView deviceImage,
                                        @NonNull AppCompatImageView passwordImage,
                                        @NonNull Space bottomSpacer,
                                        @NonNull TextView passwordDescription, @NonNull TextView deviceHeader,
                                        @NonNull TextView passwordHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceOption = deviceOption;
        this.generateButton = generateButton;
        this.importButton = importButton;
        this.passwordOption = passwordOption;
        this.rootLayout = rootLayout;
        this.deviceDivider = deviceDivider;
        this.importDivider = importDivider;
        this.passwordDivider = passwordDivider;
        this.generateGroup = generateGroup;
        this.importGroup = importGroup;
        this.deviceImage = deviceImage;
        this.passwordImage = passwordImage;
        this.bottomSpacer = bottomSpacer;
        this.passwordDescription = passwordDescription;
        this.deviceHeader = deviceHeader;
        this.passwordHeader = passwordHeader;
    }
}
