package de.weldetia.zennolin_api.params.channel;

import com.google.common.collect.Lists;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Parameters for listing subscribed channels; every field is optional and left out while it keeps
 * its sentinel value (null or -1).
 */
public class SubscriptData extends ConnectionData {

    /**
     * Defaults to 0, not -1, so whether company is sent before setCompanyId depends on
     * putOptionalLong's sentinel.
     */
    private long            company;
    @Nullable
    private Date timestamp = null;
    @CanBeUnset
    private       int               limit               = -1;
    @CanBeUnset
    private       int               offset              = -1;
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
                    .putOptionalCollection("exclude_channel_ids", excludeChannelIds);
    }

    public SubscriptData setCompanyId(long company) {
        this.company = company;
        return this;
    }

    /**
     * Limits the response to this fixed set of channel fields.
     */
    public SubscriptData useDefaultFields(){
        fields = Lists.newArrayList("id","name","company","encrypted","type","key","key_requested",
                                "last_action","last_activity","muted","favorite","manager","membership",
                                "user_count","unread","image","group_id");
        return this;
    }
}
