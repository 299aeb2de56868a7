/*
 * Turns an Error from the server into text for the user, using the app's string resources wherever
 * a server string is known. Two lookup tables do the work: translateServerMessage matches long,
 * sentence-like titles and translateShortServerMessage matches short codes, and each returns an
 * empty string when nothing matches. resolveErrorMessage chains them, title first and short
 * message second, then falls back to the raw server text. The remaining public methods are thin
 * entry points over these three; some take a Context and others use the one from
 * App.getAppContext().
 */
package de.weldetia.zennolin.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin_api.model.connection.Error;

/**
 * Helperfunctions to take the error-messages/titles send by the server and converts them into
 * a localised error-message
 */
public class ServerErrorUtils {

    /**
     * Converts {@link de.weldetia.zennolin_api.model.connection.Error} into a localized error-message
     *
     * @param error the Error to convert
     * @return an localizedError message
     */
    @NonNull
    public static String localizeError(@NonNull Error error) {
        // Strings are resolved against the context from App.getAppContext(), so callers that hold
        // no Context can still use this; the lookup order is that of resolveErrorMessage.
        return resolveErrorMessage(error, App.getAppContext());
    }

    /**
     * Returns a translated server error-message of an {@link Error}, if previously defined,
     * otherwise <pre>message</pre> or <pre>title</pre>
     *
     * @param error the Error to convert
     * @return an localized or non-localized error message
     */
    @NonNull
    public static String resolveErrorMessage(@NonNull Error error, @NonNull Context context) {
        // The title is tried first against the long-message table. For example, a title of "wrong
        // credentials" yields R.string.server_message_login_wrong_credentials, and the short
        // message is never consulted.
        String localTitle = translateServerMessage(error.getTitle(), context);
        if (localTitle.isEmpty()) {
            // The message is tried only when the title is unknown, and only against the short-code
            // table. For example, an unknown title with message "auth_failed" gives the text of
            // R.string.server_short_auth_failed. The message is never looked up in the long table
            // here, unlike getTranslatedMessage, which tries both tables on one string.
            localTitle = translateShortServerMessage(error.getMessage(), context);
        }
        // When neither lookup matches, raw server text is shown: the title if it is non-empty,
        // otherwise the message. A title "quota" shows "quota" whatever the message is. An empty
        // title with message "xyz" shows "xyz". If both are empty, the result is the empty string.
        if (localTitle.isEmpty()) {
            // return the server inlay-message
            return error.getTitle().isEmpty() ? error.getMessage() : error.getTitle();
        }
        return localTitle;
    }

