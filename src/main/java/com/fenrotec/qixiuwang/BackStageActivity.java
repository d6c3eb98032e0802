/*
 * Management screen for a logged-in user. It takes the phone number from the "phone" extra, or
 * else from the stored "phonenumber" preference, and opens FenrotecProducts or CommentProducts
 * with it. While the screen is alive, a chat-message listener on the XmppTool connection appends
 * each incoming message body to the "offdata" preferences, and onDestroy removes that listener.
 * Logout clears the "data.db" preferences and disconnects that connection.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.entity.MsgStr;
import com.fenrotec.qixiuwang.upload.CommentProducts;
import com.fenrotec.qixiuwang.upload.FenrotecProducts;
import com.welvelix.client.util.XmppTool;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class BackStageActivity extends StatActivity implements View.OnClickListener
{
	private ProgressDialog myDialog = null;
	private ImageView goback = null;
	private String phone = null;
	private ImageView logout = null;
	SharedPreferences share;
	String strmsg="";
	String strname="";
	String fromName ="";
	List<MsgStr> msglist;
	MsgStr msgstr;
	XMPPConnection chat;
	PacketListener listener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.managementcenter);
		// Sets chat and listener, which onDestroy needs, so this call must stay in onCreate.
		receiveOfflineMessage();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			phone = bundle.getString("phone");
		}
		// Falls back to the stored number; "error" is the marker for no stored login, and button1
		// and button2 check for it.
		if(phone == null)
		{
			SharedPreferences sp = this.getSharedPreferences("data.db", MODE_APPEND);
			phone = sp.getString("phonenumber", "error");
		}

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.goback).setOnClickListener(this);
		logout = (ImageView)findViewById(R.id.logout);
		logout.setOnClickListener(this);
		share=getSharedPreferences("data.db",MODE_APPEND);
		msglist = new ArrayList<MsgStr>(); 
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.goback:
				 BackStageActivity.this.finish();
				break;
			case R.id.logout:
				SharedPreferences sp = this.getSharedPreferences("data.db", MODE_APPEND);
				// Clearing also removes "phonenumber". A later start without the extra then falls
				// back to "error", and both buttons show the re-login toast.
				sp.edit().clear().commit();
				XmppTool.getConnection().disconnect();
				 BackStageActivity.this.finish();
				break;
			case R.id.button1:
				// phone is never null here: onCreate assigned either a non-null extra or the
				// stored value with its "error" default.
				if(!phone.equals("error"))
		     	{
		     		Intent intent_sxcp = new Intent(this,FenrotecProducts.class);
		     		intent_sxcp.putExtra("phone", phone);
		     		startActivity(intent_sxcp);
		     	}
				else
				{
					Toast.makeText(this, "登录错误！请从新登录。", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.button2:
				// Like button1, this checks for "error" before passing phone on.
				if(!phone.equals("error"))
				{
					Intent intent_gxpl = new Intent(this,CommentProducts.class);
					intent_gxpl.putExtra("phone", phone);
					startActivity(intent_gxpl);
				}
				else
				{
					Toast.makeText(this, "登录错误！请从新登录。", Toast.LENGTH_LONG).show();
				}
				break;
				

		}
	}
	 /**
	  * Adds a chat-message listener to the shared XMPP connection each time this activity is
	  * created; onDestroy removes it.
	  */
	 public void receiveOfflineMessage( ){	    	
	    	System.out.println("出错1");
    		 // Only chat-type messages reach the listener.
    		 PacketFilter filter = new MessageTypeFilter(Message.Type.chat );
	    	 chat = XmppTool.getConnection();
	    	 chat.addPacketListener(listener = new PacketListener() {
	    	        @Override
	    	        public void processPacket(Packet packet) {
	    	            // The cast holds because the message-type filter passes only Message
	    	            // packets.
	    	            Message message = (Message) packet;
	    	            System.out.println("出错20");
	    	            if (message.getBody() != null) {
	    	            	
	    	                 // Strips the resource part, e.g. "user@host/phone" becomes
	    	                 // "user@host".
	    	                 fromName = StringUtils.parseBareAddress(message.getFrom());
	    	                Log.i("XMPPClient", "Got text [" + message.getBody() 
	    	                		+ "] from [" + fromName + "]" );
	    	                System.out.println( "Got text [" + message.getBody() 
		    	                		+ "] from [" + fromName + "]" );
	    	               
	    	               
	    	            // Runs on the connection's listener thread, not the main thread. It
	    	            // touches only preferences and fields, not views.
	    	            SharedPreferences share=getSharedPreferences("offdata",MODE_PRIVATE);
						
	   					SharedPreferences.Editor editor=share.edit();
	   					
	   					// Bodies pile up comma-separated in strmsg for the whole life of this
	   					// activity; a message without a body is not stored.
	   					strmsg += message.getBody()+",";
	
	   					// Only the latest sender is kept, while msg accumulates every body. If A
	   					// sends "hi" and then B sends "yo", msg is "hi,yo," and name is B.
	   					strname =fromName;
	   					editor.putString("msg", strmsg);
	   					editor.putString("name", strname);
			        	 
			        	// Each message rewrites both keys with the full accumulated text.
			        	editor.commit();
	    	            }
	   				

	    	        }
	    	    }, filter ); 
	
	    }

	@Override
	protected void onDestroy() {
		// Removing the listener stops the connection from holding on to this activity through the
		// anonymous class after it is destroyed.
		chat.removePacketListener(listener);
		super.onDestroy();
	}
}
