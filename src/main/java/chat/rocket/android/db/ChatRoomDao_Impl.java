/*
 * Implements ChatRoomDao with plain SQL on Room's runtime classes. Each write uses one compiled
 * statement per query, bound and run inside a transaction and then released. The insert adapter
 * maps each ChatRoomEntity onto 31 positional parameters. Every read starts from BASE_QUERY and
 * runs through query(), which turns each cursor row into a ChatRoom through the converter at the
 * bottom; single-row reads then take the first element.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomDao_Impl extends ChatRoomDao {
  /**
   * The LEFT JOIN keeps rooms whose userId is null or has no users row; username and userFullname
   * are then null. users.name is renamed userFullname so it does not clash with chatrooms.name,
   * which the converter looks up by name.
   */
  private static final String BASE_QUERY = "SELECT chatrooms.*, users.username as username, users.name as userFullname FROM chatrooms LEFT JOIN users ON chatrooms.userId = users.id";

  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds one entity at a time, so insert(list) reuses one statement
   * for the whole list.
   */
  private final EntityInsertionAdapter<ChatRoomEntity> __insertionAdapterOfChatRoomEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands it out again on later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkName;

  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoomEntity = new EntityInsertionAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that clashes with a stored one on a unique or primary key is deleted
        // and this one written in full. Every column, markName included, then takes the entity's
        // value.
        return "INSERT OR REPLACE INTO `chatrooms`(`id`,`subscriptionId`,`type`,`name`,`fullname`,`userId`,`ownerId`,`readonly`,`isDefault`,`favorite`,`topic`,`announcement`,`description`,`open`,`alert`,`unread`,`userMentions`,`groupMentions`,`updatedAt`,`timestamp`,`lastSeen`,`lastMessageText`,`lastMessageUserId`,`lastMessageTimestamp`,`broadcast`,`muted`,`avatar`,`lastMessageUnread`,`lastMessageType`,`accountName`,`markName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder n gets the entity value for the n-th column in the list above. Reordering one
      // side without the other shifts values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        // Each nullable getter binds NULL when it returns null; strings bind as text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSubscriptionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriptionId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFullname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullname());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerId());
        }
        // Nullable booleans are stored as 1 for true, 0 for false and NULL for null.
        if (value.getReadonly() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getReadonly() ? 1 : 0);
        }
        if (value.isDefault() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.isDefault() ? 1 : 0);
        }
        if (value.getFavorite() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFavorite() ? 1 : 0);
        }
        if (value.getTopic() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTopic());
        }
        if (value.getAnnouncement() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnnouncement());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // open, alert and unread are bound as plain values, so they are never written as NULL.
        stmt.bindLong(14, value.getOpen() ? 1 : 0);
        stmt.bindLong(15, value.getAlert() ? 1 : 0);
        stmt.bindLong(16, value.getUnread());
        if (value.getUserMentions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUserMentions());
        }
        if (value.getGroupMentions() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGroupMentions());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUpdatedAt());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTimestamp());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLastSeen());
        }
        if (value.getLastMessageText() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastMessageText());
        }
        if (value.getLastMessageUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastMessageUserId());
        }
        if (value.getLastMessageTimestamp() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getLastMessageTimestamp());
        }
        if (value.getBroadcast() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBroadcast() ? 1 : 0);
        }
        if (value.getMuted() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMuted());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAvatar());
        }
        if (value.getLastMessageUnread() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLastMessageUnread() ? 1 : 0);
        }
        // lastMessageType is bound as an integer. ChatDatabase.toEntity passes null here, so rooms
        // written there store NULL.
        if (value.getLastMessageType() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getLastMessageType());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAccountName());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMarkName());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM chatrooms WHERE id = ?";
      }
    };
    // Parameter 1 is the new unread count and parameter 2 the room id, matching update's binding
    // order.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE chatrooms SET unread = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateMarkName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE chatrooms SET markName = ? WHERE id = ?";
      }
    };
  }

  /**
   * The transaction makes the list all or nothing. If the 30th of 50 rooms throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back all 50. Once the transaction
   * ends, Room's InvalidationTracker tells registered observers that the table changed.
   */
  @Override
  public void insert(final List<ChatRoomEntity> rooms) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows with this id; an unknown id changes nothing and does not throw.
   */
  @Override
  public void delete(final String id) {
    // acquire hands out the shared statement, or a new one if another call holds it. The release
    // in finally returns it even when the update throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * ChatDatabase.updateRoomStatus calls this with 0.
   */
  @Override
  public void update(final String id, final long unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, unread);
      _stmt.bindString(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Null clears markName to NULL. search then stops matching the room by mark name, because LIKE
   * on NULL is not true.
   */
  @Override
  public void updateMarkName(final String id, final String markName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkName.acquire();
    __db.beginTransaction();
    try {
      if (markName == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, markName);
      }
      _stmt.bindString(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkName.release(_stmt);
    }
  }

  /**
   * RoomSQLiteQuery.acquire takes a pooled query sized for one argument, and query() releases it.
   * Returns null when no row has this id.
   */
  @Override
  public ChatRoom get(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(BASE_QUERY + " WHERE chatrooms.id = ?", 1);
    _statement.bindString(1, id);
    return first(query(_statement));
  }

  /**
   * There is no ORDER BY, so when several rooms share the name, SQLite decides which one comes
   * back.
   */
  @Override
  public ChatRoom getByName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(BASE_QUERY + " WHERE chatrooms.name = ?", 1);
    _statement.bindString(1, name);
    return first(query(_statement));
  }

  /**
   * Sorts by last message time, or by updatedAt when there is none, newest first. Example: A has
   * no last message and updatedAt 500, B has lastMessageTimestamp 300, so A comes before B. A room
   * with both values null sorts after all others, because SQLite puts NULL last in descending
   * order.
   */
  @Override
  public List<ChatRoom> getAllSync() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(BASE_QUERY + " ORDER BY coalesce(chatrooms.lastMessageTimestamp, chatrooms.updatedAt) DESC", 0);
    return query(_statement);
  }

  /**
   * Tests name, fullname and markName for the query as a substring; SQLite's LIKE ignores case for
   * ASCII letters by default. Ordering uses lastMessageTimestamp alone, so rooms without a last
   * message come after the rest.
   */
  @Override
  public List<ChatRoom> search(final String query) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(BASE_QUERY + " WHERE chatrooms.name LIKE ? OR chatrooms.fullname LIKE ? OR chatrooms.markName LIKE ? ORDER BY chatrooms.lastMessageTimestamp DESC", 3);
    // Example: "gen" becomes "%gen%" and matches "general" or "Regenerate". An empty query gives
    // "%%", which matches any room with at least one of the three columns non-null.
    final String _like = "%" + query + "%";
    _statement.bindString(1, _like);
    _statement.bindString(2, _like);
    _statement.bindString(3, _like);
    return query(_statement);
  }

  /**
   * Null for an empty list; otherwise the first row in the query's order.
   */
  private static ChatRoom first(List<ChatRoom> rooms) {
    return rooms.isEmpty() ? null : rooms.get(0);
  }

  /**
   * Reads the cursor into a list sized to its row count. The finally closes the cursor and returns
   * the statement to Room's pool even if conversion throws, so the statement must not be used
   * after this call.
   */
  private List<ChatRoom> query(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ChatRoom(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks each column up by name, so the column order of chatrooms.* does not matter, but a
   * missing column throws IllegalArgumentException.
   */
  private ChatRoom __entityCursorConverter_ChatRoom(Cursor _cursor) {
    final String _tmpId = _cursor.getString(_cursor.getColumnIndexOrThrow("id"));
    final String _tmpSubscriptionId = _cursor.getString(_cursor.getColumnIndexOrThrow("subscriptionId"));
    final String _tmpType = _cursor.getString(_cursor.getColumnIndexOrThrow("type"));
    final String _tmpName = _cursor.getString(_cursor.getColumnIndexOrThrow("name"));
    final String _tmpFullname = _cursor.getString(_cursor.getColumnIndexOrThrow("fullname"));
    final String _tmpUserId = _cursor.getString(_cursor.getColumnIndexOrThrow("userId"));
    final String _tmpOwnerId = _cursor.getString(_cursor.getColumnIndexOrThrow("ownerId"));
    // isNull is checked first so a stored NULL comes back as null; otherwise any non-zero value
    // reads as true.
    final Boolean _tmpReadonly = _cursor.isNull(_cursor.getColumnIndexOrThrow("readonly")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("readonly")) != 0;
    final Boolean _tmpIsDefault = _cursor.isNull(_cursor.getColumnIndexOrThrow("isDefault")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("isDefault")) != 0;
    final Boolean _tmpFavorite = _cursor.isNull(_cursor.getColumnIndexOrThrow("favorite")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("favorite")) != 0;
    final String _tmpTopic = _cursor.getString(_cursor.getColumnIndexOrThrow("topic"));
    final String _tmpAnnouncement = _cursor.getString(_cursor.getColumnIndexOrThrow("announcement"));
    final String _tmpDescription = _cursor.getString(_cursor.getColumnIndexOrThrow("description"));
    // open, alert and unread get no null check and are read straight into plain values.
    final boolean _tmpOpen = _cursor.getInt(_cursor.getColumnIndexOrThrow("open")) != 0;
    final boolean _tmpAlert = _cursor.getInt(_cursor.getColumnIndexOrThrow("alert")) != 0;
    final long _tmpUnread = _cursor.getLong(_cursor.getColumnIndexOrThrow("unread"));
    final Long _tmpUserMentions = _cursor.isNull(_cursor.getColumnIndexOrThrow("userMentions")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("userMentions"));
    final Long _tmpGroupMentions = _cursor.isNull(_cursor.getColumnIndexOrThrow("groupMentions")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("groupMentions"));
    final Long _tmpUpdatedAt = _cursor.isNull(_cursor.getColumnIndexOrThrow("updatedAt")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("updatedAt"));
    final Long _tmpTimestamp = _cursor.isNull(_cursor.getColumnIndexOrThrow("timestamp")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("timestamp"));
    final Long _tmpLastSeen = _cursor.isNull(_cursor.getColumnIndexOrThrow("lastSeen")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("lastSeen"));
    final String _tmpLastMessageText = _cursor.getString(_cursor.getColumnIndexOrThrow("lastMessageText"));
    final String _tmpLastMessageUserId = _cursor.getString(_cursor.getColumnIndexOrThrow("lastMessageUserId"));
    final Long _tmpLastMessageTimestamp = _cursor.isNull(_cursor.getColumnIndexOrThrow("lastMessageTimestamp")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("lastMessageTimestamp"));
    final Boolean _tmpBroadcast = _cursor.isNull(_cursor.getColumnIndexOrThrow("broadcast")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("broadcast")) != 0;
    final String _tmpMuted = _cursor.getString(_cursor.getColumnIndexOrThrow("muted"));
    final String _tmpAvatar = _cursor.getString(_cursor.getColumnIndexOrThrow("avatar"));
    final Boolean _tmpLastMessageUnread = _cursor.isNull(_cursor.getColumnIndexOrThrow("lastMessageUnread")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("lastMessageUnread")) != 0;
    final Integer _tmpLastMessageType = _cursor.isNull(_cursor.getColumnIndexOrThrow("lastMessageType")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("lastMessageType"));
    final String _tmpAccountName = _cursor.getString(_cursor.getColumnIndexOrThrow("accountName"));
    final String _tmpMarkName = _cursor.getString(_cursor.getColumnIndexOrThrow("markName"));
    // Arguments follow the constructor's order, which is the same order as the insert's column
    // list.
    final ChatRoomEntity _chatRoom = new ChatRoomEntity(_tmpId,_tmpSubscriptionId,_tmpType,_tmpName,_tmpFullname,_tmpUserId,_tmpOwnerId,_tmpReadonly,_tmpIsDefault,_tmpFavorite,_tmpTopic,_tmpAnnouncement,_tmpDescription,_tmpOpen,_tmpAlert,_tmpUnread,_tmpUserMentions,_tmpGroupMentions,_tmpUpdatedAt,_tmpTimestamp,_tmpLastSeen,_tmpLastMessageText,_tmpLastMessageUserId,_tmpLastMessageTimestamp,_tmpBroadcast,_tmpMuted,_tmpAvatar,_tmpLastMessageUnread,_tmpLastMessageType,_tmpAccountName,_tmpMarkName);
    // Both names come from the joined users row and are null when the LEFT JOIN found no user.
    final String _tmpUsername = _cursor.getString(_cursor.getColumnIndexOrThrow("username"));
    final String _tmpUserFullname = _cursor.getString(_cursor.getColumnIndexOrThrow("userFullname"));
    return new ChatRoom(_chatRoom, _tmpUsername, _tmpUserFullname);
  }
}
