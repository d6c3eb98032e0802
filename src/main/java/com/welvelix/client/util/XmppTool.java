/*
 * Holds a single static XMPP connection for the whole app, created on first use from a
 * configuration read from the xmpp.server system property in host:port form, and reconnected
 * whenever it is found disconnected.
 */
package com.welvelix.client.util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 共用的XMPP连接；聊天服务器地址取自设置 xmpp.server（主机:端口）
 */
public class XmppTool {
	private static XMPPConnection con = null;

	public static ConnectionConfiguration getConfiguration() {
		// The value is split on the colon; a value without one fails when server[1] is read, and a
		// non-numeric port throws NumberFormatException.
		String[] server = System.getProperty("xmpp.server", "203.0.113.10:5222").split(":");
		return new ConnectionConfiguration(server[0], Integer.parseInt(server[1]));
	}

	public static XMPPConnection getConnection() {
		if (con == null) {
			con = new XMPPConnection(getConfiguration());
		}
		if (!con.isConnected()) {
			try {
				// A failed connect is only printed, so callers can receive a connection that is
				// still not connected.
				con.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
		return con;
	}
}
