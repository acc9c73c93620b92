/*
 * Parses a JSON array of contacts and writes each one to the address book with
 * ContactUtils.addContact. It sends one Router.getCallback per contact, all under the same
 * requestCode.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSave {

    public static void saveContacts(Context act ,int requestCode ,String infos){
        Gson gson = new Gson();
        Type type = new TypeToken<List<Contact>>(){}.getType();

        // Gson fills the Contact fields from the JSON keys; the single phone field is what gets
        // saved, not phones.
        List<Contact> contacts = gson.fromJson(infos,type);
        for (Contact contact : contacts) {
            String name = contact.getName();
            String phone = contact.getPhone();


            // saved is 1 when all inserts finish and 0 on any exception; it is quoted below, so
            // the JSON carries "1" or "0".
            int saved = ContactUtils.addContact(act , name , phone);

            // A fresh map for each contact, so every callback carries exactly one entry.
            Map map = new HashMap();
            // name and phone are JSON-escaped so quotes in them keep the result valid
            map.put("data", "[   \n" +
                    "        {\n" +
                    "            \"name\":" + gson.toJson(name) + ",\n" +
                    "            \"phone\":" + gson.toJson(phone) + ",\n" +
                    "            \"saved\":\"" + saved + "\"\n" +
                    "        }\n" +
                    "    ]");
            Router.getCallback(requestCode, map);
        }
    }

}
