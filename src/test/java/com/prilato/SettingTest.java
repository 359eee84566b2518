/*
 * Opens the settings screen as a logged-in student and checks its actions against the stub server:
 * the push switch, cache clearing, and a version check that ends in a download, or in a toast when
 * nothing is newer. Versions are edited in server.state before settings() runs, so the check sees
 * them.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilato.service.UpdateService;
import com.prilato.stubserver.ServerState;
import com.prilato.ui.activity.PersonalCenterActivity;
import com.prilato.ui.activity.SettingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A51: the settings screen, reached from the personal centre. */
public class SettingTest extends AppTest {

    /**
     * The log-in comes first so the personal centre is a logged-in one; the returned screen is the
     * one the my_setting click started.
     */
    private SettingActivity settings() throws Exception {
        logInStudent();
        PersonalCenterActivity center = personalCentre();
        click(center, R.id.my_setting);
        return next(center, SettingActivity.class);
    }

    /**
     * The cast fails on any other dialog type, so it is used only once an AlertDialog is known to
     * be the latest.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushSwitchClearCacheAndDownloadANewerVersion() throws Exception {
        // Added before the screen opens, with code 3; its description is the text the update
        // dialog must show later.
        ServerState.Version newest = new ServerState.Version();
        newest.version = "2.0";
        newest.code = "3";
        newest.description = "新增学习闯关";
        newest.url = "/files/app/app-2.0.apk";
        server.state.versions.add(newest);
        SettingActivity setting = settings();
        Application app = setting.getApplication();
        TextView state = (TextView) setting.findViewById(R.id.push_state);
        // Each push click flips both JPush's stopped state and the label, so two clicks return to
        // 已开启.
        assertEquals("已开启", state.getText().toString());
        click(setting, R.id.push);
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("已关闭", state.getText().toString());
        click(setting, R.id.push);
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("已开启", state.getText().toString());

        // One file sits in a subdirectory and one at the top, so an empty listing after clearing
        // shows nested directories went too.
        File cached = new File(setting.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2});
        Files.write(new File(setting.getCacheDir(), "b.tmp").toPath(), new byte[]{3});
        click(setting, R.id.clear);
        // Kept so the wait below can tell the update dialog from this one, which stays the latest
        // until the check answers.
        AlertDialog clear = dialog();
        confirm();
        assertEquals("清除缓存成功", toast());
        assertEquals(0, setting.getCacheDir().listFiles().length);

        click(setting, R.id.check);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog() != clear);
        assertEquals("新增学习闯关",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        // Robolectric records a started service without running it, so the test builds
        // UpdateService from the recorded intent and runs its start command itself.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> "下载完成".equals(toast()));
        byte[] apk = Files.readAllBytes(new File(app.getExternalFilesDir(null), "update/prilato.apk").toPath());
        assertEquals(22, apk.length);
        assertEquals('P', apk[0]);
        assertEquals('K', apk[1]);
    }

    @Test
    public void checkForUpdateWithTheSameVersionSaysItIsTheLatest() throws Exception {
        // The first listed version is set to 1.0 with code 1, so the check finds nothing newer to
        // offer.
        server.state.versions.get(0).version = "1.0";
        server.state.versions.get(0).code = "1";
        SettingActivity setting = settings();
        click(setting, R.id.check);
        waitUntil(() -> "已经是最新版本了 ^ ^".equals(toast()));
        // instanceof is false for null too, so this holds whether no dialog or another kind was
        // shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
