/*
 * Runs a response or failure through RxStreamHelper.unwrapResponse and RxSubscriber into a
 * recording ResultCallback and checks what the callback sees. Every source is Observable.just or
 * Observable.error with no scheduler, so all callbacks have fired by the time run returns. A
 * success code gives onNext, then complete and terminate; a failure gives onError with user text,
 * either the server's message or one of the app's strings, then terminate without complete. The
 * relogin handler passed to RxVMConfig in setUp records its calls, so each test can tell whether
 * relogin went through the global handler or an interceptor.
 */
package com.lanvitor.android.rxvm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.rxvm2.exception.ReloginException;
import com.lanvitor.android.rxvm2.exception.ServerErrorException;
import com.lanvitor.jupiter.R;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.ext.bean.StdResponse;

/**
 * A response or failure through RxStreamHelper.unwrapResponse and RxSubscriber into a
 * ResultCallback, as the view models chain them.
 */
@RunWith(RobolectricTestRunner.class)
public class RxErrorMappingTest {

    /**
     * Records each callback as a string in call order and keeps the last Throwable so tests can
     * check its type.
     */
    static class Recorder extends ResultCallback<String> {
        final List<String> events = new ArrayList<>();
        Throwable error;

        Recorder(Context context) {
            super(context);
        }

        Recorder(Context context, ReloginInterceptor interceptor) {
            super(context, interceptor);
        }

        @Override public void onNext(String model) {
            events.add("next:" + model);
        }

        @Override public void onError(String errorMsg, Throwable throwable) {
            events.add("error:" + errorMsg);
            error = throwable;
        }

        @Override public void onComplete() {
            events.add("complete");
        }

        @Override public void onTerminate() {
            events.add("terminate");
        }
    }

    private final List<String> relogin = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialised before every test with a handler that appends prepare and navigate to the
        // shared relogin list.
        RxVMConfig.init(app, new RxVMConfig.ReloginHandler() {
            @Override public void prepareRelogin(Context context) {
                relogin.add("prepare");
            }

            @Override public void navigateToLogin(Context context) {
                relogin.add("navigate");
            }
        }, null);
    }

    private static Observable<StdResponse<String>> body(String json) {
        // The TypeToken subclass keeps the String type argument so Gson can build a
        // StdResponse<String>; fields absent from the JSON, such as data, stay null.
        StdResponse<String> response = new Gson().fromJson(json, new TypeToken<StdResponse<String>>() {}.getType());
        return Observable.just(response);
    }

    private static <T extends ResultCallback<String>> T run(Observable<StdResponse<String>> source, T callback) {
        // With synchronous sources, subscribeWith runs the whole stream before this returns.
        source.compose(RxStreamHelper.<String>unwrapResponse()).subscribeWith(new RxSubscriber<>(callback));
        return callback;
    }

    @Test
    public void successCodeDeliversTheData() {
        Recorder r = run(body("{\"code\":1,\"msg\":\"ok\",\"data\":\"car-7\"}"), new Recorder(app));
        assertEquals(Arrays.asList("next:car-7", "complete", "terminate"), r.events);
    }

    @Test
    public void failuresComeOutAsUserText() {
        Recorder server = run(body("{\"code\":500,\"msg\":\"down\",\"traceId\":\"t9\"}"), new Recorder(app));
        // A server failure shows its msg, the configured separator and the traceId, here "down",
        // separator, "t9".
        assertEquals(Arrays.asList("error:down" + RxVMConfig.separator + "t9", "terminate"), server.events);
        assertTrue(server.error instanceof ServerErrorException);

        Recorder noNet = run(Observable.<StdResponse<String>>error(new UnknownHostException("api.example")), new Recorder(app));
        // An unknown host maps to the no-network text, a timeout to its own text, and any other
        // IOException to the generic server error text.
        assertEquals("error:" + app.getString(R.string.rxmvvm_no_net), noNet.events.get(0));

        Recorder timeout = run(Observable.<StdResponse<String>>error(new SocketTimeoutException()), new Recorder(app));
        assertEquals("error:" + app.getString(R.string.rxmvvm_server_timeout), timeout.events.get(0));

        Recorder other = run(Observable.<StdResponse<String>>error(new IOException("reset")), new Recorder(app));
        assertEquals(Arrays.asList("error:" + app.getString(R.string.rxmvvm_server_error), "terminate"), other.events);
        // None of these failures is a relogin case, so the global handler was never called.
        assertTrue(relogin.isEmpty());
    }

    @Test
    public void reloginCodeSendsTheUserToLogin() {
        Recorder r = run(body("{\"code\":10004,\"msg\":\"expired\",\"traceId\":\"t2\"}"), new Recorder(app));
        // The global handler is called with prepare first, then navigate.
        assertEquals(Arrays.asList("prepare", "navigate"), relogin);
        assertEquals("error:" + new ReloginException("t2").getMessage(), r.events.get(0));
        assertTrue(r.error instanceof ReloginException);

        // With an interceptor the global handler is left alone.
        final List<String> intercepted = new ArrayList<>();
        relogin.clear();
        // With an interceptor on the callback, code 10001 goes to it and the global handler is
        // skipped.
        run(body("{\"code\":10001,\"traceId\":\"t3\"}"), new Recorder(app, new ResultCallback.ReloginInterceptor() {
            @Override public void intercept() {
                intercepted.add("t3");
            }
        }));
        assertEquals(Arrays.asList("t3"), intercepted);
        assertTrue(relogin.isEmpty());
    }
}
