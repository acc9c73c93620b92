/*
 * Implements a Room database with a single `Emoji` table. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and checks that table, and passes it to the configured SQLite
 * open-helper factory. When the database opens, the delegate stores it in mDatabase and starts
 * invalidation tracking for the table named in createInvalidationTracker. clearAllTables empties
 * the table inside a transaction, and emojiDao lazily builds one DAO bound to this database and
 * shares it.
 */
package chat.rocket.android.emoji.internal.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import chat.rocket.android.emoji.EmojiDao;
import chat.rocket.android.emoji.EmojiDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class EmojiDatabase_Impl extends EmojiDatabase {
  /**
   * Volatile, so the unlocked first check in emojiDao only ever sees a DAO that another thread has
   * fully published.
   */
  private volatile EmojiDao _emojiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. RoomOpenHelper compares the first trailing hash string
    // with the identity hash stored in room_master_table to notice a schema that does not match
    // this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Emoji` (`shortname` TEXT NOT NULL, `shortnameAlternates` TEXT NOT NULL, `unicode` TEXT NOT NULL, `category` TEXT NOT NULL, `count` INTEGER NOT NULL, `siblings` TEXT NOT NULL, `fitzpatrick` TEXT NOT NULL, `url` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`shortname`))");
        // room_master_table holds the identity hash that RoomOpenHelper checks on later opens.
        // INSERT OR REPLACE keeps it to one row under a fixed id, even when tables are created
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5d591429a85289a5fe608ab2c4d77b0b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `Emoji` is dropped, and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Emoji`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, so the invalidation tracker and the registered callbacks
        // can already reach the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema has nine columns. shortname is primary-key position 1 and every
        // other column has position 0. url is the only nullable column, and there are no foreign
        // keys or indices.
        final HashMap<String, TableInfo.Column> _columnsEmoji = new HashMap<String, TableInfo.Column>(9);
        _columnsEmoji.put("shortname", new TableInfo.Column("shortname", "TEXT", true, 1));
        _columnsEmoji.put("shortnameAlternates", new TableInfo.Column("shortnameAlternates", "TEXT", true, 0));
        _columnsEmoji.put("unicode", new TableInfo.Column("unicode", "TEXT", true, 0));
        _columnsEmoji.put("category", new TableInfo.Column("category", "TEXT", true, 0));
        _columnsEmoji.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsEmoji.put("siblings", new TableInfo.Column("siblings", "TEXT", true, 0));
        _columnsEmoji.put("fitzpatrick", new TableInfo.Column("fitzpatrick", "TEXT", true, 0));
        _columnsEmoji.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsEmoji.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmoji = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmoji = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmoji = new TableInfo("Emoji", _columnsEmoji, _foreignKeysEmoji, _indicesEmoji);
        final TableInfo _existingEmoji = TableInfo.read(_db, "Emoji");
        // If any column, type, nullability or key differs from the real table, the open fails with
        // both table descriptions in the message, rather than running on a mismatched schema.
        if (! _infoEmoji.equals(_existingEmoji)) {
          throw new IllegalStateException("Migration didn't properly handle Emoji(chat.rocket.android.emoji.Emoji).\n"
                  + " Expected:\n" + _infoEmoji + "\n"
                  + " Found:\n" + _existingEmoji);
        }
      }
    }, "5d591429a85289a5fe608ab2c4d77b0b", "20ca28d626b3ea154885db2efa73b53c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Emoji");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Emoji`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the write-ahead log is flushed before
      // VACUUM. VACUUM cannot run inside a transaction, so it is skipped if an outer transaction
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EmojiDao emojiDao() {
    // Double-checked locking: the common path reads the volatile field without a lock, and only
    // the first callers synchronize to create the DAO once.
    if (_emojiDao != null) {
      return _emojiDao;
    } else {
      synchronized(this) {
        if(_emojiDao == null) {
          _emojiDao = new EmojiDaoImpl(this);
        }
        return _emojiDao;
      }
    }
  }
}
