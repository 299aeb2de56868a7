/*
 * Builds parameters for removing a tag from a message, sending the tag name under "tag_name" and
 * the message id under "message_id".
 */
package de.weldetia.zennolin_api.params.tags;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class RemoveTagData extends ConnectionData {

    @Nonnull
    private String tagName;
    private long messageId;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("tag_name", tagName)
                .putLong("message_id", messageId);
    }
}
