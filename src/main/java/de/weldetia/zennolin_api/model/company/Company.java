package de.weldetia.zennolin_api.model.company;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.CompanyImageDefaultsKt;
import de.weldetia.zennolin_api.interfaces.CompanyImageModel;
import de.weldetia.zennolin_api.interfaces.ImageModelUtils;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;
import de.weldetia.zennolin_api.model.company.maps.CustomMap;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.user.Role;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hashCode use only id, while isChanged compares most fields; two companies with the
 * same id are equal even when isChanged reports a difference.
 */
public class Company extends ChangeableBaseModel<Company> implements Serializable, CompanyImageModel {

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
    private static final String TAG = Company.class.getSimpleName();
    /**
     * Maximale Anzahl an Mitgliedern der Gruppe
     */
    private int maxUsers;
    private @Nullable CompanyUserCount userCount;
    private Byte onlinePayment;
    private Byte freemium;
    private Byte isMember;
    private Byte isAdmin;
    private Byte readOnlyAdmin;
    /**
     * Gibt die max Speichergröße der Gruppe an
     */
    private long quota;
    /**
     * Relativer Pfad zum Logo der Gruppe.
     */
    private String logo;
    /**
     * Absoluter Pfad zum Logo
     */
    private String logoUrl;
    /**
     * Name der Gruppe
     */
    private String name;
    /**
     * EMail-Endung der Gruppe:
     */
    private String domain;
    /**
     * Verbindungsprovider
     */
    private String provider;
    /**
     * Anzahl ungelesener Updates in der Gruppe
     */
    private int unreadMessages;
    /**
     * Details zu Gruppen-Manager
     */
    private Manager manager;
    /**
     * Einstellungen der Gruppe
     */
    private CompanySettings settings;
    private List<CustomMap> maps;
    /**
     * Unix-Timestamp der Teilnahme an der Gruppe. Es ist nur der Unix-Timestamp enthalten
     */
    private @Nullable APIDate timeJoined;
    /**
     * Wann das Abo der Gruppe abläuft. Es ist nur der Unix-Timestamp enthalten
     */
    private @Nullable APIDate membershipExpiry;
    private ArrayList<Role> roles;
    private String rolesJson;
    private APIDate deactivatedAt;
    private String mapsJson;
    private String permission;
    private String features;
    private HashSet<String> permissions;
    private HashSet<CompanyFeature> featureSet;

    public Company() {
    }


    /**
     * Konstruktor der Klasse
     *
     * @param in Parcel zum Erzeugen notwendiger Daten
     */
    protected Company(Parcel in) {
        // Reads in exactly the order writeToParcel writes. permissions, featureSet are rebuilt
        // from the parcelled permission and features strings.
        super(in);
        maxUsers = in.readInt();
        userCount = in.readParcelable(CompanyUserCount.class.getClassLoader());
        // readByte autoboxes into the Byte fields, so after unparceling they are never null.
        onlinePayment = in.readByte();
        freemium = in.readByte();
        isMember = in.readByte();
        isAdmin = in.readByte();
        readOnlyAdmin = in.readByte();
        quota = in.readLong();
        logo = in.readString();
        logoUrl = in.readString();
        name = in.readString();
        domain = in.readString();
        provider = in.readString();
        unreadMessages = in.readInt();
        manager = (Manager) in.readSerializable();
        settings = (CompanySettings) in.readSerializable();
        maps = new ArrayList<>();
        in.readList(maps, CustomMap.class.getClassLoader());
        timeJoined = in.readParcelable(APIDate.class.getClassLoader());
        membershipExpiry = in.readParcelable(APIDate.class.getClassLoader());
        roles = in.readArrayList(Role.class.getClassLoader());
        rolesJson = in.readString();
        deactivatedAt = in.readParcelable(APIDate.class.getClassLoader());
        mapsJson = in.readString();
        permission = in.readString();
        features = in.readString();
        permissions = parseStringSet(permission);
        featureSet = parseFeatures(features);
    }

