/*
 * Empty listener interfaces for company-group listing and group-information calls.
 */
package de.weldetia.zennolin.interfaces.api_calls;

public class GroupsCallbacks extends BaseCallbacks {

    public interface GetCompanyGroupsListener {

    }

    public interface GroupsInfoListener {

    }
}
