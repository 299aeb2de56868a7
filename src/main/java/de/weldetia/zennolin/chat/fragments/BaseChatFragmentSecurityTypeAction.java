/*
 * Adapts a BaseChatFragment to a one-argument Kotlin function: invoke casts its argument to
 * SecurityManager.Type, passes it to onSecurityTypeChanged and returns null.
 */
package de.weldetia.zennolin.chat.fragments;

import kotlin.jvm.functions.Function1;

public final class BaseChatFragmentSecurityTypeAction implements Function1 {
    public final BaseChatFragment fragment;

    public BaseChatFragmentSecurityTypeAction(BaseChatFragment baseChatFragment) {
        this.fragment = baseChatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a SecurityManager.Type makes this cast throw ClassCastException
        // before the fragment is called.
        this.fragment.onSecurityTypeChanged((de.weldetia.zennolin.dataholder.SecurityManager.Type) obj);
        return null;
    }
}
