/*
 * Holds a map server entry read from a server JSON object: a protocol, a server and a list of
 * styles. A null object leaves the strings empty and the style list empty, so the three getters
 * never return null.
 */
package de.weldetia.zennolin_api.model.company;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class CustomMap {

    @Nonnull
    private String protocol = "";

    @Nonnull
    private String server = "";

    @Nonnull
    private List<CustomMapStyle> styles = new ArrayList<>();

    private long customMapId;

    private long added;

    @Keep
    public CustomMap(ServerJsonObject json) {
        if (json != null) {
            // The id and the added time fall back to -1 when the fields are absent; neither has a
            // getter here.
            this.customMapId = json.optInt("id", -1);
            this.server = json.optString("server");
            this.protocol = json.optString("protocol");
            this.added = json.optLong("added", -1);

            // Reads the "styles" field as a list of CustomMapStyle items, with an empty list as
            // the fallback so the field stays non-null.
            this.styles = json.optList("styles", new ArrayList<>(0), CustomMapStyle.class);
        }
    }

    @Nonnull
    public String getProtocol() {
        return protocol;
    }

    @Nonnull
    public String getServer() {
        return server;
    }

    @Nonnull
    public List<CustomMapStyle> getStyles() {
        return styles;
    }
}
