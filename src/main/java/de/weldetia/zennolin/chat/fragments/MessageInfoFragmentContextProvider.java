/*
 * Holds a MessageInfoFragment as a ContextProvider; the fragment creates one for itself and passes
 * it to its MessageInfoAdapter.
 */
package de.weldetia.zennolin.chat.fragments;

import de.weldetia.zennolin.interfaces.ContextProvider;

public final class MessageInfoFragmentContextProvider implements ContextProvider {
    public final MessageInfoFragment fragment;

    public MessageInfoFragmentContextProvider(MessageInfoFragment messageInfoFragment) {
        this.fragment = messageInfoFragment;
    }
}
