package de.weldetia.zennolin_api.params.channel;

/**
 * Sends the permission under the "inviteable" key, with that spelling.
 */
public class ChangeInvitablePermissionData extends ChangePermissionData {
    @Override
    protected String getPermissionKey() {
        return "inviteable";
    }
}
