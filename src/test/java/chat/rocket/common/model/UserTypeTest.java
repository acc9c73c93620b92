/*
 * Builds anonymous BaseUser stubs that carry only a username and a type, then checks the results
 * of getUserType and roomTypeOf.
 */
package chat.rocket.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Who is on the other side of a chat: a user without a type is told apart by its username, and
 * room codes the app doesn't know are kept.
 */
public class UserTypeTest {

    private static BaseUser user(final String username, final String type) {
        return new BaseUser() {
            @Override public String getUsername() { return username; }
            @Override public String getName() { return null; }
            @Override public String getAvatarOrigin() { return null; }
            @Override public String getType() { return type; }
        };
    }

    @Test
    public void userAndRoomKindsFromTheirCodes() {
        // With no type, shop_ usernames map to support and buyer_ usernames to user; any other
        // name, or a null one, gives null.
        assertEquals(BaseUserKt.TYPE_SUPPORT, UserKt.getUserType(user("shop_b_12", null)));
        assertEquals(BaseUserKt.TYPE_USER, UserKt.getUserType(user("buyer_c_7", null)));
        assertEquals(null, UserKt.getUserType(user("admin", null)));
        assertEquals(null, UserKt.getUserType(user(null, null)));
        // An explicit type wins over the username and is returned exactly as given.
        assertEquals("bot", UserKt.getUserType(user("shop_b_12", "bot")));

        // An unknown room code becomes Custom and keeps the raw code, while the code s maps to
        // Support.
        RoomType room = BaseRoomKt.roomTypeOf("v");
        assertTrue(room instanceof RoomType.Custom);
        assertEquals("v", ((RoomType.Custom) room).getRawType());
        assertTrue(BaseRoomKt.roomTypeOf("s") instanceof RoomType.Support);
    }
}
