/*
 * Stores company records and their per-company settings in two tables of an SQLCipher database,
 * and loads them back into Company and CompanySettings objects. Reads join the two tables in
 * memory: every settings row is loaded into a map keyed by company id, then each company row picks
 * up its entry. Writes run an update-then-insert per company inside one transaction, and write a
 * settings row only when the company carries settings. Deletes remove matching rows from both
 * tables in one transaction, keyed by the same company ids.
 */
package de.weldetia.zennolin.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.company.CompanySettings;
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue;
import de.weldetia.zennolin_api.model.enums.SettingValues;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;

/**
 * Each public method gets its own database handle and releases it in a finally block, so callers
 * never manage the connection.
 */
public class CompanyDatabaseUtils extends BaseDatabaseUtils {

    /**
     * Takes the application-wide context from App, so instances can be created where no Context is
     * at hand.
     */
    public CompanyDatabaseUtils() {
        super(App.getAppContext());
    }

    /**
     * Lists 15 columns of the company table; change_time, manager_id and additional_data_json are
     * written and read elsewhere here but are not in this list.
     */
    @Override
    public List<String> getColumnNames() {
        return Lists.newArrayList(COLUMN.ID, COLUMN.MEMBERS_COUNT, COLUMN.ONLINE_PAYMENT, COLUMN.IS_FREEMIUM, COLUMN.IS_MEMBER, COLUMN.IS_ADMIN, COLUMN.QUOTA, COLUMN.LOGO, COLUMN.LOGO_URL, COLUMN.NAME, COLUMN.UNREAD, COLUMN.CUSTOM_MAP_JSON, COLUMN.PERMISSIONS_JSON, COLUMN.CREATED_MEMBERS_COUNT, COLUMN.COMPANY_FEATURES_JSON);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns an empty list rather than null when the query throws, because the failure is only
     * logged.
     */
    public ArrayList<Company> getCompanies() {
        ArrayList<Company> companies = new ArrayList<>();
        try {
            SQLiteDatabase db = getOpenDatabase();
            companies = readCompanies(db);
        } catch (Exception e) {
            LogUtils.i(logTag, "getCompanies", e);
        } finally {
            closeDatabase();
        }
        return companies;
    }

    /**
     * Returns how many companies were written, counting those whose row update or insert did not
     * yield -1.
     */
    public long insertOrUpdateCompanies(Collection<Company> companies) {
        long inserted = 0;
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();
            // All companies share one transaction, so either the whole batch is committed or, if
            // the loop throws, none of it is.
            db.beginTransaction();
            try {
                for (Company company : companies) {
                    long id = insertOrUpdateCompany(db, company);
                    // -1 comes from a failed insert or from an exception caught inside
                    // insertOrUpdateCompany; neither stops the loop.
                    if (id != -1) {
                        inserted++;
                    }
                }
                // Marks the transaction for commit only after every company was handled;
                // endTransaction in the finally then commits or rolls back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.i(logTag, "insertOrUpdateCompanies", e);
        } finally {
            releaseDatabase();
        }
        return inserted;
    }

    /**
     * Turns each company id into its decimal string for use as a bound selection argument; an
     * empty collection yields an empty array and nothing is deleted.
     */
    public void removeCompanies(Collection<Company> companies) {
        String[] companyIds = new String[companies.size()];
        int i = 0;
        for (Company company : companies) {
            companyIds[i++] = Long.toString(company.getId());
        }
        deleteCompaniesByIds(companyIds);
    }

    /**
     * Deletes companies and their settings rows by id; rows are removed only when
     * isEncryptionEnabled reports true for the open database.
     */
    public void deleteCompaniesByIds(String[] ids) {
        // Returning here avoids building an "IN ()" clause from zero placeholders.
        if (ids.length == 0) {
            return;
        }
        // Builds one "?" per id so the ids are bound as arguments rather than pasted into the SQL;
        // for three ids the builder holds ",?,?,?".
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(",?");
        }
        // Drops the leading comma, so the three-id example becomes "?,?,?".
        String placeholder = builder.substring(1);
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();
            if (isEncryptionEnabled(db)) {
                db.beginTransaction();
                // Both deletes reuse the same placeholder list and id array, since the settings
                // table is keyed by company_id too.
                db.delete(TABLE_NAME, COLUMN.ID + " IN (" + placeholder + ")", ids);
                db.delete(TABLE_NAME_COMPANY_SETTINGS, "company_id IN (" + placeholder + ")", ids);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.i(logTag, "removeCompanies", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Runs two separate queries on the given database, settings first and companies second,
     * reusing the same cursor variable for both.
     */
    @SuppressLint("UseSparseArrays")
    private ArrayList<Company> readCompanies(SQLiteDatabase db) {
        // The order of this projection fixes the cursor indices read below: index 0 is company_id,
        // 9 is device_encryption, 19 is the last flag.
        String[] settingsProjection = {
                "company_id",
                "client_count",
                "encryption",
                "file_export",
                "file_import",
                "share_links",
                "change_password",
                "change_email",
                "allow_open_channels",
                "device_encryption",
                "device_gps",
                "device_pin",
                "lock_screen_content",
                "min_pin_delay",
                "self_deletion",
                "ttl_normal",
                "ttl_marked",
                "device_login_management",
                "force_device_notifications",
                "share_unencrypted_files_into_encrypted_chats"
        };


        Cursor c = null;
        // Starts as an empty map so that, if the settings query fails or returns nothing,
        // companies are still loaded without settings.
        Map<Long, CompanySettings> companySettings = new HashMap<>();
        try {
            c = db.query(TABLE_NAME_COMPANY_SETTINGS, settingsProjection, null, null, null, null, null);

            // moveToFirst is false for an empty result, which skips the loop; otherwise the loop
            // walks exactly getCount rows.
            if (c.moveToFirst()) {
                companySettings = new HashMap<>(c.getCount());
                for (int i = 0; i < c.getCount(); i++) {
                    CompanySettings upp = new CompanySettings();
                    upp.setCompanyId(c.getLong(0));
                    upp.setClientCount(c.getInt(1));
                    upp.setEncryption(readBoolean(c, 2));
                    upp.setFileExport(readBoolean(c, 3));
                    upp.setFileImport(readBoolean(c, 4));
                    upp.setShareLinks(readBoolean(c, 5));
                    upp.setMayChangePassword(readBoolean(c, 6));
                    upp.setMayChangeEmail(readBoolean(c, 7));
                    upp.setOpenChannels(readBoolean(c, 8));
                    // The three device values and the lock screen value are stored as strings and
                    // turned back into enum constants by key lookup.
                    upp.setDeviceEncryption(BoolSettingsValue.findByKey(c.getString(9)));
                    upp.setDeviceGps(SettingValues.findByKey(c.getString(10)));
                    upp.setDevicePin(SettingValues.findByKey(c.getString(11)));
                    upp.setLockscreenContent(SettingValues.findByKey(c.getString(12)));
                    upp.setDevicePinDelay(c.getInt(13));
                    upp.setSelfDeletion(readBoolean(c, 14));
                    upp.setTtlContent(c.getLong(15));
                    upp.setTtlMarkedContent(c.getLong(16));
                    upp.setDeviceLoginManagement(readBoolean(c, 17));
                    upp.setForceDeviceNotifications(readBoolean(c, 18));
                    upp.setShareUnencryptedFiles(readBoolean(c, 19));
                    // Keyed by company id; a second settings row for the same company replaces the
                    // first.
                    companySettings.put(upp.getCompanyId(), upp);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.i(logTag, "getCompanies", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }


        // Final list of companies; a failure in this query returns whatever rows were added before
        // it.
        final ArrayList<Company> comps = new ArrayList<>();
        try {
            c = db.query(TABLE_NAME,
                    COMPANY_COLUMN_PROJECTION,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            if (c.moveToFirst()) {
                // The indices below follow COMPANY_COLUMN_PROJECTION, not getColumnNames.
                comps.ensureCapacity(c.getCount());
                for (int i = 0; i < c.getCount(); i++) {
                    Company comp = new Company();
                    comp.setId(c.getLong(0));
                    comp.setUserCount(c.getLong(1));
                    comp.setOnlinePayment((byte) c.getInt(2));
                    comp.setFreemium((byte) c.getInt(3));
                    comp.setMember((byte) c.getInt(4));
                    comp.setAdmin((byte) c.getInt(5));
                    comp.setQuota(c.getLong(6));
                    comp.setLogo(c.getString(7));
                    comp.setLogoUrl(c.getString(8));
                    comp.setName(c.getString(9));
                    // Index 10 is manager_id, which is queried but not read into the Company, so
                    // unread count comes from index 11.
                    comp.setUnreadMessages(c.getInt(11));
                    comp.setChangeDate(readDate(c, 12));
                    comp.setMaps(c.getString(13));
                    comp.setPermission(c.getString(14));
                    comp.setFeatures(c.getString(15));
                    comp.setGuestUserCount(c.getLong(16));

                    // Index 17 holds a JSON object with time_joined, membership_expiry,
                    // deactivated_at and roles_json; a null value leaves those fields unset.
                    String userProjectData = c.getString(17);
                    if (userProjectData != null) {
                        try {
                            ServerJsonObject addDatajsonObject = new ServerJsonObject(userProjectData);
                            comp.setTimeJoined(addDatajsonObject.optAPIDate("time_joined"));
                            comp.setMembershipExpiry(addDatajsonObject.optAPIDate("membership_expiry"));
                            comp.setDeactivatedAt(addDatajsonObject.optAPIDate("deactivated_at"));
                            comp.setRoles(addDatajsonObject.optString("roles_json"));
                        } catch (JSONException e) {
                            // A malformed JSON string is only printed; the company is still added
                            // with the values read from its columns.
                            e.printStackTrace();
                        }

                    }

                    // Attaches the settings loaded in the first query; a company without a
                    // settings row keeps whatever settings a new Company has.
                    final CompanySettings settings = companySettings.get(comp.getId());
                    if (settings != null) {
                        comp.setSettings(settings);
                    }

                    comps.add(comp);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.i(logTag, "getCompanies", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return comps;
    }

    /**
     * Writes one company row and, when present, its settings row; returns the company id after an
     * update, the new row id after an insert, or -1 on failure.
     */
    private long insertOrUpdateCompany(SQLiteDatabase db, Company comp) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put(COLUMN.ID, comp.getId());
        values.put(COLUMN.MEMBERS_COUNT, comp.getUserCount());
        values.put(COLUMN.ONLINE_PAYMENT, comp.getOnlinePayment());
        values.put(COLUMN.IS_FREEMIUM, comp.getFreemium());
        values.put(COLUMN.IS_MEMBER, comp.getIsMember());
        values.put(COLUMN.IS_ADMIN, comp.getIsAdmin());
        values.put(COLUMN.QUOTA, comp.getQuota());
        values.put(COLUMN.LOGO, comp.getLogo());
        values.put(COLUMN.LOGO_URL, comp.getLogoUrl());
        values.put(COLUMN.NAME, comp.getName());
        values.put(COLUMN.UNREAD, comp.getUnreadMessages());
        values.put(COLUMN.CUSTOM_MAP_JSON, comp.getMapsJson());
        values.put(COLUMN.PERMISSIONS_JSON, comp.getPermission());
        values.put(COLUMN.CREATED_MEMBERS_COUNT, comp.getGuestUserCount());
        values.put(COLUMN.COMPANY_FEATURES_JSON, comp.getFeatures());
        // Dates are stored as milliseconds via dateToMillis, the same conversion used for the JSON
        // dates below.
        values.put(COLUMN.CHANGE_TIME, dateToMillis(comp.getChangeDate()));

        // Values without their own column are packed into one JSON string; time_joined is always
        // written, the other three keys only when non-null.
        ServerJsonObject additionalData = new ServerJsonObject();
        try {
            additionalData.put("time_joined", dateToMillis(comp.getTimeJoined()));
            if (comp.getMembershipExpiry() != null) {
                additionalData.put("membership_expiry", dateToMillis(comp.getMembershipExpiry()));
            }
            if (comp.getDeactivatedAt() != null) {
                additionalData.put("deactivated_at", dateToMillis(comp.getDeactivatedAt()));
            }
            if (comp.getRolesJson() != null) {
                additionalData.put("roles_json", comp.getRolesJson());
            }
            values.put(COLUMN.ADDITIONAL_DATA_JSON, additionalData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a manager the key is left out, so an update keeps the stored manager_id and an
        // insert leaves it to the table default.
        if (comp.getManager() != null) {
            values.put(COLUMN.MANAGER_ID, comp.getManager().getManagerId());
        }


        // Settings are written under their own company id, which is read from the settings object
        // and not from the company.
        final CompanySettings settings = comp.getSettings();
        ContentValues settingsValues = new ContentValues();
        // A null settings object leaves settingsValues empty and the settings table untouched.
        if (settings != null) {
            settingsValues.put("company_id", settings.getCompanyId());
            settingsValues.put("client_count", settings.getClientCount());
            settingsValues.put("encryption", booleanToLong(settings.isEncryption()));
            settingsValues.put("file_export", booleanToLong(settings.isFileExport()));
            settingsValues.put("file_import", booleanToLong(settings.isFileImport()));
            settingsValues.put("share_links", booleanToLong(settings.isShareLinks()));
            settingsValues.put("change_password", settings.isMayChangePassword());
            settingsValues.put("change_email", settings.isMayChangeEmail());
            settingsValues.put("allow_open_channels", settings.isOpenChannels());
            // Device encryption is stored by enum name, while GPS, PIN and lock screen are stored
            // by their type id.
            settingsValues.put("device_encryption", settings.getDeviceEncryption().name());
            settingsValues.put("device_gps", settings.getDeviceGps().getTypeID());
            settingsValues.put("device_pin", settings.getDevicePin().getTypeID());
            settingsValues.put("lock_screen_content", settings.getLockscreenContent().getTypeID());
            settingsValues.put("min_pin_delay", settings.getDevicePinDelay());
            settingsValues.put("self_deletion", settings.isSelfDeletion());
            settingsValues.put("ttl_normal", settings.getTtlContent());
            settingsValues.put("ttl_marked", settings.getTtlMarkedContent());
            settingsValues.put("device_login_management", settings.isDeviceLoginManagement());
            settingsValues.put("force_device_notifications", settings.isForceDeviceNotifications());
            settingsValues.put("share_unencrypted_files_into_encrypted_chats", settings.isShareUnencryptedFiles());
            // Runs after the settings values are copied and replaces the status list on the
            // caller's settings object.
            settings.setStatus(new ArrayList<>());
        }

        // Tries an update by company id first; only when updateRows reports -1 is a new row
        // inserted.
        try {
            if (updateRows(db, TABLE_NAME, COLUMN.ID, Long.toString(comp.getId()), values) == -1) {
                // update failed, insert a new row
                id = db.insert(TABLE_NAME, null, values);
            } else {
                id = comp.getId();
            }
        } catch (Exception ex) {
            LogUtils.i(logTag, "insertOrUpdateCompany failed companies", ex);
        }

        try {
            // The null check comes first, so updateRows is never called with empty values.
            if (settings != null && updateRows(db, TABLE_NAME_COMPANY_SETTINGS, "company_id", Long.toString(settings.getCompanyId()), settingsValues) == -1) {
                // update failed, insert a new row
                db.insert(TABLE_NAME_COMPANY_SETTINGS, null, settingsValues);
            }
        } catch (Exception ex) {
            LogUtils.i(logTag, "insertOrUpdateCompany failed companies", ex);
        }

        // Settings failures are only logged and do not change the returned id.
        return id;
    }

    /**
     * Column names of the company table; ID is also the key column name in the settings table.
     */
    private static class COLUMN {
        private static final String ID = "company_id";
        private static final String MEMBERS_COUNT = "members_count";
        private static final String ONLINE_PAYMENT = "online_payment";
        private static final String IS_FREEMIUM = "is_freemium";
        private static final String IS_MEMBER = "is_member";
        private static final String IS_ADMIN = "is_admin";
        private static final String QUOTA = "quota";
        private static final String LOGO = "logo";
        private static final String LOGO_URL = "logo_url";
        private static final String NAME = "name";
        private static final String UNREAD = "unread";
        private static final String CHANGE_TIME = "change_time";
        private static final String CUSTOM_MAP_JSON = "custom_map_json";
        private static final String PERMISSIONS_JSON = "permissions_json";
        private static final String MANAGER_ID = "manager_id";
        private static final String COMPANY_FEATURES_JSON = "company_features_json";
        private static final String CREATED_MEMBERS_COUNT = "created_members_count";
        private static final String ADDITIONAL_DATA_JSON = "additional_data_json";
    }

    /**
     * The settings table is touched only here, by readCompanies, insertOrUpdateCompany and
     * deleteCompaniesByIds.
     */
    private static final String TABLE_NAME_COMPANY_SETTINGS = "tbl_company_settings";
    private static final String TABLE_NAME = "tbl_companies";
    /**
     * Columns read by readCompanies; their order sets the cursor indices used there, so inserting
     * or reordering an entry shifts every later index.
     */
    private static final String[] COMPANY_COLUMN_PROJECTION = new String[]{
            COLUMN.ID,
            COLUMN.MEMBERS_COUNT,
            COLUMN.ONLINE_PAYMENT,
            COLUMN.IS_FREEMIUM,
            COLUMN.IS_MEMBER,
            COLUMN.IS_ADMIN,
            COLUMN.QUOTA,
            COLUMN.LOGO,
            COLUMN.LOGO_URL,
            COLUMN.NAME,
            COLUMN.MANAGER_ID,
            COLUMN.UNREAD,
            COLUMN.CHANGE_TIME,
            COLUMN.CUSTOM_MAP_JSON,
            COLUMN.PERMISSIONS_JSON,
            COLUMN.COMPANY_FEATURES_JSON,
            COLUMN.CREATED_MEMBERS_COUNT,
            COLUMN.ADDITIONAL_DATA_JSON
    };
}
