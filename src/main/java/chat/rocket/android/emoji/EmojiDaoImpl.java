/*
 * Stores and reads Emoji rows in an SQLite table named Emoji through Room, turning each object
 * into nine column values and back. All write statements are built once in the constructor: three
 * adapters and one shared delete-all statement. Each write method runs its statement inside a
 * database transaction, so an exception rolls the change back. Each read acquires a pooled query,
 * binds any arguments and walks the cursor to rebuild every Emoji the same way, then closes the
 * cursor and releases the query. The two list-valued fields pass through one StringListConverter,
 * which encodes them to a single string on write and decodes them on read.
 */
package chat.rocket.android.emoji;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import chat.rocket.android.emoji.internal.db.StringListConverter;

import java.util.ArrayList;
import java.util.List;

public class EmojiDaoImpl implements EmojiDao {
    /**
     * The insert and update adapters reach this converter through EmojiDaoImpl.this, and every
     * read method uses it too. The string written by fromList is therefore what toList must
     * decode, and changing the converter changes both directions at once.
     */
    private final StringListConverter converter = new StringListConverter();
    /**
     * Every write opens its transaction on this instance and every read queries it; the adapters
     * and the shared statement are bound to the same instance in the constructor.
     */
    private final RoomDatabase database;
    /**
     * Writes each Emoji with the INSERT below; its insert overloads take either one object or an
     * array.
     */
    private final EntityInsertionAdapter<Emoji> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Emoji> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<Emoji> updateAdapter;
    /**
     * Holds one compiled statement that deleteAll borrows with acquire and hands back with
     * release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Each adapter takes its SQL from createQuery, so the column order in each query string is the
     * contract that the numbered bind calls must follow; reordering one without the other writes
     * values into the wrong columns.
     */
    public EmojiDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Emoji>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that breaks a constraint, such as a duplicate
                // key, without raising an error. Inserting an emoji that is already stored leaves
                // the existing row, including its count, unchanged.
                return "INSERT OR IGNORE INTO `Emoji`(`shortname`,`shortnameAlternates`,`unicode`,`category`,`count`,`siblings`,`fitzpatrick`,`url`,`isDefault`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the column order of the INSERT, from shortname
            // at 1 to isDefault at 9. For shortname ':smile:', count 3 and isDefault true, slot 1
            // gets ':smile:', slot 5 gets 3L and slot 9 gets 1L.
            @Override
            public void bind(SupportSQLiteStatement statement, Emoji value) {
                // Each nullable text field gets an explicit bindNull, because bindString does not
                // accept a null value.
                if(value.getShortname() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getShortname());
                }

