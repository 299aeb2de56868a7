/*
 * Lets an object name one Android string resource through getStringRes.
 */
package de.weldetia.zennolin.interfaces;

import androidx.annotation.StringRes;

public interface StringResInterface {
    @StringRes
    int getStringRes();
}
