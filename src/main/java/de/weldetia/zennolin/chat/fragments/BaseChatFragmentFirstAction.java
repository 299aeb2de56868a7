/*
 * Adapts a BaseChatFragment to a no-argument Kotlin function: invoking it calls
 * onMissingKeyHandled on that fragment and returns null.
 */
package de.weldetia.zennolin.chat.fragments;

import kotlin.jvm.functions.Function0;

public final class BaseChatFragmentFirstAction implements Function0 {
    public final BaseChatFragment fragment;

    public BaseChatFragmentFirstAction(BaseChatFragment baseChatFragment) {
        this.fragment = baseChatFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onMissingKeyHandled();
        return null;
    }
}
