/*
 * Drives the question screens against the server: categories and lists in Proclass, one question
 * in ProDetail, its answers in CommentPl, and the form in Publish2Activity. questionsOf picks a
 * category in the spinner and idles the looper so that the list reloads for it. Titles and answers
 * end in System.nanoTime, so runs against the same server data find their own entries, and find
 * and indexOf look entries up by title or id rather than position. Some checks read a question's
 * detail page over HTTP directly, outside the app.
 */
package com.fenrotec.qixiuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fenrotec.qixiuwang.adapters.ArticleItem;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Question categories, questions, detail, answers and publishing a question. */
public class QuestionsTest extends AppTest {

	private static ListView questionsOf(Proclass qa, int position) {
		Spinner spinner = qa.findViewById(R.id.spinner);
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return qa.findViewById(R.id.lv_lawonline_list);
	}

	/**
	 * Returns null when no row has the title.
	 */
	private static ArticleItem find(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ArticleItem item = (ArticleItem) list.getAdapter().getItem(i);
			if (item.getPrmtitle().equals(title)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The publish button passes the saved phone number on as the mobile extra, so a login comes
	 * first.
	 */
	private static Publish2Activity publishForm() {
		login("13900000002");
		Proclass qa = start(Proclass.class);
		qa.findViewById(R.id.publish2).performClick();
		Intent form = next(qa, Publish2Activity.class);
		assertEquals("13900000002", form.getStringExtra("mobile"));
		return start(form);
	}

	/**
	 * Publishes through the form, then opens a fresh question list for the same category and
	 * returns the new entry, or null if it is missing.
	 */
	private static ArticleItem publish(String title, int categoryPosition, int radio) {
		Publish2Activity form = publishForm();
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(categoryPosition);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.info_title)).setText(title);
		((EditText) form.findViewById(R.id.info_content)).setText("开机就黑屏，风扇在转");
		((RadioButton) form.findViewById(radio)).setChecked(true);
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("发布成功", toast());
		assertTrue(form.isFinishing());
		return find(questionsOf(start(Proclass.class), categoryPosition), title);
	}

	/**
	 * Reads the whole response body as UTF-8.
	 */
	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void publishedQuestionAppearsInItsCategoryWithThePickedFlag() throws Exception {
		String title = "电脑黑屏" + System.nanoTime();
		// The fou radio button is the one expected to make the detail page show the non-public
		// flag.
		ArticleItem published = publish(title, 1, R.id.fou);
		assertNotNull(published);
		// A new question starts with zero answers.
		assertEquals("0", published.getPinglun());
		String detail = "http://m.repairsite.example/comment/User_center_detail.asp?id=" + published.getId();
		assertTrue(page(detail).contains("公开：否"));
		// A second question, published with the shi button, gets its id put into the same detail
		// address, and its page must show the public flag.
		assertTrue(page(detail.replace(published.getId(), publish(title + "b", 1, R.id.shi).getId())).contains("公开：是"));
	}

	@Test
	public void answerIsListedAndCounted() throws Exception {
		Proclass qa = start(Proclass.class);
		ListView list = questionsOf(qa, 0);
		ArticleItem question = find(list, "手机屏幕碎了换一个多少钱？");
		// The answer count is kept as a string and parsed, so the later list can be checked for
		// exactly one more.
		int before = Integer.parseInt(question.getPinglun());
		list.performItemClick(null, indexOf(list, question), 0);
		Intent detailIntent = next(qa, ProDetail.class);
		assertEquals(question.getId(), detailIntent.getStringExtra("id"));

		login("13900000002");
		ProDetail detail = start(detailIntent);
		detail.findViewById(R.id.plun).performClick();
		String answer = "先备份数据再换屏" + System.nanoTime();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mytalkedit)).setText(answer);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("评论成功", toast());

		// The grade text opens the answers list, where the new answer must be the last row.
		detail.findViewById(R.id.tv_Grade).performClick();
		CommentPl answers = start(next(detail, CommentPl.class));
		ListView liv = answers.findViewById(R.id.liv);
		assertEquals(answer, text(row(liv, liv.getAdapter().getCount() - 1), R.id.tv_comment_newcontent));

		ArticleItem counted = find(questionsOf(start(Proclass.class), 0), question.getPrmtitle());
		assertEquals(before + 1, Integer.parseInt(counted.getPinglun()));
	}

	private static int indexOf(ListView list, ArticleItem item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ArticleItem) list.getAdapter().getItem(i)).getId().equals(item.getId())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void emptyCategorySaysSoAndShowsNothing() {
		// Category 2 has no questions: a toast appears and the list gets an empty adapter, not a
		// null one.
		ListView list = questionsOf(start(Proclass.class), 2);
		assertEquals("目前还没有此类问题！", toast());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void incompleteQuestionIsNotPosted() {
		Publish2Activity form = publishForm();
		((EditText) form.findViewById(R.id.info_content)).setText("没有标题");
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请输入完整信息", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void publishingAndAnsweringNeedALogin() {
		Proclass qa = start(Proclass.class);
		qa.findViewById(R.id.publish2).performClick();
		next(qa, LoginActivity.class);
		// Without a saved login, answering also leads to LoginActivity.
		Intent intent = new Intent(qa, ProDetail.class).putExtra("id", "1").putExtra("pinglun", "1");
		ProDetail detail = start(intent);
		detail.findViewById(R.id.plun).performClick();
		next(detail, LoginActivity.class);
	}

	@Test
	public void questionWithoutAnswersDoesNotOpenThem() {
		ProDetail detail = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProDetail.class)
				.putExtra("id", "2").putExtra("pinglun", "0"));
		detail.findViewById(R.id.tv_Grade).performClick();
		assertEquals("对不起，您查看的还没有评论", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
