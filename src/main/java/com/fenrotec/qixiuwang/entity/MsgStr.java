package com.fenrotec.qixiuwang.entity;

/**
 * 管理中心收到的聊天消息
 */
public class MsgStr {
}
