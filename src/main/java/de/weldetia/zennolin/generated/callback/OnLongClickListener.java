package de.weldetia.zennolin.generated.callback;

/**
 * Forwards a long click to the binding, with the id of the callback it was made for.
 */
public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnLongClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        return mListener.handleLongClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        boolean handleLongClick(int sourceId, android.view.View callbackArg_0);
    }
}
