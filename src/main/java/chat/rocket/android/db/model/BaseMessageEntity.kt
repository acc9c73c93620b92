package chat.rocket.android.db.model

/**
 * A row that belongs to one message (attachment, url, reaction, channel, favorite, mention);
 * MessageDao.insertMessageWithChildren stores a message together with these.
 */
interface BaseMessageEntity
