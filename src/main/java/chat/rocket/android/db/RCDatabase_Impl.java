/*
 * Builds the Room database behind RCDatabase over twelve tables: users, chat rooms, messages and
 * message child rows (favorites, mentions, channels, attachments with their fields and actions,
 * URL previews, reactions) plus a per-room sync timestamp. createOpenHelper wraps a RoomOpenHelper
 * whose delegate Room calls back to create the schema, drop it, check it after a migration and
 * prepare each opened connection. onOpen stores the connection in mDatabase, turns on foreign-key
 * enforcement and starts the invalidation tracker, which watches the same twelve table names that
 * clearAllTables empties. The three DAO getters each build their DAO once, on first use, and pass
 * this database into it.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete RCDatabase that Room instantiates; its schema text, validation tables and tracker list
 * must all describe the same tables and columns, or opening or validating the file fails.
 */
public class RCDatabase_Impl extends RCDatabase {
  /**
   * Volatile so the unlocked first check in the getters below sees a DAO fully built by another
   * thread; chatRoomDao and messageDao follow the same rule.
   */
  private volatile SubscriptionDao subscriptionDao;

  private volatile ChatRoomDao chatRoomDao;

  private volatile MessageDao messageDao;

  /**
   * Room calls this once when the database is built; the helper it returns opens the file lazily,
   * and only then do the delegate callbacks below run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 passed to the delegate is the schema version; the first hash string after the delegate
    // is the identity hash, which must equal the value createAllTables writes into
    // room_master_table, and the second is the legacy hash Room also accepts.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per user id; status is the only other NOT NULL column, so inserting a user
        // without a status fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `username` TEXT, `name` TEXT, `avatar` TEXT, `status` TEXT NOT NULL, `utcOffset` REAL, `userType` TEXT, `nickname` TEXT, PRIMARY KEY(`id`))");
        // Non-unique index, so several users may share a username, and rows with a null username
        // are allowed.
        _db.execSQL("CREATE  INDEX `index_users_username` ON `users` (`username`)");
        // A chat room can point at up to three users (ownerId, userId, lastMessageUserId); with NO
        // ACTION and enforcement on, each non-null value must match a users id, and deleting or
        // changing a referenced user fails while the room still points at it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatrooms` (`id` TEXT NOT NULL, `subscriptionId` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `fullname` TEXT, `userId` TEXT, `ownerId` TEXT, `readonly` INTEGER, `isDefault` INTEGER, `favorite` INTEGER, `topic` TEXT, `announcement` TEXT, `description` TEXT, `open` INTEGER NOT NULL, `alert` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `userMentions` INTEGER, `groupMentions` INTEGER, `updatedAt` INTEGER, `timestamp` INTEGER, `lastSeen` INTEGER, `lastMessageText` TEXT, `lastMessageUserId` TEXT, `lastMessageTimestamp` INTEGER, `broadcast` INTEGER, `muted` TEXT, `avatar` TEXT, `lastMessageUnread` INTEGER, `lastMessageType` INTEGER, `accountName` TEXT, `markName` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`ownerId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`lastMessageUserId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_chatrooms_userId` ON `chatrooms` (`userId`)");
        _db.execSQL("CREATE  INDEX `index_chatrooms_ownerId` ON `chatrooms` (`ownerId`)");
        // Unique on subscriptionId, so two rooms can never share a subscription; an insert that
        // repeats one violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX `index_chatrooms_subscriptionId` ON `chatrooms` (`subscriptionId`)");
        // Plain index on updatedAt; null values are allowed because the column is nullable.
        _db.execSQL("CREATE  INDEX `index_chatrooms_updatedAt` ON `chatrooms` (`updatedAt`)");
        _db.execSQL("CREATE  INDEX `index_chatrooms_lastMessageUserId` ON `chatrooms` (`lastMessageUserId`)");
        // roomId has no foreign key, so a message may name a room that has no chatrooms row; only
        // senderId and editedBy are checked against users.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `roomId` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `senderId` TEXT, `updatedAt` INTEGER, `editedAt` INTEGER, `editedBy` TEXT, `senderAlias` TEXT, `avatar` TEXT, `type` TEXT, `groupable` INTEGER NOT NULL, `parseUrls` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `role` TEXT, `synced` INTEGER NOT NULL, `unread` INTEGER, `state` INTEGER, `msgExtension` TEXT, `extensionType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`senderId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`editedBy`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Composite key means a user can favorite a given message at most once; ON DELETE CASCADE
        // removes the favorite rows when their message is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_favorites` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Same shape and cascade as message_favorites, holding one row per mentioned user per
        // message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_mentions` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Keyed by message and room; roomName may be null, and rows go away with their message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_channels` (`messageId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `roomName` TEXT, PRIMARY KEY(`messageId`, `roomId`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each attachment belongs to exactly one message through message_id; deleting the message
        // deletes its attachments, and that delete cascades on to attachment_fields and
        // attachment_action.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `description` TEXT, `text` TEXT, `author_name` TEXT, `author_icon` TEXT, `author_link` TEXT, `thumb_url` TEXT, `color` TEXT, `fallback` TEXT, `title_link` TEXT, `title_link_download` INTEGER NOT NULL, `image_url` TEXT, `image_type` TEXT, `image_size` INTEGER, `video_url` TEXT, `video_type` TEXT, `video_size` INTEGER, `audio_url` TEXT, `audio_type` TEXT, `audio_size` INTEGER, `message_link` TEXT, `timestamp` INTEGER, `has_actions` INTEGER NOT NULL, `has_fields` INTEGER NOT NULL, `button_alignment` TEXT, `image_width` INTEGER, `image_height` INTEGER, `audio_length` INTEGER, `audio_path` TEXT, `image_path` TEXT, `location` TEXT, `richText` TEXT, `RTCMsg` TEXT, `RTCDuration` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The INTEGER PRIMARY KEY AUTOINCREMENT id is filled in by SQLite when the insert leaves
        // it null, and is never reused for a later row; rows are removed when their attachment is.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `title` TEXT NOT NULL, `value` TEXT NOT NULL, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the child key of the cascade, so SQLite can find the rows to delete when an
        // attachment goes.
        _db.execSQL("CREATE  INDEX `index_attachment_fields_attachmentId` ON `attachment_fields` (`attachmentId`)");
        // Holds the buttons of an attachment; only attachmentId and type are required, and rows
        // cascade with their attachment.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `attachmentId` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `url` TEXT, `isWebView` INTEGER, `webViewHeightRatio` TEXT, `imageUrl` TEXT, `message` TEXT, `isMessageInChatWindow` INTEGER, FOREIGN KEY(`attachmentId`) REFERENCES `attachments`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_attachment_action_attachmentId` ON `attachment_action` (`attachmentId`)");
        // One row per previewed link; urlId is assigned by SQLite, url must be present and the row
        // is deleted with its message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `urls` (`urlId` INTEGER PRIMARY KEY AUTOINCREMENT, `messageId` TEXT NOT NULL, `url` TEXT NOT NULL, `hostname` TEXT, `title` TEXT, `description` TEXT, `imageUrl` TEXT, FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_urls_messageId` ON `urls` (`messageId`)");
        // The primary key is the reaction text alone, so the whole table holds at most one row per
        // reaction value whatever its messageId; count and usernames are both required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reactions` (`reaction` TEXT NOT NULL, `messageId` TEXT NOT NULL, `count` INTEGER NOT NULL, `usernames` TEXT NOT NULL, PRIMARY KEY(`reaction`), FOREIGN KEY(`messageId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_reactions_messageId` ON `reactions` (`messageId`)");
        // One timestamp per room id with no foreign key, so a row can exist for a room that is not
        // in chatrooms.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages_sync` (`roomId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`roomId`))");
        // Room's own bookkeeping table; it is neither dropped, tracked nor cleared by the methods
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, and on later opens Room compares the hash stored
        // here with the identity hash given to the helper, refusing the file when they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"78f6a807a6da0baf7d3254533247cd08\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `chatrooms`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `message_favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `message_mentions`");
        _db.execSQL("DROP TABLE IF EXISTS `message_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `attachments`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_action`");
        _db.execSQL("DROP TABLE IF EXISTS `urls`");
        _db.execSQL("DROP TABLE IF EXISTS `reactions`");
        _db.execSQL("DROP TABLE IF EXISTS `messages_sync`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (RCDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RCDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RCDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the invalidation tracker and the callbacks below can use the database
        // through this instance.
        RCDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker on this connection so that writes to the twelve listed tables notify
        // observers.
        RCDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Callbacks come last, so they see foreign keys enforced and the tracker ready.
        if (RCDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RCDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RCDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag and position in the primary key,
        // where 0 means not part of it; id here is TEXT, not null and key column 1.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(8);
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUsers.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsUsers.put("utcOffset", new TableInfo.Column("utcOffset", "REAL", false, 0));
        _columnsUsers.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        // Capacity 0: users references no other table, so the expected set stays empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and column list; false matches the plain CREATE
        // INDEX on username.
        _indicesUsers.add(new TableInfo.Index("index_users_username", false, Arrays.asList("username")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the table's columns, foreign keys and indices from the open file for comparison.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // A mismatch stops opening the database, so a migration that alters this table must leave
        // it exactly as described above.
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(chat.rocket.android.db.model.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Capacity 31 matches the 31 columns of chatrooms; open, alert and unread are not null,
        // matching their INTEGER NOT NULL declarations.
        final HashMap<String, TableInfo.Column> _columnsChatrooms = new HashMap<String, TableInfo.Column>(31);
        _columnsChatrooms.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChatrooms.put("subscriptionId", new TableInfo.Column("subscriptionId", "TEXT", true, 0));
        _columnsChatrooms.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsChatrooms.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChatrooms.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsChatrooms.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsChatrooms.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsChatrooms.put("readonly", new TableInfo.Column("readonly", "INTEGER", false, 0));
        _columnsChatrooms.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0));
        _columnsChatrooms.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        _columnsChatrooms.put("topic", new TableInfo.Column("topic", "TEXT", false, 0));
        _columnsChatrooms.put("announcement", new TableInfo.Column("announcement", "TEXT", false, 0));
        _columnsChatrooms.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChatrooms.put("open", new TableInfo.Column("open", "INTEGER", true, 0));
        _columnsChatrooms.put("alert", new TableInfo.Column("alert", "INTEGER", true, 0));
        _columnsChatrooms.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        _columnsChatrooms.put("userMentions", new TableInfo.Column("userMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("groupMentions", new TableInfo.Column("groupMentions", "INTEGER", false, 0));
        _columnsChatrooms.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsChatrooms.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("lastSeen", new TableInfo.Column("lastSeen", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageText", new TableInfo.Column("lastMessageText", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUserId", new TableInfo.Column("lastMessageUserId", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", false, 0));
        _columnsChatrooms.put("broadcast", new TableInfo.Column("broadcast", "INTEGER", false, 0));
        _columnsChatrooms.put("muted", new TableInfo.Column("muted", "TEXT", false, 0));
        _columnsChatrooms.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsChatrooms.put("lastMessageUnread", new TableInfo.Column("lastMessageUnread", "INTEGER", false, 0));
        _columnsChatrooms.put("lastMessageType", new TableInfo.Column("lastMessageType", "INTEGER", false, 0));
        _columnsChatrooms.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0));
        _columnsChatrooms.put("markName", new TableInfo.Column("markName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatrooms = new HashSet<TableInfo.ForeignKey>(3);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; all three chatroom keys point at users.id with NO ACTION
        // both ways.
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("ownerId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        _foreignKeysChatrooms.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("lastMessageUserId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChatrooms = new HashSet<TableInfo.Index>(5);
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_userId", false, Arrays.asList("userId")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_ownerId", false, Arrays.asList("ownerId")));
        // The true flag matches the UNIQUE INDEX on subscriptionId; a migration that recreates it
        // as a plain index fails this check.
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_subscriptionId", true, Arrays.asList("subscriptionId")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_updatedAt", false, Arrays.asList("updatedAt")));
        _indicesChatrooms.add(new TableInfo.Index("index_chatrooms_lastMessageUserId", false, Arrays.asList("lastMessageUserId")));
        final TableInfo _infoChatrooms = new TableInfo("chatrooms", _columnsChatrooms, _foreignKeysChatrooms, _indicesChatrooms);
        final TableInfo _existingChatrooms = TableInfo.read(_db, "chatrooms");
        if (! _infoChatrooms.equals(_existingChatrooms)) {
          throw new IllegalStateException("Migration didn't properly handle chatrooms(chat.rocket.android.db.model.ChatRoomEntity).\n"
                  + " Expected:\n" + _infoChatrooms + "\n"
                  + " Found:\n" + _existingChatrooms);
        }
        // Twenty columns, of which id, roomId, message, timestamp, groupable, parseUrls, pinned
        // and synced are not null, as in the CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(20);
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessages.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessages.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0));
        _columnsMessages.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedAt", new TableInfo.Column("editedAt", "INTEGER", false, 0));
        _columnsMessages.put("editedBy", new TableInfo.Column("editedBy", "TEXT", false, 0));
        _columnsMessages.put("senderAlias", new TableInfo.Column("senderAlias", "TEXT", false, 0));
        _columnsMessages.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMessages.put("groupable", new TableInfo.Column("groupable", "INTEGER", true, 0));
        _columnsMessages.put("parseUrls", new TableInfo.Column("parseUrls", "INTEGER", true, 0));
        _columnsMessages.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0));
        _columnsMessages.put("role", new TableInfo.Column("role", "TEXT", false, 0));
        _columnsMessages.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0));
        _columnsMessages.put("unread", new TableInfo.Column("unread", "INTEGER", false, 0));
        _columnsMessages.put("state", new TableInfo.Column("state", "INTEGER", false, 0));
        _columnsMessages.put("msgExtension", new TableInfo.Column("msgExtension", "TEXT", false, 0));
        _columnsMessages.put("extensionType", new TableInfo.Column("extensionType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessages.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("senderId"), Arrays.asList("id")));
        _foreignKeysMessages.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("editedBy"), Arrays.asList("id")));
        // Empty set: the messages table declares no indices of its own.
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(chat.rocket.android.db.model.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageFavorites = new HashMap<String, TableInfo.Column>(2);
        // Composite primary key: messageId is key column 1 and userId key column 2, in the order
        // given in PRIMARY KEY(messageId, userId).
        _columnsMessageFavorites.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageFavorites.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageFavorites = new HashSet<TableInfo.ForeignKey>(2);
        // Note the argument order: CASCADE is the on-delete action and NO ACTION the on-update
        // action, matching ON DELETE CASCADE in the schema.
        _foreignKeysMessageFavorites.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageFavorites.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageFavorites = new TableInfo("message_favorites", _columnsMessageFavorites, _foreignKeysMessageFavorites, _indicesMessageFavorites);
        final TableInfo _existingMessageFavorites = TableInfo.read(_db, "message_favorites");
        if (! _infoMessageFavorites.equals(_existingMessageFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle message_favorites(chat.rocket.android.db.model.MessageFavoritesRelation).\n"
                  + " Expected:\n" + _infoMessageFavorites + "\n"
                  + " Found:\n" + _existingMessageFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageMentions = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageMentions.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageMentions.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMentions = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageMentions.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysMessageMentions.add(new TableInfo.ForeignKey("users", "NO ACTION", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageMentions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMentions = new TableInfo("message_mentions", _columnsMessageMentions, _foreignKeysMessageMentions, _indicesMessageMentions);
        final TableInfo _existingMessageMentions = TableInfo.read(_db, "message_mentions");
        if (! _infoMessageMentions.equals(_existingMessageMentions)) {
          throw new IllegalStateException("Migration didn't properly handle message_mentions(chat.rocket.android.db.model.MessageMentionsRelation).\n"
                  + " Expected:\n" + _infoMessageMentions + "\n"
                  + " Found:\n" + _existingMessageMentions);
        }
        // roomName is the only nullable column; messageId and roomId form the two-column key.
        final HashMap<String, TableInfo.Column> _columnsMessageChannels = new HashMap<String, TableInfo.Column>(3);
        _columnsMessageChannels.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageChannels.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 2));
        _columnsMessageChannels.put("roomName", new TableInfo.Column("roomName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageChannels = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageChannels.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageChannels = new TableInfo("message_channels", _columnsMessageChannels, _foreignKeysMessageChannels, _indicesMessageChannels);
        final TableInfo _existingMessageChannels = TableInfo.read(_db, "message_channels");
        if (! _infoMessageChannels.equals(_existingMessageChannels)) {
          throw new IllegalStateException("Migration didn't properly handle message_channels(chat.rocket.android.db.model.MessageChannels).\n"
                  + " Expected:\n" + _infoMessageChannels + "\n"
                  + " Found:\n" + _existingMessageChannels);
        }
        // Capacity 37 matches the 37 attachment columns; only _id, message_id,
        // title_link_download, has_actions and has_fields are not null.
        final HashMap<String, TableInfo.Column> _columnsAttachments = new HashMap<String, TableInfo.Column>(37);
        _columnsAttachments.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
        _columnsAttachments.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0));
        _columnsAttachments.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAttachments.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAttachments.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAttachments.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsAttachments.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0));
        _columnsAttachments.put("author_icon", new TableInfo.Column("author_icon", "TEXT", false, 0));
        _columnsAttachments.put("author_link", new TableInfo.Column("author_link", "TEXT", false, 0));
        _columnsAttachments.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0));
        _columnsAttachments.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsAttachments.put("fallback", new TableInfo.Column("fallback", "TEXT", false, 0));
        _columnsAttachments.put("title_link", new TableInfo.Column("title_link", "TEXT", false, 0));
        _columnsAttachments.put("title_link_download", new TableInfo.Column("title_link_download", "INTEGER", true, 0));
        _columnsAttachments.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsAttachments.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0));
        _columnsAttachments.put("image_size", new TableInfo.Column("image_size", "INTEGER", false, 0));
        _columnsAttachments.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsAttachments.put("video_type", new TableInfo.Column("video_type", "TEXT", false, 0));
        _columnsAttachments.put("video_size", new TableInfo.Column("video_size", "INTEGER", false, 0));
        _columnsAttachments.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0));
        _columnsAttachments.put("audio_type", new TableInfo.Column("audio_type", "TEXT", false, 0));
        _columnsAttachments.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", false, 0));
        _columnsAttachments.put("message_link", new TableInfo.Column("message_link", "TEXT", false, 0));
        _columnsAttachments.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsAttachments.put("has_actions", new TableInfo.Column("has_actions", "INTEGER", true, 0));
        _columnsAttachments.put("has_fields", new TableInfo.Column("has_fields", "INTEGER", true, 0));
        _columnsAttachments.put("button_alignment", new TableInfo.Column("button_alignment", "TEXT", false, 0));
        _columnsAttachments.put("image_width", new TableInfo.Column("image_width", "INTEGER", false, 0));
        _columnsAttachments.put("image_height", new TableInfo.Column("image_height", "INTEGER", false, 0));
        _columnsAttachments.put("audio_length", new TableInfo.Column("audio_length", "INTEGER", false, 0));
        _columnsAttachments.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0));
        _columnsAttachments.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0));
        _columnsAttachments.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsAttachments.put("richText", new TableInfo.Column("richText", "TEXT", false, 0));
        _columnsAttachments.put("RTCMsg", new TableInfo.Column("RTCMsg", "TEXT", false, 0));
        _columnsAttachments.put("RTCDuration", new TableInfo.Column("RTCDuration", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachments = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachments.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAttachments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachments = new TableInfo("attachments", _columnsAttachments, _foreignKeysAttachments, _indicesAttachments);
        final TableInfo _existingAttachments = TableInfo.read(_db, "attachments");
        if (! _infoAttachments.equals(_existingAttachments)) {
          throw new IllegalStateException("Migration didn't properly handle attachments(chat.rocket.android.db.model.AttachmentEntity).\n"
                  + " Expected:\n" + _infoAttachments + "\n"
                  + " Found:\n" + _existingAttachments);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachmentFields = new HashMap<String, TableInfo.Column>(4);
        // The not-null flag is false because the column was declared INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL, and the flag must mirror what SQLite reports, not what
        // the key implies.
        _columnsAttachmentFields.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsAttachmentFields.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", true, 0));
        _columnsAttachmentFields.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsAttachmentFields.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentFields = new HashSet<TableInfo.ForeignKey>(1);
        // References attachments._id, the underscore-named key, not an id column.
        _foreignKeysAttachmentFields.add(new TableInfo.ForeignKey("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentFields = new HashSet<TableInfo.Index>(1);
        // Expected index on attachmentId, matching the CREATE INDEX right after the table.
        _indicesAttachmentFields.add(new TableInfo.Index("index_attachment_fields_attachmentId", false, Arrays.asList("attachmentId")));
        final TableInfo _infoAttachmentFields = new TableInfo("attachment_fields", _columnsAttachmentFields, _foreignKeysAttachmentFields, _indicesAttachmentFields);
        final TableInfo _existingAttachmentFields = TableInfo.read(_db, "attachment_fields");
        if (! _infoAttachmentFields.equals(_existingAttachmentFields)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_fields(chat.rocket.android.db.model.AttachmentFieldEntity).\n"
                  + " Expected:\n" + _infoAttachmentFields + "\n"
                  + " Found:\n" + _existingAttachmentFields);
        }
        // Ten columns; as with attachment_fields, the autoincrement id is key column 1 with
        // not-null false.
        final HashMap<String, TableInfo.Column> _columnsAttachmentAction = new HashMap<String, TableInfo.Column>(10);
        _columnsAttachmentAction.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsAttachmentAction.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", true, 0));
        _columnsAttachmentAction.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsAttachmentAction.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsAttachmentAction.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAttachmentAction.put("isWebView", new TableInfo.Column("isWebView", "INTEGER", false, 0));
        _columnsAttachmentAction.put("webViewHeightRatio", new TableInfo.Column("webViewHeightRatio", "TEXT", false, 0));
        _columnsAttachmentAction.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsAttachmentAction.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsAttachmentAction.put("isMessageInChatWindow", new TableInfo.Column("isMessageInChatWindow", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentAction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttachmentAction.add(new TableInfo.ForeignKey("attachments", "CASCADE", "NO ACTION", Arrays.asList("attachmentId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesAttachmentAction = new HashSet<TableInfo.Index>(1);
        _indicesAttachmentAction.add(new TableInfo.Index("index_attachment_action_attachmentId", false, Arrays.asList("attachmentId")));
        final TableInfo _infoAttachmentAction = new TableInfo("attachment_action", _columnsAttachmentAction, _foreignKeysAttachmentAction, _indicesAttachmentAction);
        final TableInfo _existingAttachmentAction = TableInfo.read(_db, "attachment_action");
        if (! _infoAttachmentAction.equals(_existingAttachmentAction)) {
          throw new IllegalStateException("Migration didn't properly handle attachment_action(chat.rocket.android.db.model.AttachmentActionEntity).\n"
                  + " Expected:\n" + _infoAttachmentAction + "\n"
                  + " Found:\n" + _existingAttachmentAction);
        }
        final HashMap<String, TableInfo.Column> _columnsUrls = new HashMap<String, TableInfo.Column>(7);
        // urlId follows the same rule as the other autoincrement keys: INTEGER, key column 1,
        // not-null false.
        _columnsUrls.put("urlId", new TableInfo.Column("urlId", "INTEGER", false, 1));
        _columnsUrls.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0));
        _columnsUrls.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsUrls.put("hostname", new TableInfo.Column("hostname", "TEXT", false, 0));
        _columnsUrls.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsUrls.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsUrls.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrls = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUrls.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUrls = new HashSet<TableInfo.Index>(1);
        _indicesUrls.add(new TableInfo.Index("index_urls_messageId", false, Arrays.asList("messageId")));
        final TableInfo _infoUrls = new TableInfo("urls", _columnsUrls, _foreignKeysUrls, _indicesUrls);
        final TableInfo _existingUrls = TableInfo.read(_db, "urls");
        if (! _infoUrls.equals(_existingUrls)) {
          throw new IllegalStateException("Migration didn't properly handle urls(chat.rocket.android.db.model.UrlEntity).\n"
                  + " Expected:\n" + _infoUrls + "\n"
                  + " Found:\n" + _existingUrls);
        }
        final HashMap<String, TableInfo.Column> _columnsReactions = new HashMap<String, TableInfo.Column>(4);
        // reaction alone is key column 1, matching PRIMARY KEY(reaction).
        _columnsReactions.put("reaction", new TableInfo.Column("reaction", "TEXT", true, 1));
        _columnsReactions.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0));
        _columnsReactions.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsReactions.put("usernames", new TableInfo.Column("usernames", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReactions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReactions.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReactions = new HashSet<TableInfo.Index>(1);
        _indicesReactions.add(new TableInfo.Index("index_reactions_messageId", false, Arrays.asList("messageId")));
        final TableInfo _infoReactions = new TableInfo("reactions", _columnsReactions, _foreignKeysReactions, _indicesReactions);
        final TableInfo _existingReactions = TableInfo.read(_db, "reactions");
        if (! _infoReactions.equals(_existingReactions)) {
          throw new IllegalStateException("Migration didn't properly handle reactions(chat.rocket.android.db.model.ReactionEntity).\n"
                  + " Expected:\n" + _infoReactions + "\n"
                  + " Found:\n" + _existingReactions);
        }
        // Two not-null columns with roomId as key; no foreign keys and no indices are expected.
        final HashMap<String, TableInfo.Column> _columnsMessagesSync = new HashMap<String, TableInfo.Column>(2);
        _columnsMessagesSync.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 1));
        _columnsMessagesSync.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessagesSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessagesSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessagesSync = new TableInfo("messages_sync", _columnsMessagesSync, _foreignKeysMessagesSync, _indicesMessagesSync);
        final TableInfo _existingMessagesSync = TableInfo.read(_db, "messages_sync");
        if (! _infoMessagesSync.equals(_existingMessagesSync)) {
          throw new IllegalStateException("Migration didn't properly handle messages_sync(chat.rocket.android.db.model.MessagesSync).\n"
                  + " Expected:\n" + _infoMessagesSync + "\n"
                  + " Found:\n" + _existingMessagesSync);
        }
      }
    }, "78f6a807a6da0baf7d3254533247cd08", "5240696d40eab5404e804162660638ef");
    // The RoomOpenHelper is set as the SQLite callback, so creating, upgrading and opening the
    // named file all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    // The factory comes from the configuration, so the builder decides which SQLite helper
    // implementation backs the file.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "users","chatrooms","messages","message_favorites","message_mentions","message_channels","attachments","attachment_fields","attachment_action","urls","reactions","messages_sync");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below can take
    // long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used from Lollipop (API 21) on; older versions switch enforcement off
    // instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // This must come before beginTransaction, since SQLite ignores a change to foreign_keys
      // while a transaction is open.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred to commit, the delete order does not matter: users can be emptied
        // after chatrooms and messages, and every table is empty by commit, so no key is left
        // dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `chatrooms`");
      // With enforcement on, this delete also cascades to favorites, mentions, channels,
      // attachments, URLs and reactions, so the later deletes of those tables often find nothing
      // left.
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `message_favorites`");
      _db.execSQL("DELETE FROM `message_mentions`");
      // Users go after the rooms and messages that reference them; on old devices enforcement is
      // off, so the order carries no constraint there either.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `message_channels`");
      _db.execSQL("DELETE FROM `attachments`");
      _db.execSQL("DELETE FROM `attachment_fields`");
      _db.execSQL("DELETE FROM `attachment_action`");
      _db.execSQL("DELETE FROM `urls`");
      _db.execSQL("DELETE FROM `reactions`");
      _db.execSQL("DELETE FROM `messages_sync`");
      // Without this mark, endTransaction in the finally block would roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Commits when the mark was set, otherwise rolls back, so an exception in any delete leaves
      // all tables as they were.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Turns enforcement back on for old devices, so the connection returns to the state onOpen
        // set up.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies pages from the write-ahead log into the main file; the returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds one
      // open; otherwise it shrinks the file after the mass delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatRoomDao chatRoomDao() {
    if (chatRoomDao != null) {
      return chatRoomDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // first check and acquiring the lock; without it two DAO instances could be handed out.
        if(chatRoomDao == null) {
          chatRoomDao = new ChatRoomDao_Impl(this);
        }
        return chatRoomDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new MessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public SubscriptionDao subscriptionDao() {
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
