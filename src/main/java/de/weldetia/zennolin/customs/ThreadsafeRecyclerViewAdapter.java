/*
 * Base adapter whose Threadsafe notify methods each wrap the matching RecyclerView notify call in
 * a Runnable. The Runnable is passed to GUIUtils.runOnUiThread with a null first argument and logs
 * the call under the subclass name before notifying. Positions are fixed when the method is
 * called, so the adapter's data must match them when the notification runs.
 */
package de.weldetia.zennolin.customs;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.utils.GUIUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

/* ThreadsafeRecyclerView class
 * This class has the ability to report notifyDataSetChanged or other notifyXXX methods to the main thread so that there are no changes by the system from another thread
 */

@Deprecated
public abstract class ThreadsafeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The runtime subclass's simple name, so the logs tell adapters apart.
     */
    private String tag = getClass().getSimpleName();

    protected void notifyDataSetChangedThreadsafe() {
        GUIUtils.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                LogUtils.log(tag, "notifyDataSetChangedUIThread");
                notifyDataSetChanged();
            }
        });
    }

    protected void notifyItemInsertedThreadsafe(final int position) {
        GUIUtils.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                LogUtils.log(tag, "notifyItemInsertedUIThread");
                notifyItemInserted(position);
            }
        });
    }

    /**
     * Both positions are captured at call time, before the runnable runs.
     */
    protected void notifyItemMovedThreadsafe(final int fromPosition, final int toPosition) {
        GUIUtils.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                LogUtils.log(tag, "notifyItemMovedUIThread");
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    protected void notifyItemRemovedThreadsafe(final int position) {
        GUIUtils.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                LogUtils.log(tag, "notifyItemRemovedUIThread");
                notifyItemRemoved(position);
            }
        });
    }
}
