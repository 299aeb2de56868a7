package de.weldetia.zennolin.generated.callback;

/**
 * Forwards a click to the binding, with the id of the callback it was made for.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.handleClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void handleClick(int sourceId, android.view.View callbackArg_0);
    }
}