    /**
     * Converts the error-title received from the server into a localized error message
     *
     * @param serverMessage the title returned by the server
     * @return an localized error message, or, if the title was not present in the enumeration, an empty String
     */
    @NonNull
    public static String translateServerMessage(@NonNull String serverMessage,
                                                @NonNull Context context) {
        // -1 marks "no entry matched". Each case below overwrites it with a string resource id,
        // and the check after the switch relies on it staying -1 for unknown titles.
        @StringRes int errorResource = -1;

        // A String switch compares with equals, so a match needs the server text exactly: the same
        // capitalisation, punctuation and trailing period. "Wrong credentials" or "wrong
        // credentials." with a period fall through to the substring check and then to the empty
        // result. A null serverMessage throws NullPointerException here. Duplicate labels do not
        // compile, so check the table before adding a key.
        switch (serverMessage) {
            case "a company setting is preventing this account from self-deletion.":
                errorResource = R.string.server_message_self_deletion_prohibited;
                break;
            case "captcha challenge was incorrect or missing.":
                errorResource = R.string.server_message_captcha_incorrect_or_missing;
                break;
            case "channel could not be created, already exists?":
                errorResource = R.string.server_message_channel_could_not_be_created;
                break;
            case "channel could not be created, name already in use":
                errorResource = R.string.server_message_channel_could_not_be_created_name_in_use;
                break;
            case "channel was not found in database.":
                errorResource = R.string.server_message_channel_not_found;
                break;
            case "company has no permission to access this area":
                errorResource = R.string.server_message_company_no_permission;
                break;
            // Parameter names such as company_id and type_id in these keys are literal text, not
            // placeholders, so the server string must contain them verbatim for a match.
            case "company_id has to be defined to get channel recommendations":
                errorResource = R.string.server_message_missing_company_id_recommendations;
                break;
            case "company_id has to be the same as type_id if creating company events":
                errorResource = R.string.server_message_type_id_company_id_equal_for_company_events;
                break;
            case "could not verify the given token":
                errorResource = R.string.server_message_invalid_token;
                break;
            case "email address is already registered, please submit an user_id to connect this key to an existing account.":
                errorResource = R.string.server_message_email_address_already_registered_submit_user_id_to_connect_key_to_account;
                break;
            case "email is not valid.":
                errorResource = R.string.server_message_email_is_not_valid;
                break;
            case "event has to be personal in order to create invites":
                errorResource = R.string.server_message_event_personal_to_create_invites;
                break;
            case "event_id and status are required":
                errorResource = R.string.server_message_event_id_status_required;
                break;
            case "event_id and user_id are required":
                errorResource = R.string.server_message_event_id_user_id_required;
                break;
            case "id of the event is required":
                errorResource = R.string.server_message_event_id_required;
                break;
            case "invite was already answered":
                errorResource = R.string.server_message_invite_was_already_answered;
                break;
            case "messaging has been disabled":
                errorResource = R.string.server_message_messaging_has_been_deactivated_by_school;
                break;
            case "missing values, device_id und client_key required":
                errorResource = R.string.server_message_missing_device_id_client_key;
                break;
            case "missing values, email is required and has to be valid.":
                errorResource = R.string.server_message_missing_valid_email;
                break;
            case "missing values, credentials required":
                errorResource = R.string.server_message_login_no_credential;
                break;
            case "name of the event is required.":
                errorResource = R.string.server_message_event_name_required;
                break;
            // Two different wordings for the same condition share one resource through case
            // fall-through. Another wording for this condition can be added as one more label
            // here.
            case "user is no member of defined channel.":
            case "user is not a member of this channel.":
                errorResource = R.string.server_message_not_a_channel_member;
                break;
            // This entry maps to email_does_not_exist, a resource outside the server_message_
            // group. Renaming or removing that resource affects this lookup as well.
            case "no users found by given mail address":
                errorResource = R.string.email_does_not_exist;
                break;
            case "no permission to check for upgrade":
                errorResource = R.string.server_message_no_check_upgrade_permission;
                break;
            case "new_password and old_password are required to change the password.":
                errorResource = R.string.server_message_missing_new_pass_old_pass;
                break;
            case "password is not allowed, min length required.":
                errorResource = R.string.server_message_password_is_not_allowed_min_length_required;
                break;
            case "password and password repeat are not the same.":
                errorResource = R.string.server_message_password_and_password_repeat_are_not_the_same;
                break;
            case "please submit a channel id to check for upgrade":
                errorResource = R.string.server_message_missing_channel_id_check_upgrade;
                break;
            case "please submit a email address.":
                errorResource = R.string.server_message_missing_email;
                break;
            case "the submitted email address is already in use.":
                errorResource = R.string.server_message_email_invalid_already_in_use;
                break;
            case "the submitted email address is invalid.":
                errorResource = R.string.server_message_email_invalid;
                break;
            case "password of this account can not be changed.":
                errorResource = R.string.server_message_auth_cant_change_password;
                break;
            // The backslashes are Java escapes. The server text holds literal double quotes around
            // channel_name and company, and those quotes must be present for a match.
            case "you must specifiy \"channel_name\" and \"company\"":
                errorResource = R.string.server_message_must_specify_channel_name;
                break;
            case "user has no valid company memberships (anymore)":
                errorResource = R.string.server_message_no_valid_company_memberships;
                break;
            case "this name is not available.":
                errorResource = R.string.server_message_name_not_available;
                break;
            case "no permission to delete this channel":
                errorResource = R.string.server_message_no_delete_permission;
                break;
            case "channel_id undefined or channel_name and company_id undefined":
                errorResource = R.string.server_message_missing_channel_id_channel_name_or_company_id;
                break;
            // The "&" is plain text in the key; the whole sentence, including the commas, must
            // arrive exactly as written.
            case "missing values, auth token, provider_id & device_id required":
                errorResource = R.string.server_message_missing_device_id_auth_token_provider_id;
                break;
            case "missing values, device_id required":
                errorResource = R.string.server_message_missing_device_id;
                break;
            case "channel_id or user_id is undefined.":
                errorResource = R.string.server_message_missing_channel_id_or_user_id;
                break;
            case "user is already member of defined channel":
                errorResource = R.string.server_message_already_channel_member;
                break;
            case "this user is already a member of this company":
                errorResource = R.string.server_message_already_member_of_company;
                break;
            case "account already active.":
                errorResource = R.string.server_message_account_already_active;
                break;
            case "auth is no longer valid, reauth necessary":
                errorResource = R.string.server_message_auth_expired;
                break;
            case "registration key or token missing.":
                errorResource = R.string.server_message_registration_key_or_token_missing;
                break;
            case "account has no permission to create channel events":
                errorResource = R.string.server_message_no_permission_channel_events;
                break;
            case "wrong credentials":
                errorResource = R.string.server_message_login_wrong_credentials;
                break;
            case "end value has to be greater than start value.":
                errorResource = R.string.server_message_end_value_has_to_be_greater_than_start_value;
                break;
            case "channel not found, password or invite required":
                errorResource = R.string.server_message_channel_not_found_or_invite_only;
                break;
            case "type_id has to be the same as current users id if creating personal events":
                errorResource = R.string.server_message_type_id_user_id_equal_for_personal_events;
                break;
            case "account has no permission to create personal events":
                errorResource = R.string.server_message_no_permission_personal_events;
                break;
            case "email is not present or not valid.":
                errorResource = R.string.server_message_email_not_present_or_not_valid;
                break;
            case "file not found or deleted":
                errorResource = R.string.server_message_file_not_found_or_deleted;
                break;
            // This key starts with a capital letter, as do a few others, such as the file
            // share-link, File ID and unknown-server-error entries. Because matching is
            // case-sensitive, the server string must be capitalised the same way.
            case "No permission to create a share link for this folder.":
                errorResource = R.string.server_message_folder_share_no_permission;
                break;
            case "given token must be a valid password-reset token!":
                errorResource = R.string.server_message_invalid_password_reset_token;
                break;
            case "public channels can not be encrypted.":
                errorResource = R.string.server_message_cant_encrypt_public_channels;
                break;
            case "the users array is either not existent or invalid json.":
                errorResource = R.string.server_message_missing_or_invalid_users_array;
                break;
            case "existing password was not correct.":
                errorResource = R.string.server_message_old_password_incorrect;
                break;
            case "email address must be validated first":
                errorResource = R.string.server_message_login_email_not_validated;
                break;
            case "logout was not successful":
                errorResource = R.string.server_message_auth_logout_failed;
                break;
            case "repeat_end value has to be greater than end value.":
                errorResource = R.string.server_message_repeat_end_greater_than_end;
                break;
            // Close variants are separate keys with separate resources. "email address is already
            // in use.", "email is already in use" without a period, and "the submitted email
            // address is already in use." each match only their own exact text.
            case "email address is already in use.":
                errorResource = R.string.server_message_email_address_is_already_in_use;
                break;
            case "a device_id has to be specified to deactivate an existing device.":
                errorResource = R.string.server_message_missing_device_id_deactivate;
                break;
            case "event not existent or deleted":
                errorResource = R.string.server_message_event_not_existent_or_deleted;
                break;
            case "No permission to create a share link for this file.":
                errorResource = R.string.server_message_file_share_no_permission;
                break;
            case "channel_id or channel_name undefined.":
                errorResource = R.string.server_message_missing_channel_id_or_channel_name;
                break;
            case "channel_id or users undefined":
                errorResource = R.string.server_message_missing_channel_id_or_users;
                break;
            case "account has no permission to create channels":
                errorResource = R.string.server_message_no_create_channel_permission;
                break;
            case "email is missing.":
                errorResource = R.string.server_message_email_is_missing;
                break;
            case "channel_id is undefined":
                errorResource = R.string.server_message_missing_channel_id;
                break;
            case "token matches to a user which is deleted":
                errorResource = R.string.server_message_no_user_by_token_deleted;
                break;
            case "token is not valid.":
                errorResource = R.string.server_message_token_is_not_valid;
                break;
            case "event-duration (end_time) is higher than its repeat-value. one cannot do events which span longer than their repeat-value!":
                errorResource = R.string.server_message_event_duration_higher_than_repeat;
                break;
            case "the account could not be created, please try again.":
                errorResource = R.string.server_message_account_could_not_be_created_try_again;
                break;
            case "registration key missing.":
                errorResource = R.string.server_message_registration_key_missing;
                break;
            case "the userlimit for this company has been reached":
                errorResource = R.string.server_message_company_user_count_reached;
                break;
            case "first or last name was not valid.":
                errorResource = R.string.server_message_first_or_last_name_was_not_valid;
                break;
            case "first_name, last_name, email, password and company_name are required.":
                errorResource = R.string.server_message_first_name_last_name_email_pass_company_name_required;
                break;
            case "you have no permission to invite users to this channel.":
                errorResource = R.string.server_message_no_invite_channel_permission;
                break;
            case "user is no admin of defined channel.":
                errorResource = R.string.server_message_not_a_channel_manager;
                break;
            // Both folder texts share one resource. Unlike the other cases, they return the
            // resolved string at once instead of setting errorResource, so they skip the check
            // after the switch; the string returned is the same one an assignment and break would
            // produce.
            case "a folder with this name already exists at the destination.":
            case "the operation to move a folder failed for an unknown reason, perhaps the target folder contains a folder with the same name of the folder you are about to move?!":
                return context.getString(R.string.server_message_folder_already_exists);
            case "user is no member of defined company.":
                errorResource = R.string.server_message_not_a_company_member;
                break;
            case "account has no permission to edit this event.":
                errorResource = R.string.server_message_no_permission_event_edit;
                break;
            case "email is already in use":
                errorResource = R.string.server_message_email_is_already_in_use;
                break;
            // Capital "A" and no trailing period: only this exact form matches, and a lower-case
            // variant is not recognised.
            case "An unknown server error occurred while processing the request":
                errorResource = R.string.server_message_unknown_error;
                break;
            case "the given poll does not belong to the given company":
                errorResource = R.string.server_message_poll_doest_belong_to_company;
                break;
            case "new_password must be at least 8 characters long.":
                errorResource = R.string.server_message_password_to_short;
                break;
            case "type has invalid value.":
                errorResource = R.string.server_message_type_invalid;
                break;
            case "type and type_id are required.":
                errorResource = R.string.server_message_type_and_type_id_are_required;
                break;
            case "please submit a channel id to search for contacts":
                errorResource = R.string.server_message_missing_channel_id_available_invites;
                break;
            case "token is missing.":
                errorResource = R.string.server_message_token_is_missing;
                break;
            case "start and end time are required.":
                errorResource = R.string.server_message_start_end_required;
                break;
            case "email is not in a valid format":
                errorResource = R.string.server_message_login_email_no_valid_format;
                break;
            case "could not identify a user by given token":
                errorResource = R.string.server_message_no_user_by_token;
                break;
            case "desired channel name already exists!":
                errorResource = R.string.server_message_channel_name_already_exists;
                break;
            case "given email-address does not match user identified by given token":
                errorResource = R.string.server_message_user_token_mismatch;
                break;
            case "account has no permission to write to this channel":
                errorResource = R.string.server_message_no_permission_write_channel;
                break;
            case "the operation to rename a folder failed for an unknown reason, perhaps desired foldername already exists?!":
                errorResource = R.string.server_message_folder_rename_operation;
                break;
            case "registration data or user_id missing.":
                errorResource = R.string.server_message_registration_data_or_user_id_missing;
                break;
            case "key is not valid.":
                errorResource = R.string.server_message_key_is_not_valid;
                break;
            case "account has no permission to create company events":
                errorResource = R.string.server_message_no_permission_company_events;
                break;
            case "Missing File ID, please submit a File ID to get the decryption keys.":
                errorResource = R.string.server_message_file_no_id_submitted;
                break;
            // As with the channel_name key, the escaped quotes stand for literal double quotes
            // around accepted and declined in the server text.
            case "status value can to be \"accepted\" or \"declined\"":
                errorResource = R.string.server_message_invalid_status;
                break;
            case "error while leaving channel":
                errorResource = R.string.server_message_error_leave_channel;
                break;
            case "email address is not valid.":
                errorResource = R.string.server_message_email_address_is_not_valid;
                break;
        }
        // Some titles embed a variable id, so they cannot be a switch label. After an exact miss,
        // the title is searched for the fixed fragment "the answer_limit for the answer with id".
        // Any title containing it, followed by whatever answer id, maps to
        // R.string.poll_answer_limit_has_been_reached_server_error. contains is case-sensitive
        // too.
        if (errorResource == -1) {
            if (serverMessage.contains("the answer_limit for the answer with id")) {
                errorResource = R.string.poll_answer_limit_has_been_reached_server_error;
            } else {
                // The empty string, not null, signals "unknown". Callers test isEmpty() before
                // falling back to the next table or to the raw text.
                return "";
            }
        }
        // getString resolves through the given context, so the text follows that context's locale
        // and configuration.
        return context.getString(errorResource);
    }


