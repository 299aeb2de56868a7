/*
 * Builds parameters for fetching several users from a long array or a collection of boxed ids. It
 * can also carry an optional collection of field names and a withkey flag set through a chained
 * setter. getIds turns the stored array back into an ordered set.
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UsersData extends ConnectionData {
    private final long[] userIds;
    private boolean withKey = false;

    @Nullable
    private final Collection<String> fields;

    public UsersData(long[] userIds) {
        this(userIds, null);
    }

    /**
     * Keeps the given array itself rather than a copy, so later changes to the caller's array show
     * up in the ids that are sent.
     */
    private UsersData(long[] userIds, @Nullable Collection<String> fields) {
        this.userIds = userIds;
        this.fields = fields;
    }

    /**
     * The users with these ids, and only the given fields of each (all fields when null).
     */
    public UsersData(@Nonnull Collection<Long> ids, @Nullable Collection<String> fields) {
        this(toArray(ids), fields);
    }

    private static long[] toArray(Collection<Long> ids) {
        long[] array = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            // Unboxing here throws a NullPointerException if the collection holds a null id.
            array[i++] = id;
        }
        return array;
    }

    @Nonnull
    public Set<Long> getIds() {
        // A LinkedHashSet keeps first-seen order and drops repeats, so the ids 3, 1, 3 give the
        // set [3, 1].
        Set<Long> ids = new LinkedHashSet<>();
        for (long id : userIds) {
            ids.add(id);
        }
        return ids;
    }

    @Nullable
    public Collection<String> getFields() {
        return fields;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLongArray("user_ids", userIds)
                .putBoolean("withkey", withKey)
                .putOptionalCollection("fields", fields);
    }

    public UsersData setWithKey(boolean withKey) {
        this.withKey = withKey;
        return this;
    }
}
