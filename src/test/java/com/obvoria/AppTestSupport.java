package com.obvoria;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvoria.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: a fresh stub server state, waiting for replies, and following screens. */
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void resetApp() throws Exception {
        server = StubServer.start();
        // start may hand back a server an earlier test already changed; reset gives each test the
        // initial data.
        server.reset();
        // With the app marked as not in the foreground, the next activity runs its start-up checks
        // again.
        BaseActivity.isAppInFg = false;
        // Picasso takes its context from this provider, which Robolectric does not create by
        // itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // FileProvider keeps the roots of the first test's files folder; each test has its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** ButterKnife takes the next click after the main looper turns: let it, for the next test. */
    @After
    public void settleClicks() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the server's replies arrive on it). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds, which fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Only 20 ms of looper time per turn; the sleep lets background threads deliver
            // replies before the next check.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Runs the main looper for a while, for replies that should change nothing. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app comes back to the foreground: the start-up checks run again. */
    public static <T extends Activity> T restart(Class<T> type) {
        BaseActivity.isAppInFg = false;
        // Clears the dialogs of earlier screens, so getLatestDialog stays null until this start
        // shows one.
        org.robolectric.shadows.ShadowDialog.reset();
        return Robolectric.buildActivity(type).setup().get();
    }

    /** A user's tap: ButterKnife takes one click per main-looper turn. */
    public static void click(View view) {
        // Turning the looper first lets ButterKnife accept this click after an earlier one.
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** The next screen that the app started, waited for and launched. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        await(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            // Started screens of other classes are taken off the queue and dropped.
            while (started != null && (started.getComponent() == null || !started.getComponent().getClassName().equals(type.getName()))) {
                started = shadowOf(app).getNextStartedActivity();
            }
            intent[0] = started;
            return started != null;
        });
        // The screen is built with the started intent, so it gets that intent's extras.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Signs in through the login screen and hands back the dashboard it opens. */
    public static com.obvoria.activity.MainActivity login(String userId, String password) {
        com.obvoria.activity.LoginActivity login = Robolectric.buildActivity(com.obvoria.activity.LoginActivity.class).setup().get();
        login.tvInEditUserId.setText(userId);
        login.tvInEditPassword.setText(password);
        click(login.btnLogin);
        com.obvoria.activity.MainActivity main = next(com.obvoria.activity.MainActivity.class);
        assertNotNull(main);
        return main;
    }

    /** A service token from the server, requested as the dashboard's tile does. */
    public static String token(java.util.function.Consumer<com.obvoria.apicall.APIManager> request) {
        String[] reply = new String[1];
        com.obvoria.apicall.APIManager api = new com.obvoria.apicall.APIManager(RuntimeEnvironment.getApplication());
        api.setListner(new com.obvoria.apicall.APIManager.onApiListener() {
            @Override
            public void onApiSuccess(int requestCode, int responseCode, String response) {
                reply[0] = response;
            }

            @Override
            public void onApiFinish(int requestCode, int responseCode, String response) {
            }

            @Override
            public void onApiFailure(int requestCode, int responseCode, String response) {
                // A failure also fills the reply, so await ends; the reply must still hold a
                // Response array.
                reply[0] = response;
            }
        });
        request.accept(api);
        await(() -> reply[0] != null);
        // The token is the ResponseMessage of the first Response entry.
        return com.google.gson.JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonArray("Response")
                .get(0).getAsJsonObject().get("ResponseMessage").getAsString();
    }

    /** Every text shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Anything not VISIBLE, including INVISIBLE, hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
