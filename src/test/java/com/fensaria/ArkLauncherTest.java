/*
 * Robolectric tests of how launching ArkProxyActivity treats downloaded patch archives, of
 * ArkPatch downloads and of ArkPackageUtils. Patch files are empty files in the external ArkPatch
 * folder whose version and signature are faked through the shadow PackageManager, while the
 * "ArkPatch" SharedPreferences hold the download status the launcher reads. Download tests serve a
 * 3000-byte file from a local HTTP server and wait for the status to become COMPLETE. Every launch
 * case checked ends by starting MainActivity.
 */
package com.fensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.fensaria.ArkAndroidUtil.ArkPackageUtils;
import com.fensaria.ArkAndroidUtil.ArkPatch;
import com.fensaria.handsdk.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ArkLauncherTest {
    private static final String PKG = "com.quavivex.hwby";
    private static final Signature APP_KEY = new Signature("0a0b0c");
    private final File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ArkPatch/" + PKG);
    private PackageManager pm;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        pm = RuntimeEnvironment.getApplication().getPackageManager();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ArkPatch", 0);
        // The installed app is made to carry APP_KEY, which archives are compared against; its
        // version is 1.0, as packageUtilsCopyInstallAndRead asserts.
        shadowOf(pm).getInternalMutablePackageInfo(PKG).signatures = new Signature[] {APP_KEY};
        // Static activity state is cleared so one test's activity can't carry over into the next.
        ArkMainActivity.mActivity = null;
    }

    private File archive(String name, String versionName, Signature key) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // The file stays empty; only the archive info registered for its path carries version and
        // signature.
        new FileOutputStream(file).close();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = versionName;
        info.signatures = new Signature[] {key};
        shadowOf(pm).setPackageArchiveInfo(file.getPath(), info);
        return file;
    }

    private Intent launch() {
        // setupActivity runs the proxy through create, start and resume; the intent it started
        // along the way is returned.
        return shadowOf(Robolectric.setupActivity(ArkProxyActivity.class)).getNextStartedActivity();
    }

    @Test
    public void hotPatchOfAnotherVersionSignedLikeTheAppIsLoaded() throws Exception {
        // Version 2.0 differs from the installed 1.0 and the key matches, so the hotpatch is
        // loaded.
        archive("hotpatch.apk", "2.0", APP_KEY);
        prefs.edit().putString("HotPatchDLStatus", "COMPLETE").commit();
        Intent started = launch();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(SdkRun.logged("Hotpatch loading dynamic apk"));
        assertFalse(SdkRun.logged("signature does not match"));
    }

    @Test
    public void hotPatchSignedOtherwiseOrOfTheSameVersionStartsMainActivity() throws Exception {
        archive("hotpatch.apk", "2.0", new Signature("0d0e0f"));
        prefs.edit().putString("HotPatchDLStatus", "COMPLETE").commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(SdkRun.logged("signature does not match"));

        // Archiving the same path again replaces its info; a hotpatch of the installed version 1.0
        // must also end in MainActivity.
        archive("hotpatch.apk", "1.0", APP_KEY);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void fullPatchOfTheAppsVersionOrSignedOtherwiseIsDeletedAndMainActivityStarts() throws Exception {
        File patch = archive("patch.apk", "1.0", APP_KEY);
        prefs.edit().putString("PatchDLStatus", "COMPLETE").commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // A full patch of the installed version is deleted, not kept.
        assertFalse(patch.exists());

        // This recreates patch.apk at the same path, so the patch variable still points at it.
        archive("patch.apk", "2.0", new Signature("0d0e0f"));
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(patch.exists());
    }

    private HttpServer serveApk() throws IOException {
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /patch.apk have a context here; others, such as /gone.apk, get the
        // server's 404.
        server.createContext("/patch.apk", exchange -> {
            byte[] body = new byte[3000];
            exchange.getResponseHeaders().add("Content-Disposition", "attachment");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void hotPatchDownloadShowsProgressAndLeavesHotpatchApk() throws Exception {
        HttpServer server = serveApk();
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // true selects a hotpatch download, as the status key and file name it leaves show.
        new ArkPatch(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/patch.apk", "wait", true).execute();
        // The progress dialog is already shown when execute returns, before the download ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SdkRun.await(() -> "COMPLETE".equals(prefs.getString("HotPatchDLStatus", "")));
        assertEquals(3000, new File(dir, "hotpatch.apk").length());
        assertFalse(new File(dir, "hotpatch2.apk").exists());
        server.stop(0);
    }

    @Test
    public void fullPatchDownloadLeavesPatchApkAndStartsTheInstallerOrKeepsTheGame() throws Exception {
        HttpServer server = serveApk();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch.apk";
        Activity main = Robolectric.setupActivity(MainActivity.class);
        new ArkPatch(main, url, "wait", false).execute();
        SdkRun.await(() -> "COMPLETE".equals(prefs.getString("PatchDLStatus", "")));
        assertTrue(new File(dir, "patch.apk").exists());
        // A finished full patch starts the package installer on patch.apk and finishes the
        // activity that asked.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/patch.apk"));
        assertTrue(main.isFinishing());

        // Clearing the status makes the await below wait for a fresh COMPLETE.
        prefs.edit().clear().commit();
        Activity game = Robolectric.setupActivity(MainActivity.class);
        // With activity checks on, starting an intent that no registered activity resolves fails,
        // as the installer intent does here, and the game must then stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new ArkPatch(game, url, "wait", false).execute();
        SdkRun.await(() -> "COMPLETE".equals(prefs.getString("PatchDLStatus", "")));
        assertFalse(game.isFinishing());
        server.stop(0);
    }

    @Test
    public void downloadAnswering404StoresNothingAndClosesItsDialog() throws Exception {
        HttpServer server = serveApk();
        Activity main = Robolectric.setupActivity(MainActivity.class);
        ArkPatch patch = new ArkPatch(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.apk", "wait", true);
        patch.execute();
        // get waits for the task and returns its result, "undone" for the failed request.
        assertEquals("undone", patch.get());
        // Running the main looper delivers the work the task posted, which dismisses the dialog.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(dir, "hotpatch.apk").exists());
        assertEquals("", prefs.getString("HotPatchDLStatus", ""));
        server.stop(0);
    }

    @Test
    public void packageUtilsCopyInstallAndRead() throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // The asset is copied into the external files folder and the installer is started on the
        // copy.
        ArkPackageUtils.copyAndInstall(main, "ark_webview_close_icon.png");
        File copy = new File(main.getExternalFilesDir(null), "ark_webview_close_icon.png");
        assertTrue(ArkPackageUtils.isFileExist(copy.getPath()));
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        assertFalse(ArkPackageUtils.isFileExist(copy.getPath() + ".none"));

        assertTrue(ArkPackageUtils.isPackageInstalled(main, PKG));
        assertFalse(ArkPackageUtils.isPackageInstalled(main, "no.such.app"));
        assertEquals("1.0", ArkPackageUtils.getVersionName(main));
        assertEquals("2.0", ArkPackageUtils.getExternalApkVersionName(main, archive("x.apk", "2.0", APP_KEY).getPath()));
        // None of the reading calls starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