    /**
     * Konstruktor der Klasse
     *
     * @param json JSONObject zum Abfragen notwendiger Daten
     */
    @Keep
    public Company(ServerJsonObject json) {
        super(json);
        id = json.optLong("id");
        name = json.optString("name");
        // -1 marks quota, maxUsers and unreadMessages as missing, which mergeMissingFromOld relies
        // on.
        quota = json.optLong("quota", -1);
        maxUsers = json.optInt("max_users", -1);
        userCount = json.getObject("users", CompanyUserCount.class);
        onlinePayment = json.getByte("online_payment");
        freemium = json.getByte("freemium");
        isMember = json.getByte("is_member");
        isAdmin = json.getByte("is_admin");
        readOnlyAdmin = json.getByte("read_only_admin");
        domain = json.optString("domain");
        provider = json.optString("provider");
        logo = json.optString("logo");
        logoUrl = json.optString("logo_url");
        unreadMessages = json.optInt("unread_messages", -1);
        manager = json.getObject("manager", Manager.class);
        settings = json.getObject("settings", CompanySettings.class);
        mapsJson = json.optString("maps");
        permission = json.optString("permission");
        features = json.optString("features");
        // The derived sets are built from the raw strings just read, so this must stay after the
        // optString calls.
        permissions = parseStringSet(permission);
        featureSet = parseFeatures(features);
        maps = parseMaps(mapsJson);
        timeJoined = json.optAPIDate("time_joined");
        membershipExpiry = json.optAPIDate("membership_expiry");
        deactivatedAt = json.optAPIDate("deactivated_at");
        // Defaults to "[]" so rolesJson is not empty when the key is missing.
        rolesJson = json.optString("roles", "[]");
        roles = json.optList("roles", Role.class);
    }

    protected Company(Company src) {
        super(src);
        maxUsers = src.maxUsers;
        userCount = src.userCount != null
                ? new CompanyUserCount(src.userCount.getCreated(), src.userCount.getActive())
                : null;
        onlinePayment = src.onlinePayment;
        freemium = src.freemium;
        isMember = src.isMember;
        isAdmin = src.isAdmin;
        readOnlyAdmin = src.readOnlyAdmin;
        quota = src.quota;
        logo = src.logo;
        logoUrl = src.logoUrl;
        name = src.name;
        domain = src.domain;
        provider = src.provider;
        unreadMessages = src.unreadMessages;
        manager = src.manager;
        settings = src.settings;
        mapsJson = src.mapsJson;
        permission = src.permission;
        features = src.features;
        // Derived collections are re-parsed from the strings rather than shared, so the copy gets
        // its own permissions, featureSet and maps; roles, manager and settings are still shared
        // with src.
        permissions = parseStringSet(permission);
        featureSet = parseFeatures(features);
        maps = parseMaps(mapsJson);
        timeJoined = src.timeJoined;
        membershipExpiry = src.membershipExpiry;
        deactivatedAt = src.deactivatedAt;
        rolesJson = src.rolesJson;
        roles = src.roles;
    }

