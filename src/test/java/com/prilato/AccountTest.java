/*
 * Drives the account screens end to end under Robolectric through AppTest's helpers, against the
 * stub server that AppTest starts afresh before each test. The private helpers wrap a sequence of
 * typing and tapping. Each then either follows the activity the screen started next or waits for
 * the toast the server's answer brings. Refusals from the screen's own checks are asserted at
 * once, but server answers are awaited with waitUntil, because requests run off the main looper.
 * Sent codes and stored users are read under the server state's lock.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilato.ui.activity.ChangePasswordActivity;
import com.prilato.ui.activity.FindPasswordActivity;
import com.prilato.ui.activity.LoginActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.PersonalCenterActivity;
import com.prilato.ui.activity.RegisteredActivity;
import com.prilato.ui.activity.SettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A01, A03–A07 and A52: the account, from the welcome screen against the stub server. */
public class AccountTest extends AppTest {

    /** Logged out, the personal-centre button leads to the login screen. */
    private LoginActivity loginScreen() throws Exception {
        MainActivity main = home();
        click(main, R.id.home_personal_center);
        // Asserted at once, without waiting, since this refusal needs no request.
        assertEquals("请先登录", toast());
        return next(main, LoginActivity.class);
    }

    /**
     * Returns only once LoginActivity has started MainActivity; next polls until a started
     * activity appears, and that happens only after the server answers.
     */
    private MainActivity logInAs(LoginActivity login, String name, String password) throws Exception {
        type(login, R.id.account_number, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return next(login, MainActivity.class);
    }

    private void refusedLogin(LoginActivity login, String name, String password) throws Exception {
        type(login, R.id.account_number, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        // A wrong login is known only from the server's answer, so the toast is awaited. After it,
        // no user may be kept and no screen started.
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(AppContext.getInstance().getCurrentUser());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** Asks for a code for phone; returns the code the server sent to it (the SMS). */
    private String smsCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.account_number, phone);
        click(screen, R.id.award);
        // The stub server keeps each code it sends in state.codes under the phone number, so
        // polling that map waits until the request reaches the server.
        waitUntil(() -> onServer(() -> server.state.codes.get(phone)) != null);
        // String.valueOf turns whatever the map stores into text that can be typed into the code
        // field.
        return String.valueOf(onServer(() -> server.state.codes.get(phone)));
    }

    private static void fill(Activity screen, String phone, String password, String realname, String code) {
        type(screen, R.id.account_number, phone);
        type(screen, R.id.password, password);
        type(screen, R.id.realname, realname);
        type(screen, R.id.verification, code);
    }

    /**
     * Reads the toast right after the tap, so it only suits refusals made by the screen's own
     * checks before any request is sent.
     */
    private static void refused(Activity screen, int button, String message) {
        click(screen, button);
        assertEquals(message, toast());
    }

    /** Taps the button and waits for the toast that the answer to its request brings. */
    private static void answered(Activity screen, int button, String message) throws Exception {
        // Clearing old toasts matters when the same message comes twice in a row, as 验证码不匹配 does
        // in registerRefusesEachMistake; without the reset, the second wait would pass on the
        // earlier toast.
        ShadowToast.reset();
        click(screen, button);
        waitUntil(() -> message.equals(toast()));
    }

    private static void changeRefused(ChangePasswordActivity change, String old, String password, String again,
            String message) {
        type(change, R.id.old_password, old);
        type(change, R.id.new_password, password);
        type(change, R.id.again_password, again);
        click(change, R.id.change_finish);
        confirm();
        assertEquals(message, toast());
    }

    @Test
    public void restartWithSavedUserLogsInAgainAndOpensMain() throws Exception {
        // logInStudent keeps the user straight from the server's login answer, without any screen.
        // home then starts from WelcomeActivity, and that user must still be current.
        logInStudent();
        home();
        assertEquals("1", AppContext.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void logInKeepsTheUser() throws Exception {
        LoginActivity login = loginScreen();
        logInAs(login, "13800000001", "123456");
        assertEquals("1", AppContext.getInstance().getCurrentUser().getUid());
        assertEquals("13800000001", AppContext.getInstance().getCurrentUser().getUsername());
        // the teacher logs in by user name
        logInAs(open(LoginActivity.class), "teacher", "123456");
        assertEquals("2", AppContext.getInstance().getCurrentUser().getUid());
        assertEquals("123456", AppContext.getInstance().getCurrentUser().getPassword());
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_number, "13800000001");
        // Only the account is typed, so the empty password is refused locally, before any request.
        refused(login, R.id.login, "用户名密码不能为空");
        refusedLogin(login, "13800000001", "654321");
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.registered);
        RegisteredActivity register = next(login, RegisteredActivity.class);
        // Opening registration closes the login screen; a successful registration opens a new
        // LoginActivity.
        assertTrue(login.isFinishing());
        String code = smsCode(register, "13900000005");
        TextView award = (TextView) register.findViewById(R.id.award);
        // idleFor advances the main looper's clock. One second after the code was sent, the
        // countdown from 60 reads 59; 60 more seconds end it, and the button can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后可重新发送", award.getText().toString());
        assertFalse(award.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", award.getText().toString());
        assertTrue(award.isClickable());
        fill(register, "13900000005", "abcdef", "赵六", code);
        click(register, R.id.registered);
        LoginActivity again = next(register, LoginActivity.class);
        assertEquals("注册成功请登录！", toast());
        // The register screen leaves result code 909, the same code the password change leaves.
        assertEquals(909, shadowOf(register).getResultCode());
        // Both reads happen under the server's lock, as onServer takes it, so the size and the new
        // user come from one state.
        synchronized (server.state) {
            // Four users are seeded, as registerRefusesEachMistake checks. The new user is
            // therefore the fifth, at index 4, and later logs in with uid 5.
            assertEquals(5, server.state.users.size());
            assertEquals("赵六", server.state.users.get(4).realname);
        }
        logInAs(again, "13900000005", "abcdef");
        assertEquals("5", AppContext.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void registerRefusesEachMistake() throws Exception {
        RegisteredActivity register = open(RegisteredActivity.class);
        refused(register, R.id.award, "手机号码不能为空");
        // Ten digits are refused as a wrong phone number before any request.
        type(register, R.id.account_number, "1390000000");
        refused(register, R.id.award, "手机号码不正确");
        fill(register, "", "", "", "");
        refused(register, R.id.registered, "手机号码不能为空");
        fill(register, "13900000005", "", "", "");
        refused(register, R.id.registered, "密码不能为空");
        // Five letters are refused by the length check, while six pass it: the next case, with
        // abcdef, gets as far as the name check.
        fill(register, "13900000005", "abcde", "赵六", "123456");
        refused(register, R.id.registered, "您输入密码应大于6位，小于20位");
        fill(register, "13900000005", "abcdef", " ", "123456");
        refused(register, R.id.registered, "真实姓名不能为空");
        fill(register, "13900000005", "abcdef", "赵六", "");
        refused(register, R.id.registered, "验证码不能为空");
        // no code asked for yet
        fill(register, "13900000005", "abcdef", "赵六", "123456");
        // This refusal comes back from the server, so it is awaited with answered rather than read
        // at once.
        answered(register, R.id.registered, "验证码不匹配");
        String code = smsCode(register, "13900000005");
        // Picks a code sure to differ from the one sent: 654321 if the server sent 123456,
        // otherwise 123456.
        fill(register, "13900000005", "abcdef", "赵六", code.equals("123456") ? "654321" : "123456");
        answered(register, R.id.registered, "验证码不匹配");
        // the code holds only for the phone it was sent to
        fill(register, "13900000006", "abcdef", "赵六", code);
        answered(register, R.id.registered, "验证码不匹配");
        // None of the refused attempts added a user; the count stays at the four seeded ones.
        assertEquals(4, (int) onServer(() -> server.state.users.size()));
        // a phone already registered is refused by the server
        code = smsCode(register, "13800000002");
        fill(register, "13800000002", "abcdef", "赵六", code);
        click(register, R.id.registered);
        waitUntil(() -> "此账号已经注册过".equals(toast()));
        assertEquals(4, (int) onServer(() -> server.state.users.size()));
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.get_back_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        String code = smsCode(find, "13800000002");
        type(find, R.id.password, "newpass");
        type(find, R.id.verification, code);
        click(find, R.id.find);
        LoginActivity again = next(find, LoginActivity.class);
        assertEquals("密码修改成功", toast());
        assertTrue(find.isFinishing());
        // After the reset, the old password is refused and the new one logs in as uid 2.
        refusedLogin(again, "13800000002", "123456");
        logInAs(again, "13800000002", "newpass");
        assertEquals("2", AppContext.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void resetRefusesAWrongCodeAndAShortPassword() throws Exception {
        FindPasswordActivity find = open(FindPasswordActivity.class);
        // Three digits are refused locally as a wrong phone number.
        type(find, R.id.account_number, "138");
        refused(find, R.id.award, "手机号码不正确");
        String code = smsCode(find, "13800000001");
        type(find, R.id.password, "short");
        type(find, R.id.verification, code);
        // "short" has five letters and is refused by the same length check as on registration.
        refused(find, R.id.find, "您输入密码应大于6位，小于20位");
        type(find, R.id.password, "newpass");
        type(find, R.id.verification, code.equals("123456") ? "654321" : "123456");
        answered(find, R.id.find, "验证码不匹配");
        // the code holds only for the phone it was sent to
        type(find, R.id.account_number, "13800000002");
        type(find, R.id.verification, code);
        answered(find, R.id.find, "验证码不匹配");
        // Neither refused reset changed a stored password; the first two seeded users still have
        // 123456.
        synchronized (server.state) {
            assertEquals("123456", server.state.users.get(0).password);
            assertEquals("123456", server.state.users.get(1).password);
        }
        assertFalse(find.isFinishing());
    }

    @Test
    public void aFailedRequestIsShownOnTheRegisterAndResetScreens() throws Exception {
        RegisteredActivity register = open(RegisteredActivity.class);
        FindPasswordActivity find = open(FindPasswordActivity.class);
        // From here the app's base URL points at port 1 on loopback, where nothing listens, so
        // each request fails and the screen toasts 请求失败.
        unreachable(true);
        type(register, R.id.account_number, "13900000005");
        answered(register, R.id.award, "请求失败");
        // The code is typed by hand, because none could be fetched.
        fill(register, "13900000005", "abcdef", "赵六", "123456");
        answered(register, R.id.registered, "请求失败");
        type(find, R.id.account_number, "13800000001");
        type(find, R.id.password, "newpass");
        type(find, R.id.verification, "123456");
        answered(find, R.id.find, "请求失败");
        assertFalse(register.isFinishing() || find.isFinishing());
    }

    @Test
    public void logOutForgetsTheUserAndClearsThePushAlias() throws Exception {
        logInStudent();
        MainActivity main = home();
        // JPush's preferences hold the alias, which ends with an underscore and the student's uid,
        // 1.
        SharedPreferences jpush = main.getSharedPreferences("jpush", 0);
        assertTrue(jpush.getString("alias", "").endsWith("_1"));
        click(main, R.id.home_personal_center);
        PersonalCenterActivity center = next(main, PersonalCenterActivity.class);
        click(center, R.id.logout);
        confirm();
        next(center, LoginActivity.class);
        assertTrue(center.isFinishing());
        assertNull(AppContext.getInstance().getCurrentUser());
        // Logging out stores an empty alias rather than removing the key; with the key removed,
        // this read would return the null default.
        assertEquals("", jpush.getString("alias", null));
        assertTrue(JPushInterface.isPushStopped(main));
    }

    @Test
    public void changePasswordFromSettingsThenOnlyTheNewOneLogsIn() throws Exception {
        logInTeacher();
        PersonalCenterActivity center = personalCentre();
        click(center, R.id.my_setting);
        SettingActivity setting = next(center, SettingActivity.class);
        click(setting, R.id.update_password);
        ChangePasswordActivity change = next(setting, ChangePasswordActivity.class);
        type(change, R.id.old_password, "123456");
        type(change, R.id.new_password, "abcdef");
        type(change, R.id.again_password, "abcdef");
        click(change, R.id.change_finish);
        confirm();
        LoginActivity login = next(change, LoginActivity.class);
        assertEquals("修改成功请重新登录", toast());
        assertNull(AppContext.getInstance().getCurrentUser());
        // the 909 result closes the settings and the personal centre behind
        assertEquals(909, shadowOf(change).getResultCode());
        // Robolectric does not pass results between activities built separately. The test
        // therefore hands change's 909 to the settings screen, then the settings screen's own
        // result to the personal centre, and each must finish.
        shadowOf(setting).receiveResult(change.getIntent(), 909, null);
        assertTrue(setting.isFinishing());
        shadowOf(center).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
        assertTrue(center.isFinishing());
        // Only the new password, abcdef, logs in now.
        refusedLogin(login, "13800000002", "123456");
        logInAs(login, "13800000002", "abcdef");
    }

    @Test
    public void changePasswordRefusesEachMistake() throws Exception {
        logInStudent();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // Each case breaks one rule, except that a blank or empty field also fails to match its
        // twin; the empty-field messages that come back show those checks run before the mismatch
        // check.
        changeRefused(change, "", "abcdef", "abcdef", "原始密码不能为空");
        changeRefused(change, "123456", " ", "abcdef", "新密码不能为空");
        changeRefused(change, "123456", "abcdef", "", "确认密码不能为空");
        changeRefused(change, "123456", "abcdef", "abcdeg", "密码不一致");
        changeRefused(change, "123456", "abcde", "abcde", "您输入密码应大于6位，小于20位");
        // A wrong old password passes the local checks and is refused by the server; the stored
        // password and the current user stay as they were.
        type(change, R.id.old_password, "654321");
        type(change, R.id.new_password, "abcdef");
        type(change, R.id.again_password, "abcdef");
        click(change, R.id.change_finish);
        confirm();
        waitUntil(() -> "原密码错误".equals(toast()));
        assertEquals("123456", onServer(() -> server.state.users.get(0).password));
        assertEquals("1", AppContext.getInstance().getCurrentUser().getUid());
        assertFalse(change.isFinishing());
    }

    @Test
    public void loggedInMainResumesPushAndSetsTheAlias() throws Exception {
        logInTeacher();
        // Push is stopped before home, so only the new MainActivity can have resumed it. The alias
        // is the registration ID plus _2, the teacher's uid.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        MainActivity main = home();
        assertFalse(JPushInterface.isPushStopped(main));
        assertEquals(JPushInterface.getRegistrationID(main) + "_2",
                main.getSharedPreferences("jpush", 0).getString("alias", null));
    }
}
