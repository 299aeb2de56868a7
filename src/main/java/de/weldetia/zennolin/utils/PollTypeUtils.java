/*
 * Converts poll types to overview adapter types, and adapter types to numeric indexes.
 */
package de.weldetia.zennolin.utils;

import de.weldetia.zennolin.fragments.polls.PollsOverviewFragment;
import de.weldetia.zennolin_api.model.poll.PollType;

public class PollTypeUtils {
    /**
     * ACTIVE gives 1, ARCHIVED gives 2 and every other adapter type gives 0; a null argument
     * throws.
     */
    public static int getAdapterTypeIndex(PollsOverviewFragment.PollAdapterType adapterType) {
        switch (adapterType) {
            case ACTIVE:
                return 1;
            case ARCHIVED:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * YOURS becomes OWN, ACTIVE and ARCHIVED keep their names, and any other poll type becomes
     * NONE.
     */
    public static PollsOverviewFragment.PollAdapterType toAdapterType(PollType pollType) {
        switch (pollType) {
            case YOURS: {
                return PollsOverviewFragment.PollAdapterType.OWN;
            }
            case ACTIVE: {
                return PollsOverviewFragment.PollAdapterType.ACTIVE;
            }
            case ARCHIVED: {
                return PollsOverviewFragment.PollAdapterType.ARCHIVED;
            }
            default: {
                return PollsOverviewFragment.PollAdapterType.NONE;
            }
        }
    }
}
