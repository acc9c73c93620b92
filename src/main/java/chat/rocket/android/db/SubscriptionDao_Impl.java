/*
 * Keeps the database it was given but declares no queries, like the empty SubscriptionDao it
 * implements.
 */
package chat.rocket.android.db;

import android.arch.persistence.room.RoomDatabase;

public class SubscriptionDao_Impl implements SubscriptionDao {
  private final RoomDatabase __db;

  public SubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
