/*
 * Extends the message send parameters with the iv, the encryption flag, the content type, two
 * flags and a reply target. The iv, encryption flag and reply target are taken from the same
 * Message. createParamsBuilder first builds the base send parameters, including chat id, text and
 * verification. It then appends encrypted, type, alarm, confirmation_required, reply_to and iv.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public class SendData extends BaseSendData {
    private String iv = "";
    private boolean encrypted = false;
    @CanBeUnset
    private byte alarm = -1;
    @CanBeUnset
    private byte confirmationRequired = -1;
    /**
     * Stays -1 when the message has no reply target. Otherwise it holds the id of the replied
     * message.
     */
    @CanBeUnset
    private long replyTo = -1;

    public SendData(Message message) {
        super(message);
        this.iv = message.getIv();
        this.encrypted = message.isEncrypted();

        ReplyMessageModel replyTo = message.getReplyTo();
        if (replyTo != null)
            this.replyTo = replyTo.getMessageId();
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The base send parameters must come first, because the following puts add to the builder
        // they return.
        ParamsMapBuilder params = super.createParamsBuilder();
        params.putBoolean("encrypted", encrypted)
                .putString("type", contentType.getText())
                .putOptionalFlag("alarm", alarm)
                .putOptionalFlag("confirmation_required", confirmationRequired)
                .putOptionalLong("reply_to", replyTo)
                .putOptionalString("iv", iv);
        return params;
    }
}
