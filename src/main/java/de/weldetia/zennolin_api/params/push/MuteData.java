/*
 * Builds parameters for muting a chat, named by its chat type's text and a content id, with a
 * duration that stays -1 unless setDuration is called before the parameters are built.
 */
package de.weldetia.zennolin_api.params.push;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class MuteData extends ConnectionData {

    @CanBeUnset
    private int duration = -1;
    private final ChatType chatType;
    private final long contentId;

    public MuteData(ChatType chatType, long contentId) {
        this.chatType = chatType;
        this.contentId = contentId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The chat type is sent in its text form, so chatType must be non-null here or getText
        // throws a NullPointerException.
        return super.createParamsBuilder()
                .putString("type", chatType.getText())
                .putLong("content_id", contentId)
                .putOptionalInt("duration", duration);
    }

    public void setDuration(@CanBeUnset int duration) {
        this.duration = duration;
    }
}
