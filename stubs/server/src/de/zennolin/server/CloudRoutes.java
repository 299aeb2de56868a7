// Server stand-in (stubs/server): files and folders (/file, /folder, /share): chunked upload as the app's
// uploader sends it (resumable* multipart fields), download by POST, listing, moving, copying, renaming,
// deleting, quotas, share links, with file_change pushes to the users concerned.
package de.zennolin.server;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CloudRoutes {
    private CloudRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;
        st.fileJson = id -> {
            State.CloudItem f = st.cloud.get(id);
            return f == null ? null : itemJson(server, f);
        };

        r.put("/file/upload", req -> {
            State.User u = req.user();
            String type = req.optStr("type", "personal");
            long typeId = req.optLong("type_id", u.id);
            mayUse(st, u, type, typeId);
            String identifier = req.optStr("resumableIdentifier", State.randomHex(8));
            byte[] chunk = req.files.getOrDefault("file", new byte[0]);
            ByteArrayOutputStream buffer = st.uploads.computeIfAbsent(u.id + "/" + identifier, k -> new ByteArrayOutputStream());
            buffer.write(chunk);
            long number = req.optLong("resumableChunkNumber", 1);
            long total = req.optLong("resumableTotalChunks", 1);
            if (number < total) return Json.obj("chunk", number);
            st.uploads.remove(u.id + "/" + identifier);
            byte[] bytes = buffer.toByteArray();
            long expected = req.optLong("resumableTotalSize", bytes.length);
            // the total size is the plain file's; an encrypted one arrives padded to whole AES blocks (CBC, PKCS7)
            if (req.bool("encrypted", false) && req.has("resumableTotalSize")) expected = (expected / 16 + 1) * 16;
            if (expected != bytes.length) throw new ApiException("invalid_values", "Upload incomplete: " + bytes.length + " of " + expected + " bytes");
            State.Company company = AccountRoutes.firstCompany(st, u);
            if (company != null && usedBytes(st, u) + bytes.length > company.quota) throw new ApiException("not_allowed", "Quota exceeded");
            State.CloudItem f = new State.CloudItem();
            f.id = st.nextId();
            f.name = req.optStr("resumableFilename", req.fileNames.getOrDefault("file", "file"));
            int dot = f.name.lastIndexOf('.');
            f.ext = dot < 0 ? "" : f.name.substring(dot + 1).toLowerCase();
            f.mime = req.optStr("resumableType", f.mime);
            f.bytes = bytes;
            f.ownerId = u.id;
            f.type = type;
            f.typeId = typeId;
            f.parentId = Math.max(0, req.optLong("folder", 0));
            f.encrypted = req.bool("encrypted", false);
            f.iv = req.optStr("iv", "");
            f.width = (int) req.optLong("media_width", 0);
            f.height = (int) req.optLong("media_height", 0);
            st.cloud.put(f.id, f);
            fileChanged(server, f, u, "uploaded");
            return Json.obj("file", itemJson(server, f));
        });
        server.rawRoutes.put("/file/download/", (req, exchange) -> {
            State.CloudItem f = st.cloud.get(Long.parseLong(req.path.substring("/file/download/".length())));
            if (f == null || f.folder || f.deleted != null) return null;
            if (!"company".equals(f.type)) {
                try {
                    mayRead(st, req.user(), f);
                } catch (ApiException e) {
                    return null;
                }
            }
            f.timesDownloaded++;
            f.lastDownload = State.now();
            return req.bool("preview", false) && f.preview != null ? f.preview : f.bytes;
        });
        server.rawRoutes.put("/file/preview/", (req, exchange) -> {
            State.CloudItem f = st.cloud.get(Long.parseLong(req.path.substring("/file/preview/".length())));
            return f == null ? null : f.preview;
        });
        r.put("/file/storePreviewImage", req -> {
            State.User u = req.user();
            State.CloudItem f = owned(st, req.lng("file_id"), u);
            f.preview = java.util.Base64.getMimeDecoder().decode(req.str("content"));
            return Json.obj("file", itemJson(server, f));
        });
        r.put("/file/infos", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (Long id : ids(req, "file_ids", "file_id")) {
                State.CloudItem f = st.cloud.get(id);
                if (f != null && !f.folder && readable(st, u, f)) out.add(itemJson(server, f));
            }
            return Json.obj("files", out);
        });
        r.put("/folder/infos", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (Long id : ids(req, "folder_ids", "folder_id")) {
                State.CloudItem f = st.cloud.get(id);
                if (f != null && f.folder && readable(st, u, f)) out.add(itemJson(server, f));
            }
            return Json.obj("folders", out, "files", out);
        });
        r.put("/folder/get", req -> {
            State.User u = req.user();
            String type = req.optStr("type", "personal");
            long typeId = req.optLong("type_id", u.id);
            mayUse(st, u, type, typeId);
            long folder = Math.max(0, req.optLong("folder_id", 0));
            String search = req.optStr("search", "").toLowerCase();
            List<Object> folders = new ArrayList<>();
            List<Object> files = new ArrayList<>();
            for (State.CloudItem f : sorted(st)) {
                if (f.deleted != null || !State.chatType(type).equals(State.chatType(f.type)) && !type.equals(f.type)) continue;
                if (f.typeId != typeId || f.parentId != folder) continue;
                if (!f.name.toLowerCase().contains(search)) continue;
                if (f.folder) folders.add(itemJson(server, f));
                else if (req.optLong("folder_only", 0) != 1) files.add(itemJson(server, f));
            }
            return Json.obj("content", Json.obj("folder", folders, "files", files));
        });
        r.put("/folder/list_uploaded_files", req -> {
            State.User u = req.user();
            String search = req.optStr("search", "").toLowerCase();
            List<Object> files = new ArrayList<>();
            for (State.CloudItem f : sorted(st)) {
                if (!f.folder && f.deleted == null && f.ownerId == u.id && f.name.toLowerCase().contains(search)) files.add(itemJson(server, f));
            }
            return Json.obj("files", files);
        });
        r.put("/folder/create", req -> {
            State.User u = req.user();
            String type = req.optStr("type", "personal");
            long typeId = req.optLong("type_id", u.id);
            mayUse(st, u, type, typeId);
            long parent = Math.max(0, req.optLong("parent_id", 0));
            String name = req.str("folder_name").trim();
            for (State.CloudItem f : st.cloud.values()) {
                if (f.folder && f.deleted == null && f.parentId == parent && f.typeId == typeId && f.name.equalsIgnoreCase(name)) {
                    throw new ApiException("name_not_available", "A folder of this name exists");
                }
            }
            State.CloudItem f = new State.CloudItem();
            f.id = st.nextId();
            f.folder = true;
            f.name = name;
            f.ownerId = u.id;
            f.type = type;
            f.typeId = typeId;
            f.parentId = parent;
            st.cloud.put(f.id, f);
            fileChanged(server, f, u, "created");
            return Json.obj("folder", itemJson(server, f));
        });
        StandInServer.Route rename = req -> {
            State.User u = req.user();
            State.CloudItem f = owned(st, req.has("folder_id") ? req.lng("folder_id") : req.lng("file_id"), u);
            f.name = req.str("name").trim();
            fileChanged(server, f, u, "renamed");
            return Json.obj("success", true);
        };
        r.put("/file/rename", rename);
        r.put("/folder/rename", rename);
        StandInServer.Route move = req -> {
            State.User u = req.user();
            State.CloudItem f = owned(st, req.has("folder_id") ? req.lng("folder_id") : req.lng("file_id"), u);
            long parent = Math.max(0, req.lng("parent_id"));
            if (parent != 0) {
                State.CloudItem target = owned(st, parent, u);
                if (!target.folder) throw new ApiException("invalid_parameter", "Not a folder");
                for (State.CloudItem p = target; p != null; p = p.parentId == 0 ? null : st.cloud.get(p.parentId)) {
                    if (p.id == f.id) throw new ApiException("not_allowed", "A folder cannot move into itself");
                }
            }
            f.parentId = parent;
            fileChanged(server, f, u, "moved");
            return Json.obj("success", true);
        };
        r.put("/file/move", move);
        r.put("/folder/move", move);
        r.put("/file/copy", req -> {
            State.User u = req.user();
            State.CloudItem src = st.cloud.get(req.lng("file_id"));
            if (src == null || src.folder || src.deleted != null) throw new ApiException("file_not_found", "Unknown file");
            mayRead(st, u, src);
            String type = req.optStr("type", "personal");
            long typeId = req.optLong("type_id", u.id);
            mayUse(st, u, type, typeId);
            State.CloudItem f = new State.CloudItem();
            f.id = st.nextId();
            f.name = src.name;
            f.ext = src.ext;
            f.mime = src.mime;
            f.bytes = src.bytes.clone();
            f.preview = src.preview;
            f.encrypted = src.encrypted;
            f.iv = src.iv;
            f.width = src.width;
            f.height = src.height;
            f.ownerId = u.id;
            f.type = type;
            f.typeId = typeId;
            f.parentId = Math.max(0, req.optLong("folderID", 0));
            st.cloud.put(f.id, f);
            fileChanged(server, f, u, "uploaded");
            return Json.obj("file", itemJson(server, f));
        });
        StandInServer.Route delete = req -> {
            State.User u = req.user();
            List<Long> ids = ids(req, "file_ids", "file_id");
            if (req.has("folder_id")) ids = List.of(req.lng("folder_id"));
            if (ids.isEmpty()) throw new ApiException("no_id_submitted", "Nothing to delete");
            for (Long id : ids) {
                State.CloudItem f = owned(st, id, u);
                for (State.CloudItem item : subtree(st, f)) item.deleted = State.now();
                fileChanged(server, f, u, "deleted");
            }
            return Json.obj("success", true);
        };
        r.put("/file/delete", delete);
        r.put("/folder/delete", delete);
        r.put("/file/keys", req -> {
            State.User u = req.user();
            State.CloudItem f = st.cloud.get(req.lng("file_id"));
            if (f == null) throw new ApiException("file_not_found", "Unknown file");
            mayRead(st, u, f);
            List<Object> user = new ArrayList<>();
            List<Object> channels = new ArrayList<>();
            List<Object> conversations = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : st.fileKeys.entrySet()) {
                String[] parts = e.getKey().split(":");
                if (!parts[0].equals(String.valueOf(f.id))) continue;
                long targetId = Long.parseLong(parts[2]);
                Map<String, Object> key = Json.obj("file_id", f.id, "type", parts[1], "type_id", targetId,
                        "key", e.getValue().get("key"), "iv", e.getValue().get("iv"));
                String target = State.chatType(parts[1]);
                if (parts[1].equals("user") || parts[1].equals("personal")) {
                    if (targetId == u.id) user.add(key);
                } else if (st.chats.containsKey(State.chatKey(target, targetId)) && st.chats.get(State.chatKey(target, targetId)).members.contains(u.id)) {
                    (target.equals("channel") ? channels : conversations).add(key);
                }
            }
            return Json.obj("keys", Json.obj("user", user, "channels", channels, "conversations", conversations));
        });
        r.put("/file/quota", req -> {
            State.User u = req.user();
            State.Company c = AccountRoutes.firstCompany(st, u);
            long absolute = c == null ? 0 : c.quota;
            long used = usedBytes(st, u);
            return Json.obj("quota", Json.obj("absolute", space(absolute, absolute), "used", space(used, absolute),
                    "free", space(absolute - used, absolute)));
        });
        r.put("/file/shares", req -> {
            State.User u = req.user();
            State.CloudItem f = st.cloud.get(req.lng("file_id"));
            if (f == null) throw new ApiException("file_not_found", "Unknown file");
            mayRead(st, u, f);
            List<Object> conversations = new ArrayList<>();
            List<Object> channels = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (!c.members.contains(u.id)) continue;
                for (State.Message m : c.messages) {
                    if (m.files.contains(f.id) && m.deleted == null) {
                        Map<String, Object> share = Json.obj("id", c.id, "name", MessageRoutes.conversationName(st, c, u),
                                "image", c.image, "shared_at", (long) m.microTime, "group_id", -1, "type", c.type,
                                "user_count", c.members.size(), "members", new ArrayList<>(c.members));
                        (c.type.equals("channel") ? channels : conversations).add(share);
                        break;
                    }
                }
            }
            return Json.obj("shares", Json.obj("conversations", conversations, "channels", channels));
        });
        r.put("/share/create", req -> share(server, req, "create"));
        r.put("/share/get", req -> share(server, req, "get"));
        r.put("/share/revoke", req -> share(server, req, "revoke"));
        r.put("/share/reactivate", req -> share(server, req, "reactivate"));
        r.put("/share/delete", req -> share(server, req, "delete"));
        server.rawRoutes.put("/share/download/", (req, exchange) -> {
            String key = req.path.substring("/share/download/".length());
            for (State.CloudItem f : st.cloud.values()) {
                if (f.share != null && key.equals(f.share.get("key")) && "active".equals(f.share.get("status")) && f.deleted == null) {
                    Object password = f.share.get("password");
                    if (password != null && !password.equals(State.sha256(req.optStr("password", "")))) return null;
                    return f.bytes;
                }
            }
            return null;
        });
    }

    private static Object share(StandInServer server, Req req, String action) {
        State st = server.state;
        State.User u = req.user();
        State.CloudItem f = owned(st, req.has("folder_id") ? req.lng("folder_id") : req.lng("file_id"), u);
        switch (action) {
            case "create":
                String key = State.randomHex(12);
                f.share = Json.obj("id", st.nextId(), "created", State.now(), "file_id", f.folder ? null : f.id,
                        "folder_id", f.folder ? f.id : null, "status", "active", "key", key,
                        "url", server.getUrl() + "/share/download/" + key, "protected", req.has("password"));
                if (req.has("password")) f.share.put("password", State.sha256(req.str("password")));
                break;
            case "revoke":
            case "reactivate":
                if (f.share == null) throw new ApiException("invalid_identifier", "No share link");
                f.share.put("status", action.equals("revoke") ? "revoked" : "active");
                break;
            case "delete":
                if (f.share == null) throw new ApiException("invalid_identifier", "No share link");
                f.share = null;
                return Json.obj("share", false);
            default:
                break;
        }
        if (f.share == null) return Json.obj("share", null);
        Map<String, Object> out = new java.util.LinkedHashMap<>(f.share);
        out.remove("password");
        return Json.obj("share", out);
    }

    // region helpers

    static Map<String, Object> itemJson(StandInServer server, State.CloudItem f) {
        Map<String, Object> m = Json.obj("id", f.id, "name", f.name, "type_id", f.typeId, "status", f.deleted == null ? "ok" : "deleted",
                "created", f.created, "uploaded", f.created, "deleted", f.deleted);
        if (f.folder) {
            long bytes = 0;
            for (State.CloudItem item : subtree(server.state, f)) if (!item.folder) bytes += item.bytes.length;
            m.put("type", f.type);
            m.put("creator", f.ownerId);
            m.put("parent_id", f.parentId);
            m.put("size", Json.obj("kb", bytes / 1024, "byte", bytes, "value", bytes / 1024.0, "unit", "KB"));
        } else {
            m.put("folder_type", f.type);
            m.put("owner_id", f.ownerId);
            m.put("virtual_folder", f.parentId);
            m.put("ext", f.ext);
            m.put("mime", f.mime);
            m.put("size", f.bytes.length / 1024);
            m.put("size_byte", f.bytes.length);
            m.put("size_string", String.format(java.util.Locale.ROOT, "%.1f KB", f.bytes.length / 1024.0));
            m.put("md5", md5(f.bytes));
            m.put("url", server.getUrl() + "/file/download/" + f.id);
            m.put("download_url", server.getUrl() + "/file/download/" + f.id);
            m.put("preview", f.preview == null ? "" : server.getUrl() + "/file/preview/" + f.id);
            m.put("dimensions", f.width > 0 ? Json.obj("width", f.width, "height", f.height) : null);
            m.put("times_downloaded", f.timesDownloaded);
            m.put("last_download", f.lastDownload);
            m.put("encrypted", f.encrypted);
            if (!f.iv.isEmpty()) m.put("e2e_iv", f.iv);
        }
        return m;
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> space(long bytes, long of) {
        return Json.obj("kb", bytes / 1024, "percent", of == 0 ? 0 : (int) (100 * bytes / of), "unit", "MB",
                "value", bytes / (1024.0 * 1024.0));
    }

    private static long usedBytes(State st, State.User u) {
        long used = 0;
        for (State.CloudItem f : st.cloud.values()) if (!f.folder && f.deleted == null && f.ownerId == u.id) used += f.bytes.length;
        return used;
    }

    private static List<State.CloudItem> sorted(State st) {
        List<State.CloudItem> list = new ArrayList<>(st.cloud.values());
        list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        return list;
    }

    private static Set<State.CloudItem> subtree(State st, State.CloudItem root) {
        Set<State.CloudItem> out = new LinkedHashSet<>();
        out.add(root);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (State.CloudItem f : st.cloud.values()) {
                if (!out.contains(f) && f.parentId != 0 && out.stream().anyMatch(p -> p.folder && p.id == f.parentId)) grew |= out.add(f);
            }
        }
        return out;
    }

    private static List<Long> ids(Req req, String listKey, String singleKey) {
        List<Long> ids = new ArrayList<>(req.longs(listKey));
        if (ids.isEmpty() && req.has(listKey)) {
            for (String s : req.str(listKey).replaceAll("[\\[\\]\\s]", "").split(",")) if (!s.isEmpty()) ids.add(Long.parseLong(s));
        }
        if (req.has(singleKey)) ids.add(req.lng(singleKey));
        return ids;
    }

    /** Whether the user may put files in the place named by type and type id. */
    private static void mayUse(State st, State.User u, String type, long typeId) {
        String t = type.toLowerCase();
        if (t.equals("personal") || t.equals("profile") || t.equals("chat") || t.equals("none")) return;
        if (t.equals("company")) {
            if (!u.memberships.containsKey(typeId)) throw new ApiException("not_a_member", "Not a member of this company");
            return;
        }
        State.Chat chat = st.chats.get(State.chatKey(t, typeId));
        if (chat == null || !chat.members.contains(u.id)) throw new ApiException("not_a_member", "Not a member of this chat");
    }

    private static boolean readable(State st, State.User u, State.CloudItem f) {
        try {
            mayRead(st, u, f);
            return true;
        } catch (ApiException e) {
            return false;
        }
    }

    private static void mayRead(State st, State.User u, State.CloudItem f) {
        if (f.deleted != null) throw new ApiException("file_not_found", "The file was deleted");
        if (f.ownerId == u.id) return;
        if (f.type.equals("company") && u.memberships.containsKey(f.typeId)) return;
        State.Chat chat = st.chats.get(State.chatKey(f.type, f.typeId));
        if (chat != null && chat.members.contains(u.id) && (f.type.equals("channel") || f.type.equals("conversation"))) return;
        // A file sent in a chat the user belongs to.
        for (State.Chat c : st.chats.values()) {
            if (!c.members.contains(u.id)) continue;
            for (State.Message m : c.messages) if (m.files.contains(f.id)) return;
        }
        throw new ApiException("permission_denied", "No access to this file");
    }

    private static State.CloudItem owned(State st, long id, State.User u) {
        State.CloudItem f = st.cloud.get(id);
        if (f == null || f.deleted != null) throw new ApiException("file_not_found", "Unknown file or folder");
        if (f.ownerId != u.id && !(f.type.equals("company") && u.memberships.containsKey(f.typeId)
                && u.memberships.get(f.typeId).admin)) {
            State.Chat chat = st.chats.get(State.chatKey(f.type, f.typeId));
            if (chat == null || !chat.members.contains(u.id) || !(f.type.equals("channel") || f.type.equals("conversation"))) {
                throw new ApiException("permission_denied", "Not your file");
            }
        }
        return f;
    }

    /** Pushes file_change to the users who see the file. */
    private static void fileChanged(StandInServer server, State.CloudItem f, State.User by, String status) {
        State st = server.state;
        Set<Long> to = new LinkedHashSet<>();
        to.add(f.ownerId);
        State.Chat chat = st.chats.get(State.chatKey(f.type, f.typeId));
        if (chat != null && (f.type.equals("channel") || f.type.equals("conversation"))) to.addAll(chat.members);
        if (f.type.equals("company")) for (State.User u : st.users.values()) if (u.memberships.containsKey(f.typeId)) to.add(u.id);
        Map<String, Object> file = itemJson(server, f);
        file.put("event", status);
        for (Long id : to) server.push.toUser(id, "file_change", Json.obj("user_id", by.id, "file", file, "time", State.now()));
    }

    // endregion
}
