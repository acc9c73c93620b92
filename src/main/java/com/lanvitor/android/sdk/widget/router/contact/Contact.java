/*
 * Models one address-book entry and works out its index letter. The constructor trims the name and
 * then looks for the letter in three places, in order: a fixed two-character prefix table, a fixed
 * one-character table, and finally the Pinyin library. If none gives a letter, the entry falls
 * back to '#'. compareTo orders entries by that letter alone, which is how ContactUtils sorts the
 * list it returns. Gson turns these objects into JSON and back for ContactData and ContactSave.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import me.pinyin.util.Pinyin;

public class Contact implements Comparable<Contact> {
    /**
     * phones holds every number of a contact joined by commas once ContactUtils merges its rows,
     * while phone is a single number that ContactSave reads from incoming JSON.
     */
    private String phones;
    private String name;
    private String phone;
    /**
     * Either '#' or the upper-cased first letter of a pinyin string.
     */
    private char section;
    /**
     * Marked transient, so Gson neither writes id into JSON nor reads it back.
     */
    private transient String id;

    public Contact(String id, String name, String phones) {
        // Trimming before the checks below means a name made only of spaces counts as empty and
        // lands in '#'.
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        this.id = id;
        this.name = name;
        this.phones = phones;

        if (TextUtils.isEmpty(name)) {
            // 没有名字,直接放于#号分组
            section = '#';
            // With no name, the phones string becomes the display name.
            this.name = phones;
        } else if (TextUtils.isDigitsOnly(name)) {
            // 有名字但是是纯数字,同样放于#号分组
            section = '#';
        } else {
            // Every two-character key is tested and the last match wins; for example, a name
            // starting with 尉迟 gets "yu chi" and so section 'Y'.
            String pinyin = null;
            for (String key : doubleMutableMap.keySet()) {
                if (name.startsWith(key)) {
                    pinyin = doubleMutableMap.get(key);
                }
            }
            String letter = name.substring(0, 1);
            if (TextUtils.isEmpty(pinyin)) {
                // The fixed table is consulted before the library, so 曾 always yields "zeng" and
                // section 'Z'.
                pinyin = mutableMap.get(letter);
                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = Pinyin.getPinyin(letter);
                }
            }
            if (TextUtils.isEmpty(pinyin)) {
                // 名字首字无拼音,比如emoji开头,只能放入#号分组
                section = '#';
            } else {
                // Only the first pinyin character counts; for example, "shen" becomes 'S'.
                section = Character.toUpperCase(pinyin.charAt(0));
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public char getSection() {
        return section;
    }

    public void setSection(char section) {
        this.section = section;
    }

    @Override
    public int compareTo(@NonNull Contact o) {
        // Subtracting chars cannot overflow an int. '#' (35) is below 'A' (65), so '#' entries
        // sort first, and equal sections compare as 0.
        return getSection() - o.getSection();
    }

    @Override
    public String toString() {
        return "{name:'" + name + "', phones:'" + phones + "', section:" + section + "}";
    }

    /**
     * Both tables are filled by static initializers before any constructor can read them.
     */
    private static MapBuilder<String> mutableMap = new MapBuilder<>();

    static {
        mutableMap
                .and("繁", "po")
                .and("区", "ou")
                .and("仇", "qiu")
                .and("单", "shan")
                .and("解", "xie")
                .and("查", "zha")
                .and("曾", "zeng")
                .and("秘", "bi")
                .and("乐", "yue")
                .and("重", "chong")
                .and("朴", "piao")
                .and("缪", "miao")
                .and("翟", "zhai")
                .and("折", "she")
                .and("黑", "he")
                .and("盖", "ge")
                .and("沈", "shen");
    }

    private static MapBuilder<String> doubleMutableMap = new MapBuilder<>();

    static {
        doubleMutableMap
                .and("尉迟", "yu chi")
                .and("万俟", "mo qi");
    }

    /**
     * An ArrayMap whose and() returns the map itself so puts can be chained; a repeated key
     * replaces the earlier value.
     */
    static class MapBuilder<V> extends ArrayMap<String, V> {
        MapBuilder() {
            super();
        }

        public MapBuilder<V> and(String key, V value) {
            put(key, value);
            return this;
        }

    }
}
