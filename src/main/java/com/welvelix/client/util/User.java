package com.welvelix.client.util;

/**
 * 聊天好友
 */
public class User {
}
