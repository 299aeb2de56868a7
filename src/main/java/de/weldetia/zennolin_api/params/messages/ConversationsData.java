package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nullable;

/**
 * Parameters for listing conversations. All filters are optional; limit and offset start at -1, so
 * they are sent only when set.
 */
public class ConversationsData extends ConnectionData {
    @Nullable
    private Collection<Long> ids;
    @Nullable
    private Collection<Long> excludeIds;
    @Nullable
    private Collection<String> fields;
    @Nullable
    private APIDate timestamp;
    @Nullable
    private String search;
    private int limit = -1;
    private int offset = -1;
    private boolean archive = false;

    private boolean reduced = false;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder pmb = super.createParamsBuilder()
                .putBoolean("archive", archive)
                .putOptionalCollection("ids", ids)
                .putOptionalDate("timestamp", timestamp)
                .putOptionalString("search", search)
                .putOptionalCollection("fields", fields)
                .putOptionalCollection("exclude_conversation_ids", excludeIds);

        // Limit must be positive to be sent, but an offset of 0 is sent, so 0 is a valid starting
        // offset.
        if (limit > 0) {
            pmb.putLong("limit", limit);
        }
        if (offset >= 0) {
            pmb.putLong("offset", offset);
        }
        return pmb;
    }

    public boolean isReduced() {
        return reduced;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    /**
     * Replaces any earlier field selection. The member list is requested only when withMembers is
     * true.
     */
    public void setFullFields(boolean withMembers) {
        reduced = false;
        fields = new HashSet<>();
        fields.add("id");
        fields.add("name");
        fields.add("created");
        fields.add("last_action");
        fields.add("last_activity");
        fields.add("encrypted");
        fields.add("user_count");
        fields.add("unread_messages");
        fields.add("key");
        fields.add("key_requested");
        fields.add("favorite");
        fields.add("muted");
        fields.add("members_without_keys");

        if (withMembers) {
            fields.add("members");
        }
    }

    /**
     * @return The ids of the conversations asked for, or null when all are asked for
     */
    @Nullable
    public Collection<Long> getIds() {
        return ids;
    }

    /**
     * @return The search term the conversations are filtered by, or null when none is set
     */
    @Nullable
    public String getSearch() {
        return search;
    }

    public void setIds(@Nullable Collection<Long> ids) {
        this.ids = ids;
    }

    /**
     * Requests a smaller field set and marks the data as reduced. A later setFullFields resets
     * that flag.
     */
    public void setReducedFields() {
        fields = new HashSet<>();
        fields.add("id");
        fields.add("name");
        fields.add("last_action");
        fields.add("unread_messages");
        fields.add("favorite");
        fields.add("muted");
        reduced = true;
    }

    /**
     * The active conversations (archive left out) with the reduced field set.
     */
    public ConversationsData lite() {
        setArchive(false);
        setReducedFields();
        return this;
    }

    public ConversationsData withSearch(@Nullable String search) {
        this.search = search;
        return this;
    }

    public ConversationsData withArchived(boolean archived) {
        setArchive(archived);
        return this;
    }

    public void setTimestamp(@Nullable APIDate timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Which list is requested: true for the archive, false for the active conversations.
     */
    public boolean getListFilter() {
        return archive;
    }

}
