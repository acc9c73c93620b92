/*
 * Robolectric tests of the message and room DAOs against a fresh in-memory Room database for each
 * test. Setup inserts user u1, which the queries join to for the sender's username and full name.
 * The first test stores five messages one second apart and checks newest-first paging, attachments
 * grouped under their message, the first-unread timestamp and deletion. The second checks lookup
 * of a room by name, the unread update and clearing every table.
 */
package chat.rocket.android.db;

import static org.junit.Assert.*;

import android.arch.persistence.room.Room;

import chat.rocket.android.db.model.AttachmentEntity;
import chat.rocket.android.db.model.BaseMessageEntity;
import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.db.model.ChatRoomEntity;
import chat.rocket.android.db.model.FullMessage;
import chat.rocket.android.db.model.MessageEntity;
import chat.rocket.android.db.model.PartialMessage;
import chat.rocket.android.db.model.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RCDatabaseTest {
  private RCDatabase db;

  @Before public void open() {
    // allowMainThreadQueries lets the DAO calls run synchronously on the test thread. Being in
    // memory, the data is gone after close.
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RCDatabase.class)
        .allowMainThreadQueries().build();
    // Inserted before each test so that joins on sender u1 find a user row.
    new UserDaoImpl(db).insert(new UserEntity("u1", "buyer_c_1", "Buyer", null, "online", null, "customer", null));
  }

  @After public void close() {
    db.close();
  }

  private static MessageEntity message(String id, long ts) {
    // Every message goes to room r1 from u1 with the given timestamp; all other fields are the
    // same for each.
    return new MessageEntity(id, "r1", "text " + id, ts, "u1", null, null, null, null, null, null,
        false, false, false, null, true, true, 0, null, null);
  }

  @Test public void storesMessagesAndPagesThemByTime() {
    MessageDao dao = db.messageDao();
    for (int i = 1; i <= 5; i++) {
      List<BaseMessageEntity> children = new ArrayList<>();
      if (i == 3) {
        children.add(new AttachmentEntity("a3", "m3", null, "image", null, null, null, null, null, null, null, null, null,
            false, "http://127.0.0.1/img.png", null, null, null, null, null, null, null, null, null, null,
            false, false, null, 10, 20, null, null, null, null, null, null, null));
        children.add(new AttachmentEntity("a3b", "m3", null, "image", null, null, null, null, null, null, null, null, null,
            false, "http://127.0.0.1/img2.png", null, null, null, null, null, null, null, null, null, null,
            false, false, null, 10, 20, null, null, null, null, null, null, null));
      }
      // Message m_i gets timestamp i*1000, so times run from 1000 for m1 to 5000 for m5.
      dao.insertMessageWithChildren(message("m" + i, i * 1000L), children);
    }

    List<FullMessage> recent = dao.getFullMessagesWithLimit("r1", 2);
    assertEquals(2, recent.size());
    // Results are newest first, so of the two returned, m5 comes before m4.
    assertEquals("m5", recent.get(0).getMessage().getMessage().getId());
    assertEquals("buyer_c_1", recent.get(0).getMessage().getSenderUsername());

    // The page before m4 starts at m3, which has two attachments but is one message.
    List<PartialMessage> before = dao.getPartialMessagesBefore("r1", 4000L, 3);
    assertEquals("m3", before.get(0).getMessage().getId());
    assertEquals(2, before.get(0).getAttachments().size());
    // All five start unread, so the earliest one, m1 at 1000, is the first unread.
    assertEquals(Long.valueOf(1000L), dao.getFirstUnreadTimestamp("r1"));

    dao.updateUnread("m1", false);
    // Marking m1 read moves the first unread to m2 at 2000.
    assertEquals(Long.valueOf(2000L), dao.getFirstUnreadTimestamp("r1"));

    dao.deleteMessagesByIds(Collections.singletonList("m3"));
    assertNull(dao.getFullMessage("m3"));
    // Deleting m3 leaves four of the five messages, and its two attachments no longer return a
    // message.
    assertEquals(4, dao.getFullMessagesByRoom("r1").size());
  }

  @Test public void findsRoomsByNameWithTheirUserAndClearsAll() {
    ChatRoomDao rooms = db.chatRoomDao();
    rooms.insert(Collections.singletonList(new ChatRoomEntity("r1", "s1", "s", "buyer_c_1@shop_s_7", null, "u1", null,
        false, false, false, null, null, null, true, false, 3L, 0L, 0L, 1L, 1L, 1L, "hi", "u1", 5L, false, null, null,
        true, 1, null, null)));
    ChatRoom room = rooms.getByName("buyer_c_1@shop_s_7");
    assertEquals("r1", room.getChatRoom().getId());
    assertEquals("Buyer", room.getUserFullname());
    rooms.update("r1", 0);
    // update with 0 sets the unread count that get reads back.
    assertEquals(0L, rooms.get("r1").getChatRoom().getUnread());
    assertNull(rooms.getByName("other@shop_s_7"));

    db.clearAllTables();
    assertTrue(rooms.getAllSync().isEmpty());
  }
}
