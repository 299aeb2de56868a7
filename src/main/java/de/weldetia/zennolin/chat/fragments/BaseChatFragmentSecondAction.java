/*
 * Adapts a BaseChatFragment to a no-argument Kotlin function: invoking it calls onRecordingHidden
 * on that fragment and returns null.
 */
package de.weldetia.zennolin.chat.fragments;

import kotlin.jvm.functions.Function0;

public final class BaseChatFragmentSecondAction implements Function0 {
    public final BaseChatFragment fragment;

    public BaseChatFragmentSecondAction(BaseChatFragment baseChatFragment) {
        this.fragment = baseChatFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onRecordingHidden();
        return null;
    }
}
