/*
 * Turns role names into localized display strings, falling back to the raw name or an unknown
 * label.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.user.Role;

public class RoleUtils {
    public static String getLocalizedRoleName(Role role, Context context) {
        // A null role gives the localized unknown label instead of throwing.
        if (role != null) {
            return localizeRoleName(role.getName(), context);
        }
        return context.getString(R.string.unknown);
    }

    public static String localizeRoleName(String roleName, Context context) {
        final int resId;
        // Case-sensitive substring checks where the first match wins; serveradmins must come
        // before admins because it contains it, and a null name throws.
        if (roleName.contains("Super-Server-Administrator")) {
            resId = R.string.super_server_admin;
        } else if (roleName.contains("serveradmins")) {
            resId = R.string.server_admin;
        } else if (roleName.contains("admins")) {
            resId = R.string.admin;
        } else if (roleName.contains("guests")) {
            resId = R.string.guest;
        } else if (roleName.contains("user")) {
            resId = R.string.user;
        } else if (roleName.contains("inviter")) {
            resId = R.string.inviter;
        } else {
            // Names matching none of the patterns are returned unlocalized, exactly as given.
            return roleName;
        }
        return context.getString(resId);
    }

    public static String getRoleString(Role role, Context context) {
        return getLocalizedRoleName(role, context);
    }

    public static String getRoleString(String roleName, Context context) {
        return localizeRoleName(roleName, context);
    }
}
