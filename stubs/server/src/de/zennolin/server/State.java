// Server stand-in (stubs/server): the server's data, held in memory, and how each record is written out.
package de.zennolin.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class State {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The server part of the users' Matrix-style ids (@id:server). */
    static final String MX_SERVER = "localhost";

    final AtomicLong ids = new AtomicLong(100);
    final Map<Long, Company> companies = new ConcurrentHashMap<>();
    final Map<Long, Role> roles = new ConcurrentHashMap<>();
    final Map<Long, Group> groups = new ConcurrentHashMap<>();
    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<Long, RegisterLink> registerLinks = new ConcurrentHashMap<>();
    /** E-mail keys (account activation, password reset) by key. */
    final Map<String, MailKey> mailKeys = new ConcurrentHashMap<>();
    /** What the server would have e-mailed, newest last: recipient to keys. */
    final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    /** Accounts (user ids) that sign in through the OAuth provider; open OAuth logins (their login request) by state and by code. */
    final java.util.Set<Long> oauthUsers = ConcurrentHashMap.newKeySet();
    final Map<String, Req> oauthStates = new ConcurrentHashMap<>();
    final Map<String, Req> oauthCodes = new ConcurrentHashMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    /** Latest app version by app name, for /auth/updateAvailable. */
    final Map<String, String> latestVersions = new ConcurrentHashMap<>();
    final Map<String, Boolean> requiredUpdates = new ConcurrentHashMap<>();
    /** Conversations and channels by chatKey(type, id): their members and each member's chat key. */
    final Map<String, Chat> chats = new ConcurrentHashMap<>();
    /** File access keys: "fileId:target:targetId" to {key, iv}. */
    final Map<String, Map<String, Object>> fileKeys = new ConcurrentHashMap<>();
    /** Olm devices: "userId/mxDeviceId". */
    final Map<String, OlmDevice> olmDevices = new ConcurrentHashMap<>();
    /** Keys a user verified: user id to (verified user id to record). */
    final Map<Long, Map<Long, Map<String, Object>>> verifiedKeys = new ConcurrentHashMap<>();
    /** Writes a cloud file as the client reads it (set by the file routes); null for an unknown file. */
    java.util.function.Function<Long, Map<String, Object>> fileJson;
    /** In-app notifications by user, newest last. */
    final Map<Long, List<Map<String, Object>>> notifications = new ConcurrentHashMap<>();
    /** Channel invitations: id to {channel_id, user_id, sender_id, text}. */
    final Map<Long, Map<String, Object>> invites = new ConcurrentHashMap<>();
    /** Cloud files and folders by id. */
    final Map<Long, CloudItem> cloud = new ConcurrentHashMap<>();
    /** Chunked uploads in progress by resumable identifier. */
    final Map<String, java.io.ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    final Map<Long, Event> events = new ConcurrentHashMap<>();
    final Map<Long, Poll> polls = new ConcurrentHashMap<>();
    /** Calls by id: {id, type, target, target_id, caller, callee, status, created_at, ended_at, verification, reactions}. */
    final Map<Long, Map<String, Object>> calls = new ConcurrentHashMap<>();
    /** Reports of users and messages: {by, user_id or message_id, reason, time}. */
    final List<Map<String, Object>> reports = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Sign-in requests waiting for another device's answer, by auth secret. */
    final Map<String, Map<String, Object>> authRequests = new ConcurrentHashMap<>();
    final Map<String, byte[]> profileImages = new ConcurrentHashMap<>();
    /** Muted chats: "userId:type:contentId" to the end of the mute (0: until enabled again). */
    final Map<String, Long> mutes = new ConcurrentHashMap<>();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Passwords are kept as bcrypt hashes (version 2y), the form the app checks a password against. */
    static String hashPassword(String password) {
        return at.favre.lib.crypto.bcrypt.BCrypt.with(at.favre.lib.crypto.bcrypt.BCrypt.Version.VERSION_2Y).hashToString(6, password.toCharArray());
    }

    static boolean checkPassword(String password, String hash) {
        return hash != null && at.favre.lib.crypto.bcrypt.BCrypt.verifyer().verify(password.toCharArray(), hash.toCharArray()).verified;
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String mail(String to, String key) {
        outbox.computeIfAbsent(to.toLowerCase(), k -> new ArrayList<>()).add(key);
        return key;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.deleted == 0 && email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** Users sharing a company with the given user (itself included). */
    List<User> colleagues(User user, long companyId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.deleted != 0) continue;
            for (Long c : u.memberships.keySet()) {
                if ((companyId <= 0 ? user.memberships.containsKey(c) : c == companyId && user.memberships.containsKey(c))) {
                    out.add(u);
                    break;
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.id, b.id));
        return out;
    }

    Company company(long id) {
        Company c = companies.get(id);
        if (c == null) throw new ApiException("no_company_id", "Unknown company");
        return c;
    }

    User knownUser(long id) {
        User u = users.get(id);
        if (u == null || u.deleted != 0) throw new ApiException("user_not_found", "Unknown user " + id);
        return u;
    }

    // region records

    static final class Company {
        long id;
        String name;
        String domain = "";
        long time = now();
        long quota = 10L * 1024 * 1024 * 1024;
        int maxUsers = 1000;
        final Map<String, Object> settings = new LinkedHashMap<>();
        final Map<String, Object> passwordPolicy = new LinkedHashMap<>();
        /** The features the company has booked (calendar, survey, ...). */
        final List<String> features = new ArrayList<>();
        /** The company's own maps (tile servers with their styles), as the company's administration sets them up. */
        final List<Object> maps = new ArrayList<>();
    }

    static final class Role {
        long id;
        long companyId;
        String name;
        boolean editable;
        long time = now();
        final List<String> permissions = new ArrayList<>();
    }

    static final class Group {
        long id;
        long companyId;
        String name;
        String description = "";
        final Set<Long> members = new LinkedHashSet<>();
    }

    static final class Membership {
        long companyId;
        long roleId;
        long joined = now();
        Long expiry;
        boolean admin;
    }

    static final class User {
        long id;
        String email;
        String passwordHash;
        String firstName;
        String lastName;
        String image = "";
        String status = "";
        Long emailValidated;
        long timeJoined = now();
        Long lastLogin;
        long deleted;
        boolean manager;
        boolean notifications = true;
        boolean deviceNotifications = true;
        boolean readStatus = true;
        boolean onlineStatus = true;
        boolean lastSeenVisible = true;
        boolean allowsVoipCalls = true;
        boolean newsletter;
        String userSorting = "firstlast";
        String userDisplay = "firstlast";
        final Map<Long, Membership> memberships = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> searchFilters = new LinkedHashMap<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        /** The RSA key pair as the client stored it (PEM public key, private key JSON text). */
        String publicKey;
        String privateKey;
        int keyVersion;
        Long keyTime;
        long lastRequest;

        boolean online(State state) {
            if (!onlineStatus) return false;
            for (Session s : state.sessions.values()) {
                if (s.userId == id && s.socketConnected) return true;
            }
            return false;
        }

        String mxUserId() {
            return "@" + id + ":" + MX_SERVER;
        }
    }

    static final class Session {
        long id;
        String clientKey;
        long userId;
        String deviceId;
        String appName = "";
        String ipAddress = "";
        boolean encrypted;
        boolean keyTransferSupport;
        boolean callable;
        long connected = now();
        long lastRequest = now();
        String pushId = "";
        String pushService = "";
        String socketId = "";
        boolean socketConnected;
    }

    static final class RegisterLink {
        long id;
        long companyId;
        long roleId;
        long creatorId;
        String key;
        long time = now();
        Long expiry;
        int count = -1;
        int usage;
        Long lastUsage;
        Long membershipExpiry;
        boolean deleted;
        final List<Long> users = new ArrayList<>();
    }

    static String chatKey(String type, long id) {
        return chatType(type) + ":" + id;
    }

    /** The client's chat type texts, to "conversation", "channel" or "broadcast". */
    static String chatType(String type) {
        String t = type == null ? "" : type.toLowerCase();
        if (t.contains("channel")) return "channel";
        if (t.contains("broadcast")) return "broadcast";
        return "conversation";
    }

    static class Chat {
        String type;
        long id;
        long companyId;
        long creatorId;
        String name = "";
        boolean encrypted;
        long time = now();
        final Set<Long> members = new LinkedHashSet<>();
        /** Each member's chat key, encrypted for it by whoever had the key. */
        final Map<Long, String> keys = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Set<Long> archivedBy = new LinkedHashSet<>();
        final Set<Long> favoriteOf = new LinkedHashSet<>();
        /** Channels: moderators, invited users, users asking to join. */
        final Set<Long> moderators = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();
        final Set<Long> requests = new LinkedHashSet<>();
        final Map<Long, Long> joined = new LinkedHashMap<>();
        String description = "";
        String channelType = "open";
        String password;
        boolean visible = true;
        boolean requestRequired;
        boolean showMembershipActivities = true;
        String writable = "all";
        String inviteable = "all";
        String image = "";
        long lastAction = now();
    }

    static final class Message {
        long id;
        Chat chat;
        long senderId;
        String text = "";
        String hash;
        /** The sender's signature of the message; echoed so the sender matches it to its local copy. */
        String verification = "";
        double microTime;
        String type = "text";
        String kind = "message";
        String device = "";
        boolean encrypted;
        boolean edited;
        String iv = "";
        Long deleted;
        Long replyTo;
        Map<String, Object> location;
        final List<Long> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        final Set<Long> likedBy = new LinkedHashSet<>();
        final Set<Long> flaggedBy = new LinkedHashSet<>();
        final Map<Long, Long> readBy = new LinkedHashMap<>();
        final List<Map<String, Object>> tags = new ArrayList<>();
        int alarm;
        int confirmationRequired;
    }

    static final class OlmDevice {
        long userId;
        String mxDeviceId;
        String sessionDeviceId;
        Object deviceKeys;
        final Map<String, Object> oneTimeKeys = new LinkedHashMap<>();
        final List<Map<String, Object>> inbox = new ArrayList<>();
        long nextMessageId = 1;
    }

    static final class CloudItem {
        long id;
        boolean folder;
        String name;
        String ext = "";
        String mime = "application/octet-stream";
        byte[] bytes = new byte[0];
        byte[] preview;
        long ownerId;
        /** personal, company, channel, conversation or chat, and the id it belongs to. */
        String type = "personal";
        long typeId;
        long parentId;
        long created = now();
        Long deleted;
        boolean encrypted;
        String iv = "";
        int width;
        int height;
        int timesDownloaded;
        Long lastDownload;
        Map<String, Object> share;
    }

    static final class Event {
        long id;
        long companyId;
        long creatorId;
        long modifierId;
        String name;
        String description = "";
        String location = "";
        String type = "personal";
        long start;
        long end;
        boolean allday;
        boolean createdDst;
        String repeat = "";
        Long repeatEnd;
        long created = now();
        long modified = now();
        Long deleted;
        /** Invited user to {status, responded, created, inviter}. */
        final Map<Long, Map<String, Object>> invites = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> channelInvites = new LinkedHashMap<>();
    }

    static final class Poll {
        long id;
        long companyId;
        long creatorId;
        String name;
        String description = "";
        String location = "";
        boolean hiddenResults;
        Long startTime;
        Long endTime;
        Long publishedAt;
        long created = now();
        long modified = now();
        String inviteType = "users";
        final Set<Long> invited = new LinkedHashSet<>();
        final Set<Long> watchers = new LinkedHashSet<>();
        final Set<Long> archivedBy = new LinkedHashSet<>();
        final Map<Long, Long> participatedAt = new LinkedHashMap<>();
        final List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        long id;
        String name;
        String type = "text";
        int answerLimit = 1;
        long created = now();
        long modified = now();
        final List<Answer> answers = new ArrayList<>();
    }

    static final class Answer {
        long id;
        String type = "text";
        String text = "";
        Long startTime;
        Long endTime;
        boolean allday;
        int answerLimit = -1;
        long created = now();
        long modified = now();
        final Set<Long> users = new LinkedHashSet<>();
    }

    static final class MailKey {
        String key;
        String purpose;
        long userId;
        long companyId;
        long created = now();
    }

    // endregion
    // region written forms

    Map<String, Object> roleJson(Role r) {
        return Json.obj("id", r.id, "name", r.name, "company_id", r.companyId, "time", r.time,
                "global", 0, "editable", r.editable ? 1 : 0, "permissions", new ArrayList<>(r.permissions));
    }

    Map<String, Object> passwordPolicy(Company c) {
        return new LinkedHashMap<>(c.passwordPolicy);
    }

    Map<String, Object> companySettingsJson(Company c) {
        Map<String, Object> m = Json.obj("company_id", c.id);
        m.putAll(c.settings);
        m.put("password_restrictions", passwordPolicy(c));
        return m;
    }

    /** The user's settings: those of the first company it belongs to. */
    Map<String, Object> userSettingsJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Membership ms : u.memberships.values()) {
            Company c = companies.get(ms.companyId);
            if (c != null) {
                m.putAll(c.settings);
                m.put("password_restrictions", passwordPolicy(c));
                break;
            }
        }
        m.put("email_validation", "optional");
        return m;
    }

    Map<String, Object> userJson(User u, boolean withKey) {
        Map<String, Object> m = Json.obj(
                "id", u.id,
                "first_name", u.firstName,
                "last_name", u.lastName,
                "image", u.image,
                "manager", u.manager,
                "online", u.online(this),
                "status", u.status,
                "socket_id", socketIdOf(u),
                "time_joined", u.timeJoined,
                "active", u.lastRequest == 0 || !u.lastSeenVisible ? null : u.lastRequest,
                "deleted", u.deleted == 0 ? null : u.deleted,
                "registered_at", u.timeJoined,
                "allows_voip_calls", u.allowsVoipCalls,
                "ldap_login", false,
                "federated", false,
                "mx_user_id", u.mxUserId());
        if (withKey) m.put("public_key", u.publicKey == null ? "" : u.publicKey);
        return m;
    }

    Map<String, Object> userInfoJson(User u) {
        Map<String, Object> m = userJson(u, false);
        m.put("email", u.email);
        m.put("email_validated", u.emailValidated);
        m.put("last_login", u.lastLogin);
        m.put("notifications", u.notifications ? 1 : 0);
        m.put("language", "de");
        List<Object> roleList = new ArrayList<>();
        for (Membership ms : u.memberships.values()) {
            Role r = roles.get(ms.roleId);
            if (r != null) roleList.add(roleJson(r));
        }
        m.put("roles", roleList);
        m.put("settings", userSettingsJson(u));
        return m;
    }

    String socketIdOf(User u) {
        for (Session s : sessions.values()) {
            if (s.userId == u.id && s.socketConnected) return s.socketId;
        }
        return "";
    }

    Map<String, Object> companyJson(Company c, User viewer) {
        Membership ms = viewer == null ? null : viewer.memberships.get(c.id);
        long created = 0;
        long active = 0;
        User manager = null;
        for (User u : users.values()) {
            Membership m = u.memberships.get(c.id);
            if (m == null || u.deleted != 0) continue;
            created++;
            if (u.lastLogin != null) active++;
            if (m.admin && manager == null) manager = u;
        }
        List<Object> roleList = new ArrayList<>();
        for (Role r : roles.values()) if (r.companyId == c.id) roleList.add(roleJson(r));
        Role role = ms == null ? null : roles.get(ms.roleId);
        Map<String, Object> m = Json.obj(
                "id", c.id,
                "name", c.name,
                "quota", c.quota,
                "max_users", c.maxUsers,
                "users", Json.obj("created", created, "active", active),
                "online_payment", 0,
                "freemium", 0,
                "is_member", ms != null ? 1 : 0,
                "is_admin", ms != null && ms.admin ? 1 : 0,
                "read_only_admin", 0,
                "domain", c.domain,
                "provider", "",
                "logo", "",
                "logo_url", "",
                "unread_messages", 0,
                "settings", companySettingsJson(c),
                "maps", new ArrayList<>(c.maps),
                "permission", role == null ? List.of() : new ArrayList<>(role.permissions),
                "features", new ArrayList<>(c.features),
                "time_joined", ms == null ? null : ms.joined,
                "membership_expiry", ms == null ? null : ms.expiry,
                "deactivated_at", null,
                "roles", roleList);
        if (manager != null) {
            m.put("manager", Json.obj("id", manager.id, "first_name", manager.firstName, "last_name", manager.lastName,
                    "email", manager.email, "image", manager.image, "socket_id", "", "notifications", 1, "language", 0,
                    "quota", c.quota, "email_validated", manager.emailValidated, "active", manager.lastRequest,
                    "deleted", null, "last_login", manager.lastLogin));
        }
        return m;
    }

    Map<String, Object> groupJson(Group g, User viewer) {
        Membership ms = viewer.memberships.get(g.companyId);
        return Json.obj("id", g.id, "name", g.name, "description", g.description, "count", g.members.size(),
                "may_manage", ms != null && ms.admin ? 1 : 0, "members", new ArrayList<>(g.members));
    }

    Map<String, Object> registerLinkJson(RegisterLink l) {
        Role r = roles.get(l.roleId);
        return Json.obj("id", l.id, "company_id", l.companyId, "user_id", l.creatorId, "count", l.count, "usage", l.usage,
                "key", l.key, "time", l.time, "expiry", l.expiry, "last_usage", l.lastUsage,
                "company_membership_expiry", l.membershipExpiry, "deleted", l.deleted ? 1 : 0,
                "role", r == null ? null : roleJson(r));
    }

    Map<String, Object> sessionJson(Session s) {
        return Json.obj("id", s.id, "user_id", s.userId, "device_id", s.deviceId, "app_name", s.appName,
                "ip_address", s.ipAddress, "socket", s.socketConnected ? "1" : "0", "socket_id", s.socketId,
                "service_device_id", s.pushId, "service", s.pushService, "encryption", s.encrypted ? 1 : 0,
                "key_transfer_support", s.keyTransferSupport ? 1 : 0, "callable", s.callable ? 1 : 0,
                "connected", s.connected, "last_login", s.connected, "last_request", s.lastRequest, "lease", null);
    }

    // endregion
}
