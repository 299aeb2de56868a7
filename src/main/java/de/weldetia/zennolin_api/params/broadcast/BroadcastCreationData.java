/*
 * Request parameters for creating a broadcast list: the ConnectionData base keys, then the list
 * name and, when given, the member ids as a ServerJsonArray.
 */
package de.weldetia.zennolin_api.params.broadcast;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BroadcastCreationData extends ConnectionData {
    @Nonnull
    private final String          name;
    @Nullable
    private final List<Long> members;

    public BroadcastCreationData(@Nonnull String name, @Nullable List<Long> members) {
        this.name = name;
        this.members = members;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder()
                                        .putString("name", name);
        // A null member list leaves the members key out, while an empty list still adds it.
        if (members != null) {
            builder.putArray("members", new ServerJsonArray(members));
        }
        return builder;
    }
}
