/*
 * Wraps the Android contacts provider. listAllContact reads phone rows, merges them into one
 * Contact per contact ID and sorts the result by section. addContact creates a raw contact and
 * attaches a name row and a mobile-number row to it. ContactData and ContactSave both go through
 * these two methods.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactUtils
{
    static final String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    public static List<Contact> listAllContact(Context context)
    {
        // The selection keeps only rows of contacts that have a phone number.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, "HAS_PHONE_NUMBER = 1", null, null);

        if (cursor == null)
        {
            // A null cursor is reported as SecurityException, which ContactData catches and
            // answers as access refused.
            throw new SecurityException();
        }
        // Keyed by contact ID so that several phone rows of the same person merge into one entry.
        ArrayMap<String, Contact> array = new ArrayMap<>(cursor.getCount());

        if (cursor.getCount() > 0)
        {
            int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            while (cursor.moveToNext())
            {
                String contactId = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String number = cursor.getString(numberIndex);
                // The first row for an ID builds the Contact, and later rows only append numbers.
                // For example, rows (7,"Ann","123") and (7,"Ann","456") give phones "123,456",
                // with the name taken from the first row.
                Contact contact = array.get(contactId);
                if (contact == null)
                {
                    array.put(contactId, new Contact(contactId, name, number));
                }
                else
                {
                    contact.setPhones(contact.getPhones() + "," + number);
                }
            }
        }
        cursor.close();
        List<Contact> contacts = new ArrayList<>(array.values());
        // Sorting uses section only, with '#' first. Collections.sort is stable, so within a
        // section the order stays the map's iteration order, not alphabetical.
        Collections.sort(contacts);

        return contacts;
    }


    //写入raw_contacts表 和data表
    public static int addContact(Context mContext,String name ,String phone) {
        // Stays 0 unless both data inserts below complete.
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,values);
            // The data rows must carry this ID, so the raw-contact insert has to come first;
            // parseId takes the numeric ID from the end of the returned URI.
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();

            //往data表入姓名数据
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            // MIMETYPE tells the provider what kind of data the row holds; here the name goes into
            // GIVEN_NAME.
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_MIMETYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);

            mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            //往data表入电话数据
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_MIMETYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
            // The number is always stored with type mobile.
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

            mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            result = 1;
        } catch (Exception e) {
            // Any exception, such as a null URI reaching parseId or a missing write permission,
            // returns 0.
            return result;
        }
        return result;
    }
}
