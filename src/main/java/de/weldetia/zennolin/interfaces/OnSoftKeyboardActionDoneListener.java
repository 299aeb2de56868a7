/*
 * Declares one callback, onActionDone, which takes no arguments and returns nothing.
 */
package de.weldetia.zennolin.interfaces;

public interface OnSoftKeyboardActionDoneListener {
    void onActionDone();
}
