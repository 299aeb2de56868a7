/*
 * Holds final references to the login screen's views: buttons, text inputs with their layouts,
 * progress bars and image views. The constructor only stores what a subclass passes, in parameter
 * order, and binds no data. Callers can use the views as soon as the binding exists.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView appLogo;
    @NonNull
    public final ImageView helpButton;
    @NonNull
    public final MaterialButton loginButton;
    @NonNull
    public final MaterialButton loginWithButton;
    @NonNull
    public final MaterialButton registerButton;
    @NonNull
    public final ImageView aboutButton;
    @NonNull
    public final ImageView loginStorerButton;
    @NonNull
    public final TextInputEditText identifierInput;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final ProgressBar loginProgressBar;
    @NonNull
    public final ProgressBar loginWithProgressBar;
    @NonNull
    public final TextInputLayout identificationLayout;
    @NonNull
    public final TextInputLayout passwordLayout;
    /**
     * The subclass casts the view under the tv_forgot_password id to MaterialButton for this
     * field.
     */
    @NonNull
    public final MaterialButton forgotPasswordButton;

    /**
     * Argument order must match the subclass casts. Swapping two views of the same type, such as
     * loginButton and registerButton, would compile but point each field at the wrong view.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatImageView appLogo, ImageView helpButton, MaterialButton loginButton,
                                   MaterialButton loginWithButton, MaterialButton registerButton,
                                   ImageView aboutButton, ImageView loginStorerButton,
                                   TextInputEditText identifierInput, TextInputEditText passwordInput,
                                   ProgressBar loginProgressBar, ProgressBar loginWithProgressBar,
                                   TextInputLayout identificationLayout, TextInputLayout passwordLayout,
                                   MaterialButton forgotPasswordButton) {
        // With nothing observable, ActivityLoginBindingImpl passes 0 as the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.appLogo = appLogo;
        this.helpButton = helpButton;
        this.loginButton = loginButton;
        this.loginWithButton = loginWithButton;
        this.registerButton = registerButton;
        this.aboutButton = aboutButton;
        this.loginStorerButton = loginStorerButton;
        this.identifierInput = identifierInput;
        this.passwordInput = passwordInput;
        this.loginProgressBar = loginProgressBar;
        this.loginWithProgressBar = loginWithProgressBar;
        this.identificationLayout = identificationLayout;
        this.passwordLayout = passwordLayout;
        this.forgotPasswordButton = forgotPasswordButton;
    }

}
