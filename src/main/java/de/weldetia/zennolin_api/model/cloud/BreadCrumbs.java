/*
 * Holds an item's id and name read from the server object's "id" and "name"; the no-argument
 * constructor leaves them at 0 and null.
 */
package de.weldetia.zennolin_api.model.cloud;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

public class BreadCrumbs {
    private long itemId;
    private String itemName;

    public BreadCrumbs() {}

    @Keep
    public BreadCrumbs(ServerJsonObject so) {
        this.itemId = so.optLong("id");
        this.itemName = so.optString("name");
    }
}
