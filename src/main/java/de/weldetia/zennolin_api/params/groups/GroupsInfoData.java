/*
 * Request parameters that give a group by id, company and name, added after the base connection
 * parameters.
 */
package de.weldetia.zennolin_api.params.groups;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class GroupsInfoData extends ConnectionData {
    private long groupId;
    private long companyId;
    private String groupName;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The three values go to the builder in a fixed order: group_id, company, then group_name.
        return super.createParamsBuilder()
                .putLong("group_id", groupId)
                .putLong("company", companyId)
                .putString("group_name", groupName);
    }
}
