/*
 * Holds a customer's name and nickname in an immutable pair. Both are set once in the constructor
 * and read back exactly as given, nulls included.
 */
package com.lanvitor.android.sdk.chat.ui.user;

/**
 * A customer's remark changed: the chat title shows the nickname, else the name.
 */
public class MarkEvent {
    private final String name;
    private final String nickname;

    public MarkEvent(String name, String nickname) {
        this.name = name;
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
