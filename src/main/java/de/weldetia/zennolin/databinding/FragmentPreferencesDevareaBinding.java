/*
 * Holds the developer-area preference views as public final fields: one ScrollView, nine
 * LinearLayout rows, five SwitchCompat toggles, a title, seven labels and one FullRowSubtext. It
 * declares no bindable variables, so a subclass only has to find these views and pass them in.
 * This class stores them and does nothing else.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSubtext;

public abstract class FragmentPreferencesDevareaBinding extends ViewDataBinding {

    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SwitchCompat switchOne;
    @NonNull
    public final SwitchCompat switchTwo;
    @NonNull
    public final SwitchCompat switchThree;
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final LinearLayout rowFour;
    @NonNull
    public final LinearLayout rowFive;
    @NonNull
    public final LinearLayout rowSix;
    @NonNull
    public final LinearLayout rowSeven;
    @NonNull
    public final LinearLayout rowEight;
    @NonNull
    public final LinearLayout rowNine;
    @NonNull
    public final SwitchCompat switchFour;
    @NonNull
    public final SwitchCompat switchFive;
    @NonNull
    public final TextView titleText;
    /**
     * titleText and labelOne to labelSeven are all plain TextViews, so only the field name tells
     * them apart.
     */
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;
    /**
     * subtextRow is the only field of type FullRowSubtext.
     */
    @NonNull
    public final FullRowSubtext subtextRow;

    protected FragmentPreferencesDevareaBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView scrollView, SwitchCompat switchOne, SwitchCompat switchTwo, SwitchCompat switchThree, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix, LinearLayout rowSeven, LinearLayout rowEight, LinearLayout rowNine, SwitchCompat switchFour, SwitchCompat switchFive, TextView titleText, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven, FullRowSubtext subtextRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.switchFour = switchFour;
        this.switchFive = switchFive;
        this.titleText = titleText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.subtextRow = subtextRow;
    }
}
