/*
 * Stand-in for the message-centre server (the msgcenter host the app's api.ServerUrls names): message
 * types per group, each user's messages with their read/clicked marks, type deletion, the user's
 * message switches and subscriptions, and device registrations. It keeps what operators publish and
 * what the app sends, and answers from that. Written from the app's calls (sysmsglib.network).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SysMsgEndpoints {

    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NOT_FOUND = 404;

    /** A message type as an operator publishes it. */
    static final class Type {
        final String group;
        final String code;
        final String name;
        final String icon;
        final String jumpLink;

        Type(String group, String code, String name, String icon, String jumpLink) {
            this.group = group;
            this.code = code;
            this.name = name;
            this.icon = icon;
            this.jumpLink = jumpLink;
        }
    }

    /** One message sent to one user. */
    static final class Message {
        final long id;
        final String userId;
        final String type;
        final String content;
        final long timestamp;
        final Map<String, Object> cardDef;
        boolean read;
        boolean click;

        Message(long id, String userId, String type, String content, long timestamp, Map<String, Object> cardDef) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.content = content;
            this.timestamp = timestamp;
            this.cardDef = cardDef;
        }
    }

    private final Map<String, Type> types = Collections.synchronizedMap(new LinkedHashMap<String, Type>());
    private final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
    private final Map<String, Map<String, Object>> userSettings = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> subscriptionGroups = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, Boolean> subscriptionValues = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private static final Map<StubServer, SysMsgEndpoints> INSTALLED =
            Collections.synchronizedMap(new java.util.WeakHashMap<StubServer, SysMsgEndpoints>());

    public static SysMsgEndpoints install(StubServer server) {
        SysMsgEndpoints e = new SysMsgEndpoints();
        server.route("/v1/util/message/types", e::typeList);
        server.route("/v1/util/message/list", e::msgList);
        server.route("/v1/util/message/mark", e::mark);
        server.route("/v1/util/message/type", e::deleteType);
        server.route("/v1/util/user/setting", e::userSetting);
        server.route("/v1/util/message/subscribe/settings", e::subscriptions);
        server.route("/v1/util/device/reginfo", e::regInfo);
        INSTALLED.put(server, e);
        return e;
    }

    /** The message centre of a server, for operators and tests. */
    public static SysMsgEndpoints of(StubServer server) {
        return INSTALLED.get(server);
    }

    // ---- what an operator does ----

    /** A type of messages in a group (the app name, or a business group). */
    public void publishType(String group, String code, String name, String icon, String jumpLink) {
        types.put(code, new Type(group, code, name, icon, jumpLink));
    }

    /** Sends a message of a type to a user; returns its id. cardDef is the card as the app renders it. */
    public long sendMessage(String userId, String type, String content, Map<String, Object> cardDef) {
        long id = ids.incrementAndGet();
        messages.add(new Message(id, userId, type, content, System.currentTimeMillis(), cardDef));
        return id;
    }

    /** A subscription group: its parent switch and the switches under it (code, name pairs). */
    public void publishSubscription(String parentCode, String parentName, String... childCodesAndNames) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("parentCode", parentCode);
        group.put("parentName", parentName);
        List<String[]> children = new ArrayList<>();
        for (int i = 0; i + 1 < childCodesAndNames.length; i += 2) {
            children.add(new String[]{childCodesAndNames[i], childCodesAndNames[i + 1]});
        }
        group.put("children", children);
        subscriptionGroups.add(group);
    }

    public boolean subscribed(String userId, String code) {
        Boolean v = subscriptionValues.get(userId + "/" + code);
        return v == null || v;
    }

    public int unreadCount(String userId, String type) {
        int n = 0;
        for (Message m : userMessages(userId, type)) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    public Map<String, String> registration(String userId) {
        return registrations.get(userId);
    }

    // ---- the endpoints ----

    private Object typeList(StubServer.Request r) {
        String userId = requireUser(r);
        String group = r.param("groupId");
        boolean unreadOnly = "true".equals(r.param("unreadOnly"));
        boolean withoutEmpty = "true".equals(r.param("withoutEmpty"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Type t : snapshotTypes()) {
            if (group != null && !group.isEmpty() && t.group != null && !t.group.equals(group)) {
                continue;
            }
            List<Message> own = userMessages(userId, t.code);
            int unread = unreadCount(userId, t.code);
            if ((unreadOnly && unread == 0) || (withoutEmpty && own.isEmpty())) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("code", t.code);
            item.put("name", t.name);
            item.put("icon", t.icon);
            item.put("jumpLink", t.jumpLink);
            item.put("unReadCount", unread);
            if (!own.isEmpty()) {
                Message latest = own.get(0);
                Map<String, Object> lm = new LinkedHashMap<>();
                lm.put("content", latest.content);
                lm.put("timeDisplay", timeDisplay(latest.timestamp));
                lm.put("timestamp", String.valueOf(latest.timestamp));
                item.put("latestMessage", lm);
            }
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Object msgList(StubServer.Request r) {
        String userId = requireUser(r);
        String type = r.param("type");
        if (type == null || !types.containsKey(type)) {
            throw new StubServer.Failure(CODE_NOT_FOUND, "no such message type: " + type);
        }
        long cursor = toLong(r.param("cursor"));
        int limit = (int) toLong(r.param("limit"));
        if (limit <= 0) {
            throw new StubServer.Failure(CODE_BAD_REQUEST, "limit must be positive");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : userMessages(userId, type)) {
            if (cursor > 0 && m.id >= cursor) {
                continue;
            }
            if (list.size() == limit) {
                break;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("messageId", m.id);
            item.put("userId", m.userId);
            item.put("channel", r.param("app"));
            item.put("content", m.content);
            item.put("timeDisplay", timeDisplay(m.timestamp));
            item.put("traceId", "msg-" + m.id);
            item.put("isRead", m.read);
            item.put("isClick", m.click);
            item.put("cardDef", m.cardDef);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** One message (messageId) or a whole type: isRead marks read, isClick marks clicked (and read). */
    private Object mark(StubServer.Request r) {
        String userId = requireUser(r);
        String messageId = r.param("messageId");
        String type = r.param("type");
        if ((messageId == null || messageId.isEmpty()) && (type == null || type.isEmpty())) {
            throw new StubServer.Failure(CODE_BAD_REQUEST, "messageId or type is required");
        }
        boolean read = "true".equals(r.param("isRead"));
        boolean click = "true".equals(r.param("isClick"));
        int marked = 0;
        for (Message m : userMessages(userId, null)) {
            boolean match = messageId != null && !messageId.isEmpty()
                    ? String.valueOf(m.id).equals(messageId) : m.type.equals(type);
            if (match) {
                m.read |= read || click;
                m.click |= click;
                marked++;
            }
        }
        if (marked == 0) {
            throw new StubServer.Failure(CODE_NOT_FOUND, "no such message");
        }
        return null;
    }

    /** Deletes the user's messages of a type. */
    private Object deleteType(StubServer.Request r) {
        String userId = requireUser(r);
        String type = r.param("type");
        if (type == null || !types.containsKey(type)) {
            throw new StubServer.Failure(CODE_NOT_FOUND, "no such message type: " + type);
        }
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (m.userId.equals(userId) && m.type.equals(type)) {
                    messages.remove(i);
                }
            }
        }
        return null;
    }

    private Object userSetting(StubServer.Request r) {
        String userId = requireUser(r);
        String key = userId + "/" + r.param("app");
        if ("PUT".equals(r.method)) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("noDisturbTime", r.param("noDisturbTime"));
            s.put("isCloseMsgc", r.param("isCloseMsgc") == null ? null : Boolean.valueOf(r.param("isCloseMsgc")));
            userSettings.put(key, s);
            return null;
        }
        return userSettings.get(key);
    }

    private Object subscriptions(StubServer.Request r) {
        String userId = requireUser(r);
        if ("PUT".equals(r.method)) {
            String code = r.param("code");
            if (code == null || !knownSubscription(code)) {
                throw new StubServer.Failure(CODE_NOT_FOUND, "no such subscription: " + code);
            }
            subscriptionValues.put(userId + "/" + code, "1".equals(r.param("value")));
            return null;
        }
        List<Map<String, Object>> settings = new ArrayList<>();
        synchronized (subscriptionGroups) {
            for (Map<String, Object> g : subscriptionGroups) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("parent", subscription(userId, (String) g.get("parentCode"), (String) g.get("parentName")));
                List<Map<String, Object>> sub = new ArrayList<>();
                @SuppressWarnings("unchecked")
                List<String[]> children = (List<String[]>) g.get("children");
                for (String[] c : children) {
                    sub.add(subscription(userId, c[0], c[1]));
                }
                group.put("sub", sub);
                settings.add(group);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("settings", settings);
        return data;
    }

    private Object regInfo(StubServer.Request r) {
        String userId = requireUser(r);
        if ("DELETE".equals(r.method)) {
            registrations.remove(userId);
        } else {
            registrations.put(userId, new LinkedHashMap<>(r.params));
        }
        return null;
    }

    // ---- helpers ----

    private Map<String, Object> subscription(String userId, String code, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("code", code);
        s.put("name", name);
        s.put("value", subscribed(userId, code));
        return s;
    }

    private boolean knownSubscription(String code) {
        synchronized (subscriptionGroups) {
            for (Map<String, Object> g : subscriptionGroups) {
                if (code.equals(g.get("parentCode"))) {
                    return true;
                }
                @SuppressWarnings("unchecked")
                List<String[]> children = (List<String[]>) g.get("children");
                for (String[] c : children) {
                    if (code.equals(c[0])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String requireUser(StubServer.Request r) {
        String userId = r.param("userId");
        if (userId == null || userId.isEmpty()) {
            throw new StubServer.Failure(CODE_BAD_REQUEST, "userId is required");
        }
        return userId;
    }

    private List<Type> snapshotTypes() {
        synchronized (types) {
            return new ArrayList<>(types.values());
        }
    }

    /** The user's messages (of a type, or all when type is null), newest first. */
    private List<Message> userMessages(String userId, String type) {
        List<Message> out = new ArrayList<>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (m.userId.equals(userId) && (type == null || m.type.equals(type))) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    private static String timeDisplay(long timestamp) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(timestamp));
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
