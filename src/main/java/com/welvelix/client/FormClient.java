/*
 * Chat screen with one peer whose name arrives in the thename extra: it takes the shared
 * connection from XmppTool and builds the peer's full address from the connection's service name.
 * It registers a packet listener for chat messages from that address. Incoming bodies are handed
 * to the UI thread, outgoing ones are sent and echoed locally, and both are appended to listMsg,
 * which MsgAdapter renders with an in or out row layout. onDestroy removes the listener, so a
 * closed screen stops receiving.
 */
package com.welvelix.client;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.MyApplication;
import com.fenrotec.qixiuwang.R;
import com.welvelix.client.util.XmppTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * FormClient.java : 与附近应用的主人聊天（对方号码在 thename 中）
 */
public class FormClient extends StatActivity {
	private List<String[]> listMsg = new ArrayList<String[]>(); //{发送者, 时间, 内容, 是否自己发的}
	private MsgAdapter adapter;
	private XMPPConnection connection;
	private PacketListener listener;
	private String thename;
	private String user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.formclient);
		thename = getIntent().getStringExtra("thename");
		connection = XmppTool.getConnection();
		// For example, thename 1001 on service name chat gives 1001@chat, which is both the send
		// target and the sender filter below.
		user = thename + "@" + connection.getServiceName();
		adapter = new MsgAdapter();
		((ListView) findViewById(R.id.formclient_listview)).setAdapter(adapter);

		//对方发来的消息
		listener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The listener is called off the UI thread, so listMsg and the adapter are only
				// touched inside runOnUiThread; chat packets without a body are ignored.
				final Message message = (Message) packet;
				if (message.getBody() != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							addMsg(thename, message.getBody(), "in");
						}
					});
				}
			}
		};
		// Only chat-type messages pass, and the sender filter matches by containment, so a sender
		// address followed by a resource still matches.
		connection.addPacketListener(listener, new AndFilter(new MessageTypeFilter(Message.Type.chat),
				new FromContainsFilter(user)));

		final EditText text = (EditText) findViewById(R.id.formclient_text);
		Button send = (Button) findViewById(R.id.formclient_btsend);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = text.getText().toString();
				// Empty input sends nothing and leaves the list unchanged.
				if (body.length() > 0) {
					Message message = new Message(user, Message.Type.chat);
					message.setBody(body);
					connection.sendPacket(message);
					addMsg("我", body, "out");
					text.setText("");
				}
			}
		});
	}

	private void addMsg(String from, String body, String direction) {
		// The timestamp is the local time the row is added, not a time carried by the message.
		listMsg.add(new String[] { from, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), body, direction });
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		connection.removePacketListener(listener);
		super.onDestroy();
	}

	private class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listMsg.size();
		}

		@Override
		public Object getItem(int position) {
			return listMsg.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String[] msg = listMsg.get(position);
			// A fresh row is inflated on every call and convertView is not reused; msg[3] chooses
			// between the in and out layouts.
			View view = getLayoutInflater().inflate(
					msg[3].equals("in") ? R.layout.formclient_chat_in : R.layout.formclient_chat_out, null);
			((TextView) view.findViewById(R.id.formclient_row_userid)).setText(msg[0]);
			((TextView) view.findViewById(R.id.formclient_row_date)).setText(msg[1]);
			((TextView) view.findViewById(R.id.formclient_row_msg)).setText(msg[2]);
			return view;
		}
	}
}
