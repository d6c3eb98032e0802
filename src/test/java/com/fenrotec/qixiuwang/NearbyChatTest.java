/*
 * Drives the nearby-apps screen from a preset GPS location, and the chat screen over a live XMPP
 * server through Smack. nearbyFrom stores a last-known location in the shadow LocationManager,
 * then opens MyAroundUs from the home screen; the location has to be in place before that screen
 * starts. The chat test signs in a second Smack connection as the app owner and checks messages in
 * both directions. leaveChat disconnects the app's XmppTool connection after each test.
 */
package com.fenrotec.qixiuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvelix.client.FormClient;
import com.welvelix.client.util.XmppTool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Apps near the device, and chatting with an app's owner. */
public class NearbyChatTest extends AppTest {

	@After
	public void leaveChat() {
		XmppTool.getConnection().disconnect();
	}

	private static ListView nearbyFrom(double lat, double lng) throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Set before the screen starts, since MyAroundUs asks for the location while it is being
		// created.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.fujin).performClick();
		ListView list = start(next(home, MyAroundUs.class)).findViewById(R.id.lv_aroundlist);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void nearbyAppsComeNearestFirstWithMaskedNumbers() throws Exception {
		ListView list = nearbyFrom(30.27, 120.15);
		assertEquals(4, list.getAdapter().getCount());
		// Rows come sorted by distance from the point set above, nearest first.
		String[] distances = { "1.5km", "2.9km", "7.3km", "165.5km" };
		for (int i = 0; i < distances.length; i++) {
			assertEquals(distances[i], text(row(list, i), R.id.tv_distance));
		}
		assertEquals("快修手机", text(row(list, 0), R.id.tv_appname));
		// The owner's number is shown with its middle four digits masked.
		assertEquals("138****5678", text(row(list, 0), R.id.tv_num));
	}

	@Test
	public void downloadNeedsAnAddressAndChatNeedsALogin() throws Exception {
		ListView list = nearbyFrom(30.27, 120.15);
		MyAroundUs nearby = (MyAroundUs) list.getContext();
		// The app in row 2 has no download address, so clicking its download icon only shows a
		// toast.
		row(list, 2).findViewById(R.id.iv_download).performClick();
		assertEquals("无法下载", toast());
		row(list, 0).findViewById(R.id.iv_download).performClick();
		Intent view = shadowOf(nearby).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.appmaker.example/apk/kuaixiu.apk", view.getDataString());

		// With nobody logged in, chat opens LoginActivity and closes the nearby screen.
		row(list, 0).findViewById(R.id.iv_chat).performClick();
		next(nearby, LoginActivity.class);
		assertTrue(nearby.isFinishing());
	}

	@Test
	public void withoutALocationNothingIsAsked() throws Exception {
		MyAroundUs nearby = start(MyAroundUs.class);
		assertEquals("无法获取您的位置，请打开定位后重试", toast());
		// The pause and the looper idle leave time for any background work to post results; the
		// adapter must still be unset afterwards.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(((ListView) nearby.findViewById(R.id.lv_aroundlist)).getAdapter());
	}

	@Test
	public void chatReachesTheOwnerAndShowsTheReply() throws Exception {
		XMPPConnection owner = new XMPPConnection(XmppTool.getConfiguration());
		owner.connect();
		try {
			// Creating the account fails if it already exists, and that failure is ignored so that
			// the test can run more than once against the same server.
			owner.getAccountManager().createAccount("13812345678", "8888");
		} catch (XMPPException alreadyThere) {
		}
		owner.login("13812345678", "8888");
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		// Smack delivers packets on its own thread, so the listener only queues chat messages, and
		// the test thread takes them with a timeout.
		owner.addPacketListener(p -> received.add((Message) p), new MessageTypeFilter(Message.Type.chat));

		// Logs the app in as a second account, so the chat has a sender other than the owner.
		start(AccountTest.logIn("13900000002", "5678"));
		ListView list = nearbyFrom(30.27, 120.15);
		row(list, 0).findViewById(R.id.iv_chat).performClick();
		Intent chatIntent = next((MyAroundUs) list.getContext(), FormClient.class);
		// The chat screen is given the number of row 0's owner as the name to talk to.
		assertEquals("13812345678", chatIntent.getStringExtra("thename"));
		FormClient chat = start(chatIntent);

		((EditText) chat.findViewById(R.id.formclient_text)).setText("手机能修吗？");
		chat.findViewById(R.id.formclient_btsend).performClick();
		Message got;
		do { // messages kept for the owner by an earlier run come first
			// Each poll waits up to ten seconds; a null ends the loop and fails the assertNotNull
			// below.
			got = received.poll(10, TimeUnit.SECONDS);
		} while (got != null && !"手机能修吗？".equals(got.getBody()));
		assertNotNull(got);
		// The sender's address begins with the logged-in number at localhost; the reply goes back
		// to that full address.
		assertTrue(got.getFrom().startsWith("13900000002@localhost"));

		Message reply = new Message(got.getFrom(), Message.Type.chat);
		reply.setBody("能修，下午来吧");
		owner.sendPacket(reply);
		ListView messages = chat.findViewById(R.id.formclient_listview);
		// The list holds the sent message at row 0 and the owner's reply at row 1.
		waitFor(() -> messages.getAdapter().getCount() == 2);
		View answer = row(messages, 1);
		assertEquals("13812345678", text(answer, R.id.formclient_row_userid));
		assertEquals("能修，下午来吧", text(answer, R.id.formclient_row_msg));
		assertEquals("手机能修吗？", text(row(messages, 0), R.id.formclient_row_msg));
		owner.disconnect();
	}
}
