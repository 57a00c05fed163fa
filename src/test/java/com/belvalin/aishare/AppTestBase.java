package com.belvalin.aishare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.RetrofitModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.oblatec.core.net.ServiceResponse;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in on a loopback port, as the start does:
 * the service address is given to RetrofitModel before anything else asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    /** Rx work scheduled and not run through yet: requests on io threads and their answers on the main looper. */
    protected static final AtomicInteger rxPending = new AtomicInteger();

    @Before
    public void pointAtServer() throws Exception {
        rxPending.set(0);
        RxJavaPlugins.setScheduleHandler(run -> {
            rxPending.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    rxPending.decrementAndGet();
                }
            };
        });
        RxJavaPlugins.setOnObservableAssembly(null);
        if (server == null) server = StubServer.start(0);
        RetrofitModel.getServiceAPI(server.baseUrl());
        // the server stand-in is the picture host too: uploads go there and pictures are addressed
        // there, not on the picture CDN that Config names
        Config.saveImgPathBase = server.baseUrl() + "upyun";
        System.setProperty("upyun.url", Config.saveImgPathBase);
        hostGrants();
        // a fresh install: models are singletons that outlive one test in Robolectric's sandbox
        AccountModel.getInstance().deleteAccount();
    }

    /**
     * Lets the test's requests answer (a late one would store this test's account in the next test),
     * then runs what the test left posted, such as ButterKnife's re-enabling of clicks after a tap.
     */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 40 && rxPending.get() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs a member in through the app's AccountModel with the code that the server's SMS stand-in
     * sent, as LoginActivity does, and marks the first run done. Returns the stored account.
     */
    public static Account login(String mobile) throws Exception {
        call(r -> AccountModel.getInstance().getVerifyCode(mobile, r));
        AppTestBase.<Account>call(r -> AccountModel.getInstance().login(mobile, Integer.parseInt(server.lastCode(mobile)), r));
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit()
                .putBoolean("isFirstIn", false).commit();
        return AccountModel.getInstance().getAccount();
    }

    /** A model call answered through its response, waited for on the main looper. */
    public static <T> BaseSingleResult<T> call(Consumer<ServiceResponse<BaseSingleResult<T>>> request) throws Exception {
        final List<BaseSingleResult<T>> got = new ArrayList<>();
        request.accept(new ServiceResponse<BaseSingleResult<T>>() {
            @Override
            public void onNext(BaseSingleResult<T> result) {
                got.add(result);
            }
        });
        assertTrue(waitFor(() -> !got.isEmpty()));
        return got.get(0);
    }

    /** The member pays a one-month plan through the app's pay call, and the provider reports it paid. */
    public static void payVip(int memberId) throws Exception {
        BaseSingleResult<PayInfo> pay = call(r -> AccountModel.getInstance().getPayInfo(memberId, 1, 1, r));
        serverPost("pay/notify", pay.data.pay_params.split("&")[0]);
    }

    /** The app's next request fails as on a lost connection, before it reaches the server. */
    public static void dropNextRequest() {
        RxJavaPlugins.setOnObservableAssembly(o -> {
            if (!o.getClass().getName().startsWith("retrofit2.")) return o;
            RxJavaPlugins.setOnObservableAssembly(null);
            return Observable.error(new ConnectException("connection lost"));
        });
    }

    /** A click, then the main looper runs (ButterKnife's click listeners take one click per looper turn). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the server stand-in, as a party other than the app (payment provider, PC, customer) makes it. */
    public static String serverPost(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The grants that the host gives when LauncherActivity asks. */
    public static void hostGrants() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE",
                "android.permission.CALL_PHONE");
    }

    /** Runs the main looper (and the time it waits for) until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen that the activity started, created and resumed; null if none within 10 s. */
    public static Activity nextScreen(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (next[0] == null) return null;
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** What the activity handed to the host's share sheet: the chooser's title (the platform) and the text. */
    public static String shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + ": " + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown texts of a view tree, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() == 0) t = ((TextView) view).getHint();
            if (t != null && t.length() > 0) sb.append(t).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sb.append(texts(group.getChildAt(i)));
        }
        return sb.toString();
    }
}
