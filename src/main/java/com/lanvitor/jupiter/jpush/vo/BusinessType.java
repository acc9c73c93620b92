package com.lanvitor.jupiter.jpush.vo;

/**
 * A push message's business type, as PushMsg carries it; no code reads its parts.
 */
public class BusinessType {
}
