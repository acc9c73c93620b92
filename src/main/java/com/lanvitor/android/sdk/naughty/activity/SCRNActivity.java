package com.lanvitor.android.sdk.naughty.activity;

/**
 * The naughty SDK's React Native page; its ReactActivityDelegate runs the page (the network
 * capture plugin reaches the page's networking through it).
 */
public class SCRNActivity extends SCRNBaseActivity {
}
