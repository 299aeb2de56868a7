/*
 * Request parameters that carry a list of message ids, written as a ServerJsonArray string under
 * message_ids.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.List;
import java.util.Map;

public class MarkReadData extends ConnectionData {
    private final List<Long> messageIds;

    public MarkReadData(List<Long> messageIds) {
        super();
        this.messageIds = messageIds;
    }

    @Override
    public Map<String, String> toParamsMap() {
        Map<String, String> map = super.toParamsMap();
        map.put("message_ids", new ServerJsonArray(this.messageIds).toString());
        return map;
    }
}
