/*
 * Request parameters for one or more message ids, always sent as the long array message_ids, plus
 * an optional fields collection that no shown code sets.
 */
package de.weldetia.zennolin_api.params.messages;

import com.google.common.primitives.Longs;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessagesData extends ConnectionData {
    @Nonnull
    private final long[] messageIds;
    @Nullable
    private Collection<String> fields = null;

    public MessagesData(long messageId) {
        this.messageIds = new long[]{messageId};
    }

    public MessagesData(@Nonnull List<Long> messageIds) {
        // Guava's Longs.toArray copies the list into a primitive array, and a null element makes
        // it throw a NullPointerException.
        this.messageIds = Longs.toArray(messageIds);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLongArray("message_ids", messageIds)
                .putOptionalCollection("fields", fields);

    }

    /**
     * Returns 1 for the single-id constructor, otherwise the size of the list given.
     */
    public int getMessageCount() {
        return this.messageIds.length;
    }
}
