/*
 * Parameters naming a broadcast list and a set of users: BroadcastIdData adds list_id, then the
 * member ids are wrapped in a ServerJsonArray under members.
 */
package de.weldetia.zennolin_api.params.broadcast;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.List;

public class BroadcastMemberData extends BroadcastIdData {

    private final List<Long> members;

    public BroadcastMemberData(long listId, List<Long> members) {
        super(listId);
        this.members = members;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putArray("members", new ServerJsonArray(members));
    }
}
