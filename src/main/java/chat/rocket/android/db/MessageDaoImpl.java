/*
 * Implements MessageDao on Android Room for a local store of chat messages and their child rows:
 * URLs, attachments with their fields and actions, reactions, channel links, favorite and mention
 * links to users, and per-room sync timestamps. The constructor builds one insertion adapter per
 * writable table and three shared statements, and the single-row insert, delete and update methods
 * each run their statement in its own transaction. Multi-step operations hand off to the inherited
 * MessageDao code inside one transaction. Partial-message reads run a joined query for each
 * message with its sender and editor, give each row empty child lists keyed by message id, then
 * fill those lists with one batched IN query per child table.
 */
package chat.rocket.android.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import chat.rocket.android.db.model.AttachmentActionEntity;
import chat.rocket.android.db.model.AttachmentEntity;
import chat.rocket.android.db.model.AttachmentFieldEntity;
import chat.rocket.android.db.model.BaseMessageEntity;
import chat.rocket.android.db.model.FullMessage;
import chat.rocket.android.db.model.MessageChannels;
import chat.rocket.android.db.model.MessageEntity;
import chat.rocket.android.db.model.MessageFavoritesRelation;
import chat.rocket.android.db.model.MessageMentionsRelation;
import chat.rocket.android.db.model.MessagesSync;
import chat.rocket.android.db.model.PartialMessage;
import chat.rocket.android.db.model.ReactionEntity;
import chat.rocket.android.db.model.UrlEntity;
import chat.rocket.android.db.model.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * Every member works through the one RoomDatabase given to the constructor. The adapters and
 * statements built there are kept in final fields and reused on every call instead of being
 * rebuilt per call.
 */
public class MessageDaoImpl extends MessageDao {
  /**
   * All queries and transactions go through this handle. Its transactions nest, so a call made
   * while another transaction is open joins the outer one and commits only when that one commits.
   */
  private final RoomDatabase __db;

  /**
   * Writes one messages row per call with INSERT OR REPLACE. A new row that conflicts with a
   * stored one on a key or unique constraint replaces it instead of raising an error, so saving
   * the same message again overwrites it.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Writes message_favorites pairs of message id and user id. getFavoriteUsers turns these pairs
   * back into user rows.
   */
  private final EntityInsertionAdapter<MessageFavoritesRelation> __insertionAdapterOfMessageFavoritesRelation;

  /**
   * Writes message_mentions pairs in the same two-column shape as the favorites adapter.
   * getMentionedUsers reads them back as users.
   */
  private final EntityInsertionAdapter<MessageMentionsRelation> __insertionAdapterOfMessageMentionsRelation;

  /**
   * Writes message_channels rows: message id, room id and room name. fillChannels reads them back
   * into the channels list of each partial message.
   */
  private final EntityInsertionAdapter<MessageChannels> __insertionAdapterOfMessageChannels;

  /**
   * Writes the 37-column attachments row. fillAttachments reads back the same columns in the same
   * order.
   */
  private final EntityInsertionAdapter<AttachmentEntity> __insertionAdapterOfAttachmentEntity;

  /**
   * Writes attachment_fields rows keyed by a numeric id and linked to an attachment by its string
   * id. getAttachmentFields reads them back per attachment.
   */
  private final EntityInsertionAdapter<AttachmentFieldEntity> __insertionAdapterOfAttachmentFieldEntity;

  /**
   * Writes reactions rows: reaction, message id, count and usernames. fillReactions groups them
   * per message.
   */
  private final EntityInsertionAdapter<ReactionEntity> __insertionAdapterOfReactionEntity;

  /**
   * Writes urls rows linked to a message. fillUrls attaches them to partial messages by message
   * id.
   */
  private final EntityInsertionAdapter<UrlEntity> __insertionAdapterOfUrlEntity;

  /**
   * Writes the messages_sync row, a room id paired with a timestamp. getMessagesSync returns the
   * first such row for a room.
   */
  private final EntityInsertionAdapter<MessagesSync> __insertionAdapterOfMessagesSync;

