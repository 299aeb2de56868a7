/*
 * A ClickableSpan whose click deliberately does nothing, so the span can mark text as a link and
 * keep the link styling without triggering any action.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.text.style.ClickableSpan;
import android.view.View;

class MessageInfoClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        // Keine Aktion beim Klick
    }
}
