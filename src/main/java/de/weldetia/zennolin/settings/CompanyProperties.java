/*
 * Caches the properties of the user's current company in the private preferences file
 * preferences_company: id, name, user limits and counts, payment and membership flags, quota, logo
 * and manager id. Each value has a field loaded at construction. saveCompany copies a server
 * Company in through the individual setters, each of which writes the file first and then the
 * field, with no change check. reset writes the same defaults the field initializers use, so a
 * reset instance and one read from an empty file agree.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin_api.model.company.Company;

public class CompanyProperties extends BaseSettings {
    ////////////////
    // Variables ///
    ////////////////

    private long companyId = preferences.getLong("preferences_company_id", -1L);
    private String companyName = preferences.getString("preferences_company_name", "");
    private int maxUsers = preferences.getInt("preferences_company_max_users", 0);
    private long userCount = preferences.getLong("preferences_company_user_count", 0);
    private long createdUserCount = preferences.getLong("preferences_company_created_user_count", 0);
    private boolean onlinePayment = preferences.getBoolean("preferences_company_online_payment", false);
    private boolean fremium = preferences.getBoolean("preferences_company_fremium", false);
    private boolean isMember = preferences.getBoolean("preferences_company_is_member", false);
    private boolean isAdmin = preferences.getBoolean("preferences_company_is_admin", false);
    private long quota = preferences.getLong("preferences_company_quota", 0);
    private String logo = preferences.getString("preferences_company_logo", "");
    private String logoUrl = preferences.getString("preferences_company_logo_url", "");
    /**
     * -1 is the empty value for the manager id, as for the company id; reset writes -1 to both.
     */
    private long manager = preferences.getLong("preferences_company_manager", -1L);

    /////////////////
    // Constructor //
    /////////////////

    /**
     * creates a new Setting
     *
     * @param context Context needed to create the Preferences
     */
    CompanyProperties(Context context) {
        super(context, "preferences_company");
    }

    ////////////
    // Getter //
    ////////////

    public long getUserCount() {
        return userCount;
    }

    /**
     * Returns -1 when no company has been stored or after reset.
     */
    public long getCompanyId() {
        return companyId;
    }

    /////////////
    // Setter ///
    /////////////

    /**
     * Saves values from a Company.
     * @param company Company that has properties that will be stored.
     */
    public void saveCompany(Company company){
        // Each setter applies its own edit, so one call issues thirteen separate preference writes
        // when a manager is present.
        setCompanyId(company.getId());
        setCompanyName(company.getName());
        setMaxUsers(company.getMaxUsers());
        // The company's guest user count is what gets stored under the created user count key.
        setCreatedUserCount(company.getGuestUserCount());
        setUserCount(company.getUserCount());
        setOnlinePayment(company.isOnlinePayment());
        setFremium(company.isFreemium());
        setMember(company.isMember());
        setAdmin(company.isAdmin());
        setQuota(company.getQuota());
        setLogo(company.getLogo());
        setLogoUrl(company.getLogoUrl());
        // When the company has no manager, setManager is not called and the stored manager id
        // stays as it was.
        if(company.getManager() != null) setManager(company.getManager().getManagerId());
    }

    ////////////////////
    // public Methods //
    ////////////////////

    /**
     * Resets all company properties to their default values.
     *
     * @param  resetAll ignored, all properties are always reset
     */
    public void reset(boolean resetAll) {
        // Same defaults as the field initializers: -1 for the ids, zero counts and quota, false
        // flags and empty strings.
        setCompanyId(-1L);
        setCompanyName("");
        setMaxUsers(0);
        setUserCount(0);
        setCreatedUserCount(0);
        setOnlinePayment(false);
        setFremium(false);
        setMember(false);
        setAdmin(false);
        setQuota(0);
        setLogo("");
        setLogoUrl("");
        setManager(-1L);
    }

    /////////////////
    // Save Helper //
    /////////////////

    public void setUserCount(long userCount) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the setters return without waiting for storage.
        putLong("preferences_company_user_count", userCount);
        this.userCount = userCount;
    }

    public void setAdmin(boolean admin) {
        putBoolean("preferences_company_is_admin", admin);
        isAdmin = admin;
    }

    public void setCompanyId(long companyId) {
        putLong("preferences_company_id", companyId);
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        putString("preferences_company_name", companyName);
        this.companyName = companyName;
    }

    public void setCreatedUserCount(long createdUserCount) {
        putLong("preferences_company_created_user_count", createdUserCount);
        this.createdUserCount = createdUserCount;
    }

    public void setFremium(boolean fremium) {
        putBoolean("preferences_company_fremium", fremium);
        this.fremium = fremium;
    }

    public void setLogo(String logo) {
        putString("preferences_company_logo", logo);
        this.logo = logo;
    }

    public void setLogoUrl(String logoUrl) {
        putString("preferences_company_logo_url", logoUrl);
        this.logoUrl = logoUrl;
    }

    public void setManager(long manager) {
        putLong("preferences_company_manager", manager);
        this.manager = manager;
    }

    public void setMaxUsers(int maxUsers) {
        putInt("preferences_company_max_users", maxUsers);
        this.maxUsers = maxUsers;
    }

    public void setMember(boolean member) {
        putBoolean("preferences_company_is_member", member);
        isMember = member;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        putBoolean("preferences_company_online_payment", onlinePayment);
        this.onlinePayment = onlinePayment;
    }

    public void setQuota(long quota) {
        putLong("preferences_company_quota", quota);
        this.quota = quota;
    }
}
