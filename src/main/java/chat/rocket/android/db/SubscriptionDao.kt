package chat.rocket.android.db

/**
 * RCDatabase's subscription DAO: subscriptions are kept in the chatrooms table, so it holds no
 * queries of its own.
 */
interface SubscriptionDao
