/*
 * Wraps the list of subscription entries, which the JSON carries under the key "settings" instead
 * of the field name.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.annotations.SerializedName;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;

import java.util.List;

public class SubscriptionSettings {
    @SerializedName("settings")
    public List<Subscriptions> subscriptions;
}