                // The list is flattened to one string; a null result from the converter is stored
                // as SQL NULL.
                String shortnameAlternates = EmojiDaoImpl.this.converter.fromList(value.getShortnameAlternates());
                if(shortnameAlternates == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, shortnameAlternates);
                }

                if(value.getUnicode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUnicode());
                }

                if(value.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCategory());
                }

                // count is an int widened to long because statement integers are bound only as
                // long.
                statement.bindLong(5, (long)value.getCount());
                String siblings = EmojiDaoImpl.this.converter.fromList(value.getSiblings());
                if(siblings == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, siblings);
                }

                if(value.getFitzpatrick() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFitzpatrick());
                }

                if(value.getUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getUrl());
                }

                // SQLite has no boolean type, so the flag is stored as 1 or 0; the read methods
                // turn it back with != 0.
                statement.bindLong(9, (long)(value.isDefault()?1:0));
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Emoji>(database) {
            @Override
            public String createQuery() {
                // The row is found only by shortname; the other fields of the passed Emoji play no
                // part. A null shortname matches nothing, because shortname = NULL is never true
                // in SQL.
                return "DELETE FROM `Emoji` WHERE `shortname` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Emoji value) {
                if(value.getShortname() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getShortname());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Emoji>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop this statement and throw, and the
                // transaction in update then rolls back. shortname is both set and matched, so an
                // update can rewrite every other column of the row keyed by the object's current
                // shortname but cannot rename it.
                return "UPDATE OR ABORT `Emoji` SET `shortname` = ?,`shortnameAlternates` = ?,`unicode` = ?,`category` = ?,`count` = ?,`siblings` = ?,`fitzpatrick` = ?,`url` = ?,`isDefault` = ? WHERE `shortname` = ?";
            }

            // Slots 1 to 9 follow the SET list in the same order as the insert adapter, and slot
            // 10 feeds the WHERE. For ':smile:', slots 1 and 10 both hold ':smile:', giving SET
            // shortname=':smile:', … WHERE shortname=':smile:'.
            @Override
            public void bind(SupportSQLiteStatement statement, Emoji value) {
                if(value.getShortname() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getShortname());
                }

                String shortnameAlternates = EmojiDaoImpl.this.converter.fromList(value.getShortnameAlternates());
                if(shortnameAlternates == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, shortnameAlternates);
                }

                if(value.getUnicode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUnicode());
                }

                if(value.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCategory());
                }

                statement.bindLong(5, (long)value.getCount());
                String siblings = EmojiDaoImpl.this.converter.fromList(value.getSiblings());
                if(siblings == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, siblings);
                }

                if(value.getFitzpatrick() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFitzpatrick());
                }

                if(value.getUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getUrl());
                }

                statement.bindLong(9, (long)(value.isDefault()?1:0));
                // The shortname is bound again for the WHERE clause
                if(value.getShortname() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getShortname());
                }

            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The statement has no placeholders, so the one compiled statement is reused
                // across calls with nothing to rebind. The lowercase unquoted name still reaches
                // the Emoji table because SQLite table names ignore case.
                return "DELETE FROM emoji";
            }
        };
    }

    @Override
    public void insert(Emoji emoji) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back; otherwise endTransaction commits it.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(emoji);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(Emoji... emojis) {
        this.database.beginTransaction();

        try {
            // The whole array goes into one transaction, so an exception on any element rolls back
            // all of them. Rows skipped by OR IGNORE raise no exception and do not stop the rest,
            // and an empty array commits nothing.
            this.insertionAdapter.insert(emojis);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(Emoji emoji) {
        this.database.beginTransaction();

        try {
            // handle binds and runs the DELETE for this one emoji; a shortname that is not stored
            // changes no row and raises no error.
            this.deletionAdapter.handle(emoji);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(Emoji emoji) {
        this.database.beginTransaction();

        try {
            // The transaction makes an OR ABORT failure leave the table as it was. An emoji whose
            // shortname matches no stored row changes nothing and is not inserted.
            this.updateAdapter.handle(emoji);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens and released only after it ends,
        // inside finally, so it is handed back for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            // Empties the table in one statement; on an already empty table it removes nothing and
            // still commits.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }

    }

    @Override
    public List<Emoji> getAll() {
        // The second argument to acquire is the number of bind arguments, zero here because the
        // SQL has no placeholders. The reads open no transaction of their own.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji", 0);
        Cursor cursor = this.database.query(query);

        try {
            // Column positions are looked up once by name before the loop instead of on every row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // renaming a table column without updating these names fails on the first read.
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            // The list is presized to the row count so it does not regrow while filling; an empty
            // result yields an empty list, never null.
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                // Decodes the string the adapters wrote with fromList. A NULL column reaches
                // toList as null, because Cursor.getString returns null for NULL.
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                item.setCategory(cursor.getString(categoryIndex));
                // A count written from an int reads back unchanged; 3 stored as 3L returns 3.
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                // Any nonzero stored value reads as true, so the 1 written for true comes back as
                // true and 0 as false.
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            return list;
        } finally {
            // Closing the cursor and then releasing the query in finally frees both even when a
            // column lookup throws. The released query returns to Room's shared pool and must not
            // be touched afterwards.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Emoji> getWithoutUrl() {
        // This method and getWithUrl split the table exactly: every row has a url that is either
        // NULL or not, so their two lists never overlap and together hold all rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE url IS NULL", 0);
        Cursor cursor = this.database.query(query);

        try {
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                item.setCategory(cursor.getString(categoryIndex));
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Emoji> getWithUrl() {
        // A row whose url is an empty string counts as having a url here, since '' is not NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE url IS NOT NULL", 0);
        Cursor cursor = this.database.query(query);

        try {
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                item.setCategory(cursor.getString(categoryIndex));
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Emoji> getByShortname(String shortname) {
        // Binds one argument. A null shortname is bound as NULL, and shortname=NULL matches no
        // row, so null yields an empty list rather than the rows whose shortname is NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE shortname=?", 1);
        if(shortname == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, shortname);
        }

        Cursor cursor = this.database.query(query);

        try {
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                item.setCategory(cursor.getString(categoryIndex));
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Emoji> getByCategory(String category) {
        // Both sides are uppercased, so the match ignores case: 'people' finds a row stored as
        // 'People' because both become 'PEOPLE'. SQLite's UPPER folds only ASCII letters, so
        // letters of other scripts still match case-sensitively. A null category compares as NULL
        // and returns an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE UPPER(category)=UPPER(?)", 1);
        if(category == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, category);
        }

        Cursor cursor = this.database.query(query);

        try {
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                // The category is returned as stored, not uppercased; only the comparison in the
                // query folds case.
                item.setCategory(cursor.getString(categoryIndex));
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Emoji> getByCategoryAndUrl(String category, String url) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE UPPER(category)=UPPER(?) AND url LIKE ?", 2);
        // Argument 1 is the category and argument 2 the url pattern, matching the order of the two
        // placeholders in the SQL.
        if(category == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, category);
        }

        if(url == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, url);
        }

        Cursor cursor = this.database.query(query);

        try {
            int shortnameIndex = cursor.getColumnIndexOrThrow("shortname");
            int shortnameAlternatesIndex = cursor.getColumnIndexOrThrow("shortnameAlternates");
            int unicodeIndex = cursor.getColumnIndexOrThrow("unicode");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int siblingsIndex = cursor.getColumnIndexOrThrow("siblings");
            int fitzpatrickIndex = cursor.getColumnIndexOrThrow("fitzpatrick");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isDefaultIndex = cursor.getColumnIndexOrThrow("isDefault");
            List<Emoji> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Emoji item = new Emoji();
                item.setShortname(cursor.getString(shortnameIndex));
                String shortnameAlternatesStr = cursor.getString(shortnameAlternatesIndex);
                final List<String> tmpShortnameAlternates = this.converter.toList(shortnameAlternatesStr);
                item.setShortnameAlternates(tmpShortnameAlternates);
                item.setUnicode(cursor.getString(unicodeIndex));
                item.setCategory(cursor.getString(categoryIndex));
                item.setCount(cursor.getInt(countIndex));
                String siblingsStr = cursor.getString(siblingsIndex);
                final List<String> tmpSiblings = this.converter.toList(siblingsStr);
                item.setSiblings(tmpSiblings);
                item.setFitzpatrick(cursor.getString(fitzpatrickIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setDefault(cursor.getInt(isDefaultIndex) != 0);
                list.add(item);
            }

            // As with the other reads, nothing matching gives an empty list, and the cursor and
            // query are freed in finally before the caller sees it.
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
