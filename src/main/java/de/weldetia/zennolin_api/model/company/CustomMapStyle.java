/*
 * Holds one style of a custom map (a name and a path) read from a server JSON object.
 */
package de.weldetia.zennolin_api.model.company;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import javax.annotation.Nonnull;

public class CustomMapStyle {

    @Nonnull
    private String path = "";

    @Nonnull
    private String name = "";

    @Keep
    public CustomMapStyle(ServerJsonObject json) {
        // With a null object both fields stay empty strings rather than null.
        if (json != null) {
            this.name = json.optString("name");
            this.path = json.optString("path");
        }
    }


    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getPath() {
        return path;
    }
}
