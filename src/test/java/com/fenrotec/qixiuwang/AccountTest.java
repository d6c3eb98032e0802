/*
 * Robolectric tests that drive sign-up, login, logout, the management center, comment deletion and
 * product publishing through the app's screens. They check toasts, dialogs, started intents,
 * stored preferences and the chat server. Logins authenticate on the shared XmppTool connection,
 * while a second connection plays the chat peer. leaveChat disconnects the shared connection after
 * every test, so each test's first getConnection call opens a fresh, unauthenticated session.
 */
package com.fenrotec.qixiuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrotec.qixiuwang.entity.FenrotecShop;
import com.fenrotec.qixiuwang.upload.CommentProducts;
import com.fenrotec.qixiuwang.upload.FenrotecProducts;
import com.fenrotec.qixiuwang.upload.SelectFileActivity;
import com.fenrotec.qixiuwang.upload.UploadPicActivity;
import com.welvelix.client.util.XmppTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-up, login, management center, my comments, my products. */
public class AccountTest extends AppTest {

	/**
	 * Without this disconnect, the account logged in by one test would still be the shared
	 * connection's user in the next.
	 */
	@After
	public void leaveChat() {
		XmppTool.getConnection().disconnect();
	}

	static String newNumber() {
		// The suffix runs from 10000000 to 99999999 after 137; for example, nextInt returning 5
		// gives 13710000005, and a fresh number each run keeps sign-up from hitting an account
		// that already exists.
		return "137" + (10000000 + new Random().nextInt(89999999));
	}

	static String prefs(String file, String key) {
		// Reads a preference from the application's own preference file, giving null when the file
		// or key is absent.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Opens sign-up through the login screen's register link, enters the number and taps the
	 * send-code button, leaving callers to check the dialog or toast that follows.
	 */
	private static RegisterPhone signUpScreen(String number) {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.register_inlogin).performClick();
		RegisterPhone reg = start(next(login, RegisterPhone.class));
		((EditText) reg.findViewById(R.id.etphone)).setText(number);
		reg.findViewById(R.id.btphone).performClick();
		return reg;
	}

