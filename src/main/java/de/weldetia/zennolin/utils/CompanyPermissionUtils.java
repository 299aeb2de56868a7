/*
 * Answers permission and feature questions from the permission strings and company feature set
 * held by PermissionManager, and from named flags checked through FeatureUtils. Permission checks
 * look for a UserPermission's string and return a Result or a boolean; feature checks look for a
 * CompanyFeature value. getAllowedChannelTypes combines several checks with the company settings
 * into the list of channel types that can be created. The later region repeats existing checks
 * under other names.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.model.enums.ChannelType;
import de.weldetia.zennolin.settings.CompanySettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;
import de.weldetia.zennolin_api.model.enums.UserPermission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CompanyPermissionUtils {
    /**
     * Only ALLOWED counts as allowed and only FORBIDDEN as forbidden, so TEMPORARY_NOT_POSSIBLE
     * passes neither check. No method in this class returns it.
     */
    public enum Result {
        ALLOWED,
        FORBIDDEN,
        TEMPORARY_NOT_POSSIBLE,
        ;

        public boolean isAllowed() {
            return this == ALLOWED;
        }

        public boolean isForbidden() {
            return this == FORBIDDEN;
        }
    }

    /**
     * A company id of -1, or no right to create channels, gives an empty list. Otherwise
     * INVITATION is always included. PUBLIC and PASSWORD_PROTECTED need both the
     * unencrypted-channel setting and the public-channel permission, and COMPANY needs the admin
     * permission plus its feature flag. For example, a user holding only CREATE_PUBLIC_CHANNELS,
     * in a company allowing unencrypted channels, gets PUBLIC, PASSWORD_PROTECTED and INVITATION.
     */
    public static List<ChannelType> getAllowedChannelTypes() {
        final List<ChannelType> result = new ArrayList<>();
        final CompanySettings settings = Settings.getInstance().getCompanySettings();
        if (settings.getCompanyId() == -1L || getChannelCreatePermission().isForbidden()) {
            return new ArrayList<>();
        }

        if (settings.getAllowUnencryptedChannels() && getPublicChannelPermission().isAllowed()) {
            result.add(ChannelType.PUBLIC);
            result.add(ChannelType.PASSWORD_PROTECTED);
        }

        result.add(ChannelType.INVITATION);

        if (getCompanyChannelPermission().isAllowed()) {
            result.add(ChannelType.COMPANY);
        }
        return result;
    }

    /**
     * Both getters read PermissionManager's sets on every call, so each check follows its current
     * state; nothing is cached here.
     */
    @NonNull
    private static HashSet<CompanyFeature> getCompanyFeatures() {
        return PermissionManager.getInstance().getFeatures();
    }

    @NonNull
    private static HashSet<String> getUserPermissions() {
        return PermissionManager.getInstance().getPermissions();
    }

    /**
     * Either channel permission is enough, so holding only the public one still allows creating
     * channels.
     */
    public static Result getChannelCreatePermission() {
        HashSet<String> userPermissions = getUserPermissions();
        if (userPermissions.contains(UserPermission.CREATE_CHANNELS.getPermissionString()) ||
                userPermissions.contains(UserPermission.CREATE_PUBLIC_CHANNELS.getPermissionString())) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    public static Result getBroadcastPermission() {
        if (getUserPermissions().contains(UserPermission.CREATE_BROADCASTS.getPermissionString())) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    /**
     * Needs both the admin permission and the COMPANY_CHANNEL_CREATION flag; either one alone is
     * forbidden.
     */
    public static Result getCompanyChannelPermission() {
        if (getUserPermissions().contains(UserPermission.ADMIN_CREATE_COMPANY_CHANNEL.getPermissionString()) &&
                FeatureUtils.isFeatureEnabled("COMPANY_CHANNEL_CREATION")) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    public static Result getConversationPermission() {
        if (getUserPermissions().contains(UserPermission.CREATE_CONVERSATIONS.getPermissionString())) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    public static Result getPublicChannelPermission() {
        if (getUserPermissions().contains(UserPermission.CREATE_PUBLIC_CHANNELS.getPermissionString())) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    public static Result getUserLinkPermission() {
        if (getUserPermissions().contains(UserPermission.CREATE_USERS_BY_LINK.getPermissionString())) {
            return Result.ALLOWED;
        } else {
            return Result.FORBIDDEN;
        }
    }

    public static boolean hasBroadcasts() {
        return getCompanyFeatures().contains(CompanyFeature.BROADCASTS);
    }

    public static boolean hasCalendar() {
        return getCompanyFeatures().contains(CompanyFeature.CALENDAR);
    }

    /**
     * Allowed with the LIST_USERS permission, or for every user when the USER_LIST_SUPPORT flag is
     * off.
     */
    public static boolean canListUsers() {
        return getUserPermissions().contains(UserPermission.LIST_USERS.getPermissionString()) || !FeatureUtils.isFeatureEnabled("USER_LIST_SUPPORT");
    }

    public static boolean canCreateChannelEvents() {
        return getUserPermissions().contains(UserPermission.CREATE_CHANNEL_EVENTS.getPermissionString());
    }

    public static boolean canCreateCompanyEvents() {
        return getUserPermissions().contains(UserPermission.CREATE_COMPANY_EVENTS.getPermissionString());
    }

    /**
     * True if any one of the three event permissions is held.
     */
    public static boolean canCreateAnyEvent() {
        return canCreatePersonalEvents() || canCreateChannelEvents() || canCreateCompanyEvents();
    }

    public static boolean canCreatePersonalEvents() {
        return getUserPermissions().contains(UserPermission.CREATE_PERSONAL_EVENTS.getPermissionString());
    }

    public static boolean canCreatePolls() {
        return getUserPermissions().contains(UserPermission.CREATE_POLLS.getPermissionString());
    }

    /**
     * Either the FILE_ENCRYPTION flag or the company's FILE_E2E feature turns this on.
     */
    public static boolean hasFileEncryption() {
        return FeatureUtils.isFeatureEnabled("FILE_ENCRYPTION") || getCompanyFeatures().contains(CompanyFeature.FILE_E2E);
    }

    /**
     * Unconditionally true, so any check that delegates here never restricts.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean hasManagedChannels() {
        return getCompanyFeatures().contains(CompanyFeature.MANAGED_CHANNELS);
    }

    public static boolean hasReadOnlyChannels() {
        return getCompanyFeatures().contains(CompanyFeature.READ_ONLY_CHANNELS);
    }

    public static boolean hasTranslateMessages() {
        return getCompanyFeatures().contains(CompanyFeature.TRANSLATE_MESSAGES);
    }

    public static boolean hasSurvey() {
        return getCompanyFeatures().contains(CompanyFeature.SURVEY);
    }

    public static boolean canCreateVoipCalls() {
        return getUserPermissions().contains(UserPermission.CREATE_VOIP_CALLS.getPermissionString());
    }

    public static boolean hasVoip() {
        return getCompanyFeatures().contains(CompanyFeature.VOIP);
    }

    /**
     * Shows a short toast with the shared not-allowed text. Both show*Message aliases below lead
     * here.
     */
    public static void showPermissionDenied(@NonNull final Context context) {
        Toast.makeText(context, R.string.permission_not_allowed, Toast.LENGTH_SHORT).show();
    }

    // region Under the names the screens call them by

    public static boolean supportsManagedChannels() {
        return hasManagedChannels();
    }

    public static boolean supportsReadOnlyChannels() {
        return hasReadOnlyChannels();
    }

    public static List<ChannelType> getCreateableChannelTypes() {
        return getAllowedChannelTypes();
    }

    public static void showMissingPermissionMessage(@NonNull Context context) {
        showPermissionDenied(context);
    }

    public static void showForbiddenMessage(@NonNull Context context) {
        showPermissionDenied(context);
    }

    /** Starting a conversation. */
    public static Result checkChatCreation() {
        return getConversationPermission();
    }

    /** Contacting a user, i.e. starting a conversation with them. */
    public static Result getContactPermission() {
        return getConversationPermission();
    }

    public static boolean hasCallPermission() {
        return canCreateVoipCalls();
    }

    public static boolean isCallingEnabled() {
        return hasVoip();
    }

    public static boolean canSeeUsers() {
        return canListUsers();
    }

    public static boolean hasUserAccess() {
        return canListUsers();
    }

    /**
     * Same test as canListUsers, wrapped as a Result, so it gives only ALLOWED or FORBIDDEN.
     */
    public static Result checkUserAccess() {
        return canListUsers() ? Result.ALLOWED : Result.FORBIDDEN;
    }

    // endregion

    /** No company setting or user permission restricts resetting the encryption, so every user may reset it. */
    public static boolean canResetEncryption() {
        return isAlwaysEnabled();
    }
}