    /**
     * Converts the short error-message received from the server into a localized error message
     *
     * @param serverMessageShort the message returned by the server
     * @return an localized error message, or, if the message was not present in the enumeration, an empty String
     */
    @NonNull
    public static String translateShortServerMessage(@NonNull String serverMessageShort,
                                                     @NonNull Context context) {
        // As in translateServerMessage, -1 is only a starting value. Here unknown codes return at
        // the default branch, so only the listed cases reach the getString call below.
        @StringRes int errorResource = -1;

        // Short codes also match exactly and case-sensitively. Most are snake_case identifiers,
        // but some keys contain spaces or capitals, such as "Network is unreachable", "duplicate
        // name" and "membership already created", and they must match as written.
        switch (serverMessageShort) {
            case "Network is unreachable":
                errorResource = R.string.server_short_no_network;
                break;

            case "request_denied":
                errorResource = R.string.server_short_request_denied;
                break;

            case "wrong_values":
                errorResource = R.string.server_short_wrong_values;
                break;
            case "already_answered":
                errorResource = R.string.server_short_already_answered;
                break;
            case "conversations_deactivated":
                errorResource = R.string.server_short_messaging_disabled;
                break;
            case "user_not_found":
                errorResource = R.string.server_short_user_not_found;
                break;
            case "lease_error":
                errorResource = R.string.server_short_auth_lease_error;
                break;
            case "email_invalid":
                errorResource = R.string.server_short_invalid_email;
                break;
            case "no_id_submitted":
                errorResource = R.string.server_short_no_id_submitted;
                break;
            case "already_member_of_company":
                errorResource = R.string.server_short_already_member_of_company;
                break;
            case "channel_exists":
                errorResource = R.string.server_short_channel_exists;
                break;
            case "duplicate name":
                errorResource = R.string.server_short_duplicate_name;
                break;
            case "no_company_id":
                errorResource = R.string.server_short_no_company_id;
                break;
            case "invalid_identifier":
                errorResource = R.string.server_short_invalid_identifier;
                break;
            case "permission_denied":
                errorResource = R.string.server_short_permission_denied;
                break;
            case "invite_link_infos_needed":
                errorResource = R.string.server_short_invite_link_infos_needed;
                break;
            case "new_password_to_short":
                errorResource = R.string.server_short_short_password;
                break;
            case "invalid_values":
                errorResource = R.string.server_short_invalid_values;
                break;
            case "no_public_key_submitted":
                errorResource = R.string.server_short_no_public_key_submitted;
                break;
            case "error_occurred":
                errorResource = R.string.server_short_error_occurred;
                break;
            case "self_deletion_prohibited":
                errorResource = R.string.server_short_self_deletion_prohibited;
                break;
            case "auth_invalid":
                errorResource = R.string.server_short_auth_invalid;
                break;
            case "role_not_valid":
                errorResource = R.string.server_short_role_not_valid;
                break;
            case "no_user_by_token":
                errorResource = R.string.server_short_no_user_by_token;
                break;
            case "no_device_id_specified":
                errorResource = R.string.server_short_no_device_id;
                break;
            case "not_a_member":
                errorResource = R.string.server_short_not_a_member;
                break;
            case "no_channel_permission":
                errorResource = R.string.server_short_no_channel_permission;
                break;
            case "wrong_event_type":
                errorResource = R.string.server_short_wrong_event_type;
                break;
            case "poll_does_not_exist":
                errorResource = R.string.server_short_poll_does_not_exist;
                break;
            case "answer_does_not_exist":
                errorResource = R.string.server_short_answer_does_not_exist;
                break;
            case "lock_already_exists":
                errorResource = R.string.server_short_lock_already_exists;
                break;
            case "lock_active":
                errorResource = R.string.server_short_lock_active;
                break;
            case "old_password_incorrect":
                errorResource = R.string.server_short_incorrect_password;
                break;
            case "token_invalid":
                errorResource = R.string.server_short_token_invalid;
                break;
            case "channel_not_found":
                errorResource = R.string.server_short_channel_not_found;
                break;
            case "membership already created":
                errorResource = R.string.server_short_membership_already_created;
                break;
            case "no_picture_recieved":
                errorResource = R.string.server_short_no_picture;
                break;
            case "file_not_found":
                errorResource = R.string.server_short_file_not_found;
                break;
            case "channel_is_public":
                errorResource = R.string.server_short_channel_is_public;
                break;
            case "no_channel_id":
                errorResource = R.string.server_short_no_channel_id;
                break;
            case "key_to_short":
                errorResource = R.string.server_short_key_to_short;
                break;
            case "error_creating_channel":
                errorResource = R.string.server_short_error_creating_channel;
                break;
            case "not_allowed":
                errorResource = R.string.server_short_not_allowed;
                break;
            case "error_joining_channel":
                errorResource = R.string.server_short_error_joining_channel;
                break;
            case "error_leaving_channel":
                errorResource = R.string.server_short_error_leaving_channel;
                break;
            case "role_not_found":
                errorResource = R.string.server_short_role_not_found;
                break;
            case "email_not_validated":
                errorResource = R.string.server_short_auth_email_not_validated;
                break;
            case "no_link_id":
                errorResource = R.string.server_short_no_link_id;
                break;
            case "invalid_status_value":
                errorResource = R.string.server_short_invalid_status_value;
                break;
            case "no_private_key_submitted":
                errorResource = R.string.server_short_no_private_key_submitted;
                break;
            case "invalid_argument":
                errorResource = R.string.server_short_invalid_argument;
                break;
            case "invalid_or_missing_users_array":
                errorResource = R.string.server_short_missing_or_invalid_users_array;
                break;
            case "email_already_in_use":
                errorResource = R.string.server_short_email_in_use;
                break;

            case "unknow_error_occurred":
                errorResource = R.string.server_short_unknown_error;
                break;
            case "question_does_not_exist":
                errorResource = R.string.server_short_question_does_not_exist;
                break;
            case "value_mismatch":
                errorResource = R.string.server_short_value_mismatch;
                break;
            case "invalid_parameter":
                errorResource = R.string.server_short_invalid_parameter;
                break;
            case "email_not_valid":
                errorResource = R.string.server_short_email_not_valid;
                break;
            case "invalid_values_in_user_ids":
                errorResource = R.string.server_short_invalid_values_in_user_ids;
                break;
            case "name_not_available":
                errorResource = R.string.server_short_name_not_available;
                break;
            case "no_invite_link_found":
                errorResource = R.string.server_short_no_invite_link_found;
                break;
            case "no_invite_permission":
                errorResource = R.string.server_short_no_invite_permission;
                break;
            case "missing_values":
                errorResource = R.string.server_short_missing_values;
                break;
            case "auth_failed":
                errorResource = R.string.server_short_auth_failed;
                break;
            case "no_valid_company_memberships":
                errorResource = R.string.server_short_no_valid_company_membership;
                break;
            case "event_not_found":
                errorResource = R.string.server_short_event_not_found;
                break;
            case "no_user_ids_submitted":
                errorResource = R.string.server_short_no_user_ids_submitted;
                break;
            case "no_permission":
                errorResource = R.string.server_short_no_permission;
                break;
            case "user_token_mismatch":
                errorResource = R.string.server_short_user_token_mismatch;
                break;
            case "invalid_request":
                errorResource = R.string.server_short_invalid_request;
                break;
            // Any unlisted code, including the empty string, returns "" at once.
            // resolveErrorMessage and the getters below treat that as "no translation".
            default:
                return "";
        }
        // Only a listed case gets here, so errorResource holds a resource id that one of the cases
        // assigned.
        return context.getString(errorResource);

    }