	/** Logs in through LoginActivity and returns the management center it opens. */
	static Intent logIn(String number, String code) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edittext1)).setText(number);
		((EditText) login.findViewById(R.id.edittext2)).setText(code);
		login.findViewById(R.id.btlogin).performClick();
		// Waits until the login screen is finishing before asking which management-center intent
		// it started.
		waitFor(login::isFinishing);
		return next(login, BackStageActivity.class);
	}

	@Test
	public void signUpMakesAChatAccountAndOpensTheCenter() throws Exception {
		String number = newNumber();
		RegisterPhone reg = signUpScreen(number);
		// The code dialog must appear; confirming it leads to the check-code screen, whose intent
		// carries the expected code in yanzhengma.
		assertEquals("验证码：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent checkIntent = next(reg, RegisterCheckCode.class);
		// Taking the code from the intent lets the test type back exactly the value the screen
		// will accept.
		String code = checkIntent.getStringExtra("yanzhengma");

		RegisterCheckCode check = start(checkIntent);
		assertEquals("手机号为：" + number, toast());
		((EditText) check.findViewById(R.id.etyanzheng)).setText(code);
		check.findViewById(R.id.btyanzheng).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("注册成功", toast());
		// Success is recorded as the number under phonenumber in data.db, the same key More checks
		// to decide whether someone is logged in.
		assertEquals(number, prefs("data.db", "phonenumber"));
		assertEquals(number, next(check, BackStageActivity.class).getStringExtra("phone"));

		// A separate connection confirms that sign-up created a chat account whose password is the
		// verification code.
		XMPPConnection own = new XMPPConnection(XmppTool.getConfiguration());
		own.connect();
		own.login(number, code);
		assertTrue(own.isAuthenticated());
		own.disconnect();
	}

	@Test
	public void signUpRefusesBadAndKnownNumbers() {
		signUpScreen("1380000");
		assertEquals("对不起，你输入的手机号格式不对！", toast());
		signUpScreen("23800000000");
		assertEquals("手机号不正确", toast());
		signUpScreen("13900000001");
		assertEquals("手机号已注册：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void wrongCodeIsRefused() {
		// The screen is started directly with a known expected code so that a different code can
		// be typed, and nothing may be stored after the refusal.
		RegisterCheckCode check = start(new Intent(RuntimeEnvironment.getApplication(), RegisterCheckCode.class)
				.putExtra("phonenumber", "13711112222").putExtra("yanzhengma", "4321"));
		((EditText) check.findViewById(R.id.etyanzheng)).setText("1234");
		check.findViewById(R.id.btyanzheng).performClick();
		assertEquals("你输入的验证码不正确，请重新输入！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(prefs("data.db", "phonenumber"));
	}

	@Test
	public void loginChecksTheCodeThenJoinsTheChat() throws Exception {
		// Uses an account that must already exist; besides the toast and the phone extra, the
		// shared chat connection must now be logged in as that number.
		Intent center = logIn("13900000001", "1234");
		assertEquals("登陆成功", toast());
		assertEquals("13900000001", center.getStringExtra("phone"));
		assertTrue(XmppTool.getConnection().isAuthenticated());
		assertTrue(XmppTool.getConnection().getUser().startsWith("13900000001@localhost"));
	}

	@Test
	public void wrongLoginCodeFails() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edittext1)).setText("13900000001");
		((EditText) login.findViewById(R.id.edittext2)).setText("0000");
		login.findViewById(R.id.btlogin).performClick();
		// The failure toast is waited for rather than read straight after the click, and no number
		// may be stored afterwards.
		waitFor(() -> toast() != null);
		assertEquals("登陆失败！", toast());
		assertNull(prefs("data.db", "phonenumber"));
	}

	@Test
	public void centerWithoutANumberRefusesProducts() {
		// Started with no phone extra, so the products button must refuse and ask for a new login.
		BackStageActivity center = start(BackStageActivity.class);
		center.findViewById(R.id.button1).performClick();
		assertEquals("登录错误！请从新登录。", toast());
	}

	@Test
	public void logOutClearsTheNumberAndAllowsAnotherLogin() throws Exception {
		BackStageActivity center = start(logIn("13900000001", "1234"));
		center.findViewById(R.id.button1).performClick();
		// The products button must pass the logged-in number on to the product list.
		assertEquals("13900000001", next(center, FenrotecProducts.class).getStringExtra("phone"));
		// Logout must remove the stored number and close the center; logging in afterwards under a
		// second account checks that the shared chat connection switches to that user.
		center.findViewById(R.id.logout).performClick();
		assertNull(prefs("data.db", "phonenumber"));
		assertTrue(center.isFinishing());

		logIn("13900000002", "5678");
		assertTrue(XmppTool.getConnection().getUser().startsWith("13900000002@localhost"));
	}

	@Test
	public void chatMessageToTheLoggedInNumberIsKeptWhileTheCenterIsOpen() throws Exception {
		// A controller keeps the center alive so it can later be paused, stopped and destroyed at
		// a chosen point.
		ActivityController<BackStageActivity> center = Robolectric.buildActivity(BackStageActivity.class,
				logIn("13900000002", "5678")).setup();
		XMPPConnection own = new XMPPConnection(XmppTool.getConfiguration());
		own.connect();
		own.login("13900000001", "1234");
		// The second connection is logged in as the other account and plays the peer sending to
		// the number logged in above.
		Message message = chat("在吗");
		own.sendPacket(message);
		// While the center is open, a chat to the logged-in number must be stored under msg in the
		// offdata preferences, with the sender's address under name.
		waitFor(() -> prefs("offdata", "msg") != null && prefs("offdata", "msg").contains(message.getBody()));
		assertEquals("13900000001@localhost", prefs("offdata", "name"));

		// once the center is closed its listener is gone; listeners run in arrival order, so
		// by the time the later message reaches ours, the earlier one has been handled
		center.pause().stop().destroy();
		BlockingQueue<String> seen = new LinkedBlockingQueue<>();
		PacketListener ours = packet -> seen.add(((Message) packet).getBody());
		XmppTool.getConnection().addPacketListener(ours, new MessageTypeFilter(Message.Type.chat));
		Message closed = chat("还在吗"), last = chat("好的");
		own.sendPacket(closed);
		own.sendPacket(last);
		// The loop drains bodies until the last message arrives and fails if any 10-second poll
		// comes back empty, so a missing closed body in offdata means the center ignored it rather
		// than that it never came.
		for (String body = seen.poll(10, TimeUnit.SECONDS); !last.getBody().equals(body); body = seen.poll(10, TimeUnit.SECONDS))
			assertNotNull(body);
		XmppTool.getConnection().removePacketListener(ours);
		assertFalse(prefs("offdata", "msg").contains(closed.getBody()));
		own.disconnect();
	}

	/**
	 * Every chat is addressed to the account logged in for this test, and the nanoTime suffix
	 * makes each body unique, so text left in offdata by an earlier run cannot satisfy the checks.
	 */
	private static Message chat(String text) {
		Message message = new Message("13900000002@localhost", Message.Type.chat);
		message.setBody(text + System.nanoTime());
		return message;
	}

	@Test
	public void myCommentsListWhatWasSaidAndLongPressDeletes() throws Exception {
		String number = newNumber();
		login(number);
		// Stores myid in data.db before ShowInfo is opened; the comment typed in its dialog is
		// then expected in this new number's comment list.
		RuntimeEnvironment.getApplication().getSharedPreferences("data.db", Context.MODE_PRIVATE).edit()
				.putString("myid", "5").commit();
		ShowInfo info = start(ShowInfo.class);
		info.findViewById(R.id.plun).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mytalkedit)).setText("上门很准时");
		press(AlertDialog.BUTTON_POSITIVE);

		BackStageActivity center = start(BackStageActivity.class);
		center.findViewById(R.id.button2).performClick();
		CommentProducts mine = start(next(center, CommentProducts.class));
		ListView list = mine.findViewById(R.id.monsouproducts_list);
		// A freshly made number has no earlier comments, so exactly one row must show.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("上门很准时", ((FenrotecShop) list.getAdapter().getItem(0)).getTitle());

		// The long-press listener is called directly; confirming its dialog must report the
		// deletion and empty the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功!", toast());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void productWithAPictureIsAddedToMyProducts() throws Exception {
		// Writes a blank 400 by 300 PNG into the Pictures directory that SelectFileActivity scans.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		File photo = new File(pictures, "phone.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);

		String number = newNumber();
		// A fresh number keeps the product list empty at first, so the new product must be row 0
		// later.
		FenrotecProducts products = start(new Intent(RuntimeEnvironment.getApplication(), FenrotecProducts.class)
				.putExtra("phone", number));
		products.findViewById(R.id.addpro_btn).performClick();
		UploadPicActivity add = start(next(products, UploadPicActivity.class));
		((EditText) add.findViewById(R.id.product_title)).setText("二手手机");
		// Publishing with a title but no picture must be refused before any upload.
		add.findViewById(R.id.distribute_btn).performClick();
		assertEquals("请选择产品图片", toast());

		add.findViewById(R.id.camera_btn).performClick();
		SelectFileActivity select = start(next(add, SelectFileActivity.class));
		ListView files = select.findViewById(R.id.frmfiles_listview);
		// Only the one PNG written above matches the picker's extension filter.
		assertEquals(1, files.getAdapter().getCount());
		// a picture wider than 320 is listed scaled, and the row keeps showing its bitmap
		ImageView shown = files.getChildAt(0).findViewById(R.id.pic_show_item);
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
		files.performItemClick(null, 0, 0);
		Intent chosen = shadowOf(select).getResultIntent();
		assertEquals(photo.getPath(), chosen.getStringExtra("path"));
		// Feeds the picker's result intent back to the form under the request the form started, as
		// the system would on return.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
		assertTrue(((ImageView) add.findViewById(R.id.display_pic)).getDrawable() instanceof BitmapDrawable);

		((EditText) add.findViewById(R.id.product_price)).setText("800");
		// The title and chosen picture are still in the form, so this publish has everything it
		// needs and must succeed.
		add.findViewById(R.id.distribute_btn).performClick();
		assertEquals("发布成功", toast());

		FenrotecProducts again = start(new Intent(RuntimeEnvironment.getApplication(), FenrotecProducts.class)
				.putExtra("phone", number));
		ListView list = again.findViewById(R.id.monsouproducts_list);
		FenrotecShop product = (FenrotecShop) list.getAdapter().getItem(0);
		assertEquals("二手手机", product.getTitle());
		// Downloads the stored picture by the new product's id and requires it to equal the local
		// file byte for byte, proving the Base64 upload round-trips unchanged.
		try (InputStream in = new URL("http://m.appmaker.example/pic/prod" + product.getId() + ".png").openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}
}
