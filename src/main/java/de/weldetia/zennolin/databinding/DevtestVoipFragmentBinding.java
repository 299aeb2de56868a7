/*
 * Holds typed references to a test screen's nine buttons and three cards, as a data binding base
 * that declares no bindable variables, so callers reach the views only through these final fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class DevtestVoipFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton firstButton;
    @NonNull
    public final AppCompatButton secondButton;
    @NonNull
    public final AppCompatButton thirdButton;
    /**
     * firstCard sits between thirdButton and fourthButton in both the field list and the
     * constructor parameters, so positional arguments must keep that interleaving.
     */
    @NonNull
    public final MaterialCardView firstCard;
    @NonNull
    public final AppCompatButton fourthButton;
    @NonNull
    public final AppCompatButton fifthButton;
    @NonNull
    public final MaterialCardView secondCard;
    @NonNull
    public final AppCompatButton sixthButton;
    @NonNull
    public final MaterialCardView thirdCard;
    @NonNull
    public final AppCompatButton seventhButton;
    @NonNull
    public final AppCompatButton eighthButton;
    @NonNull
    public final AppCompatButton ninthButton;

    /**
     * The constructor only assigns each view to its field once and passes localFieldCount through
     * to ViewDataBinding unchanged; the argument order alone decides which inflated view lands in
     * which field.
     */
    protected DevtestVoipFragmentBinding(Object o, View root, int localFieldCount,
                                         AppCompatButton firstButton, AppCompatButton secondButton, AppCompatButton thirdButton,
                                         MaterialCardView firstCard, AppCompatButton fourthButton, AppCompatButton fifthButton,
                                         MaterialCardView secondCard, AppCompatButton sixthButton, MaterialCardView thirdCard,
                                         AppCompatButton seventhButton, AppCompatButton eighthButton, AppCompatButton ninthButton) {
        super(o, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstCard = firstCard;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.secondCard = secondCard;
        this.sixthButton = sixthButton;
        this.thirdCard = thirdCard;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.ninthButton = ninthButton;
    }
}