    // The localized messages under the names the screens call them by.

    @NonNull
    public static String getErrorMessage(@NonNull Error error) {
        // Same result as localizeError: the title's translation, else the short message's, else
        // the raw text, resolved with the context from App.getAppContext().
        return localizeError(error);
    }

    /** The localized text of a server's short message; the message itself where none is known. */
    @NonNull
    public static String getErrorMessage(@NonNull String serverMessageShort, @NonNull Context context) {
        // Only the short-code table is consulted, never the long-title table. "auth_failed" yields
        // the text of R.string.server_short_auth_failed, while an unknown "quota" comes back
        // unchanged.
        String localized = translateShortServerMessage(serverMessageShort, context);
        // The raw input is the fallback, so a non-empty argument always produces non-empty text.
        return localized.isEmpty() ? serverMessageShort : localized;
    }

    @NonNull
    public static String getMessage(@NonNull Error error) {
        // Another name for localizeError; it gives the same result as getErrorMessage(Error).
        return localizeError(error);
    }

    @NonNull
    public static String getTranslatedError(@NonNull Error error) {
        // Uses App.getAppContext(); the overload below takes the caller's Context instead.
        return localizeError(error);
    }

    @NonNull
    public static String getTranslatedError(@NonNull Error error, @NonNull Context context) {
        // Goes straight to resolveErrorMessage with the caller's context, so its strings follow
        // that context's configuration rather than the application context's.
        return resolveErrorMessage(error, context);
    }

    /** The localized text of a server's message (title or short form); the message itself where none is known. */
    @NonNull
    public static String getTranslatedMessage(@NonNull String serverMessage, @NonNull Context context) {
        // Unlike resolveErrorMessage, which sends title and message to different tables, this
        // tries one string in both: the long table first, then the short one. So "wrong
        // credentials" and "auth_failed" both translate here.
        String localized = translateServerMessage(serverMessage, context);
        if (localized.isEmpty()) {
            localized = translateShortServerMessage(serverMessage, context);
        }
        // When neither table matches, the input comes back unchanged; for example, "quota" returns
        // "quota".
        return localized.isEmpty() ? serverMessage : localized;
    }
}
