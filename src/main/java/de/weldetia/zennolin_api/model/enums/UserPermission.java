/*
 * Lists the permission codes a user can hold and converts a server permission string into its
 * constant. A table keyed by getPermissionString() is filled once when the class loads, and
 * findByKey reads from it; a string with no entry becomes UNKNOWN and a warning with that string
 * is logged.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum UserPermission {
	CREATE_PUBLIC_CHANNELS("create_public_channels"),
	CREATE_CHANNELS("create_channels"),
	CREATE_CONVERSATIONS("create_conversations"),
	/**
	 * The constant name and its code differ here: CREATE_BROADCASTS is found by
	 * "create_broadcast_messages", so lookups must use the code string, not the name.
	 */
	CREATE_BROADCASTS("create_broadcast_messages"),
	LIST_USERS("list_users"),
	ADMIN_LIST_USERS("admin_list_users"),
	CREATE_PERSONAL_EVENTS("create_personal_events"),
	CREATE_CHANNEL_EVENTS("create_channel_events"),
	CREATE_COMPANY_EVENTS("create_company_events"),
	CREATE_POLLS("create_polls"),
	INVITE_CHANNELS_TO_POLLS("invite_channels_to_polls"),
	INVITE_CONTACTS_TO_POLLS("invite_contacts_to_polls"),
	CREATE_VOIP_CALLS("create_voip_calls"),
	ADMIN_ADD_USERS("admin_add_users"),
	ADMIN_RENAME_USERS("admin_rename_users"),
	CREATE_USERS_BY_LINK("create_users_by_link"),
	/**
	 * The code is plural, "admin_create_company_channels", while the constant name is singular.
	 */
	ADMIN_CREATE_COMPANY_CHANNEL("admin_create_company_channels"),
	ADMIN_CREATE_USERS_WITH_INVITE("admin_create_users_with_invite"),
	CREATE_USERS_WITH_INVITE_WITH_LINK("create_users_with_invite_with_link"),
	ADMIN_MANAGE_INVITE_LINKS("admin_manage_invite_links"),
	ADMIN_LIST_USER_DEVICES("admin_list_user_devices"),
	ADMIN_DELETE_USER_DEVICES("admin_delete_user_devices"),
	ADMIN_LIST_CHANNELS("admin_list_channels"),
	ADMIN_DELETE_CHANNELS("admin_delete_channels"),
	ADMIN_VIEW_COMPANY_SETTINGS("admin_view_company_settings"),
	ADMIN_EDIT_COMPANY_SETTINGS("admin_edit_company_settings"),
	ADMIN_VIEW_EMAIL_TEMPLATES("admin_view_email_templates"),
	ADMIN_EDIT_EMAIL_TEMPLATES("admin_edit_email_templates"),
	ADMIN_VIEW_COMPANY_STATISTICS("admin_view_company_statistics"),
	ADMIN_VIEW_ORGANISATION_SETTINGS("admin_view_organisation_settings"),
	ADMIN_EDIT_ORGANISATION_SETTINGS("admin_edit_organisation_settings"),
	ADMIN_VIEW_COMPANY_ROLES("admin_view_company_roles"),
	ADMIN_EDIT_COMPANY_ROLES("admin_edit_company_roles"),
	ADMIN_VIEW_LDAP_SETTINGS("admin_view_ldap_settings"),
	ADMIN_EDIT_LDAP_SETTINGS("admin_edit_ldap_settings"),
	ADMIN_VIEW_COMPANY_STATUS("admin_view_company_status"),
	ADMIN_EDIT_COMPANY_STATUS("admin_edit_company_status"),

	ADMIN_VIEW_CONNECT_SETTINGS("admin_view_connect_settings"),
	ADMIN_EDIT_CONNECT_SETTINGS("admin_edit_connect_settings"),


	ADMIN_LIST_ORGANISATIONS("admin_list_organisations"),
	ADMIN_ADD_ORGANISATIONS("admin_add_organisations"),
	ADMIN_DELETE_ORGANISATIONS("admin_delete_organisations"),
	ADMIN_VIEW_GLOBAL_STATISTICS("admin_view_global_statistics"),
	ADMIN_VIEW_BACKUPS("admin_view_backups"),
	ADMIN_EDIT_BACKUPS("admin_edit_backups"),


	/**
	 * UNKNOWN also has the code "unknown", so a server string "unknown" resolves to it directly
	 * and no warning is logged.
	 */
	UNKNOWN("unknown");

	private static final String TAG = UserPermission.class.getSimpleName();

	private String permission;
	private static final Map<String, UserPermission> map = new HashMap<>();

	static {
		// Each code must be unique: a duplicate would let the later constant overwrite the earlier
		// one, which could then never be found.
		for (UserPermission status : values())
			map.put(status.getPermissionString(), status);
	}

	UserPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Case matters because HashMap compares with String.equals: "LIST_USERS" misses and returns
	 * UNKNOWN, and only "list_users" returns LIST_USERS.
	 */
	public static UserPermission findByKey(String kind) {
		UserPermission permission = map.get(kind);
		if (permission == null) {
			permission = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for kind: %s", kind);
		}
		return permission;
	}

	public String getPermissionString() {
		return permission;
	}
}
