/*
 * Parameters for renaming a broadcast list: BroadcastIdData adds the base keys and list_id, and
 * this subclass appends the new name under the name key.
 */
package de.weldetia.zennolin_api.params.broadcast;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

public class BroadcastRenameData extends BroadcastIdData {
    @Nonnull
    private final String name;

    public BroadcastRenameData(long listId, @Nonnull String name) {
        super(listId);
        this.name = name;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("name", name);
    }
}
