package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilato.model.JsonExternal;
import com.prilato.model.User;
import com.prilato.stubserver.StubServer;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against a fresh stub server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("prilato.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** ButterKnife's click debouncing resets on the main looper: idle it after every click. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests post back to the main looper until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /** Starts the activity under test. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Opens the screen that `from` started last, which must be a `cls`. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user as the server's login answers it, kept by AppContext as LoginActivity keeps it. */
    protected User logIn(String phone, String password) throws Exception {
        String url = server.baseUrl() + "/api.php?_R=Modules&_M=JDI&_C=Person&_A=login&u=" + phone
                + "&p=" + URLEncoder.encode(password, "UTF-8");
        JsonExternal<User> answer = new Gson().fromJson(new InputStreamReader(new URL(url).openStream(), "UTF-8"),
                new TypeToken<JsonExternal<User>>() { }.getType());
        User user = answer.getData();
        assertNotNull(answer.getMsg(), user);
        user.setUsername(phone);
        user.setPassword(password);
        AppContext.getInstance().setCurrentUser(user);
        return user;
    }

    protected User logInStudent() throws Exception {
        return logIn("13800000001", "123456");
    }

    protected User logInTeacher() throws Exception {
        return logIn("13800000002", "123456");
    }
}