    /**
     * Accepts either a JSON array or a JSON object. For ["a","b"] the result is {"a","b"}. Null
     * input gives an empty set.
     */
    private HashSet<String> parseStringSet(String jsonArray) {
        HashSet<String> result = new HashSet<>();

        if (jsonArray != null) {
            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.get(i).toString());
                }
            } catch (JSONException e) {
                // Kein JSON-Array: als JSON-Objekt auswerten
                return parseStringSetFromObject(jsonArray);
            }
        }
        return result;
    }

    private @Nonnull
    ArrayList<Role> parseRoles(String jsonArray) {
        try {
            ServerJsonArray array = new ServerJsonArray(jsonArray);
            return array.getObjectListOrNull(new ArrayList<>(0), Role.class);
        } catch (JSONException e) {
            LogUtils.i(TAG, "exception", e);
        }
        return new ArrayList<>(0);
    }

    /**
     * Null or empty input gives an empty set. Each element is mapped with
     * CompanyFeature.findByKey, so duplicate keys collapse into one entry.
     */
    private HashSet<CompanyFeature> parseFeatures(String jsonArray) {
        HashSet<CompanyFeature> result = new HashSet<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0; i < array.length(); i++) {
                    result.add(CompanyFeature.findByKey(array.get(i).toString()));
                }
            } catch (JSONException e) {
                LogUtils.i(TAG, "exception", e);
            }

        }
        return result;
    }

    /**
     * Never returns null. A parse error anywhere drops every map, and an empty list is returned.
     */
    private List<CustomMap> parseMaps(String customMapsJsonArray) {
        if (customMapsJsonArray != null) {
            try {
                ServerJsonArray array = new ServerJsonArray(customMapsJsonArray);
                List<CustomMap> result = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    ServerJsonObject map = array.getJSONObject(i);
                    result.add(new CustomMap(map));
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Collects the values, not the keys, of a JSON object. For {"x":"read"} the result is
     * {"read"}.
     */
    private HashSet<String> parseStringSetFromObject(String jsonObj) {
        HashSet<String> result = new HashSet<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                result.add(jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Liefert den Wert von quota
     *
     * @return Gibt die max Speichergröße der Gruppe an
     */
    public long getQuota() {
        return quota;
    }

    /**
     * Liefert den Wert von isAdmin
     *
     * @return Ob du der Admin der Gruppe bist
     */
    public Byte getIsAdmin() {
        return isAdmin;
    }

    /**
     * Liefert den Wert von isMember
     *
     * @return Ob du ein Member der Gruppe bist
     */
    public Byte getIsMember() {
        return isMember;
    }

    /**
     * Getter für roles
     *
     * @return Liste mit Rollen
     */
    public ArrayList<Role> getRoles() {
        return roles;
    }

    /**
     * Setter für die aktiven Nutzer in userCount
     *
     * @param userCount Wie viele Member die Gruppe hat
     */
    public void setUserCount(long userCount) {
        // Without an existing count, the guest count starts at -1, meaning unknown.
        if (this.userCount != null) this.userCount.setActive(userCount);
        else this.userCount = new CompanyUserCount(-1, userCount);
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Setter für die Gäste in userCount
     *
     * @param guestCount Anzahl GuestCount
     */
    public void setGuestUserCount(long guestCount) {
        // Without an existing count, the active count starts at -1, meaning unknown.
        if (this.userCount != null) this.userCount.setCreated(guestCount);
        else this.userCount = new CompanyUserCount(guestCount, -1);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public Type getType() {
        return CompanyImageDefaultsKt.getType(this);
    }

    /**
     * Liefert eine Auflistung aller zur Verfügung stehender Rollen als String
     *
     * @return Liste mit Rollen als String
     */
    public String getRolesJson() {
        return rolesJson;
    }

    /**
     * Setter für deactivatedAt
     */
    public void setDeactivatedAt(APIDate deactivatedAt) {
        this.deactivatedAt = deactivatedAt;
    }

    public long getImageId() {
        return getId();
    }

    public CompanySettings getSettings() {
        return settings;
    }

    /**
     * Setter für features
     * <br/>
     * Es wird außerdem featureSet befüllt
     *
     * @param features Verfügbare Features als String (JSON)
     */
    public void setFeatures(String features) {
        this.features = features;
        featureSet = parseFeatures(features);
    }

    public Manager getManager() {
        return manager;
    }

    /**
     * Liefert eine Liste mit CustomMaps
     * <br>
     * Liefert immer eine gültige Liste was bedeutet,
     * dass nicht auf <code>null</code> geprüft werden muss.
     *
     * @return Liste mit CustomMaps
     */
    public List<CustomMap> getMaps() {
        // A new empty list is returned when maps is null, so changes to it are not stored.
        return maps == null ? new ArrayList<>() : maps;
    }

    /**
     * Setter für freemium
     *
     * @param freemium Ob die Gruppe freemium ist
     */
    public void setFreemium(Byte freemium) {
        this.freemium = freemium;
    }

    /**
     * Liefert die CustomMaps als JSON-String zurück.
     * <br>
     * Für die ausgewerteten CustomMaps getMaps() verwenden.
     *
     * @return CustomMaps als JSON
     */
    public String getMapsJson() {
        return mapsJson;
    }

    @Override
    public @Nullable
    String getDownloadUrl() {
        return getLogoUrl();
    }

    /**
     * Liefert den Wert von maxUsers
     *
     * @return Maximale Anzahl an Mitgliedern der Gruppe
     */
    public int getMaxUsers() {
        return maxUsers;
    }

    /**
     * Liefert den Wert von timeJoined
     *
     * @return Unix-Timestamp der Teilnahme an der Gruppe
     */
    public @Nullable
    APIDate getTimeJoined() {
        return timeJoined;
    }

    /**
     * Setter für isAdmin
     *
     * @param isAdmin Ob du der Admin der Gruppe bist
     */
    public void setAdmin(Byte isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Liefert den Wert von unreadMessages
     *
     * @return Anzahl ungelesener Updates in der Gruppe
     */
    public int getUnreadMessages() {
        return unreadMessages;
    }

    /**
     * Setter für isMember
     *
     * @param isMember Ob du ein Member der Gruppe bist
     */
    public void setMember(Byte isMember) {
        this.isMember = isMember;
    }

    public boolean isAdmin() {
        // Unboxes isAdmin, which throws if isAdmin is null, as it can be on an instance built with
        // the no-arg constructor.
        return isAdmin == (byte) 1;
    }

    /**
     * Setter für logo
     *
     * @param logo Relativer Pfad zum Logo der Gruppe.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public Company copy() {
        return new Company(this);
    }

    /**
     * Setter für logoUrl
     *
     * @param logoUrl Absoluter Pfad zum Logo
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Getter für die aktiven Nutzer in userCount
     *
     * @return Wie viele Member die Gruppe hat
     */
    public long getUserCount() {
        // -1 means no user count is known.
        return userCount != null ? userCount.getActive() : -1;
    }

    /**
     * Liefert den Wert von membershipExpiry
     *
     * @return Wann das Abo der Gruppe abläuft. Es ist nur der Unix-Timestamp enthalten
     */
    public @Nullable
    APIDate getMembershipExpiry() {
        return membershipExpiry;
    }

    /**
     * Prüft, ob sich ein Unternehmen geändert hat oder nicht.
     *
     * @param other neues Unternehmen zum Prüfen
     * @return true, wenn sich das Unternehmen geändert hat, sonst false
     */
    @Override
    public boolean isChanged(@Nullable Company other) {
        // Unlike MediaDimension, a null comparison target counts as unchanged.
        if (other == null) return false;

        if (id != other.id)
            return true;


        if (maxUsers != other.maxUsers)
            return true;

        // When this count is set and the other's is null, no change is reported; only the other
        // way round counts.
        if (userCount != null && other.userCount != null) {
            if (!userCount.equals(other.userCount))
                return true;
        } else if (other.userCount != null)
            return true;

        // Calls equals on this instance's Byte fields, permission, features and rolesJson without
        // null checks; these must be set before isChanged runs.
        if (!onlinePayment.equals(other.onlinePayment))
            return true;
        if (!freemium.equals(other.freemium))
            return true;
        if (!isMember.equals(other.isMember))
            return true;
        if (!isAdmin.equals(other.isAdmin))
            return true;

        if (quota != other.quota)
            return true;

        if (!Objects.equals(logo, other.logo))
            return true;
        if (!Objects.equals(logoUrl, other.logoUrl))
            return true;
        if (!Objects.equals(name, other.name))
            return true;

        // Managers are compared only by manager id.
        if (manager != null && other.manager != null) {
            if (manager.getManagerId() != other.manager.getManagerId())
                return true;
        } else if (other.manager != null)
            return true;

        // settings must not be null here; CompanySettings.isChanged also dereferences its
        // argument.
        if (settings.isChanged(other.settings))
            return true;

        if (!permission.equals(other.permission))
            return true;

        if (!features.equals(other.features))
            return true;

        if (!Objects.equals(timeJoined, other.timeJoined))
            return true;
        if (!Objects.equals(membershipExpiry, other.membershipExpiry))
            return true;
        if (!rolesJson.equals(other.rolesJson))
            return true;
        if (!Objects.equals(deactivatedAt, other.deactivatedAt))
            return true;

        return false;
    }

    /**
     * Setter für mapsJson
     *
     * @param maps Liste (JSON) mit verfügbaren CustomMaps
     */
    public void setMaps(String maps) {
        mapsJson = maps;
        this.maps = parseMaps(mapsJson);
    }

    /**
     * Getter für onlinePayment
     *
     * @return Ob online payment in der Gruppe zur Verfügung steht
     */
    public Byte getOnlinePayment() {
        return onlinePayment;
    }

    /**
     * Liefert den Wert von freemium
     *
     * @return Ob die Gruppe freemium ist
     */
    public boolean isFreemium() {
        return freemium == (byte) 1;
    }

    /**
     * Setter für membershipExpiry
     *
     * @param membershipExpiry Wann das Abo der Gruppe abläuft. Es ist nur der Unix-Timestamp enthalten
     */
    public void setMembershipExpiry(@Nullable APIDate membershipExpiry) {
        this.membershipExpiry = membershipExpiry;
    }

    public boolean isMember() {
        return isMember == (byte) 1;
    }

    /**
     * Setter für onlinePayment
     *
     * @param onlinePayment Ob online payment in der Gruppe zur Verfügung steht
     */
    public void setOnlinePayment(Byte onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Also accepts subclasses of Company, so a subclass instance with the same id is equal.
        if (!Company.class.isAssignableFrom(o.getClass())) return false;
        Company other = (Company) o;
        return id == other.id;
    }

    /**
     * Setter für permission
     *
     * @param permission Liste verfügbarer Berechtigungen (JSON)
     */
    public void setPermission(String permission) {
        this.permission = permission;
        permissions = parseStringSet(permission);
    }

    /**
     * Getter für die Gäste in userCount
     *
     * @return Anzahl GuestCount
     */
    public long getGuestUserCount() {
        return userCount != null ? userCount.getCreated() : -1;
    }

    /**
     * Setter für quota
     *
     * @param quota Gibt die max Speichergröße der Gruppe an
     */
    public void setQuota(long quota) {
        this.quota = quota;
    }

    public String getName() {
        return name;
    }

    /**
     * Liefert den Wert von permission zurück.
     *
     * @return Liste verfügbarer Berechtigungen (JSON)
     */
    public String getPermission() {
        return permission;
    }

    /**
     * Setter für rolesJson
     * <br/>
     * Es wird außerdem roles befüllt
     *
     * @param rolesJson Liste (JSON) mit Rollen
     */
    public void setRoles(String rolesJson) {
        this.rolesJson = rolesJson;
        roles = parseRoles(rolesJson);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since it depends only on id; the cast to int truncates large
        // ids.
        return 497 + (int) id;
    }

    public APIDate getDeactivatedAt() {
        return deactivatedAt;
    }

    public boolean isOnlinePayment() {
        return onlinePayment == (byte) 1;
    }

    /**
     * Setter für settings
     *
     * @param settings Einstellungen der Gruppe
     */
    public void setSettings(CompanySettings settings) {
        this.settings = settings;
    }

    /**
     * Setter für timeJoined
     *
     * @param timeJoined Unix-Timestamp der Teilnahme an der Gruppe
     */
    public void setTimeJoined(APIDate timeJoined) {
        this.timeJoined = timeJoined;
    }

    /**
     * Liefert den Wert von domain
     *
     * @return EMail-Endung der Gruppe:
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Setter für unreadMessages
     *
     * @param unreadMessages Anzahl ungelesener Updates in der Gruppe
     */
    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Liefert den Wert von features zurück
     *
     * @return CompanyFeatures als String
     */
    public String getFeatures() {
        return features;
    }

    public HashSet<CompanyFeature> getFeatureSet() {
        return featureSet;
    }

    @Override
    public String getDisplayName() {
        return CompanyImageDefaultsKt.getPrefix(this);
    }


    /**
     * Liefert den Wert von freemium
     *
     * @return Ob die Gruppe freemium ist
     */
    public Byte getFreemium() {
        return freemium;
    }

    @Override
    public void mergeMissingFromOld(Company otherModel) {
        // Only fields holding a missing marker (null, empty, or -1) are filled from the old model.
        // permission, features, roles and the derived sets are never merged.
        if (name == null || name.isEmpty()) name = otherModel.name;
        if (quota == -1) quota = otherModel.quota;
        if (maxUsers == -1) maxUsers = otherModel.maxUsers;
        if (userCount == null) userCount = otherModel.userCount;
        if (domain == null || domain.isEmpty()) domain = otherModel.domain;
        if (provider == null || provider.isEmpty()) provider = otherModel.provider;
        if (logo == null || logo.isEmpty()) logo = otherModel.logo;
        if (logoUrl == null || logoUrl.isEmpty()) logoUrl = otherModel.logoUrl;
        if (unreadMessages == -1) unreadMessages = otherModel.unreadMessages;
        if (manager == null) manager = otherModel.manager;
        if (settings == null) settings = otherModel.settings;
        // The old maps list is shared, not copied, and mapsJson is left unchanged.
        if (maps == null || maps.isEmpty()) maps = otherModel.maps;
        // Unboxing throws if a Byte field is null.
        if (onlinePayment == -1) onlinePayment = otherModel.onlinePayment;
        if (freemium == -1) freemium = otherModel.freemium;
        if (isMember == -1) isMember = otherModel.isMember;
        if (isAdmin == -1) isAdmin = otherModel.isAdmin;
        if (readOnlyAdmin == -1) readOnlyAdmin = otherModel.readOnlyAdmin;
        if (timeJoined == null) timeJoined = otherModel.timeJoined;
        if (membershipExpiry == null) membershipExpiry = otherModel.membershipExpiry;
        if (deactivatedAt == null) deactivatedAt = otherModel.deactivatedAt;
    }

    /**
     * Setter für name
     *
     * @param name Name der Gruppe
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isFileBased() {
        return ImageModelUtils.hasDownloadUrl(this);
    }

    /**
     * Verfügbare Berechtigungen
     *
     * @return Hashset mit verfügbaren Berechtigungen
     */
    public @Nullable
    HashSet<String> getPermissions() {
        return permissions;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public File findFile(String uuid) {
        return ImageModelUtils.createFile(this, uuid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read order exactly. writeByte unboxes, so a null
        // Byte field throws here.
        super.writeToParcel(dest, flags);
        dest.writeInt(maxUsers);
        dest.writeParcelable(userCount, flags);
        dest.writeByte(onlinePayment);
        dest.writeByte(freemium);
        dest.writeByte(isMember);
        dest.writeByte(isAdmin);
        dest.writeByte(readOnlyAdmin);
        dest.writeLong(quota);
        dest.writeString(logo);
        dest.writeString(logoUrl);
        dest.writeString(name);
        dest.writeString(domain);
        dest.writeString(provider);
        dest.writeInt(unreadMessages);
        dest.writeSerializable(manager);
        dest.writeSerializable(settings);
        dest.writeList(maps);
        dest.writeParcelable(timeJoined, flags);
        dest.writeParcelable(membershipExpiry, flags);
        dest.writeList(roles);
        dest.writeString(rolesJson);
        dest.writeParcelable(deactivatedAt, flags);
        dest.writeString(mapsJson);
        dest.writeString(permission);
        dest.writeString(features);
    }
}
