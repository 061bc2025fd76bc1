/*
 * Robolectric tests of the consultation form against a ConsultationService: loading and picking a
 * type, requesting a text code and its countdown, submitting, the validation messages, and what
 * happens with no user, no session or no service. Each test starts a service beforehand, points
 * Configs.serviceUrl at it, and stops it afterwards. Replies handled on other threads are awaited
 * with waitFor.
 */
package net.garrino.cqgcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import consultservice.ConsultationService;

import java.util.function.BooleanSupplier;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.config.Configs;
import net.garrino.cqgcc.dao.DatabaseHelper;
import net.garrino.cqgcc.dataclass.UserClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyConsultTest {
	private static final String PHONE = "13812345678";
	private ConsultationService service;
	private MyConsult activity;
	private ListView types;

	@Before
	public void startService() throws Exception {
		service = new ConsultationService(0);
		Configs.serviceUrl = service.url();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows at most 200 rounds of a 25 ms sleep followed by draining queued main-thread work,
		// about five seconds, before the final assertion fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void storeUser(String sessionId) throws Exception {
		UserClass user = new UserClass();
		user.id = 1;
		user.sessionId = sessionId;
		// Writes a user row with id 1 into the app's database through ORMLite; passing null stores
		// a user that has no session.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getDao(UserClass.class).create(user);
	}

	/** Opens the form and its type drop-down, and waits for the types. */
	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(MyConsult.class).setup().get();
		click(R.id.ivDownMyConsult);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		types = (ListView) pop.getContentView().findViewById(R.id.lvlist_news_search_pop);
		// The type list fills only after the service answers.
		waitFor(() -> types.getAdapter().getCount() > 0);
	}

	private void pickType(int position) {
		// The click goes to the row's tvItemListTvMyConsult view, not to the row itself.
		types.getAdapter().getView(position, null, types).findViewById(R.id.tvItemListTvMyConsult).performClick();
	}

	private void fill(String phone, String code) {
		text(R.id.etConsultContent, "年报");
		text(R.id.etEnterpriseName, "山城商贸");
		text(R.id.etContactsName, "张三");
		text(R.id.etPhoneNumber, phone);
		text(R.id.etVerificationCode, code);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void text(int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private String shown(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void requestCode() throws InterruptedException {
		text(R.id.etPhoneNumber, PHONE);
		click(R.id.tvSendVerificationCode);
		waitFor(() -> "59秒后重发".equals(shown(R.id.tvSendVerificationCode)));
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void typesLoadAndThePickedOneShows() throws Exception {
		open();
		// The service offers three types.
		assertEquals(3, types.getAdapter().getCount());
		pickType(1);
		assertEquals("税务咨询", shown(R.id.tvConsultContent));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void codeIsSentAndTheButtonCountsDown() throws Exception {
		storeUser("s1");
		open();
		requestCode();
		assertEquals("验证码已发送，请注意查收！", ShadowToast.getTextOfLatestToast());
		// The service keeps the six-digit code it sent for this phone, which the other tests type
		// into the form.
		assertTrue(service.smsCode(PHONE).matches("\\d{6}"));
		waitFor(() -> "58秒后重发".equals(shown(R.id.tvSendVerificationCode)));
	}

	@Test
	public void filledFormIsSubmittedAndThePageCloses() throws Exception {
		storeUser("s1");
		open();
		pickType(1);
		requestCode();
		fill(PHONE, service.smsCode(PHONE));
		click(R.id.tvCommitConsult);
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Row 1 is sent as its code TAX rather than its shown name, together with the form's other
		// fields.
		assertEquals("TAX", service.consultations().get(0).get("type"));
		assertEquals("山城商贸", service.consultations().get(0).get("enterpriseName"));
	}

	@Test
	public void missingFieldOrInvalidPhoneSendsNothing() throws Exception {
		storeUser("s1");
		open();
		click(R.id.tvCommitConsult);
		// Checks run in order, type first and then the verification code, and each one stops the
		// submit with its own message.
		assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());
		pickType(0);
		fill(PHONE, "");
		click(R.id.tvCommitConsult);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Ten digits fail BaseTools' 11-digit phone check, so no code is requested and the button
		// keeps its label.
		text(R.id.etPhoneNumber, "1381234567");
		click(R.id.tvSendVerificationCode);
		assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("发送验证码", shown(R.id.tvSendVerificationCode));
	}

	@Test
	public void withoutStoredUserNothingIsSent() throws Exception {
		open();
		text(R.id.etPhoneNumber, PHONE);
		click(R.id.tvSendVerificationCode);
		// Without a stored user, the send attempt shows the network message, and submitting then
		// shows COMMENT_FAIL; the service never records a code.
		assertEquals(Configs.NOTE_NONETWORK_MSG, ShadowToast.getTextOfLatestToast());
		pickType(0);
		fill(PHONE, "123456");
		click(R.id.tvCommitConsult);
		assertEquals(Configs.COMMENT_FAIL, ShadowToast.getTextOfLatestToast());
		assertNull(service.smsCode(PHONE));
	}

	@Test
	public void wrongCodeIsRefusedWithTheServiceMessage() throws Exception {
		storeUser("s1");
		open();
		pickType(0);
		requestCode();
		// Appending a digit makes the code certain to be wrong; the service's refusal message is
		// shown and the form stays open.
		fill(PHONE, service.smsCode(PHONE) + "0");
		click(R.id.tvCommitConsult);
		waitForToast("验证码错误");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noSessionGoesToLogin() throws Exception {
		storeUser(null);
		open();
		text(R.id.etPhoneNumber, PHONE);
		click(R.id.tvSendVerificationCode);
		// A user without a session gets the same toast that Configs.gotoLogin shows, and no code
		// is sent.
		waitForToast("请先登录");
		assertNull(service.smsCode(PHONE));
	}

	@Test
	public void unreachableServiceToastsTheRequestError() throws Exception {
		// Stopping the service first makes the type request on creation fail, which shows
		// INTENT_ERROR.
		service.stop();
		Robolectric.buildActivity(MyConsult.class).setup();
		waitForToast(Configs.INTENT_ERROR);
	}
}