  /**
   * Shared statement for deleteMessage. acquire hands out the cached compiled statement and
   * release returns it, so each use has to release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Shared statement for deleteMessagesByRoom, used with the same acquire and release pairing as
   * the single-message delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByRoom;

  /**
   * Shared statement for updateUnread. Its two placeholders are filled in SQL order: the flag
   * first, then the id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  /**
   * Only stores the database and builds the adapter and statement objects. Each object supplies
   * its SQL through a createQuery callback, and none of them runs a query here.
   */
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery gives the insert text and bind fills one statement from one
    // MessageEntity. The two must agree on column count and order.
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list, from 1 for id up to 20 for extensionType.
        // bind below uses exactly these indexes, so adding or moving a column means changing the
        // list, the placeholder count and every later bind index together.
        return "INSERT OR REPLACE INTO `messages`(`id`,`roomId`,`message`,`timestamp`,`senderId`,`updatedAt`,`editedAt`,`editedBy`,`senderAlias`,`avatar`,`type`,`groupable`,`parseUrls`,`pinned`,`role`,`synced`,`unread`,`state`,`msgExtension`,`extensionType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // timestamp is a primitive long, so it is always written as a number and never as NULL.
        // Readers rely on this when they use it for ordering and for range filters.
        stmt.bindLong(4, value.getTimestamp());
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        // updatedAt and editedAt are nullable Long values. They stay NULL in the database when
        // absent instead of becoming 0, so readers can tell an unset time from a time of zero.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdatedAt());
        }
        if (value.getEditedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEditedAt());
        }
        if (value.getEditedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEditedBy());
        }
        if (value.getSenderAlias() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSenderAlias());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. Every
        // reader in this class treats any nonzero value as true.
        final int _tmp;
        _tmp = value.getGroupable() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getParseUrls() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getPinned() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getRole() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRole());
        }
        // synced is written as 0 or 1. getUnsyncedMessages selects rows where it is 0, so a
        // message saved with synced false is picked up there.
        final int _tmp_3;
        _tmp_3 = value.getSynced() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // unread is a nullable Boolean with three stored states: NULL, 1 and 0. The intermediate
        // Integer keeps the null case apart instead of folding it into 0. The unread = 1 queries
        // skip both NULL and 0 rows.
        final Integer _tmp_4;
        if (value.getUnread() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getUnread() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        // state is a nullable Integer, bound as a long or as NULL. Its stored meaning is defined
        // outside this class.
        if (value.getState() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getState());
        }
        if (value.getMsgExtension() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMsgExtension());
        }
        if (value.getExtensionType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtensionType());
        }
      }
    };
    // Adapter for the favorites link table. Both ids are nullable strings and are bound as NULL
    // when missing.
    this.__insertionAdapterOfMessageFavoritesRelation = new EntityInsertionAdapter<MessageFavoritesRelation>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a repeated favorite for the same pair either replace the stored
        // row or add a duplicate, depending on the table's keys. Either way getFavoriteUsers
        // returns each user once, because it selects users through IN.
        return "INSERT OR REPLACE INTO `message_favorites`(`messageId`,`userId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageFavoritesRelation value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    this.__insertionAdapterOfMessageMentionsRelation = new EntityInsertionAdapter<MessageMentionsRelation>(__db) {
      @Override
      public String createQuery() {
        // Same shape as the favorites insert, pointed at message_mentions. Column 1 is the message
        // id and column 2 is the user id.
        return "INSERT OR REPLACE INTO `message_mentions`(`messageId`,`userId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageMentionsRelation value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    // Adapter for channel links. The three string columns are bound in the order messageId,
    // roomId, roomName.
    this.__insertionAdapterOfMessageChannels = new EntityInsertionAdapter<MessageChannels>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `message_channels`(`messageId`,`roomId`,`roomName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageChannels value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getRoomName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomName());
        }
      }
    };
    // Adapter for attachments. Its bind method walks all 37 columns in the listed order, with NULL
    // for each absent nullable value.
    this.__insertionAdapterOfAttachmentEntity = new EntityInsertionAdapter<AttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here is the contract with bind: position 1 is _id, 2 is message_id and
        // 37 is RTCDuration. fillAttachments selects the same list, so a new column has to be
        // added in all three places.
        return "INSERT OR REPLACE INTO `attachments`(`_id`,`message_id`,`title`,`type`,`description`,`text`,`author_name`,`author_icon`,`author_link`,`thumb_url`,`color`,`fallback`,`title_link`,`title_link_download`,`image_url`,`image_type`,`image_size`,`video_url`,`video_type`,`video_size`,`audio_url`,`audio_type`,`audio_size`,`message_link`,`timestamp`,`has_actions`,`has_fields`,`button_alignment`,`image_width`,`image_height`,`audio_length`,`audio_path`,`image_path`,`location`,`richText`,`RTCMsg`,`RTCDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentEntity value) {
        // The attachment's own string id comes from get_id and goes to position 1. Position 2,
        // message_id, is the value fillAttachments later groups on.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthorName());
        }
        if (value.getAuthorIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuthorIcon());
        }
        if (value.getAuthorLink() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAuthorLink());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbUrl());
        }
        if (value.getColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getColor());
        }
        if (value.getFallback() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFallback());
        }
        if (value.getTitleLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitleLink());
        }
        final int _tmp;
        // titleLinkDownload is a primitive boolean stored as 1 or 0. The reader turns it back with
        // a nonzero test.
        _tmp = value.getTitleLinkDownload() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.getImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImageType());
        }
        // Media sizes are nullable Long values and stay NULL when unknown. fillAttachments checks
        // isNull before getLong so the null survives the round trip.
        if (value.getImageSize() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getImageSize());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoUrl());
        }
        if (value.getVideoType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVideoType());
        }
        if (value.getVideoSize() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getVideoSize());
        }
        if (value.getAudioUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAudioUrl());
        }
        if (value.getAudioType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAudioType());
        }
        if (value.getAudioSize() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getAudioSize());
        }
        if (value.getMessageLink() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMessageLink());
        }
        // Unlike the message timestamp, an attachment timestamp is nullable here. It is written as
        // NULL when absent and read back the same way.
        if (value.getTimestamp() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getTimestamp());
        }
        // hasActions and hasFields are stored as 1 or 0. They are the only primitive flags besides
        // titleLinkDownload in this row.
        final int _tmp_1;
        _tmp_1 = value.getHasActions() ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasFields() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        if (value.getButtonAlignment() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getButtonAlignment());
        }
        // Image width and height are nullable and bound through bindLong. The reader turns them
        // back into Integer with getInt.
        if (value.getImageWidth() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getImageWidth());
        }
        if (value.getImageHeight() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getImageHeight());
        }
        // audioLength is a nullable Long. Like RTCDuration below, it is bound as a number only
        // when present.
        if (value.getAudioLength() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getAudioLength());
        }
        if (value.getAudioPath() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAudioPath());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getImagePath());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLocation());
        }
        if (value.getRichText() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRichText());
        }
        if (value.getRTCMsg() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getRTCMsg());
        }
        // RTCDuration fills the last placeholder, 37. A value bound past it would not match the
        // column list above.
        if (value.getRTCDuration() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getRTCDuration());
        }
      }
    };
    // Adapter for attachment fields. Its numeric id is nullable and is bound as NULL when the
    // entity has none yet.
    this.__insertionAdapterOfAttachmentFieldEntity = new EntityInsertionAdapter<AttachmentFieldEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `attachment_fields`(`id`,`attachmentId`,`title`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentFieldEntity value) {
        // id is a nullable Long. Whether a NULL id is given a value on insert depends on the
        // table's column definition.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAttachmentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAttachmentId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
      }
    };
    // Adapter for reactions. count is a primitive int and is always written as a number.
    this.__insertionAdapterOfReactionEntity = new EntityInsertionAdapter<ReactionEntity>(__db) {
      @Override
      public String createQuery() {
        // Columns are reaction, messageId, count and usernames. usernames is a single string
        // column, and its format is set outside this class.
        return "INSERT OR REPLACE INTO `reactions`(`reaction`,`messageId`,`count`,`usernames`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReactionEntity value) {
        if (value.getReaction() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReaction());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        // count comes from a primitive int, so a reaction row never holds NULL here. fillReactions
        // reads it back with getInt.
        stmt.bindLong(3, value.getCount());
        if (value.getUsernames() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsernames());
        }
      }
    };
    // Adapter for URL previews. urlId is a nullable Long in position 1, and the other six columns
    // are nullable strings.
    this.__insertionAdapterOfUrlEntity = new EntityInsertionAdapter<UrlEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `urls`(`urlId`,`messageId`,`url`,`hostname`,`title`,`description`,`imageUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlEntity value) {
        // A null urlId is bound as NULL. fillUrls reads the column with isNull first and sets it
        // back through setUrlId.
        if (value.getUrlId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUrlId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getHostname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHostname());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
      }
    };
    // Adapter for per-room sync markers. roomId is bound as NULL when missing, and timestamp is
    // always bound.
    this.__insertionAdapterOfMessagesSync = new EntityInsertionAdapter<MessagesSync>(__db) {
      @Override
      public String createQuery() {
        // Whether a second marker for the same room replaces the first depends on the table's key.
        // getMessagesSync reads back only the first matching row.
        return "INSERT OR REPLACE INTO `messages_sync`(`roomId`,`timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesSync value) {
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        stmt.bindLong(2, value.getTimestamp());
      }
    };
    // Delete-by-id statement. It deletes messages rows whose id equals the single bound value.
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM messages WHERE id = ?";
        return _query;
      }
    };
    // Delete-by-room statement. It removes every messages row for the bound room id in one
    // statement.
    this.__preparedStmtOfDeleteMessagesByRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM messages WHERE roomId = ?";
        return _query;
      }
    };
    // Update statement for the unread flag. The flag comes first in SQL, ahead of the id.
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is unread and placeholder 2 is id, the reverse of updateUnread's parameter
        // order. The method binds in SQL order, not parameter order.
        String _query = "UPDATE messages set unread =? where id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(final MessageEntity message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFavorite(final MessageFavoritesRelation favorite) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageFavoritesRelation.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMention(final MessageMentionsRelation mention) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMentionsRelation.insert(mention);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChannels(final MessageChannels channels) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageChannels.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAttachment(final AttachmentEntity attachment) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentEntity.insert(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAttachmentField(final AttachmentFieldEntity field) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentFieldEntity.insert(field);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertReaction(final ReactionEntity reaction) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfReactionEntity.insert(reaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUrl(final UrlEntity url) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlEntity.insert(url);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessagesSync(final MessagesSync sync) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessagesSync.insert(sync);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessageWithChildren(MessageEntity message, List<? extends BaseMessageEntity> children) {
    __db.beginTransaction();
    try {
      super.insertMessageWithChildren(message, children);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(List<? extends Pair<MessageEntity, ? extends List<? extends BaseMessageEntity>>> messages) {
    __db.beginTransaction();
    try {
      super.insertMessages(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FullMessage getFullMessage(String messageId) {
    __db.beginTransaction();
    try {
      FullMessage _result = super.getFullMessage(messageId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FullMessage> getFullMessagesByRoom(String roomId) {
    __db.beginTransaction();
    try {
      List<FullMessage> _result = super.getFullMessagesByRoom(roomId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FullMessage> getFullMessagesWithLimit(String roomId, long limit) {
    __db.beginTransaction();
    try {
      List<FullMessage> _result = super.getFullMessagesWithLimit(roomId, limit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessagesByIds(List<String> ids) {
    __db.beginTransaction();
    try {
      super.deleteMessagesByIds(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FullMessage> getFullMessages() {
    __db.beginTransaction();
    try {
      List<FullMessage> _result = super.getFullMessages();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FullMessage> getFullMessagesInRange(String roomId, long minTs, long maxTs) {
    __db.beginTransaction();
    try {
      List<FullMessage> _result = super.getFullMessagesInRange(roomId, minTs, maxTs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final String messageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      // executeUpdateDelete runs the DELETE and returns the number of affected rows. This method
      // ignores that count, so deleting an absent id is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  @Override
  public void deleteMessagesByRoom(final String roomId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByRoom.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesByRoom.release(_stmt);
    }
  }

  @Override
  public void updateUnread(final String messageId, final boolean unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
    __db.beginTransaction();
    try {
      // The flag goes into placeholder 1 and the id into placeholder 2, matching the SQL text
      // rather than the argument order. Swapping them would compare the id with the flag column.
      int _argIndex = 1;
      final int _tmp;
      _tmp = unread ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnread.release(_stmt);
    }
  }

  @Override
  public PartialMessage getPartialMessage(String messageId) {
    final String _sql = "\n"
            + "        \n"
            + "            SELECT\n"
            + "                messages.*,\n"
            + "\t\t\t    senderBy.name as senderName,\n"
            + "\t\t\t    senderBy.username as senderUsername,\n"
            + "                senderBy.avatar as senderAvatar,\n"
            + "                senderBy.userType as senderType,\n"
            + "    \t\t    editBy.name as editName,\n"
            + "\t\t\t    editBy.username as editUsername,\n"
            + "                editBy.avatar as editAvatar,\n"
            + "                editBy.userType as editType\n"
            + "            FROM messages\n"
            + "            LEFT JOIN urls as u ON u.messageId = messages.id\n"
            + "            LEFT JOIN attachments as attachment ON attachment.message_id = messages.id\n"
            + "            LEFT JOIN reactions ON reactions.messageId = messages.id\n"
            + "            LEFT JOIN message_channels ON message_channels.messageId = messages.id\n"
            + "\t\t\tLEFT JOIN users as senderBy ON messages.senderId = senderBy.id\n"
            + "\t\t\tLEFT JOIN users as editBy ON messages.editedBy = editBy.id\n"
            + "        \n"
            + "        WHERE messages.id = ?\n"
            + "        ";
    // acquire takes a pooled query object with room for one argument. It goes back to the pool
    // through release in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // The cursor opens before the try, so finally only ever closes a cursor that exists. If query
    // throws, the statement is not released by this method.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Four maps from message id to the list that will hold that message's children. The lists
      // are handed to the result empty and filled after the cursor loop, one batched query per
      // child table.
      final ArrayMap<String, ArrayList<UrlEntity>> _collectionUrls = new ArrayMap<String, ArrayList<UrlEntity>>();
      final ArrayMap<String, ArrayList<AttachmentEntity>> _collectionAttachments = new ArrayMap<String, ArrayList<AttachmentEntity>>();
      final ArrayMap<String, ArrayList<ReactionEntity>> _collectionReactions = new ArrayMap<String, ArrayList<ReactionEntity>>();
      final ArrayMap<String, ArrayList<MessageChannels>> _collectionChannels = new ArrayMap<String, ArrayList<MessageChannels>>();
      // Column positions are looked up once by name before any row is read. getColumnIndexOrThrow
      // raises an error if the joined result lacks a column, such as after a schema change.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
      final int _cursorIndexOfEditedBy = _cursor.getColumnIndexOrThrow("editedBy");
      final int _cursorIndexOfSenderAlias = _cursor.getColumnIndexOrThrow("senderAlias");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupable = _cursor.getColumnIndexOrThrow("groupable");
      final int _cursorIndexOfParseUrls = _cursor.getColumnIndexOrThrow("parseUrls");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("pinned");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMsgExtension = _cursor.getColumnIndexOrThrow("msgExtension");
      final int _cursorIndexOfExtensionType = _cursor.getColumnIndexOrThrow("extensionType");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderUsername = _cursor.getColumnIndexOrThrow("senderUsername");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfSenderType = _cursor.getColumnIndexOrThrow("senderType");
      final int _cursorIndexOfEditName = _cursor.getColumnIndexOrThrow("editName");
      final int _cursorIndexOfEditUsername = _cursor.getColumnIndexOrThrow("editUsername");
      final int _cursorIndexOfEditAvatar = _cursor.getColumnIndexOrThrow("editAvatar");
      final int _cursorIndexOfEditType = _cursor.getColumnIndexOrThrow("editType");
      final PartialMessage _result;
      // Only the first cursor row is used. An empty cursor makes the result null, and the relation
      // maps then stay empty, so each fill call below returns at once.
      if(_cursor.moveToFirst()) {
        final String _tmpSenderName;
        // Sender and editor columns come from the LEFT JOINs on users. They are null when senderId
        // or editedBy matches no user.
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpSenderUsername;
        _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
        final String _tmpSenderAvatar;
        _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        final String _tmpSenderType;
        _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        final String _tmpEditName;
        _tmpEditName = _cursor.getString(_cursorIndexOfEditName);
        final String _tmpEditUsername;
        _tmpEditUsername = _cursor.getString(_cursorIndexOfEditUsername);
        final String _tmpEditAvatar;
        _tmpEditAvatar = _cursor.getString(_cursorIndexOfEditAvatar);
        final String _tmpEditType;
        _tmpEditType = _cursor.getString(_cursorIndexOfEditType);
        final MessageEntity _part1;
        // The embedded message is null only when all of its columns are null
        if (!(_cursor.isNull(_cursorIndexOfId)
                && _cursor.isNull(_cursorIndexOfRoomId)
                && _cursor.isNull(_cursorIndexOfMessage)
                && _cursor.isNull(_cursorIndexOfTimestamp)
                && _cursor.isNull(_cursorIndexOfSenderId)
                && _cursor.isNull(_cursorIndexOfUpdatedAt)
                && _cursor.isNull(_cursorIndexOfEditedAt)
                && _cursor.isNull(_cursorIndexOfEditedBy)
                && _cursor.isNull(_cursorIndexOfSenderAlias)
                && _cursor.isNull(_cursorIndexOfAvatar)
                && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfGroupable)
                && _cursor.isNull(_cursorIndexOfParseUrls)
                && _cursor.isNull(_cursorIndexOfPinned)
                && _cursor.isNull(_cursorIndexOfRole)
                && _cursor.isNull(_cursorIndexOfSynced)
                && _cursor.isNull(_cursorIndexOfUnread)
                && _cursor.isNull(_cursorIndexOfState)
                && _cursor.isNull(_cursorIndexOfMsgExtension)
                && _cursor.isNull(_cursorIndexOfExtensionType))) {
          // At least one message column is non-null here, so every column is copied into a new
          // MessageEntity, with nullable numeric columns checked before they are read.
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRoomId;
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          // timestamp is read with getLong into a primitive long, so this field can never come
          // back null.
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          final Long _tmpUpdatedAt;
          // getLong cannot report SQL NULL, so nullable numeric columns are tested with isNull
          // first and kept as null boxed values instead of zero.
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpEditedAt;
          if (_cursor.isNull(_cursorIndexOfEditedAt)) {
            _tmpEditedAt = null;
          } else {
            _tmpEditedAt = _cursor.getLong(_cursorIndexOfEditedAt);
          }
          final String _tmpEditedBy;
          _tmpEditedBy = _cursor.getString(_cursorIndexOfEditedBy);
          final String _tmpSenderAlias;
          _tmpSenderAlias = _cursor.getString(_cursorIndexOfSenderAlias);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpGroupable;
          final int _tmp;
          // Stored flags are turned back with a nonzero test. For example, a stored 1 gives true
          // and a stored 0 gives false.
          _tmp = _cursor.getInt(_cursorIndexOfGroupable);
          _tmpGroupable = _tmp != 0;
          final boolean _tmpParseUrls;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfParseUrls);
          _tmpParseUrls = _tmp_1 != 0;
          final boolean _tmpPinned;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
          _tmpPinned = _tmp_2 != 0;
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          final Boolean _tmpUnread;
          final Integer _tmp_4;
          // unread has three states on the way back as well. NULL stays null, 0 becomes false and
          // any other integer becomes true, mirroring the three-way bind in the insert adapter.
          if (_cursor.isNull(_cursorIndexOfUnread)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnread);
          }
          if (_tmp_4 == null) {
            _tmpUnread = null;
          } else {
            _tmpUnread = _tmp_4 != 0;
          }
          final Integer _tmpState;
          // state stays a nullable Integer. The isNull check keeps a missing value from turning
          // into 0.
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          final String _tmpMsgExtension;
          _tmpMsgExtension = _cursor.getString(_cursorIndexOfMsgExtension);
          final String _tmpExtensionType;
          _tmpExtensionType = _cursor.getString(_cursorIndexOfExtensionType);
          // Constructor arguments follow the MessageEntity field order, which matches the insert
          // adapter's column order from id to extensionType.
          _part1 = new MessageEntity(_tmpId,_tmpRoomId,_tmpMessage,_tmpTimestamp,_tmpSenderId,_tmpUpdatedAt,_tmpEditedAt,_tmpEditedBy,_tmpSenderAlias,_tmpAvatar,_tmpType,_tmpGroupable,_tmpParseUrls,_tmpPinned,_tmpRole,_tmpSynced,_tmpUnread,_tmpState,_tmpMsgExtension,_tmpExtensionType);
        }  else  {
          _part1 = null;
        }
        // The partial message combines the embedded entity with the eight joined user fields. The
        // embedded entity can be null when all of its columns were null.
        _result = new PartialMessage(_part1,_tmpSenderName,_tmpSenderUsername,_tmpSenderAvatar,_tmpSenderType,_tmpEditName,_tmpEditUsername,_tmpEditAvatar,_tmpEditType);
        // Child lists are attached only when the row has a non-null id, since the id is the key
        // the fill queries match on. A row with a null id gets no list from this method and is
        // left out of every child query.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          // If the id was already seen, the existing list is reused. Every item with that id then
          // shares one list instance, and the fill query adds each child to it once.
          ArrayList<UrlEntity> _tmpUrlsCollection = _collectionUrls.get(_tmpKey);
          if (_tmpUrlsCollection == null) {
            _tmpUrlsCollection = new ArrayList<UrlEntity>();
            _collectionUrls.put(_tmpKey, _tmpUrlsCollection);
          }
          _result.setUrls(_tmpUrlsCollection);
        }
        // The same keyed lookup is repeated for attachments. Each child table has its own map, so
        // one message id appears once in each of the four maps.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<AttachmentEntity> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentEntity>();
            _collectionAttachments.put(_tmpKey_1, _tmpAttachmentsCollection);
          }
          _result.setAttachments(_tmpAttachmentsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
          ArrayList<ReactionEntity> _tmpReactionsCollection = _collectionReactions.get(_tmpKey_2);
          if (_tmpReactionsCollection == null) {
            _tmpReactionsCollection = new ArrayList<ReactionEntity>();
            _collectionReactions.put(_tmpKey_2, _tmpReactionsCollection);
          }
          _result.setReactions(_tmpReactionsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
          ArrayList<MessageChannels> _tmpChannelsCollection = _collectionChannels.get(_tmpKey_3);
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<MessageChannels>();
            _collectionChannels.put(_tmpKey_3, _tmpChannelsCollection);
          }
          _result.setChannels(_tmpChannelsCollection);
        }
      }  else  {
        _result = null;
      }
      // The fills run after the row is read because the key sets are complete only then. The
      // result holds the same list objects as the maps, so rows appended by each fill show up in
      // the returned value. They run before finally closes the main cursor.
      fillUrls(_collectionUrls);
      fillAttachments(_collectionAttachments);
      fillReactions(_collectionReactions);
      fillChannels(_collectionChannels);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartialMessage> getPartialMessagesByRoom(String roomId) {
    final String _sql = "\n"
            + "        \n"
            + "            SELECT\n"
            + "                messages.*,\n"
            + "\t\t\t    senderBy.name as senderName,\n"
            + "\t\t\t    senderBy.username as senderUsername,\n"
            + "                senderBy.avatar as senderAvatar,\n"
            + "                senderBy.userType as senderType,\n"
            + "    \t\t    editBy.name as editName,\n"
            + "\t\t\t    editBy.username as editUsername,\n"
            + "                editBy.avatar as editAvatar,\n"
            + "                editBy.userType as editType\n"
            + "            FROM messages\n"
            + "            LEFT JOIN urls as u ON u.messageId = messages.id\n"
            + "            LEFT JOIN attachments as attachment ON attachment.message_id = messages.id\n"
            + "            LEFT JOIN reactions ON reactions.messageId = messages.id\n"
            + "            LEFT JOIN message_channels ON message_channels.messageId = messages.id\n"
            + "\t\t\tLEFT JOIN users as senderBy ON messages.senderId = senderBy.id\n"
            + "\t\t\tLEFT JOIN users as editBy ON messages.editedBy = editBy.id\n"
            + "        \n"
            + "        WHERE messages.roomId = ?\n"
            + "        ORDER BY messages.timestamp DESC\n"
            + "        ";
    // The only argument is the room id. The ORDER BY is part of the SQL, so no sorting happens in
    // Java.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // The cursor is closed and the statement released in finally, after the fill queries have run
    // with their own cursors.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Per-call maps: all partial messages built in this loop feed one map per child table, so
      // each table is queried once for the whole batch instead of once per message.
      final ArrayMap<String, ArrayList<UrlEntity>> _collectionUrls = new ArrayMap<String, ArrayList<UrlEntity>>();
      final ArrayMap<String, ArrayList<AttachmentEntity>> _collectionAttachments = new ArrayMap<String, ArrayList<AttachmentEntity>>();
      final ArrayMap<String, ArrayList<ReactionEntity>> _collectionReactions = new ArrayMap<String, ArrayList<ReactionEntity>>();
      final ArrayMap<String, ArrayList<MessageChannels>> _collectionChannels = new ArrayMap<String, ArrayList<MessageChannels>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
      final int _cursorIndexOfEditedBy = _cursor.getColumnIndexOrThrow("editedBy");
      final int _cursorIndexOfSenderAlias = _cursor.getColumnIndexOrThrow("senderAlias");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupable = _cursor.getColumnIndexOrThrow("groupable");
      final int _cursorIndexOfParseUrls = _cursor.getColumnIndexOrThrow("parseUrls");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("pinned");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMsgExtension = _cursor.getColumnIndexOrThrow("msgExtension");
      final int _cursorIndexOfExtensionType = _cursor.getColumnIndexOrThrow("extensionType");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderUsername = _cursor.getColumnIndexOrThrow("senderUsername");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfSenderType = _cursor.getColumnIndexOrThrow("senderType");
      final int _cursorIndexOfEditName = _cursor.getColumnIndexOrThrow("editName");
      final int _cursorIndexOfEditUsername = _cursor.getColumnIndexOrThrow("editUsername");
      final int _cursorIndexOfEditAvatar = _cursor.getColumnIndexOrThrow("editAvatar");
      final int _cursorIndexOfEditType = _cursor.getColumnIndexOrThrow("editType");
      // getCount sizes the list for the number of rows. Each row adds exactly one item, so the
      // result keeps the cursor's newest-first order.
      final List<PartialMessage> _result = new ArrayList<PartialMessage>(_cursor.getCount());
      // Each pass reads the sender and editor columns, builds the embedded message, attaches the
      // four keyed lists and appends one item.
      while(_cursor.moveToNext()) {
        final PartialMessage _item;
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpSenderUsername;
        _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
        final String _tmpSenderAvatar;
        _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        final String _tmpSenderType;
        _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        final String _tmpEditName;
        _tmpEditName = _cursor.getString(_cursorIndexOfEditName);
        final String _tmpEditUsername;
        _tmpEditUsername = _cursor.getString(_cursorIndexOfEditUsername);
        final String _tmpEditAvatar;
        _tmpEditAvatar = _cursor.getString(_cursorIndexOfEditAvatar);
        final String _tmpEditType;
        _tmpEditType = _cursor.getString(_cursorIndexOfEditType);
        final MessageEntity _part1;
        // The embedded message is null only when all twenty message columns are null. Otherwise
        // every column is copied, as in getPartialMessage.
        if (!(_cursor.isNull(_cursorIndexOfId)
                && _cursor.isNull(_cursorIndexOfRoomId)
                && _cursor.isNull(_cursorIndexOfMessage)
                && _cursor.isNull(_cursorIndexOfTimestamp)
                && _cursor.isNull(_cursorIndexOfSenderId)
                && _cursor.isNull(_cursorIndexOfUpdatedAt)
                && _cursor.isNull(_cursorIndexOfEditedAt)
                && _cursor.isNull(_cursorIndexOfEditedBy)
                && _cursor.isNull(_cursorIndexOfSenderAlias)
                && _cursor.isNull(_cursorIndexOfAvatar)
                && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfGroupable)
                && _cursor.isNull(_cursorIndexOfParseUrls)
                && _cursor.isNull(_cursorIndexOfPinned)
                && _cursor.isNull(_cursorIndexOfRole)
                && _cursor.isNull(_cursorIndexOfSynced)
                && _cursor.isNull(_cursorIndexOfUnread)
                && _cursor.isNull(_cursorIndexOfState)
                && _cursor.isNull(_cursorIndexOfMsgExtension)
                && _cursor.isNull(_cursorIndexOfExtensionType))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRoomId;
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          final Long _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpEditedAt;
          if (_cursor.isNull(_cursorIndexOfEditedAt)) {
            _tmpEditedAt = null;
          } else {
            _tmpEditedAt = _cursor.getLong(_cursorIndexOfEditedAt);
          }
          final String _tmpEditedBy;
          _tmpEditedBy = _cursor.getString(_cursorIndexOfEditedBy);
          final String _tmpSenderAlias;
          _tmpSenderAlias = _cursor.getString(_cursorIndexOfSenderAlias);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpGroupable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGroupable);
          _tmpGroupable = _tmp != 0;
          final boolean _tmpParseUrls;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfParseUrls);
          _tmpParseUrls = _tmp_1 != 0;
          final boolean _tmpPinned;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
          _tmpPinned = _tmp_2 != 0;
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          final Boolean _tmpUnread;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUnread)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnread);
          }
          if (_tmp_4 == null) {
            _tmpUnread = null;
          } else {
            _tmpUnread = _tmp_4 != 0;
          }
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          final String _tmpMsgExtension;
          _tmpMsgExtension = _cursor.getString(_cursorIndexOfMsgExtension);
          final String _tmpExtensionType;
          _tmpExtensionType = _cursor.getString(_cursorIndexOfExtensionType);
          // The argument order matches the MessageEntity layout used by the insert adapter. Moving
          // a column in the entity means updating every reader in this class.
          _part1 = new MessageEntity(_tmpId,_tmpRoomId,_tmpMessage,_tmpTimestamp,_tmpSenderId,_tmpUpdatedAt,_tmpEditedAt,_tmpEditedBy,_tmpSenderAlias,_tmpAvatar,_tmpType,_tmpGroupable,_tmpParseUrls,_tmpPinned,_tmpRole,_tmpSynced,_tmpUnread,_tmpState,_tmpMsgExtension,_tmpExtensionType);
        }  else  {
          _part1 = null;
        }
        _item = new PartialMessage(_part1,_tmpSenderName,_tmpSenderUsername,_tmpSenderAvatar,_tmpSenderType,_tmpEditName,_tmpEditUsername,_tmpEditAvatar,_tmpEditType);
        // Rows with a null id get no child lists. Rows with an id share the list stored under that
        // id in each map.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<UrlEntity> _tmpUrlsCollection = _collectionUrls.get(_tmpKey);
          if (_tmpUrlsCollection == null) {
            _tmpUrlsCollection = new ArrayList<UrlEntity>();
            _collectionUrls.put(_tmpKey, _tmpUrlsCollection);
          }
          _item.setUrls(_tmpUrlsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<AttachmentEntity> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentEntity>();
            _collectionAttachments.put(_tmpKey_1, _tmpAttachmentsCollection);
          }
          _item.setAttachments(_tmpAttachmentsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
          ArrayList<ReactionEntity> _tmpReactionsCollection = _collectionReactions.get(_tmpKey_2);
          if (_tmpReactionsCollection == null) {
            _tmpReactionsCollection = new ArrayList<ReactionEntity>();
            _collectionReactions.put(_tmpKey_2, _tmpReactionsCollection);
          }
          _item.setReactions(_tmpReactionsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
          ArrayList<MessageChannels> _tmpChannelsCollection = _collectionChannels.get(_tmpKey_3);
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<MessageChannels>();
            _collectionChannels.put(_tmpKey_3, _tmpChannelsCollection);
          }
          _item.setChannels(_tmpChannelsCollection);
        }
        _result.add(_item);
      }
      // Fills all four child lists with at most one query per 999 distinct message ids per table
      // before returning.
      fillUrls(_collectionUrls);
      fillAttachments(_collectionAttachments);
      fillReactions(_collectionReactions);
      fillChannels(_collectionChannels);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartialMessage> getRecentPartialMessages(String roomId, long limit) {
    final String _sql = "\n"
            + "        \n"
            + "            SELECT\n"
            + "                messages.*,\n"
            + "\t\t\t    senderBy.name as senderName,\n"
            + "\t\t\t    senderBy.username as senderUsername,\n"
            + "                senderBy.avatar as senderAvatar,\n"
            + "                senderBy.userType as senderType,\n"
            + "    \t\t    editBy.name as editName,\n"
            + "\t\t\t    editBy.username as editUsername,\n"
            + "                editBy.avatar as editAvatar,\n"
            + "                editBy.userType as editType\n"
            + "            FROM messages\n"
            + "            LEFT JOIN urls as u ON u.messageId = messages.id\n"
            + "            LEFT JOIN attachments as attachment ON attachment.message_id = messages.id\n"
            + "            LEFT JOIN reactions ON reactions.messageId = messages.id\n"
            + "            LEFT JOIN message_channels ON message_channels.messageId = messages.id\n"
            + "\t\t\tLEFT JOIN users as senderBy ON messages.senderId = senderBy.id\n"
            + "\t\t\tLEFT JOIN users as editBy ON messages.editedBy = editBy.id\n"
            + "        \n"
            + "        WHERE messages.roomId = ?\n"
            + "        ORDER BY messages.timestamp DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // Two arguments: the room id in position 1 and the limit in position 2, bound as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The query runs only after both arguments are bound. The relation maps and column indexes
    // below are set up the same way as in the room-wide read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<String, ArrayList<UrlEntity>> _collectionUrls = new ArrayMap<String, ArrayList<UrlEntity>>();
      final ArrayMap<String, ArrayList<AttachmentEntity>> _collectionAttachments = new ArrayMap<String, ArrayList<AttachmentEntity>>();
      final ArrayMap<String, ArrayList<ReactionEntity>> _collectionReactions = new ArrayMap<String, ArrayList<ReactionEntity>>();
      final ArrayMap<String, ArrayList<MessageChannels>> _collectionChannels = new ArrayMap<String, ArrayList<MessageChannels>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
      final int _cursorIndexOfEditedBy = _cursor.getColumnIndexOrThrow("editedBy");
      final int _cursorIndexOfSenderAlias = _cursor.getColumnIndexOrThrow("senderAlias");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupable = _cursor.getColumnIndexOrThrow("groupable");
      final int _cursorIndexOfParseUrls = _cursor.getColumnIndexOrThrow("parseUrls");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("pinned");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMsgExtension = _cursor.getColumnIndexOrThrow("msgExtension");
      final int _cursorIndexOfExtensionType = _cursor.getColumnIndexOrThrow("extensionType");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderUsername = _cursor.getColumnIndexOrThrow("senderUsername");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfSenderType = _cursor.getColumnIndexOrThrow("senderType");
      final int _cursorIndexOfEditName = _cursor.getColumnIndexOrThrow("editName");
      final int _cursorIndexOfEditUsername = _cursor.getColumnIndexOrThrow("editUsername");
      final int _cursorIndexOfEditAvatar = _cursor.getColumnIndexOrThrow("editAvatar");
      final int _cursorIndexOfEditType = _cursor.getColumnIndexOrThrow("editType");
      // The list is sized from the cursor's row count, which the SQL limit already caps.
      final List<PartialMessage> _result = new ArrayList<PartialMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartialMessage _item;
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpSenderUsername;
        _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
        final String _tmpSenderAvatar;
        _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        final String _tmpSenderType;
        _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        final String _tmpEditName;
        _tmpEditName = _cursor.getString(_cursorIndexOfEditName);
        final String _tmpEditUsername;
        _tmpEditUsername = _cursor.getString(_cursorIndexOfEditUsername);
        final String _tmpEditAvatar;
        _tmpEditAvatar = _cursor.getString(_cursorIndexOfEditAvatar);
        final String _tmpEditType;
        _tmpEditType = _cursor.getString(_cursorIndexOfEditType);
        final MessageEntity _part1;
        // The embedded message is null only when all its columns are null, and is otherwise built
        // exactly as in the other partial readers.
        if (!(_cursor.isNull(_cursorIndexOfId)
                && _cursor.isNull(_cursorIndexOfRoomId)
                && _cursor.isNull(_cursorIndexOfMessage)
                && _cursor.isNull(_cursorIndexOfTimestamp)
                && _cursor.isNull(_cursorIndexOfSenderId)
                && _cursor.isNull(_cursorIndexOfUpdatedAt)
                && _cursor.isNull(_cursorIndexOfEditedAt)
                && _cursor.isNull(_cursorIndexOfEditedBy)
                && _cursor.isNull(_cursorIndexOfSenderAlias)
                && _cursor.isNull(_cursorIndexOfAvatar)
                && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfGroupable)
                && _cursor.isNull(_cursorIndexOfParseUrls)
                && _cursor.isNull(_cursorIndexOfPinned)
                && _cursor.isNull(_cursorIndexOfRole)
                && _cursor.isNull(_cursorIndexOfSynced)
                && _cursor.isNull(_cursorIndexOfUnread)
                && _cursor.isNull(_cursorIndexOfState)
                && _cursor.isNull(_cursorIndexOfMsgExtension)
                && _cursor.isNull(_cursorIndexOfExtensionType))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRoomId;
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          final Long _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpEditedAt;
          if (_cursor.isNull(_cursorIndexOfEditedAt)) {
            _tmpEditedAt = null;
          } else {
            _tmpEditedAt = _cursor.getLong(_cursorIndexOfEditedAt);
          }
          final String _tmpEditedBy;
          _tmpEditedBy = _cursor.getString(_cursorIndexOfEditedBy);
          final String _tmpSenderAlias;
          _tmpSenderAlias = _cursor.getString(_cursorIndexOfSenderAlias);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpGroupable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGroupable);
          _tmpGroupable = _tmp != 0;
          final boolean _tmpParseUrls;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfParseUrls);
          _tmpParseUrls = _tmp_1 != 0;
          final boolean _tmpPinned;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
          _tmpPinned = _tmp_2 != 0;
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          final Boolean _tmpUnread;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUnread)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnread);
          }
          if (_tmp_4 == null) {
            _tmpUnread = null;
          } else {
            _tmpUnread = _tmp_4 != 0;
          }
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          final String _tmpMsgExtension;
          _tmpMsgExtension = _cursor.getString(_cursorIndexOfMsgExtension);
          final String _tmpExtensionType;
          _tmpExtensionType = _cursor.getString(_cursorIndexOfExtensionType);
          _part1 = new MessageEntity(_tmpId,_tmpRoomId,_tmpMessage,_tmpTimestamp,_tmpSenderId,_tmpUpdatedAt,_tmpEditedAt,_tmpEditedBy,_tmpSenderAlias,_tmpAvatar,_tmpType,_tmpGroupable,_tmpParseUrls,_tmpPinned,_tmpRole,_tmpSynced,_tmpUnread,_tmpState,_tmpMsgExtension,_tmpExtensionType);
        }  else  {
          _part1 = null;
        }
        // One item per cursor row, carrying the embedded message and the sender and editor fields
        // from the joins.
        _item = new PartialMessage(_part1,_tmpSenderName,_tmpSenderUsername,_tmpSenderAvatar,_tmpSenderType,_tmpEditName,_tmpEditUsername,_tmpEditAvatar,_tmpEditType);
        // The child lists are keyed by message id and shared through the maps, so the fills below
        // complete each item's lists.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<UrlEntity> _tmpUrlsCollection = _collectionUrls.get(_tmpKey);
          if (_tmpUrlsCollection == null) {
            _tmpUrlsCollection = new ArrayList<UrlEntity>();
            _collectionUrls.put(_tmpKey, _tmpUrlsCollection);
          }
          _item.setUrls(_tmpUrlsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<AttachmentEntity> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentEntity>();
            _collectionAttachments.put(_tmpKey_1, _tmpAttachmentsCollection);
          }
          _item.setAttachments(_tmpAttachmentsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
          ArrayList<ReactionEntity> _tmpReactionsCollection = _collectionReactions.get(_tmpKey_2);
          if (_tmpReactionsCollection == null) {
            _tmpReactionsCollection = new ArrayList<ReactionEntity>();
            _collectionReactions.put(_tmpKey_2, _tmpReactionsCollection);
          }
          _item.setReactions(_tmpReactionsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
          ArrayList<MessageChannels> _tmpChannelsCollection = _collectionChannels.get(_tmpKey_3);
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<MessageChannels>();
            _collectionChannels.put(_tmpKey_3, _tmpChannelsCollection);
          }
          _item.setChannels(_tmpChannelsCollection);
        }
        _result.add(_item);
      }
      // Child rows are loaded per table after the loop, with IN lists of at most 999 ids per
      // query.
      fillUrls(_collectionUrls);
      fillAttachments(_collectionAttachments);
      fillReactions(_collectionReactions);
      fillChannels(_collectionChannels);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getFirstUnreadTimestampBySender(String senderId, String roomId) {
    final String _sql = "\n"
            + "        SELECT min(timestamp) FROM messages WHERE roomId = ? AND senderId = ? AND unread = 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The SQL names roomId before senderId, so roomId is bound to position 1 even though it is the
    // second parameter. Swapping the binds would match rows by the wrong columns.
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // An aggregate without GROUP BY returns one row, and that row holds NULL when nothing
      // matched. The isNull check returns null instead of 0 in that case, and the moveToFirst
      // branch covers an empty cursor.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      }  else  {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getFirstUnreadTimestamp(String roomId) {
    final String _sql = "\n"
            + "        SELECT min(timestamp) FROM messages WHERE roomId = ? AND unread = 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // A null room id makes roomId = NULL match nothing, so the single aggregate row holds NULL and
    // the method returns null.
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      }  else  {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserEntity> getFavoriteUsers(String messageId) {
    final String _sql = "\n"
            + "        SELECT * FROM users WHERE users.id IN\n"
            + "            (SELECT userId FROM message_favorites WHERE messageId = ?)\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The users table columns are looked up once by name. This mapping is repeated in
      // getMentionedUsers and has to change with it.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUtcOffset = _cursor.getColumnIndexOrThrow("utcOffset");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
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
        // utcOffset is a nullable Float read with isNull first, so a missing offset stays null
        // instead of 0.0.
        final Float _tmpUtcOffset;
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getFloat(_cursorIndexOfUtcOffset);
        }
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        // Constructor order is id, username, name, avatar, status, utcOffset, userType, nickname,
        // matching the column lookups above.
        _item = new UserEntity(_tmpId,_tmpUsername,_tmpName,_tmpAvatar,_tmpStatus,_tmpUtcOffset,_tmpUserType,_tmpNickname);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserEntity> getMentionedUsers(String messageId) {
    final String _sql = "\n"
            + "        SELECT * FROM users WHERE users.id IN\n"
            + "            (SELECT userId FROM message_mentions WHERE messageId = ?)\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUtcOffset = _cursor.getColumnIndexOrThrow("utcOffset");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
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
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getFloat(_cursorIndexOfUtcOffset);
        }
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item = new UserEntity(_tmpId,_tmpUsername,_tmpName,_tmpAvatar,_tmpStatus,_tmpUtcOffset,_tmpUserType,_tmpNickname);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartialMessage> getUnsyncedMessages() {
    final String _sql = "\n"
            + "            \n"
            + "            SELECT\n"
            + "                messages.*,\n"
            + "\t\t\t    senderBy.name as senderName,\n"
            + "\t\t\t    senderBy.username as senderUsername,\n"
            + "                senderBy.avatar as senderAvatar,\n"
            + "                senderBy.userType as senderType,\n"
            + "    \t\t    editBy.name as editName,\n"
            + "\t\t\t    editBy.username as editUsername,\n"
            + "                editBy.avatar as editAvatar,\n"
            + "                editBy.userType as editType\n"
            + "            FROM messages\n"
            + "            LEFT JOIN urls as u ON u.messageId = messages.id\n"
            + "            LEFT JOIN attachments as attachment ON attachment.message_id = messages.id\n"
            + "            LEFT JOIN reactions ON reactions.messageId = messages.id\n"
            + "            LEFT JOIN message_channels ON message_channels.messageId = messages.id\n"
            + "\t\t\tLEFT JOIN users as senderBy ON messages.senderId = senderBy.id\n"
            + "\t\t\tLEFT JOIN users as editBy ON messages.editedBy = editBy.id\n"
            + "        \n"
            + "            WHERE synced = 0\n"
            + "            ORDER BY messages.timestamp DESC\n"
            + "        ";
    // acquire is given an argument count of 0 because the SQL has no placeholders. The object is
    // still released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<String, ArrayList<UrlEntity>> _collectionUrls = new ArrayMap<String, ArrayList<UrlEntity>>();
      final ArrayMap<String, ArrayList<AttachmentEntity>> _collectionAttachments = new ArrayMap<String, ArrayList<AttachmentEntity>>();
      final ArrayMap<String, ArrayList<ReactionEntity>> _collectionReactions = new ArrayMap<String, ArrayList<ReactionEntity>>();
      final ArrayMap<String, ArrayList<MessageChannels>> _collectionChannels = new ArrayMap<String, ArrayList<MessageChannels>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
      final int _cursorIndexOfEditedBy = _cursor.getColumnIndexOrThrow("editedBy");
      final int _cursorIndexOfSenderAlias = _cursor.getColumnIndexOrThrow("senderAlias");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupable = _cursor.getColumnIndexOrThrow("groupable");
      final int _cursorIndexOfParseUrls = _cursor.getColumnIndexOrThrow("parseUrls");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("pinned");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMsgExtension = _cursor.getColumnIndexOrThrow("msgExtension");
      final int _cursorIndexOfExtensionType = _cursor.getColumnIndexOrThrow("extensionType");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderUsername = _cursor.getColumnIndexOrThrow("senderUsername");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfSenderType = _cursor.getColumnIndexOrThrow("senderType");
      final int _cursorIndexOfEditName = _cursor.getColumnIndexOrThrow("editName");
      final int _cursorIndexOfEditUsername = _cursor.getColumnIndexOrThrow("editUsername");
      final int _cursorIndexOfEditAvatar = _cursor.getColumnIndexOrThrow("editAvatar");
      final int _cursorIndexOfEditType = _cursor.getColumnIndexOrThrow("editType");
      // The result list is sized to the cursor row count. Items are added in cursor order, so the
      // newest unsynced message comes first.
      final List<PartialMessage> _result = new ArrayList<PartialMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartialMessage _item;
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpSenderUsername;
        _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
        final String _tmpSenderAvatar;
        _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        final String _tmpSenderType;
        _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        final String _tmpEditName;
        _tmpEditName = _cursor.getString(_cursorIndexOfEditName);
        final String _tmpEditUsername;
        _tmpEditUsername = _cursor.getString(_cursorIndexOfEditUsername);
        final String _tmpEditAvatar;
        _tmpEditAvatar = _cursor.getString(_cursorIndexOfEditAvatar);
        final String _tmpEditType;
        _tmpEditType = _cursor.getString(_cursorIndexOfEditType);
        final MessageEntity _part1;
        // The embedded message is null only when every message column is null; otherwise every
        // column is copied into a new MessageEntity.
        if (!(_cursor.isNull(_cursorIndexOfId)
                && _cursor.isNull(_cursorIndexOfRoomId)
                && _cursor.isNull(_cursorIndexOfMessage)
                && _cursor.isNull(_cursorIndexOfTimestamp)
                && _cursor.isNull(_cursorIndexOfSenderId)
                && _cursor.isNull(_cursorIndexOfUpdatedAt)
                && _cursor.isNull(_cursorIndexOfEditedAt)
                && _cursor.isNull(_cursorIndexOfEditedBy)
                && _cursor.isNull(_cursorIndexOfSenderAlias)
                && _cursor.isNull(_cursorIndexOfAvatar)
                && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfGroupable)
                && _cursor.isNull(_cursorIndexOfParseUrls)
                && _cursor.isNull(_cursorIndexOfPinned)
                && _cursor.isNull(_cursorIndexOfRole)
                && _cursor.isNull(_cursorIndexOfSynced)
                && _cursor.isNull(_cursorIndexOfUnread)
                && _cursor.isNull(_cursorIndexOfState)
                && _cursor.isNull(_cursorIndexOfMsgExtension)
                && _cursor.isNull(_cursorIndexOfExtensionType))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRoomId;
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          final Long _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpEditedAt;
          if (_cursor.isNull(_cursorIndexOfEditedAt)) {
            _tmpEditedAt = null;
          } else {
            _tmpEditedAt = _cursor.getLong(_cursorIndexOfEditedAt);
          }
          final String _tmpEditedBy;
          _tmpEditedBy = _cursor.getString(_cursorIndexOfEditedBy);
          final String _tmpSenderAlias;
          _tmpSenderAlias = _cursor.getString(_cursorIndexOfSenderAlias);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpGroupable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGroupable);
          _tmpGroupable = _tmp != 0;
          final boolean _tmpParseUrls;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfParseUrls);
          _tmpParseUrls = _tmp_1 != 0;
          final boolean _tmpPinned;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
          _tmpPinned = _tmp_2 != 0;
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          final boolean _tmpSynced;
          final int _tmp_3;
          // synced is read back as nonzero-is-true. In this query every returned row has synced 0,
          // so this field is false.
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          final Boolean _tmpUnread;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUnread)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnread);
          }
          if (_tmp_4 == null) {
            _tmpUnread = null;
          } else {
            _tmpUnread = _tmp_4 != 0;
          }
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          final String _tmpMsgExtension;
          _tmpMsgExtension = _cursor.getString(_cursorIndexOfMsgExtension);
          final String _tmpExtensionType;
          _tmpExtensionType = _cursor.getString(_cursorIndexOfExtensionType);
          _part1 = new MessageEntity(_tmpId,_tmpRoomId,_tmpMessage,_tmpTimestamp,_tmpSenderId,_tmpUpdatedAt,_tmpEditedAt,_tmpEditedBy,_tmpSenderAlias,_tmpAvatar,_tmpType,_tmpGroupable,_tmpParseUrls,_tmpPinned,_tmpRole,_tmpSynced,_tmpUnread,_tmpState,_tmpMsgExtension,_tmpExtensionType);
        }  else  {
          _part1 = null;
        }
        _item = new PartialMessage(_part1,_tmpSenderName,_tmpSenderUsername,_tmpSenderAvatar,_tmpSenderType,_tmpEditName,_tmpEditUsername,_tmpEditAvatar,_tmpEditType);
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<UrlEntity> _tmpUrlsCollection = _collectionUrls.get(_tmpKey);
          if (_tmpUrlsCollection == null) {
            _tmpUrlsCollection = new ArrayList<UrlEntity>();
            _collectionUrls.put(_tmpKey, _tmpUrlsCollection);
          }
          _item.setUrls(_tmpUrlsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<AttachmentEntity> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentEntity>();
            _collectionAttachments.put(_tmpKey_1, _tmpAttachmentsCollection);
          }
          _item.setAttachments(_tmpAttachmentsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
          ArrayList<ReactionEntity> _tmpReactionsCollection = _collectionReactions.get(_tmpKey_2);
          if (_tmpReactionsCollection == null) {
            _tmpReactionsCollection = new ArrayList<ReactionEntity>();
            _collectionReactions.put(_tmpKey_2, _tmpReactionsCollection);
          }
          _item.setReactions(_tmpReactionsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
          ArrayList<MessageChannels> _tmpChannelsCollection = _collectionChannels.get(_tmpKey_3);
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<MessageChannels>();
            _collectionChannels.put(_tmpKey_3, _tmpChannelsCollection);
          }
          _item.setChannels(_tmpChannelsCollection);
        }
        _result.add(_item);
      }
      // Children are filled after the loop, as in the other partial readers, and before the main
      // cursor closes.
      fillUrls(_collectionUrls);
      fillAttachments(_collectionAttachments);
      fillReactions(_collectionReactions);
      fillChannels(_collectionChannels);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessagesSync getMessagesSync(String roomId) {
    final String _sql = "SELECT * FROM messages_sync WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final MessagesSync _result;
      if(_cursor.moveToFirst()) {
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final long _tmpTimestamp;
        // The stored timestamp is read into a primitive long, matching the adapter, which always
        // binds it.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new MessagesSync(_tmpRoomId,_tmpTimestamp);
      }  else  {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentFieldEntity> getAttachmentFields(String attachmentId) {
    final String _sql = "SELECT * FROM attachment_fields WHERE attachmentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (attachmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attachmentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachmentId = _cursor.getColumnIndexOrThrow("attachmentId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<AttachmentFieldEntity> _result = new ArrayList<AttachmentFieldEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttachmentFieldEntity _item;
        final String _tmpAttachmentId;
        _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        // The constructor takes no id, so the id is read separately below and applied through
        // setId.
        _item = new AttachmentFieldEntity(_tmpAttachmentId,_tmpTitle,_tmpValue);
        final Long _tmpId;
        // A NULL id column becomes a null Long instead of 0, so the caller can tell an unset id
        // apart from id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentActionEntity> getAttachmentActions(String attachmentId) {
    final String _sql = "SELECT * FROM attachment_action WHERE attachmentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (attachmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attachmentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAttachmentId = _cursor.getColumnIndexOrThrow("attachmentId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIsWebView = _cursor.getColumnIndexOrThrow("isWebView");
      final int _cursorIndexOfWebViewHeightRatio = _cursor.getColumnIndexOrThrow("webViewHeightRatio");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfIsMessageInChatWindow = _cursor.getColumnIndexOrThrow("isMessageInChatWindow");
      final List<AttachmentActionEntity> _result = new ArrayList<AttachmentActionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttachmentActionEntity _item;
        final String _tmpAttachmentId;
        _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final Boolean _tmpIsWebView;
        // isWebView and isMessageInChatWindow are three-state flags: NULL stays null, 0 becomes
        // false and any other value becomes true.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsWebView)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsWebView);
        }
        if (_tmp == null) {
          _tmpIsWebView = null;
        } else {
          _tmpIsWebView = _tmp != 0;
        }
        final String _tmpWebViewHeightRatio;
        _tmpWebViewHeightRatio = _cursor.getString(_cursorIndexOfWebViewHeightRatio);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Boolean _tmpIsMessageInChatWindow;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsMessageInChatWindow)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageInChatWindow);
        }
        if (_tmp_1 == null) {
          _tmpIsMessageInChatWindow = null;
        } else {
          _tmpIsMessageInChatWindow = _tmp_1 != 0;
        }
        // Built from the nine non-id columns in constructor order. The numeric id is applied
        // afterward through setId, as for attachment fields.
        _item = new AttachmentActionEntity(_tmpAttachmentId,_tmpType,_tmpText,_tmpUrl,_tmpIsWebView,_tmpWebViewHeightRatio,_tmpImageUrl,_tmpMessage,_tmpIsMessageInChatWindow);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartialMessage> getPartialMessagesBefore(String roomId, long beforeTimestamp,
                                                       long limit) {
    final String _sql = "\n"
            + "        \n"
            + "            SELECT\n"
            + "                messages.*,\n"
            + "\t\t\t    senderBy.name as senderName,\n"
            + "\t\t\t    senderBy.username as senderUsername,\n"
            + "                senderBy.avatar as senderAvatar,\n"
            + "                senderBy.userType as senderType,\n"
            + "    \t\t    editBy.name as editName,\n"
            + "\t\t\t    editBy.username as editUsername,\n"
            + "                editBy.avatar as editAvatar,\n"
            + "                editBy.userType as editType\n"
            + "            FROM messages\n"
            + "            LEFT JOIN urls as u ON u.messageId = messages.id\n"
            + "            LEFT JOIN attachments as attachment ON attachment.message_id = messages.id\n"
            + "            LEFT JOIN reactions ON reactions.messageId = messages.id\n"
            + "            LEFT JOIN message_channels ON message_channels.messageId = messages.id\n"
            + "\t\t\tLEFT JOIN users as senderBy ON messages.senderId = senderBy.id\n"
            + "\t\t\tLEFT JOIN users as editBy ON messages.editedBy = editBy.id\n"
            + "        \n"
            + "        WHERE messages.roomId = ? AND messages.timestamp < ?\n"
            + "        ORDER BY messages.timestamp DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // Three arguments in SQL order: room id, the exclusive upper timestamp bound, then the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    // The bound is compared with <, so a message whose timestamp equals beforeTimestamp is left
    // out. A caller paging with the oldest timestamp of the previous page therefore skips any
    // other message that has that same timestamp.
    _statement.bindLong(_argIndex, beforeTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<String, ArrayList<UrlEntity>> _collectionUrls = new ArrayMap<String, ArrayList<UrlEntity>>();
      final ArrayMap<String, ArrayList<AttachmentEntity>> _collectionAttachments = new ArrayMap<String, ArrayList<AttachmentEntity>>();
      final ArrayMap<String, ArrayList<ReactionEntity>> _collectionReactions = new ArrayMap<String, ArrayList<ReactionEntity>>();
      final ArrayMap<String, ArrayList<MessageChannels>> _collectionChannels = new ArrayMap<String, ArrayList<MessageChannels>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
      final int _cursorIndexOfEditedBy = _cursor.getColumnIndexOrThrow("editedBy");
      final int _cursorIndexOfSenderAlias = _cursor.getColumnIndexOrThrow("senderAlias");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupable = _cursor.getColumnIndexOrThrow("groupable");
      final int _cursorIndexOfParseUrls = _cursor.getColumnIndexOrThrow("parseUrls");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("pinned");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMsgExtension = _cursor.getColumnIndexOrThrow("msgExtension");
      final int _cursorIndexOfExtensionType = _cursor.getColumnIndexOrThrow("extensionType");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderUsername = _cursor.getColumnIndexOrThrow("senderUsername");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfSenderType = _cursor.getColumnIndexOrThrow("senderType");
      final int _cursorIndexOfEditName = _cursor.getColumnIndexOrThrow("editName");
      final int _cursorIndexOfEditUsername = _cursor.getColumnIndexOrThrow("editUsername");
      final int _cursorIndexOfEditAvatar = _cursor.getColumnIndexOrThrow("editAvatar");
      final int _cursorIndexOfEditType = _cursor.getColumnIndexOrThrow("editType");
      // Rows map to items one for one in cursor order, using the same column handling as the other
      // partial readers.
      final List<PartialMessage> _result = new ArrayList<PartialMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartialMessage _item;
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpSenderUsername;
        _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
        final String _tmpSenderAvatar;
        _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
        final String _tmpSenderType;
        _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        final String _tmpEditName;
        _tmpEditName = _cursor.getString(_cursorIndexOfEditName);
        final String _tmpEditUsername;
        _tmpEditUsername = _cursor.getString(_cursorIndexOfEditUsername);
        final String _tmpEditAvatar;
        _tmpEditAvatar = _cursor.getString(_cursorIndexOfEditAvatar);
        final String _tmpEditType;
        _tmpEditType = _cursor.getString(_cursorIndexOfEditType);
        final MessageEntity _part1;
        // The embedded message is null only when all twenty message columns are null.
        if (!(_cursor.isNull(_cursorIndexOfId)
                && _cursor.isNull(_cursorIndexOfRoomId)
                && _cursor.isNull(_cursorIndexOfMessage)
                && _cursor.isNull(_cursorIndexOfTimestamp)
                && _cursor.isNull(_cursorIndexOfSenderId)
                && _cursor.isNull(_cursorIndexOfUpdatedAt)
                && _cursor.isNull(_cursorIndexOfEditedAt)
                && _cursor.isNull(_cursorIndexOfEditedBy)
                && _cursor.isNull(_cursorIndexOfSenderAlias)
                && _cursor.isNull(_cursorIndexOfAvatar)
                && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfGroupable)
                && _cursor.isNull(_cursorIndexOfParseUrls)
                && _cursor.isNull(_cursorIndexOfPinned)
                && _cursor.isNull(_cursorIndexOfRole)
                && _cursor.isNull(_cursorIndexOfSynced)
                && _cursor.isNull(_cursorIndexOfUnread)
                && _cursor.isNull(_cursorIndexOfState)
                && _cursor.isNull(_cursorIndexOfMsgExtension)
                && _cursor.isNull(_cursorIndexOfExtensionType))) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRoomId;
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
          final Long _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          }
          final Long _tmpEditedAt;
          if (_cursor.isNull(_cursorIndexOfEditedAt)) {
            _tmpEditedAt = null;
          } else {
            _tmpEditedAt = _cursor.getLong(_cursorIndexOfEditedAt);
          }
          final String _tmpEditedBy;
          _tmpEditedBy = _cursor.getString(_cursorIndexOfEditedBy);
          final String _tmpSenderAlias;
          _tmpSenderAlias = _cursor.getString(_cursorIndexOfSenderAlias);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpGroupable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGroupable);
          _tmpGroupable = _tmp != 0;
          final boolean _tmpParseUrls;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfParseUrls);
          _tmpParseUrls = _tmp_1 != 0;
          final boolean _tmpPinned;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPinned);
          _tmpPinned = _tmp_2 != 0;
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          final Boolean _tmpUnread;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfUnread)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnread);
          }
          if (_tmp_4 == null) {
            _tmpUnread = null;
          } else {
            _tmpUnread = _tmp_4 != 0;
          }
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          final String _tmpMsgExtension;
          _tmpMsgExtension = _cursor.getString(_cursorIndexOfMsgExtension);
          final String _tmpExtensionType;
          _tmpExtensionType = _cursor.getString(_cursorIndexOfExtensionType);
          _part1 = new MessageEntity(_tmpId,_tmpRoomId,_tmpMessage,_tmpTimestamp,_tmpSenderId,_tmpUpdatedAt,_tmpEditedAt,_tmpEditedBy,_tmpSenderAlias,_tmpAvatar,_tmpType,_tmpGroupable,_tmpParseUrls,_tmpPinned,_tmpRole,_tmpSynced,_tmpUnread,_tmpState,_tmpMsgExtension,_tmpExtensionType);
        }  else  {
          _part1 = null;
        }
        _item = new PartialMessage(_part1,_tmpSenderName,_tmpSenderUsername,_tmpSenderAvatar,_tmpSenderType,_tmpEditName,_tmpEditUsername,_tmpEditAvatar,_tmpEditType);
        // Child lists are keyed by the non-null message id and shared through the maps that the
        // fill calls below complete.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<UrlEntity> _tmpUrlsCollection = _collectionUrls.get(_tmpKey);
          if (_tmpUrlsCollection == null) {
            _tmpUrlsCollection = new ArrayList<UrlEntity>();
            _collectionUrls.put(_tmpKey, _tmpUrlsCollection);
          }
          _item.setUrls(_tmpUrlsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<AttachmentEntity> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentEntity>();
            _collectionAttachments.put(_tmpKey_1, _tmpAttachmentsCollection);
          }
          _item.setAttachments(_tmpAttachmentsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
          ArrayList<ReactionEntity> _tmpReactionsCollection = _collectionReactions.get(_tmpKey_2);
          if (_tmpReactionsCollection == null) {
            _tmpReactionsCollection = new ArrayList<ReactionEntity>();
            _collectionReactions.put(_tmpKey_2, _tmpReactionsCollection);
          }
          _item.setReactions(_tmpReactionsCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
          ArrayList<MessageChannels> _tmpChannelsCollection = _collectionChannels.get(_tmpKey_3);
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<MessageChannels>();
            _collectionChannels.put(_tmpKey_3, _tmpChannelsCollection);
          }
          _item.setChannels(_tmpChannelsCollection);
        }
        _result.add(_item);
      }
      // Fills the child lists for this page, using at most one query per 999 distinct ids per
      // table.
      fillUrls(_collectionUrls);
      fillAttachments(_collectionAttachments);
      fillReactions(_collectionReactions);
      fillChannels(_collectionChannels);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes a map from message id to an empty list and appends each matching urls row to the list
   * for its id. Rows whose messageId is not a key are ignored. An empty map runs no query.
   */
  private void fillUrls(final ArrayMap<String, ArrayList<UrlEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (!__mapKeySet.isEmpty()) {
      // Large key sets are queried in chunks of 999 keys
      if (_map.size() > 999) {
        // Splits large key sets into maps of at most 999 keys, since SQLite by default limits a
        // statement to 999 bound parameters. For example, 2500 keys are queried as chunks of 999,
        // 999 and 502.
        ArrayMap<String, ArrayList<UrlEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<UrlEntity>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = _map.size();
        while (_mapIndex < _limit) {
          // keyAt and valueAt copy the same list objects into the chunk, so rows added while
          // filling the chunk land in the lists the caller holds.
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            fillUrls(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<String, ArrayList<UrlEntity>>(999);
            _tmpIndex = 0;
          }
        }
        // Flushes the last partial chunk. It is skipped when the key count is an exact multiple of
        // 999, because the loop has already sent every full chunk.
        if (_tmpIndex > 0) {
          fillUrls(_tmpInnerMap);
        }
        // Returns after the chunks so the whole key set is not also queried in one oversized
        // statement.
        return;
      }
      // Builds the IN list with one placeholder per key. For example, three keys give IN (?,?,?)
      // and three bound strings.
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT `urlId`,`messageId`,`url`,`hostname`,`title`,`description`,`imageUrl` FROM `urls` WHERE `messageId` IN (");
      final int _inputSize = __mapKeySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // Binds keys in key-set iteration order, starting at position 1. IN does not depend on
      // order, so any order matches the same rows.
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      final Cursor _cursor = __db.query(_stmt);
      try {
        // getColumnIndex returns -1 instead of throwing when the key column is absent. The method
        // then returns without filling anything, and finally still closes the cursor.
        final int _itemKeyIndex = _cursor.getColumnIndex("messageId");
        if (_itemKeyIndex == -1) {
          return;
        }
        final int _cursorIndexOfUrlId = _cursor.getColumnIndexOrThrow("urlId");
        final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
        final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
        final int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
        while(_cursor.moveToNext()) {
          // Rows with a null messageId are skipped. A messageId that is not among the requested
          // keys gives a null list from the map and is skipped too.
          if (!_cursor.isNull(_itemKeyIndex)) {
            final String _tmpKey = _cursor.getString(_itemKeyIndex);
            final ArrayList<UrlEntity> _tmpRelation = _map.get(_tmpKey);
            if (_tmpRelation != null) {
              final UrlEntity _item_1;
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpHostname;
              _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              // The constructor takes no urlId, so the id is read with an isNull check below and
              // set afterward, keeping a missing id null.
              _item_1 = new UrlEntity(_tmpMessageId,_tmpUrl,_tmpHostname,_tmpTitle,_tmpDescription,_tmpImageUrl);
              final Long _tmpUrlId;
              if (_cursor.isNull(_cursorIndexOfUrlId)) {
                _tmpUrlId = null;
              } else {
                _tmpUrlId = _cursor.getLong(_cursorIndexOfUrlId);
              }
              _item_1.setUrlId(_tmpUrlId);
              // Appending to the shared list updates every partial message that was handed this
              // list for the id.
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }

  /**
   * Same chunked IN lookup as fillUrls, for attachments. The key column here is message_id, with
   * an underscore, not messageId.
   */
  private void fillAttachments(final ArrayMap<String, ArrayList<AttachmentEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (!__mapKeySet.isEmpty()) {
      // Large key sets are queried in chunks of 999 keys
      if (_map.size() > 999) {
        // Chunks of at most 999 keys share the caller's lists, so the recursive calls fill the
        // original lists.
        ArrayMap<String, ArrayList<AttachmentEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<AttachmentEntity>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = _map.size();
        while (_mapIndex < _limit) {
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            fillAttachments(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<String, ArrayList<AttachmentEntity>>(999);
            _tmpIndex = 0;
          }
        }
        if (_tmpIndex > 0) {
          fillAttachments(_tmpInnerMap);
        }
        return;
      }
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The select list matches the 37 columns and the order of the insert adapter, from _id to
      // RTCDuration.
      _stringBuilder.append("SELECT `_id`,`message_id`,`title`,`type`,`description`,`text`,`author_name`,`author_icon`,`author_link`,`thumb_url`,`color`,`fallback`,`title_link`,`title_link_download`,`image_url`,`image_type`,`image_size`,`video_url`,`video_type`,`video_size`,`audio_url`,`audio_type`,`audio_size`,`message_link`,`timestamp`,`has_actions`,`has_fields`,`button_alignment`,`image_width`,`image_height`,`audio_length`,`audio_path`,`image_path`,`location`,`richText`,`RTCMsg`,`RTCDuration` FROM `attachments` WHERE `message_id` IN (");
      final int _inputSize = __mapKeySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      final Cursor _cursor = __db.query(_stmt);
      try {
        // The grouping key is read from message_id. If that column is missing, the method returns
        // with the lists untouched.
        final int _itemKeyIndex = _cursor.getColumnIndex("message_id");
        if (_itemKeyIndex == -1) {
          return;
        }
        final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
        final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("message_id");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
        final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("author_name");
        final int _cursorIndexOfAuthorIcon = _cursor.getColumnIndexOrThrow("author_icon");
        final int _cursorIndexOfAuthorLink = _cursor.getColumnIndexOrThrow("author_link");
        final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
        final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
        final int _cursorIndexOfFallback = _cursor.getColumnIndexOrThrow("fallback");
        final int _cursorIndexOfTitleLink = _cursor.getColumnIndexOrThrow("title_link");
        final int _cursorIndexOfTitleLinkDownload = _cursor.getColumnIndexOrThrow("title_link_download");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
        final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
        final int _cursorIndexOfImageSize = _cursor.getColumnIndexOrThrow("image_size");
        final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
        final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
        final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
        final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
        final int _cursorIndexOfAudioType = _cursor.getColumnIndexOrThrow("audio_type");
        final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
        final int _cursorIndexOfMessageLink = _cursor.getColumnIndexOrThrow("message_link");
        final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
        final int _cursorIndexOfHasActions = _cursor.getColumnIndexOrThrow("has_actions");
        final int _cursorIndexOfHasFields = _cursor.getColumnIndexOrThrow("has_fields");
        final int _cursorIndexOfButtonAlignment = _cursor.getColumnIndexOrThrow("button_alignment");
        final int _cursorIndexOfImageWidth = _cursor.getColumnIndexOrThrow("image_width");
        final int _cursorIndexOfImageHeight = _cursor.getColumnIndexOrThrow("image_height");
        final int _cursorIndexOfAudioLength = _cursor.getColumnIndexOrThrow("audio_length");
        final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
        final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("image_path");
        final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
        final int _cursorIndexOfRichText = _cursor.getColumnIndexOrThrow("richText");
        final int _cursorIndexOfRTCMsg = _cursor.getColumnIndexOrThrow("RTCMsg");
        final int _cursorIndexOfRTCDuration = _cursor.getColumnIndexOrThrow("RTCDuration");
        while(_cursor.moveToNext()) {
          // Only rows whose message_id is non-null and was requested are turned into entities.
          // Every other row is read past without being built.
          if (!_cursor.isNull(_itemKeyIndex)) {
            final String _tmpKey = _cursor.getString(_itemKeyIndex);
            final ArrayList<AttachmentEntity> _tmpRelation = _map.get(_tmpKey);
            if (_tmpRelation != null) {
              final AttachmentEntity _item_1;
              final String _tmp_id;
              _tmp_id = _cursor.getString(_cursorIndexOf_id);
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final String _tmpAuthorName;
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
              final String _tmpAuthorIcon;
              _tmpAuthorIcon = _cursor.getString(_cursorIndexOfAuthorIcon);
              final String _tmpAuthorLink;
              _tmpAuthorLink = _cursor.getString(_cursorIndexOfAuthorLink);
              final String _tmpThumbUrl;
              _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
              final String _tmpFallback;
              _tmpFallback = _cursor.getString(_cursorIndexOfFallback);
              final String _tmpTitleLink;
              _tmpTitleLink = _cursor.getString(_cursorIndexOfTitleLink);
              final boolean _tmpTitleLinkDownload;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfTitleLinkDownload);
              // title_link_download comes back as a primitive boolean with a nonzero test,
              // matching how the adapter stored it.
              _tmpTitleLinkDownload = _tmp != 0;
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpImageType;
              _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
              final Long _tmpImageSize;
              // Each nullable numeric column is checked with isNull first, so sizes, dimensions,
              // lengths, the timestamp and RTCDuration stay null when unset.
              if (_cursor.isNull(_cursorIndexOfImageSize)) {
                _tmpImageSize = null;
              } else {
                _tmpImageSize = _cursor.getLong(_cursorIndexOfImageSize);
              }
              final String _tmpVideoUrl;
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              final String _tmpVideoType;
              _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
              final Long _tmpVideoSize;
              if (_cursor.isNull(_cursorIndexOfVideoSize)) {
                _tmpVideoSize = null;
              } else {
                _tmpVideoSize = _cursor.getLong(_cursorIndexOfVideoSize);
              }
              final String _tmpAudioUrl;
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
              final String _tmpAudioType;
              _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType);
              final Long _tmpAudioSize;
              if (_cursor.isNull(_cursorIndexOfAudioSize)) {
                _tmpAudioSize = null;
              } else {
                _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
              }
              final String _tmpMessageLink;
              _tmpMessageLink = _cursor.getString(_cursorIndexOfMessageLink);
              final Long _tmpTimestamp;
              if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmpTimestamp = null;
              } else {
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              }
              final boolean _tmpHasActions;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasActions);
              _tmpHasActions = _tmp_1 != 0;
              final boolean _tmpHasFields;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasFields);
              _tmpHasFields = _tmp_2 != 0;
              final String _tmpButtonAlignment;
              _tmpButtonAlignment = _cursor.getString(_cursorIndexOfButtonAlignment);
              final Integer _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
              }
              final Integer _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
              }
              final Long _tmpAudioLength;
              if (_cursor.isNull(_cursorIndexOfAudioLength)) {
                _tmpAudioLength = null;
              } else {
                _tmpAudioLength = _cursor.getLong(_cursorIndexOfAudioLength);
              }
              final String _tmpAudioPath;
              _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
              final String _tmpImagePath;
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
              final String _tmpLocation;
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
              final String _tmpRichText;
              _tmpRichText = _cursor.getString(_cursorIndexOfRichText);
              final String _tmpRTCMsg;
              _tmpRTCMsg = _cursor.getString(_cursorIndexOfRTCMsg);
              final Long _tmpRTCDuration;
              if (_cursor.isNull(_cursorIndexOfRTCDuration)) {
                _tmpRTCDuration = null;
              } else {
                _tmpRTCDuration = _cursor.getLong(_cursorIndexOfRTCDuration);
              }
              // All 37 values are passed in column order to the AttachmentEntity constructor, then
              // added to the list for the message.
              _item_1 = new AttachmentEntity(_tmp_id,_tmpMessageId,_tmpTitle,_tmpType,_tmpDescription,_tmpText,_tmpAuthorName,_tmpAuthorIcon,_tmpAuthorLink,_tmpThumbUrl,_tmpColor,_tmpFallback,_tmpTitleLink,_tmpTitleLinkDownload,_tmpImageUrl,_tmpImageType,_tmpImageSize,_tmpVideoUrl,_tmpVideoType,_tmpVideoSize,_tmpAudioUrl,_tmpAudioType,_tmpAudioSize,_tmpMessageLink,_tmpTimestamp,_tmpHasActions,_tmpHasFields,_tmpButtonAlignment,_tmpImageWidth,_tmpImageHeight,_tmpAudioLength,_tmpAudioPath,_tmpImagePath,_tmpLocation,_tmpRichText,_tmpRTCMsg,_tmpRTCDuration);
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }

  /**
   * Chunked IN lookup over reactions. It appends each reaction row to the list for its messageId
   * and ignores rows for other ids.
   */
  private void fillReactions(final ArrayMap<String, ArrayList<ReactionEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (!__mapKeySet.isEmpty()) {
      // Large key sets are queried in chunks of 999 keys
      if (_map.size() > 999) {
        // The same 999-key split as in the other fill methods, reusing the caller's list objects
        // in each chunk.
        ArrayMap<String, ArrayList<ReactionEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ReactionEntity>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = _map.size();
        while (_mapIndex < _limit) {
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            fillReactions(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<String, ArrayList<ReactionEntity>>(999);
            _tmpIndex = 0;
          }
        }
        if (_tmpIndex > 0) {
          fillReactions(_tmpInnerMap);
        }
        return;
      }
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // Selects the four reaction columns for all requested message ids in one statement.
      _stringBuilder.append("SELECT `reaction`,`messageId`,`count`,`usernames` FROM `reactions` WHERE `messageId` IN (");
      final int _inputSize = __mapKeySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      final Cursor _cursor = __db.query(_stmt);
      try {
        // If the messageId column is missing from the result, nothing is grouped and the lists
        // stay empty.
        final int _itemKeyIndex = _cursor.getColumnIndex("messageId");
        if (_itemKeyIndex == -1) {
          return;
        }
        final int _cursorIndexOfReaction = _cursor.getColumnIndexOrThrow("reaction");
        final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
        final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
        final int _cursorIndexOfUsernames = _cursor.getColumnIndexOrThrow("usernames");
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_itemKeyIndex)) {
            final String _tmpKey = _cursor.getString(_itemKeyIndex);
            final ArrayList<ReactionEntity> _tmpRelation = _map.get(_tmpKey);
            if (_tmpRelation != null) {
              final ReactionEntity _item_1;
              final String _tmpReaction;
              _tmpReaction = _cursor.getString(_cursorIndexOfReaction);
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final int _tmpCount;
              // count is read with getInt into a primitive int, matching the always-bound value in
              // the insert adapter.
              _tmpCount = _cursor.getInt(_cursorIndexOfCount);
              final String _tmpUsernames;
              _tmpUsernames = _cursor.getString(_cursorIndexOfUsernames);
              _item_1 = new ReactionEntity(_tmpReaction,_tmpMessageId,_tmpCount,_tmpUsernames);
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }

  /**
   * Chunked IN lookup over message_channels. It appends each channel link to the list for its
   * messageId and skips rows with a null or unrequested id.
   */
  private void fillChannels(final ArrayMap<String, ArrayList<MessageChannels>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (!__mapKeySet.isEmpty()) {
      // Large key sets are queried in chunks of 999 keys
      if (_map.size() > 999) {
        // Chunk maps of at most 999 keys hold references to the caller's lists, so filling a chunk
        // fills the caller's data.
        ArrayMap<String, ArrayList<MessageChannels>> _tmpInnerMap = new ArrayMap<String, ArrayList<MessageChannels>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = _map.size();
        while (_mapIndex < _limit) {
          _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            fillChannels(_tmpInnerMap);
            _tmpInnerMap = new ArrayMap<String, ArrayList<MessageChannels>>(999);
            _tmpIndex = 0;
          }
        }
        if (_tmpIndex > 0) {
          fillChannels(_tmpInnerMap);
        }
        return;
      }
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // Selects the three channel columns for all requested message ids with one placeholder per
      // key.
      _stringBuilder.append("SELECT `messageId`,`roomId`,`roomName` FROM `message_channels` WHERE `messageId` IN (");
      final int _inputSize = __mapKeySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      final Cursor _cursor = __db.query(_stmt);
      try {
        // A missing messageId column ends the method early, and finally still closes the cursor.
        final int _itemKeyIndex = _cursor.getColumnIndex("messageId");
        if (_itemKeyIndex == -1) {
          return;
        }
        final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
        final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
        final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("roomName");
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_itemKeyIndex)) {
            final String _tmpKey = _cursor.getString(_itemKeyIndex);
            final ArrayList<MessageChannels> _tmpRelation = _map.get(_tmpKey);
            if (_tmpRelation != null) {
              final MessageChannels _item_1;
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpRoomId;
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
              final String _tmpRoomName;
              _tmpRoomName = _cursor.getString(_cursorIndexOfRoomName);
              // Built in the column order messageId, roomId, roomName and appended to the shared
              // list for that message id.
              _item_1 = new MessageChannels(_tmpMessageId,_tmpRoomId,_tmpRoomName);
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }
}
