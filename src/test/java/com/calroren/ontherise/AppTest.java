package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.ui.ActivityMain;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.GeneralUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host does, against the stand-ins: each test starts from a new install (the
 * app's singletons are dropped) on a chain in its first state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<ActivityMain> controller;
    protected ActivityMain activity;

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @After
    public void dropSingletons() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The disk executor outlives the test: let the work it was given (such as a draft save
        // or a discussion lookup) end here rather than run on into the next test.
        drainDisk();
        AppDatabase database = (AppDatabase) clear(AppDatabase.class, "sInstance");
        if (database != null) {
            database.close();
        }
        clear(com.calroren.ontherise.data.Repository.class, "sInstance");
        clear(com.calroren.ontherise.utils.AppUpdate.AppUpdater.class, "sInstance");
        clear(com.calroren.ontherise.utils.ble.BluetoothHandler.class, "instance");
        // Material's queue of snackbars would keep one of this test's, whose timeout went with the looper.
        clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
    }

    private static Object clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app; its first screen creates the wallet and announces the update. Returns the wallet's address. */
    protected String launch() {
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        waitUntil("the wallet exists", () -> !GeneralUtils.retrieveUserEthereumAddress(context()).isEmpty());
        // The update host offers a newer version, and the main screen says so before the user moves on
        // (a snackbar made while the screen is leaving would hold up the app's later ones).
        waitUntil("the update snackbar shows", () -> "App update available".equals(snackbarText()));
        return GeneralUtils.retrieveUserEthereumAddress(context());
    }

    /** Runs database work off the main thread, as Room requires, and returns its result. */
    protected static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(60, TimeUnit.SECONDS);
    }

    /** A minted collectible of the OnTheRise contract, as the retrieval service stores one. */
    protected static Collectible collectible(long tokenId, String owner, String title) {
        return new Collectible(0, title, title + " description", "Rockets", "Basketball", "Ann Athlete", "", "", "", "",
                "Houston", 0D, 0D, 0L, 1700000000000L, 1700000000000L, "", "", "", "", "", "", "", "", "", "", "", "", "",
                0, owner, StandIns.ON_THE_RISE, 1, tokenId, false);
    }

    protected static Bundle args(String key, android.os.Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        return bundle;
    }

    protected NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    protected void navigate(int destination, Bundle args) {
        nav().navigate(destination, args);
        idle();
    }

    protected Fragment screen() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /** The text of the snackbar on screen, "" when there is none. */
    protected String snackbarText() {
        android.widget.TextView text = view(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Lets the main screen's 10-second update snackbar run out, as it does while a user fills in a
     * screen. A snackbar shown while that one is up waits in Material's queue, which holds it only
     * weakly, so a garbage collection in that wait would drop it.
     */
    protected void letTheUpdateSnackbarGo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("", snackbarText());
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Runs the next service the app started, as Android does: created on the main thread, then the
     * IntentService handles its intent on a worker thread (returned, already started).
     */
    protected Thread runStartedService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("a started service", intent);
        @SuppressWarnings("unchecked")
        Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        Thread worker = new Thread(() -> handle(service, intent));
        worker.start();
        return worker;
    }

    /** Has the service handle the intent on this thread, as its worker thread does. */
    protected static void handle(IntentService service, Intent intent) {
        try {
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets the main looper and the app's background threads run until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A 16x16 PNG of one colour (0xRRGGBB), a picture as a camera or a gateway hands it over. */
    protected static byte[] png(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Installs a web browser, as a device has one, so that VIEW intents of web pages resolve. */
    protected void installBrowser() {
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(context().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** The next activity the app started for a result with this action, skipping others (such as permission requests). */
    protected org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(String action) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** A 64 x 48 photo in the device's storage, as a camera or gallery leaves one. */
    protected java.io.File photo(String name) throws Exception {
        java.io.File file = new java.io.File(context().getExternalFilesDir(null), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Waits until the app's nostr client is set: the broadcasts it turns into notes are dropped before. */
    protected void awaitNostrClient() throws Exception {
        Field client = activity.getClass().getDeclaredField("client");
        client.setAccessible(true);
        waitUntil("the nostr client is set", () -> {
            try {
                return client.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Lets the app's disk queue (one thread, first in first out) finish what it holds. */
    protected static void drainDisk() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AppExecutors.getInstance().diskIO().execute(drained);
        drained.get(60, TimeUnit.SECONDS);
    }

    /** How many receivers are registered for this local broadcast. */
    @SuppressWarnings("unchecked")
    protected int receivers(String action) throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> registered = ((Map<String, List<?>>) actions.get(
                LocalBroadcastManager.getInstance(context()))).get(action);
        return registered == null ? 0 : registered.size();
    }

    /** How many observers this LiveData has. */
    protected static int observers(LiveData<?> data) throws Exception {
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        return ((SafeIterableMap<?, ?>) observers.get(data)).size();
    }

    /**
     * Holds the app's disk queue while the steps run, then lets it go and returns what its tasks
     * threw (an uncaught exception would only end the queue's thread).
     */
    protected static List<Throwable> withDiskHeld(Callable<?> steps) throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            steps.call();
            hold.countDown();
            drainDisk();
            // A thread that a task ended hands its exception on just after the next task started.
            Thread.sleep(200);
            idle();
        } finally {
            hold.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown;
    }

    /** Creates the content providers of the manifest, as Android does when the app starts (Robolectric does not). */
    @Before
    @SuppressWarnings("unchecked")
    public void createProviders() throws Exception {
        for (android.content.pm.ProviderInfo provider : context().getPackageManager()
                .getPackageInfo(context().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(provider.name)).create();
        }
    }
}
