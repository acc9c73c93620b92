/*
 * Reads the device contacts for a router request and answers through Router.getCallback under the
 * given requestCode. The reply is a map holding either "data", the Gson JSON of the contact list,
 * or "error", a fixed JSON object with errorCode 500. If READ_CONTACTS is already granted, the
 * contacts are read at once. Otherwise an Activity context asks for the permission through
 * RxPermissions and replies from onComplete, while any other context gets the error immediately. A
 * SecurityException from ContactUtils.listAllContact, which it throws when the query returns no
 * cursor, produces the same error.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactData {

    public static void getContacts(Context act, int requestCode) {
        // Shared with the observer below: onNext writes the result into it and onComplete sends
        // it, so the reply is complete before it goes out.
        Map map = new HashMap();
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking for a permission needs an Activity, so other contexts cannot prompt and fail
            // straight away.
            if (act instanceof Activity) {
                new RxPermissions((Activity) act).request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    try {
                                        List<Contact> contacts = ContactUtils.listAllContact(act);
                                        // Each Contact is written with name, phones, phone and
                                        // section; id is transient and so left out.
                                        String json = new Gson().toJson(contacts);
                                        map.put("data", json);
                                    } catch (SecurityException e) {
                                        String errorDesc = "通讯录不允许访问";
                                        // Every failure branch puts the same error body, so
                                        // callers can only tell outcomes apart by the "data" or
                                        // "error" key.
                                        map.put("error", "{\n" +
                                                "        \"errorCode\":500,\n" +
                                                "        \"errorDomain\":\""+errorDesc+"\",\n" +
                                                "        \"errorUserInfo\":{}\n" +
                                                "    }");
                                    }
                                } else {
                                    String errorDesc = "通讯录不允许访问";
                                    map.put("error", "{\n" +
                                            "        \"errorCode\":500,\n" +
                                            "        \"errorDomain\":\""+errorDesc+"\",\n" +
                                            "        \"errorUserInfo\":{}\n" +
                                            "    }");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("getContacts", e.toString());
                                String errorDesc = "通讯录不允许访问";
                                map.put("error", "{\n" +
                                        "        \"errorCode\":500,\n" +
                                        "        \"errorDomain\":\""+errorDesc+"\",\n" +
                                        "        \"errorUserInfo\":{}\n" +
                                        "    }");
                            }

                            @Override
                            public void onComplete() {
                                // Sends whatever key onNext stored; if onNext never ran, the map
                                // goes out empty.
                                Router.getCallback(requestCode, map);
                            }
                        });
            } else {
                String errorDesc = "通讯录不允许访问";
                map.put("error", "{\n" +
                        "        \"errorCode\":500,\n" +
                        "        \"errorDomain\":\"" + errorDesc + "\",\n" +
                        "        \"errorUserInfo\":{}\n" +
                        "    }");
                Router.getCallback(requestCode, map);
            }
        } else {

            try {
                List<Contact> contacts = ContactUtils.listAllContact(act);
                String json = new Gson().toJson(contacts);
                map.put("data", json);
            } catch (SecurityException e) {
                String errorDesc = "通讯录不允许访问";
                map.put("error", "{\n" +
                        "        \"errorCode\":500,\n" +
                        "        \"errorDomain\":\""+errorDesc+"\",\n" +
                        "        \"errorUserInfo\":{}\n" +
                        "    }");
            }
            // On the already-granted path the callback fires synchronously on the calling thread.
            Router.getCallback(requestCode, map);
        }
    }
}
