package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Data-Klasse um alle gesetzten Parameter eines Watch-Aufrufes mit Daten zu befüllen.
 */
public class WatchPollData extends PollData {
    private final boolean watch;

    /**
     * Konstruktor.
     *
     * @param pollId Die ID der Abstimmung
     * @param watch  Ob beobachtet werden soll oder nicht
     */
    public WatchPollData(long pollId, boolean watch) {
        super(pollId);
        this.watch = watch;
    }

    /**
     * watch is always sent, true to follow and false to stop.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putBoolean("watch", watch);

    }
}
