/*
 * Builds the request parameters for loading channel subscriptions, with optional company, paging,
 * filter, search, field and exclusion values. The builder methods each set one group of fields and
 * return this, so calls chain and build() ends the chain without making a copy. Settings carries
 * the company and the manager and writable filters that withSettings copies in.
 * createParamsBuilder passes every field to an optional put method after the ConnectionData base
 * keys.
 */
package de.weldetia.zennolin_api.params.channel;

import com.google.common.collect.Lists;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nullable;

public class SubscriptData extends ConnectionData {

    /**
     * Left at 0 by the no-argument constructor until setCompanyId or withSettings assigns it.
     */
    private long            company;
    @Nullable
    private Date timestamp = null;
    @CanBeUnset
    private       int               limit               = -1;
    @CanBeUnset
    private       int               offset              = -1;
    /**
     * Filter flags stay -1 until set; withSettings writes 1 or 0 into both, and markInitial writes
     * 1 into initial.
     */
    @CanBeUnset
    private       byte              managerOnly         = -1;
    @CanBeUnset
    private       byte              writableOnly        = -1;
    @Nullable
    private       String            search              = null;
    @Nullable
    private       ArrayList<String> fields              = null;
    @Nullable
    private       ArrayList<Long>   excludeChannelIds   = null;
    /** Lists the channels of this user instead of the own ones. */
    @Nullable
    private       String            userId              = null;
    @CanBeUnset
    private       byte              initial             = -1;

    public SubscriptData() {
    }

    public SubscriptData(long companyId) {
        this.company = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putOptionalLong("company", company)
                    .putOptionalDate("timestamp", timestamp)
                    .putOptionalInt("limit", limit)
                    .putOptionalInt("offset", offset)
                    .putOptionalFlag("manager_only", managerOnly)
                    .putOptionalFlag("writable_only", writableOnly)
                    .putOptionalString("search", search)
                    .putOptionalCollection("fields", fields)
                    .putOptionalCollection("exclude_channel_ids", excludeChannelIds)
                    .putOptionalString("user_id", userId)
                    .putOptionalFlag("initial", initial);
    }

    public SubscriptData setCompanyId(long company) {
        this.company = company;
        return this;
    }

    public SubscriptData useDefaultFields(){
        // Replaces any previous fields list with these seventeen names, in this order, on each
        // call.
        fields = Lists.newArrayList("id","name","company","encrypted","type","key","key_requested",
                                "last_action","last_activity","muted","favorite","manager","membership",
                                "user_count","unread","image","group_id");
        return this;
    }

    /**
     * Takes over the company and filters of the subscription settings; null keeps the current values.
     */
    public SubscriptData withSettings(@Nullable Settings settings) {
        if (settings != null) {
            // All three filter values are overwritten together, so a Settings with managerOnly
            // false turns an earlier 1 into 0.
            company = settings.companyId;
            managerOnly = (byte) (settings.managerOnly ? 1 : 0);
            writableOnly = (byte) (settings.writableOnly ? 1 : 0);
        }
        return this;
    }

    /** Filters the channels by name; null or empty sends no search. */
    public SubscriptData withQuery(@Nullable String query) {
        // For example, withQuery("") and withQuery(null) both leave search null, while
        // withQuery("abc") stores abc.
        search = query == null || query.isEmpty() ? null : query;
        return this;
    }

    public SubscriptData withUserId(@Nullable String userId) {
        this.userId = userId;
        return this;
    }

    /** Marks the request as the first one to this endpoint. */
    public SubscriptData markInitial() {
        // No method sets initial back to -1, so once marked it stays 1 for this instance.
        initial = 1;
        return this;
    }

    /**
     * Returns the same instance unchanged; every setting is already in place when the setters
     * return.
     */
    public SubscriptData build() {
        return this;
    }

    /**
     * The filters the channel subscription list is loaded with: the company and whether only managed or only
     * writable channels count. Equal settings load the same list.
     */
    public static final class Settings {
        public final long companyId;
        public final boolean managerOnly;
        public final boolean writableOnly;

        public Settings(long companyId, boolean managerOnly, boolean writableOnly) {
            this.companyId = companyId;
            this.managerOnly = managerOnly;
            this.writableOnly = writableOnly;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) is false.
            if (!(o instanceof Settings)) return false;
            Settings other = (Settings) o;
            // For example, Settings(3, true, false) equals another Settings(3, true, false) but
            // not Settings(3, false, false).
            return companyId == other.companyId && managerOnly == other.managerOnly && writableOnly == other.writableOnly;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal Settings give equal hash
            // codes and can serve as map keys.
            return java.util.Objects.hash(companyId, managerOnly, writableOnly);
        }
    }
}
