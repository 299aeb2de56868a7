/*
 * Builds parameters for creating a tag, adding the tag name under "tag_name" to the base
 * connection parameters.
 */
package de.weldetia.zennolin_api.params.tags;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class CreateTagData extends ConnectionData {

    @Nonnull
    private String tagName;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("tag_name", tagName);
    }
}
