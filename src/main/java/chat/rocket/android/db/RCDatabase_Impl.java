package chat.rocket.android.db;

import android.arch.persistence.a.c_2;
import android.arch.persistence.a.d_2;
import android.arch.persistence.room.a_2;
import android.arch.persistence.room.h;
import android.arch.persistence.room.c.b_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class RCDatabase_Impl extends RCDatabase {
  private volatile SubscriptionDao subscriptionDao;

  private volatile ChatRoomDao chatRoomDao;

  private volatile MessageDao messageDao;

  @Override
  protected d_2 b(a_2 configuration) {
    final h _openHelper = new h(configuration, new h.a_2(8) {
      @Override
      public void b(c_2 _db) {
        // These CREATE statements, the DROP list in a(), the expected shapes in e(), the table
        // list at 374 and the DELETE list in d() describe the same twelve tables. Adding or
        // renaming a table or column means changing all five.
        _db.c("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `username` TEXT, `name` TEXT, `avatar` TEXT, `status` TEXT NOT NULL, `utcOffset` REAL, `userType` TEXT, `nickname` TEXT, PRIMARY KEY(`id`))");
        // Unlike the CREATE TABLE statements, the index statements have no IF NOT EXISTS. Running
        // them against a file that already holds these indexes raises an error.
        _db.c("CREATE  INDEX `index_users_username` ON `users` (`username`)");
        // All three user references use NO ACTION. With foreign keys on, a users row cannot be
        // deleted while a chatroom still names it as owner, user or last sender, unless the checks
        // are deferred as in d().
        _db.c("CREATE TABLE IF NOT EXISTS `chatrooms` (`id` TEXT NOT NULL, `subscriptionId` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `fullname` TEXT, `userId` TEXT, `ownerId` TEXT, `readonly` INTEGER, `isDefault` INTEGER, `favorite` INTEGER, `topic` TEXT, `announcement` TEXT, `description` TEXT, `open` INTEGER NOT NULL, `alert` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `userMentions` INTEGER, `groupMentions` INTEGER, `updatedAt` INTEGER, `timestamp` INTEGER, `lastSeen` INTEGER, `lastMessageText` TEXT, `lastMessageUserId` TEXT, `lastMessageTimestamp` INTEGER, `broadcast` INTEGER, `muted` TEXT, `avatar` TEXT, `lastMessageUnread` INTEGER, `lastMessageType` INTEGER, `accountName` TEXT, `markName` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`ownerId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`lastMessageUserId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.c("CREATE  INDEX `index_chatrooms_userId` ON `chatrooms` (`userId`)");
        _db.c("CREATE  INDEX `index_chatrooms_ownerId` ON `chatrooms` (`ownerId`)");
        // subscriptionId is unique. Inserting a second chatroom with the same subscriptionId fails
        // or replaces, depending on the DAO's conflict strategy, even when the id differs.
        _db.c("CREATE UNIQUE INDEX `index_chatrooms_subscriptionId` ON `chatrooms` (`subscriptionId`)");
        _db.c("CREATE  INDEX `index_chatrooms_updatedAt` ON `chatrooms` (`updatedAt`)");
        _db.c("CREATE  INDEX `index_chatrooms_lastMessageUserId` ON `chatrooms` (`lastMessageUserId`)");
        // messages has no foreign key to chatrooms. roomId is a plain NOT NULL column, so messages
        // can exist for a room that has no chatrooms row.
        _db.c("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `senderId` TEXT, `updatedAt` INTEGER, `editedAt` INTEGER, `editedBy` TEXT, `senderAlias` TEXT, `avatar` TEXT, `type` TEXT, `groupable` INTEGER NOT NULL, `parseUrls` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `role` TEXT, `synced` INTEGER NOT NULL, `unread` INTEGER, `state` INTEGER, `msgExtension` TEXT, `extensionType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`senderId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`editedBy`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // message_favorites, message_mentions and message_channels use composite primary keys. A
        // pair like (messageId, userId) can appear only once, and all of these rows vanish when
        // their message is deleted.
        _db.c("CREATE TABLE IF NOT EXISTS `message_favorites` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.c("CREATE TABLE IF NOT EXISTS `message_mentions` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.c("CREATE TABLE IF NOT EXISTS `message_channels` (`messageId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `roomName` TEXT, PRIMARY KEY(`messageId`, `roomId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Attachments cascade from messages, and attachment_fields and attachment_action cascade
        // from attachments at 39 and 41. Deleting one message therefore removes a whole chain of
        // three levels.
        _db.c("CREATE TABLE IF NOT EXISTS `attachments` (`_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `description` TEXT, `text` TEXT, `author_name` TEXT, `author_icon` TEXT, `author_link` TEXT, `thumb_url` TEXT, `color` TEXT, `fallback` TEXT, `title_link` TEXT, `title_link_download` INTEGER NOT NULL, `image_url` TEXT, `image_type` TEXT, `image_size` INTEGER, `video_url` TEXT, `video_type` TEXT, `video_size` INTEGER, `audio_url` TEXT, `audio_type` TEXT, `audio_size` INTEGER, `message_link` TEXT, `timestamp` INTEGER, `has_actions` INTEGER NOT NULL, `has_fields` INTEGER NOT NULL, `button_alignment` TEXT, `image_width` INTEGER, `image_height` INTEGER, `audio_length` INTEGER, `audio_path` TEXT, `image_path` TEXT, `location` TEXT, `richText` TEXT, `RTCMsg` TEXT, `RTCDuration` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The AUTOINCREMENT ids in this table and in attachment_action and urls come from SQLite.
        // Inserts can leave them unset, and they are never reused after a delete.
        _db.c("CREATE TABLE IF NOT EXISTS `attachment_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `title` TEXT NOT NULL, `value` TEXT NOT NULL, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.c("CREATE  INDEX `index_attachment_fields_attachmentId` ON `attachment_fields` (`attachmentId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `attachment_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `url` TEXT, `isWebView` INTEGER, `webViewHeightRatio` TEXT, `imageUrl` TEXT, `message` TEXT, `isMessageInChatWindow` INTEGER, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.c("CREATE  INDEX `index_attachment_action_attachmentId` ON `attachment_action` (`attachmentId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `urls` (`urlId` INTEGER PRIMARY KEY AUTOINCREMENT, `messageId` TEXT NOT NULL, `url` TEXT NOT NULL, `hostname` TEXT, `title` TEXT, `description` TEXT, `imageUrl` TEXT, FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.c("CREATE  INDEX `index_urls_messageId` ON `urls` (`messageId`)");
        // The primary key is the reaction column alone. A given reaction value can be stored only
        // once in the whole table, whatever its messageId.
        _db.c("CREATE TABLE IF NOT EXISTS `reactions` (`reaction` TEXT NOT NULL, `messageId` TEXT NOT NULL, `count` INTEGER NOT NULL, `usernames` TEXT NOT NULL, PRIMARY KEY(`reaction`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.c("CREATE  INDEX `index_reactions_messageId` ON `reactions` (`messageId`)");
        // messages_sync keeps one row per roomId with no foreign key. Clearing messages does not
        // clear it; only the explicit DELETE in d() does.
        _db.c("CREATE TABLE IF NOT EXISTS `messages_sync` (`roomId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds a single identity row, and INSERT OR REPLACE keeps it at one
        // row on repeated runs. The quoted hash must stay identical to the first string passed at
        // 367. If the two differ, the stored schema identity will not match the expected one.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"78f6a807a6da0baf7d3254533247cd08\")");
      }

      @Override
      public void a(c_2 _db) {
        // Only the app tables are dropped. room_master_table stays, and the CREATE path rewrites
        // its row at 49 anyway.
        _db.c("DROP TABLE IF EXISTS `users`");
        _db.c("DROP TABLE IF EXISTS `chatrooms`");
        _db.c("DROP TABLE IF EXISTS `messages`");
        _db.c("DROP TABLE IF EXISTS `message_favorites`");
        _db.c("DROP TABLE IF EXISTS `message_mentions`");
        _db.c("DROP TABLE IF EXISTS `message_channels`");
        _db.c("DROP TABLE IF EXISTS `attachments`");
        _db.c("DROP TABLE IF EXISTS `attachment_fields`");
        _db.c("DROP TABLE IF EXISTS `attachment_action`");
        _db.c("DROP TABLE IF EXISTS `urls`");
        _db.c("DROP TABLE IF EXISTS `reactions`");
        _db.c("DROP TABLE IF EXISTS `messages_sync`");
      }

      @Override
      protected void d(c_2 _db) {
        // The callback list may be null when none were registered. Each registered callback is
        // called in list order with the same handle.
        if (RCDatabase_Impl.this.d != null) {
          for (int _i = 0, _size = RCDatabase_Impl.this.d.size(); _i < _size; _i++) {
            RCDatabase_Impl.this.d.get(_i).a(_db);
          }
        }
      }

      @Override
      public void c(c_2 _db) {
        // The handle is stored before the callbacks below run, so anything they call through this
        // database already sees the open connection.
        RCDatabase_Impl.this.b = _db;
        // SQLite starts every connection with foreign keys off. Enabling them on each open is what
        // makes the ON DELETE CASCADE clauses in the schema take effect. Without it, deleting a
        // message would leave its attachments, urls, reactions, mentions, favorites and channels
        // behind.
        _db.c("PRAGMA foreign_keys = ON");
        RCDatabase_Impl.this.a(_db);
        // Callbacks run after foreign keys are enabled and after the handle is stored, so any
        // writes they make are already subject to the cascades.
        if (RCDatabase_Impl.this.d != null) {
          for (int _i = 0, _size = RCDatabase_Impl.this.d.size(); _i < _size; _i++) {
            RCDatabase_Impl.this.d.get(_i).b(_db);
          }
        }
      }

      // This compares each table as it exists on disk with the shape the code expects: columns,
      // not-null flags, primary key positions, foreign keys and indices. The first mismatch throws
      // IllegalStateException, printing both shapes, and the remaining tables are not checked.
      @Override
      protected void e(c_2 _db) {
        // The map capacity equals the column count, 8 here, 31 for chatrooms and 37 for
        // attachments. The counts change when columns are added, though they only size the map.
        final HashMap<String, b_2.a_2> _columnsUsers = new HashMap<String, b_2.a_2>(8);
        // The last argument is the column's position in the primary key, counting from 1. 0 means
        // the column is not part of the key, so for users only id carries 1.
        _columnsUsers.put("id", new b_2.a_2("id", "TEXT", true, 1));
        _columnsUsers.put("username", new b_2.a_2("username", "TEXT", false, 0));
        _columnsUsers.put("name", new b_2.a_2("name", "TEXT", false, 0));
        _columnsUsers.put("avatar", new b_2.a_2("avatar", "TEXT", false, 0));
        // The boolean must match NOT NULL in the CREATE statement. For example, status is true
        // here because the DDL at 26 declares it TEXT NOT NULL, while username is false.
        _columnsUsers.put("status", new b_2.a_2("status", "TEXT", true, 0));
        _columnsUsers.put("utcOffset", new b_2.a_2("utcOffset", "REAL", false, 0));
        _columnsUsers.put("userType", new b_2.a_2("userType", "TEXT", false, 0));
        _columnsUsers.put("nickname", new b_2.a_2("nickname", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysUsers = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesUsers = new HashSet<b_2.d_2>(1);
        _indicesUsers.add(new b_2.d_2("index_users_username", false, Arrays.asList("username")));
        final b_2 _infoUsers = new b_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final b_2 _existingUsers = b_2.a(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(chat.rocket.android.db.model.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, b_2.a_2> _columnsChatrooms = new HashMap<String, b_2.a_2>(31);
        _columnsChatrooms.put("id", new b_2.a_2("id", "TEXT", true, 1));
        _columnsChatrooms.put("subscriptionId", new b_2.a_2("subscriptionId", "TEXT", true, 0));
        _columnsChatrooms.put("type", new b_2.a_2("type", "TEXT", true, 0));
        _columnsChatrooms.put("name", new b_2.a_2("name", "TEXT", true, 0));
        _columnsChatrooms.put("fullname", new b_2.a_2("fullname", "TEXT", false, 0));
        _columnsChatrooms.put("userId", new b_2.a_2("userId", "TEXT", false, 0));
        _columnsChatrooms.put("ownerId", new b_2.a_2("ownerId", "TEXT", false, 0));
        _columnsChatrooms.put("readonly", new b_2.a_2("readonly", "INTEGER", false, 0));
        _columnsChatrooms.put("isDefault", new b_2.a_2("isDefault", "INTEGER", false, 0));
        _columnsChatrooms.put("favorite", new b_2.a_2("favorite", "INTEGER", false, 0));
        _columnsChatrooms.put("topic", new b_2.a_2("topic", "TEXT", false, 0));
        _columnsChatrooms.put("announcement", new b_2.a_2("announcement", "TEXT", false, 0));
        _columnsChatrooms.put("description", new b_2.a_2("description", "TEXT", false, 0));
        _columnsChatrooms.put("open", new b_2.a_2("open", "INTEGER", true, 0));
        _columnsChatrooms.put("alert", new b_2.a_2("alert", "INTEGER", true, 0));
        _columnsChatrooms.put("unread", new b_2.a_2("unread", "INTEGER", true, 0));
        _columnsChatrooms.put("userMentions", new b_2.a_2("userMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("groupMentions", new b_2.a_2("groupMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("updatedAt", new b_2.a_2("updatedAt", "INTEGER", false, 0));
        _columnsChatrooms.put("timestamp", new b_2.a_2("timestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("lastSeen", new b_2.a_2("lastSeen", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageText", new b_2.a_2("lastMessageText", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUserId", new b_2.a_2("lastMessageUserId", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageTimestamp", new b_2.a_2("lastMessageTimestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("broadcast", new b_2.a_2("broadcast", "INTEGER", false, 0));
        _columnsChatrooms.put("muted", new b_2.a_2("muted", "TEXT", false, 0));
        _columnsChatrooms.put("avatar", new b_2.a_2("avatar", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUnread", new b_2.a_2("lastMessageUnread", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageType", new b_2.a_2("lastMessageType", "INTEGER", false, 0));
        _columnsChatrooms.put("accountName", new b_2.a_2("accountName", "TEXT", false, 0));
        _columnsChatrooms.put("markName", new b_2.a_2("markName", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysChatrooms = new HashSet<b_2.b_3>(3);
        // In each foreign key, the second string is the ON DELETE action and the third the ON
        // UPDATE action, matching the DDL order.
        _foreignKeysChatrooms.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("ownerId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("lastMessageUserId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesChatrooms = new HashSet<b_2.d_2>(5);
        _indicesChatrooms.add(new b_2.d_2("index_chatrooms_userId", false, Arrays.asList("userId")));
        _indicesChatrooms.add(new b_2.d_2("index_chatrooms_ownerId", false, Arrays.asList("ownerId")));
        // The true flag here corresponds to CREATE UNIQUE INDEX at 31. It is the only unique index
        // in the schema.
        _indicesChatrooms.add(new b_2.d_2("index_chatrooms_subscriptionId", true, Arrays.asList("subscriptionId")));
        _indicesChatrooms.add(new b_2.d_2("index_chatrooms_updatedAt", false, Arrays.asList("updatedAt")));
        _indicesChatrooms.add(new b_2.d_2("index_chatrooms_lastMessageUserId", false, Arrays.asList("lastMessageUserId")));
        final b_2 _infoChatrooms = new b_2("chatrooms", _columnsChatrooms, _foreignKeysChatrooms, _indicesChatrooms);
        final b_2 _existingChatrooms = b_2.a(_db, "chatrooms");
        if (! _infoChatrooms.equals(_existingChatrooms)) {
          throw new IllegalStateException("Migration didn't properly handle chatrooms(chat.rocket.android.db.model.ChatRoomEntity).\n"
                  + " Expected:\n" + _infoChatrooms + "\n"
                  + " Found:\n" + _existingChatrooms);
        }
        final HashMap<String, b_2.a_2> _columnsMessages = new HashMap<String, b_2.a_2>(20);
        _columnsMessages.put("id", new b_2.a_2("id", "TEXT", true, 1));
        _columnsMessages.put("roomId", new b_2.a_2("roomId", "TEXT", true, 0));
        _columnsMessages.put("message", new b_2.a_2("message", "TEXT", true, 0));
        _columnsMessages.put("timestamp", new b_2.a_2("timestamp", "INTEGER", true, 0));
        _columnsMessages.put("senderId", new b_2.a_2("senderId", "TEXT", false, 0));
        _columnsMessages.put("updatedAt", new b_2.a_2("updatedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedAt", new b_2.a_2("editedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedBy", new b_2.a_2("editedBy", "TEXT", false, 0));
        _columnsMessages.put("senderAlias", new b_2.a_2("senderAlias", "TEXT", false, 0));
        _columnsMessages.put("avatar", new b_2.a_2("avatar", "TEXT", false, 0));
        _columnsMessages.put("type", new b_2.a_2("type", "TEXT", false, 0));
        _columnsMessages.put("groupable", new b_2.a_2("groupable", "INTEGER", true, 0));
        _columnsMessages.put("parseUrls", new b_2.a_2("parseUrls", "INTEGER", true, 0));
        _columnsMessages.put("pinned", new b_2.a_2("pinned", "INTEGER", true, 0));
        _columnsMessages.put("role", new b_2.a_2("role", "TEXT", false, 0));
        _columnsMessages.put("synced", new b_2.a_2("synced", "INTEGER", true, 0));
        _columnsMessages.put("unread", new b_2.a_2("unread", "INTEGER", false, 0));
        _columnsMessages.put("state", new b_2.a_2("state", "INTEGER", false, 0));
        _columnsMessages.put("msgExtension", new b_2.a_2("msgExtension", "TEXT", false, 0));
        _columnsMessages.put("extensionType", new b_2.a_2("extensionType", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysMessages = new HashSet<b_2.b_3>(2);
        _foreignKeysMessages.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("senderId"), Arrays.asList("id")));
        _foreignKeysMessages.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("editedBy"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesMessages = new HashSet<b_2.d_2>(0);
        final b_2 _infoMessages = new b_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final b_2 _existingMessages = b_2.a(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(chat.rocket.android.db.model.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, b_2.a_2> _columnsMessageFavorites = new HashMap<String, b_2.a_2>(2);
        // Composite keys number their columns in declaration order: messageId is 1 and userId is
        // 2, as in PRIMARY KEY(`messageId`, `userId`) at 35.
        _columnsMessageFavorites.put("messageId", new b_2.a_2("messageId", "TEXT", true, 1));
        _columnsMessageFavorites.put("userId", new b_2.a_2("userId", "TEXT", true, 2));
        final HashSet<b_2.b_3> _foreignKeysMessageFavorites = new HashSet<b_2.b_3>(2);
        // CASCADE comes first because it is the ON DELETE action; ON UPDATE stays NO ACTION,
        // matching the DDL at 35.
        _foreignKeysMessageFavorites.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageFavorites.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesMessageFavorites = new HashSet<b_2.d_2>(0);
        final b_2 _infoMessageFavorites = new b_2("message_favorites", _columnsMessageFavorites, _foreignKeysMessageFavorites, _indicesMessageFavorites);
        final b_2 _existingMessageFavorites = b_2.a(_db, "message_favorites");
        if (! _infoMessageFavorites.equals(_existingMessageFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle message_favorites(chat.rocket.android.db.model.MessageFavoritesRelation).\n"
                  + " Expected:\n" + _infoMessageFavorites + "\n"
                  + " Found:\n" + _existingMessageFavorites);
        }
        final HashMap<String, b_2.a_2> _columnsMessageMentions = new HashMap<String, b_2.a_2>(2);
        _columnsMessageMentions.put("messageId", new b_2.a_2("messageId", "TEXT", true, 1));
        _columnsMessageMentions.put("userId", new b_2.a_2("userId", "TEXT", true, 2));
        final HashSet<b_2.b_3> _foreignKeysMessageMentions = new HashSet<b_2.b_3>(2);
        _foreignKeysMessageMentions.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageMentions.add(new b_2.b_3("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesMessageMentions = new HashSet<b_2.d_2>(0);
        final b_2 _infoMessageMentions = new b_2("message_mentions", _columnsMessageMentions, _foreignKeysMessageMentions, _indicesMessageMentions);
        final b_2 _existingMessageMentions = b_2.a(_db, "message_mentions");
        if (! _infoMessageMentions.equals(_existingMessageMentions)) {
          throw new IllegalStateException("Migration didn't properly handle message_mentions(chat.rocket.android.db.model.MessageMentionsRelation).\n"
                  + " Expected:\n" + _infoMessageMentions + "\n"
                  + " Found:\n" + _existingMessageMentions);
        }
        final HashMap<String, b_2.a_2> _columnsMessageChannels = new HashMap<String, b_2.a_2>(3);
        _columnsMessageChannels.put("messageId", new b_2.a_2("messageId", "TEXT", true, 1));
        _columnsMessageChannels.put("roomId", new b_2.a_2("roomId", "TEXT", true, 2));
        _columnsMessageChannels.put("roomName", new b_2.a_2("roomName", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysMessageChannels = new HashSet<b_2.b_3>(1);
        _foreignKeysMessageChannels.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesMessageChannels = new HashSet<b_2.d_2>(0);
        final b_2 _infoMessageChannels = new b_2("message_channels", _columnsMessageChannels, _foreignKeysMessageChannels, _indicesMessageChannels);
        final b_2 _existingMessageChannels = b_2.a(_db, "message_channels");
        if (! _infoMessageChannels.equals(_existingMessageChannels)) {
          throw new IllegalStateException("Migration didn't properly handle message_channels(chat.rocket.android.db.model.MessageChannels).\n"
                  + " Expected:\n" + _infoMessageChannels + "\n"
                  + " Found:\n" + _existingMessageChannels);
        }
        final HashMap<String, b_2.a_2> _columnsAttachments = new HashMap<String, b_2.a_2>(37);
        _columnsAttachments.put("_id", new b_2.a_2("_id", "TEXT", true, 1));
        _columnsAttachments.put("message_id", new b_2.a_2("message_id", "TEXT", true, 0));
        _columnsAttachments.put("title", new b_2.a_2("title", "TEXT", false, 0));
        _columnsAttachments.put("type", new b_2.a_2("type", "TEXT", false, 0));
        _columnsAttachments.put("description", new b_2.a_2("description", "TEXT", false, 0));
        _columnsAttachments.put("text", new b_2.a_2("text", "TEXT", false, 0));
        _columnsAttachments.put("author_name", new b_2.a_2("author_name", "TEXT", false, 0));
        _columnsAttachments.put("author_icon", new b_2.a_2("author_icon", "TEXT", false, 0));
        _columnsAttachments.put("author_link", new b_2.a_2("author_link", "TEXT", false, 0));
        _columnsAttachments.put("thumb_url", new b_2.a_2("thumb_url", "TEXT", false, 0));
        _columnsAttachments.put("color", new b_2.a_2("color", "TEXT", false, 0));
        _columnsAttachments.put("fallback", new b_2.a_2("fallback", "TEXT", false, 0));
        _columnsAttachments.put("title_link", new b_2.a_2("title_link", "TEXT", false, 0));
        _columnsAttachments.put("title_link_download", new b_2.a_2("title_link_download", "INTEGER", true, 0));
        _columnsAttachments.put("image_url", new b_2.a_2("image_url", "TEXT", false, 0));
        _columnsAttachments.put("image_type", new b_2.a_2("image_type", "TEXT", false, 0));
        _columnsAttachments.put("image_size", new b_2.a_2("image_size", "INTEGER", false, 0));
        _columnsAttachments.put("video_url", new b_2.a_2("video_url", "TEXT", false, 0));
        _columnsAttachments.put("video_type", new b_2.a_2("video_type", "TEXT", false, 0));
        _columnsAttachments.put("video_size", new b_2.a_2("video_size", "INTEGER", false, 0));
        _columnsAttachments.put("audio_url", new b_2.a_2("audio_url", "TEXT", false, 0));
        _columnsAttachments.put("audio_type", new b_2.a_2("audio_type", "TEXT", false, 0));
        _columnsAttachments.put("audio_size", new b_2.a_2("audio_size", "INTEGER", false, 0));
        _columnsAttachments.put("message_link", new b_2.a_2("message_link", "TEXT", false, 0));
        _columnsAttachments.put("timestamp", new b_2.a_2("timestamp", "INTEGER", false, 0));
        _columnsAttachments.put("has_actions", new b_2.a_2("has_actions", "INTEGER", true, 0));
        _columnsAttachments.put("has_fields", new b_2.a_2("has_fields", "INTEGER", true, 0));
        _columnsAttachments.put("button_alignment", new b_2.a_2("button_alignment", "TEXT", false, 0));
        _columnsAttachments.put("image_width", new b_2.a_2("image_width", "INTEGER", false, 0));
        _columnsAttachments.put("image_height", new b_2.a_2("image_height", "INTEGER", false, 0));
        _columnsAttachments.put("audio_length", new b_2.a_2("audio_length", "INTEGER", false, 0));
        _columnsAttachments.put("audio_path", new b_2.a_2("audio_path", "TEXT", false, 0));
        _columnsAttachments.put("image_path", new b_2.a_2("image_path", "TEXT", false, 0));
        _columnsAttachments.put("location", new b_2.a_2("location", "TEXT", false, 0));
        _columnsAttachments.put("richText", new b_2.a_2("richText", "TEXT", false, 0));
        _columnsAttachments.put("RTCMsg", new b_2.a_2("RTCMsg", "TEXT", false, 0));
        _columnsAttachments.put("RTCDuration", new b_2.a_2("RTCDuration", "INTEGER", false, 0));
        final HashSet<b_2.b_3> _foreignKeysAttachments = new HashSet<b_2.b_3>(1);
        _foreignKeysAttachments.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesAttachments = new HashSet<b_2.d_2>(0);
        final b_2 _infoAttachments = new b_2("attachments", _columnsAttachments, _foreignKeysAttachments, _indicesAttachments);
        final b_2 _existingAttachments = b_2.a(_db, "attachments");
        if (! _infoAttachments.equals(_existingAttachments)) {
          throw new IllegalStateException("Migration didn't properly handle attachments(chat.rocket.android.db.model.AttachmentEntity).\n"
                  + " Expected:\n" + _infoAttachments + "\n"
                  + " Found:\n" + _existingAttachments);
        }
        final HashMap<String, b_2.a_2> _columnsAttachmentFields = new HashMap<String, b_2.a_2>(4);
        // id is listed as nullable because the DDL at 39 declares it INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL. Adding NOT NULL on either side alone would make the
        // check fail.
        _columnsAttachmentFields.put("id", new b_2.a_2("id", "INTEGER", false, 1));
        _columnsAttachmentFields.put("attachmentId", new b_2.a_2("attachmentId", "TEXT", true, 0));
        _columnsAttachmentFields.put("title", new b_2.a_2("title", "TEXT", true, 0));
        _columnsAttachmentFields.put("value", new b_2.a_2("value", "TEXT", true, 0));
        final HashSet<b_2.b_3> _foreignKeysAttachmentFields = new HashSet<b_2.b_3>(1);
        _foreignKeysAttachmentFields.add(new b_2.b_3("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<b_2.d_2> _indicesAttachmentFields = new HashSet<b_2.d_2>(1);
        _indicesAttachmentFields.add(new b_2.d_2("index_attachment_fields_attachmentId", false, Arrays.asList("attachmentId")));
        final b_2 _infoAttachmentFields = new b_2("attachment_fields", _columnsAttachmentFields, _foreignKeysAttachmentFields, _indicesAttachmentFields);
        final b_2 _existingAttachmentFields = b_2.a(_db, "attachment_fields");
        if (! _infoAttachmentFields.equals(_existingAttachmentFields)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_fields(chat.rocket.android.db.model.AttachmentFieldEntity).\n"
                  + " Expected:\n" + _infoAttachmentFields + "\n"
                  + " Found:\n" + _existingAttachmentFields);
        }
        final HashMap<String, b_2.a_2> _columnsAttachmentAction = new HashMap<String, b_2.a_2>(10);
        _columnsAttachmentAction.put("id", new b_2.a_2("id", "INTEGER", false, 1));
        _columnsAttachmentAction.put("attachmentId", new b_2.a_2("attachmentId", "TEXT", true, 0));
        _columnsAttachmentAction.put("type", new b_2.a_2("type", "TEXT", true, 0));
        _columnsAttachmentAction.put("text", new b_2.a_2("text", "TEXT", false, 0));
        _columnsAttachmentAction.put("url", new b_2.a_2("url", "TEXT", false, 0));
        _columnsAttachmentAction.put("isWebView", new b_2.a_2("isWebView", "INTEGER", false, 0));
        _columnsAttachmentAction.put("webViewHeightRatio", new b_2.a_2("webViewHeightRatio", "TEXT", false, 0));
        _columnsAttachmentAction.put("imageUrl", new b_2.a_2("imageUrl", "TEXT", false, 0));
        _columnsAttachmentAction.put("message", new b_2.a_2("message", "TEXT", false, 0));
        _columnsAttachmentAction.put("isMessageInChatWindow", new b_2.a_2("isMessageInChatWindow", "INTEGER", false, 0));
        final HashSet<b_2.b_3> _foreignKeysAttachmentAction = new HashSet<b_2.b_3>(1);
        _foreignKeysAttachmentAction.add(new b_2.b_3("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<b_2.d_2> _indicesAttachmentAction = new HashSet<b_2.d_2>(1);
        _indicesAttachmentAction.add(new b_2.d_2("index_attachment_action_attachmentId", false, Arrays.asList("attachmentId")));
        final b_2 _infoAttachmentAction = new b_2("attachment_action", _columnsAttachmentAction, _foreignKeysAttachmentAction, _indicesAttachmentAction);
        final b_2 _existingAttachmentAction = b_2.a(_db, "attachment_action");
        if (! _infoAttachmentAction.equals(_existingAttachmentAction)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_action(chat.rocket.android.db.model.AttachmentActionEntity).\n"
                  + " Expected:\n" + _infoAttachmentAction + "\n"
                  + " Found:\n" + _existingAttachmentAction);
        }
        final HashMap<String, b_2.a_2> _columnsUrls = new HashMap<String, b_2.a_2>(7);
        _columnsUrls.put("urlId", new b_2.a_2("urlId", "INTEGER", false, 1));
        _columnsUrls.put("messageId", new b_2.a_2("messageId", "TEXT", true, 0));
        _columnsUrls.put("url", new b_2.a_2("url", "TEXT", true, 0));
        _columnsUrls.put("hostname", new b_2.a_2("hostname", "TEXT", false, 0));
        _columnsUrls.put("title", new b_2.a_2("title", "TEXT", false, 0));
        _columnsUrls.put("description", new b_2.a_2("description", "TEXT", false, 0));
        _columnsUrls.put("imageUrl", new b_2.a_2("imageUrl", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysUrls = new HashSet<b_2.b_3>(1);
        _foreignKeysUrls.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesUrls = new HashSet<b_2.d_2>(1);
        _indicesUrls.add(new b_2.d_2("index_urls_messageId", false, Arrays.asList("messageId")));
        final b_2 _infoUrls = new b_2("urls", _columnsUrls, _foreignKeysUrls, _indicesUrls);
        final b_2 _existingUrls = b_2.a(_db, "urls");
        if (! _infoUrls.equals(_existingUrls)) {
          throw new IllegalStateException("Migration didn't properly handle urls(chat.rocket.android.db.model.UrlEntity).\n"
                  + " Expected:\n" + _infoUrls + "\n"
                  + " Found:\n" + _existingUrls);
        }
        final HashMap<String, b_2.a_2> _columnsReactions = new HashMap<String, b_2.a_2>(4);
        _columnsReactions.put("reaction", new b_2.a_2("reaction", "TEXT", true, 1));
        _columnsReactions.put("messageId", new b_2.a_2("messageId", "TEXT", true, 0));
        _columnsReactions.put("count", new b_2.a_2("count", "INTEGER", true, 0));
        _columnsReactions.put("usernames", new b_2.a_2("usernames", "TEXT", true, 0));
        final HashSet<b_2.b_3> _foreignKeysReactions = new HashSet<b_2.b_3>(1);
        _foreignKeysReactions.add(new b_2.b_3("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<b_2.d_2> _indicesReactions = new HashSet<b_2.d_2>(1);
        _indicesReactions.add(new b_2.d_2("index_reactions_messageId", false, Arrays.asList("messageId")));
        final b_2 _infoReactions = new b_2("reactions", _columnsReactions, _foreignKeysReactions, _indicesReactions);
        final b_2 _existingReactions = b_2.a(_db, "reactions");
        if (! _infoReactions.equals(_existingReactions)) {
          throw new IllegalStateException("Migration didn't properly handle reactions(chat.rocket.android.db.model.ReactionEntity).\n"
                  + " Expected:\n" + _infoReactions + "\n"
                  + " Found:\n" + _existingReactions);
        }
        final HashMap<String, b_2.a_2> _columnsMessagesSync = new HashMap<String, b_2.a_2>(2);
        _columnsMessagesSync.put("roomId", new b_2.a_2("roomId", "TEXT", true, 1));
        _columnsMessagesSync.put("timestamp", new b_2.a_2("timestamp", "INTEGER", true, 0));
        final HashSet<b_2.b_3> _foreignKeysMessagesSync = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesMessagesSync = new HashSet<b_2.d_2>(0);
        final b_2 _infoMessagesSync = new b_2("messages_sync", _columnsMessagesSync, _foreignKeysMessagesSync, _indicesMessagesSync);
        final b_2 _existingMessagesSync = b_2.a(_db, "messages_sync");
        if (! _infoMessagesSync.equals(_existingMessagesSync)) {
          throw new IllegalStateException("Migration didn't properly handle messages_sync(chat.rocket.android.db.model.MessagesSync).\n"
                  + " Expected:\n" + _infoMessagesSync + "\n"
                  + " Found:\n" + _existingMessagesSync);
        }
      }
    }, "78f6a807a6da0baf7d3254533247cd08", "5240696d40eab5404e804162660638ef");
    // The configuration passes its context and name along with _openHelper, and the result is
    // built by the factory held in configuration.a.
    final d_2.b_2 _sqliteConfig = d_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  protected android.arch.persistence.room.d_2 c() {
    // Every table name appears here, so changes to any of these tables can be tracked. A table
    // left out would not be reported when it changes.
    return new android.arch.persistence.room.d_2(this, "users","chatrooms","messages","message_favorites","message_mentions","message_channels","attachments","attachment_fields","attachment_action","urls","reactions","messages_sync");
  }

  @Override
  public void d() {
    super.g();
    final c_2 _db = super.b().b();
    // Choose how foreign keys are kept from failing during the wipe. On LOLLIPOP and later, the
    // checks are deferred until commit. On older releases, enforcement is switched off for the
    // whole clear instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This must run before the transaction opens at 386. SQLite ignores a change to
        // foreign_keys while a transaction is in progress, so issuing it later would leave
        // enforcement on.
        _db.c("PRAGMA foreign_keys = FALSE");
      }
      super.h();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys lasts only until the current transaction ends, so it has to be set
        // after the transaction starts. With it set, the DELETE order below does not matter,
        // because no row is checked until commit, and by then every table is empty.
        _db.c("PRAGMA defer_foreign_keys = TRUE");
      }
      // chatrooms and messages are emptied before users, so no surviving row points at a deleted
      // user even where checks are not deferred. The child tables of messages are also cleared by
      // ON DELETE CASCADE once foreign keys are on. Their own DELETEs then find nothing left, but
      // they still cover the path where foreign_keys was switched off.
      _db.c("DELETE FROM `chatrooms`");
      _db.c("DELETE FROM `messages`");
      _db.c("DELETE FROM `message_favorites`");
      _db.c("DELETE FROM `message_mentions`");
      _db.c("DELETE FROM `users`");
      _db.c("DELETE FROM `message_channels`");
      _db.c("DELETE FROM `attachments`");
      _db.c("DELETE FROM `attachment_fields`");
      _db.c("DELETE FROM `attachment_action`");
      _db.c("DELETE FROM `urls`");
      _db.c("DELETE FROM `reactions`");
      _db.c("DELETE FROM `messages_sync`");
      // Only when this line is reached does the wipe take effect. If any DELETE throws, this call
      // is skipped, and the finally block ends the transaction without it.
      super.j();
    } finally {
      // The finally block runs on success and on failure alike. It ends the transaction, restores
      // foreign key enforcement on older releases, then compacts the file.
      super.i();
      if (!_supportsDeferForeignKeys) {
        // This restores the default set at 80. If it were skipped, the connection would keep
        // running with no foreign key checks and no cascades after a clear on older releases.
        _db.c("PRAGMA foreign_keys = TRUE");
      }
      // wal_checkpoint returns a result row, so it is issued as a query and its cursor closed at
      // once. FULL waits for the write-ahead log to be copied back into the main file, so the
      // wiped rows leave the log too.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped when _db.e() is true. SQLite rejects VACUUM inside an open transaction.
      if (!_db.e()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public ChatRoomDao chatRoomDao() {
    // The field is volatile, so this unlocked read sees either null or a fully built DAO. The
    // second null check inside the lock stops two threads from each creating one, so callers
    // always share a single instance.
    if (chatRoomDao != null) {
      return chatRoomDao;
    } else {
      synchronized(this) {
        if(chatRoomDao == null) {
          chatRoomDao = new ChatRoomDao_Impl(this);
        }
        return chatRoomDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // This is the same double-checked pattern as chatRoomDao(). It locks on this database object,
    // shared with the other DAO getters, so only one DAO is created at a time.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new MessageDao_Impl(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public SubscriptionDao subscriptionDao() {
    // This is the same double-checked pattern as the other getters. Once set, the field is never
    // reset, so the first SubscriptionDao_Impl is returned for the life of this object.
    if (subscriptionDao != null) {
      return subscriptionDao;
    } else {
      synchronized(this) {
        if(subscriptionDao == null) {
          subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return subscriptionDao;
      }
    }
  }
}
