/*
 * Adapts a view click to a callback that also knows its row. The position is fixed when the
 * listener is built, and each click forwards that position together with the clicked view to the
 * Listener.
 */
package de.weldetia.calendar.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;

    final int position;

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        listener.onItemClick(position, view);
    }

    public interface Listener {
        void onItemClick(int position, android.view.View view);
    }
}
