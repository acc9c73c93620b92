/*
 * Stores and reads user rows in the users table through a Room database, using prepared SQL bound
 * field by field. Each write opens a transaction and marks it successful only after the work
 * completes. It ends the transaction in finally, so an exception leaves it unmarked and rolled
 * back. Reusable statements are acquired from their SharedSQLiteStatement holders and released
 * after the transaction ends. Reads bind the id, take at most the first row, and close the cursor
 * and release the query in finally. Two insert overloads defer to the AccountDao superclass inside
 * this same transaction pattern.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import chat.rocket.android.db.model.BaseUserEntity;
import chat.rocket.android.db.model.UserEntity;

import java.util.List;

public class UserDaoImpl extends AccountDao {
  /**
   * Database shared by every adapter and statement below; all transactions and queries here go
   * through it.
   */
  private final RoomDatabase db;
  private final EntityInsertionAdapter __insertionAdapterOfUserEntity;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserEntity;
  private final SharedSQLiteStatement onUpdateUsersToOffline;
  private final SharedSQLiteStatement onUpdateStatus;
  public UserDaoImpl(RoomDatabase db) {
    this.db = db;
    // Placeholders 1 to 8 follow the column list order, and a null field binds SQL NULL rather
    // than being skipped. OR REPLACE means a row that conflicts on a unique constraint is replaced
    // instead of failing the insert.
    __insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `users`(`id`,`username`,`name`,`avatar`,`status`,`utcOffset`,`userType`,`nickname`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getUtcOffset() == null) {
          stmt.bindNull(6);
        } else {
          // utcOffset is bound as a REAL; getUserById reads it back with getFloat.
          stmt.bindDouble(6, value.getUtcOffset());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserType());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickname());
        }
      }
    };
    // Nine placeholders: 1 to 8 set every column, and 9 is the WHERE id, bound from the same
    // getId(), so the row keeps its id. OR IGNORE skips a row whose update would break a
    // constraint instead of aborting.
    __updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `users` SET `id` = ?,`username` = ?,`name` = ?,`avatar` = ?,`status` = ?,`utcOffset` = ?,`userType` = ?,`nickname` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getUtcOffset() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getUtcOffset());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserType());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickname());
        }
        // A null id binds NULL here, and id = NULL matches no row, so the update then affects
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    onUpdateUsersToOffline = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final StringBuilder _sql = new StringBuilder();
        _sql.append("\n");
        // No WHERE clause, so every row in users is changed; the surrounding newlines and spaces
        // are plain whitespace in the SQL.
        _sql.append("        UPDATE users set STATUS = \"offline\"");
        _sql.append("\n");
        _sql.append("        ");
        return _sql.toString();
      }
    };
    onUpdateStatus = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final StringBuilder _sql = new StringBuilder();
        // Parameter 1 is the status and parameter 2 is the id, the order in which updateStatus
        // binds them.
        _sql.append("UPDATE OR IGNORE users set STATUS = ? where ID = ?");
        return _sql.toString();
      }
    };
  }

  @Override
  public void insert(UserEntity... users) {
    // All users go in one transaction, so a failure partway through commits none of them.
    db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(users);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(List<? extends UserEntity> users) {
    db.beginTransaction();
    try {
      // The cast only changes the static element type; the same list object is passed on.
      __insertionAdapterOfUserEntity.insert((Iterable<UserEntity>)users);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(UserEntity users) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the count of rows changed, so the result is 1 when a row with that id was
      // updated and 0 when no row matched or OR IGNORE skipped it.
      _total +=__updateAdapterOfUserEntity.handle(users);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(BaseUserEntity user) {
    db.beginTransaction();
    try {
      // Whatever statements the superclass runs share this transaction and commit or roll back
      // together.
      super.insert(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertBase(List<? extends BaseUserEntity> users) {
    db.beginTransaction();
    try {
      super.insertBase(users);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void markAllOffline() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to its holder even when the update throws.
    final SupportSQLiteStatement _stmt = onUpdateUsersToOffline.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      onUpdateUsersToOffline.release(_stmt);
    }
  }

  @Override
  public int updateStatus(String id, String status) {
    final SupportSQLiteStatement _stmt = onUpdateStatus.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null status stores SQL NULL in the column.
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // Number of rows changed, which is 0 when the id matches no row, including when id is null.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      onUpdateStatus.release(_stmt);
    }
  }

  @Override
  public String getIdById(String userId) {
    // Selects only the id, so a non-null result just confirms that a row with this id exists; no
    // match gives null.
    final String _sql = "SELECT id FROM users WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getUserById(String userId) {
    final String _sql = "SELECT * FROM users WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are resolved before checking for a row, so a missing column throws
      // IllegalArgumentException even when the query finds nothing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUtcOffset = _cursor.getColumnIndexOrThrow("utcOffset");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final Float _tmpUtcOffset;
        // Checked with isNull because getFloat returns 0 for NULL, which would turn an unknown
        // offset into 0.
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getFloat(_cursorIndexOfUtcOffset);
        }
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        // Constructor arguments follow the column order id, username, name, avatar, status,
        // utcOffset, userType, nickname.
        _result = new UserEntity(_tmpId,_tmpUsername,_tmpName,_tmpAvatar,_tmpStatus,_tmpUtcOffset,_tmpUserType,_tmpNickname);
      } else {
        // No matching row yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
