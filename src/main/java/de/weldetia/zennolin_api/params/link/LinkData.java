/*
 * Request parameters that carry a single link string, sent under the key link next to the base
 * connection parameters.
 */
package de.weldetia.zennolin_api.params.link;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class LinkData extends ConnectionData {
    @Nonnull
    private final String link;

    public LinkData(@Nonnull String link) {
        super();
        this.link = link;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("link", link);
    }
}
