/*
 * setUp initialises the SDK and the network interface that the app's Rx Retrofit uses, starts a
 * fresh MockWebServer for each test and builds Api on its base url. Each test queues raw bodies
 * and reads either the emitted StdResponse or the stream's first error. The cases cover a success
 * with transformed data and the request headers, business and HTTP failures, and an annotation
 * whose key and accepted values take the place of the success flag.
 */
package retrofit2.ext;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.sdk.network.NetworkInterface;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.network.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;

/**
 * Standard responses through the app's Rx Retrofit: the envelope decides success, failures come out as
 * BizFailureException or HttpFailureException.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test brings its own network interface, which the app's App would set first.
@Config(application = Application.class)
public class StandardResponseTest {

    /**
     * Data type of the envelope. transform() is what getDataTransformed reports: name A4 gives
     * car:A4.
     */
    public static final class Car implements Transformable<String> {
        String name;

        @Override
        public String transform() {
            return "car:" + name;
        }
    }

    interface Api {
        @StandardResponse
        @GET("car")
        Observable<StdResponse<Car>> car();

        /**
         * Judged by the status field instead of success. The tests expect 0 or 7 to pass even with
         * success false, and any other status, or none, to fail.
         */
        @StandardResponse(key = "status", value = {0, 7})
        @GET("status")
        Observable<StdResponse<Car>> status();
    }

    private MockWebServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        Sdk.init(RuntimeEnvironment.getApplication(), BuildType.DEV, new Sdk.LazyInitial() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        // These values come back on every request: getToken as the TT header and getAppName as
        // appname, which the first test asserts. The version is not checked.
        NetworkSdk.setup(new NetworkInterface() {
            @Override
            public String getVersion() {
                return "6.0.3";
            }

            @Override
            public String getAppName() {
                return "jupiter";
            }

            @Override
            public String getToken() {
                return "tok";
            }
        });
        server = new MockWebServer();
        server.start();
        // Each test gets a new server, and the base url from url("/") ends in a slash, so
        // @GET("car") resolves to /car.
        api = RetrofitManager.getRxRetrofit(server.url("/").toString()).create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Throwable failureOf(Observable<?> observable) {
        // Subscribes, waits up to 10 seconds for the stream to end and returns its first error. A
        // stream that succeeded has no errors, so get(0) throws IndexOutOfBoundsException.
        return observable.test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
    }

    @Test
    public void successfulEnvelopeIsEmittedTransformedWithTheAppHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"success\":true,\"code\":200,\"msg\":\"\",\"traceId\":\"t1\",\"data\":{\"name\":\"A4\"}}"));

        // blockingFirst waits for the one emitted envelope and would rethrow a failure here
        // instead.
        StdResponse<Car> response = api.car().blockingFirst();

        assertEquals(200, response.getCode());
        assertEquals("A4", response.getData().name);
        // getDataTransformed applies Car.transform to the parsed data: name A4 becomes car:A4.
        assertEquals("car:A4", response.getDataTransformed());
        // The tag is the request path, /car here.
        assertEquals("/car", response.getTag());
        RecordedRequest request = server.takeRequest();
        assertEquals("/car", request.getPath());
        // Every call on a @StandardResponse method is expected to carry this marker header, along
        // with the interface's token and app name.
        assertEquals("1", request.getHeader("Lanvitor-Std-Response"));
        assertEquals("tok", request.getHeader("TT"));
        assertEquals("jupiter", request.getHeader("appname"));
    }

    @Test
    public void failuresAreTyped() {
        // A false success flag is a business failure that carries the converted body.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"code\":10001,\"msg\":\"relogin\"}"));
        // HTTP status is 200 here, yet success false fails the stream.
        Throwable biz = failureOf(api.car());
        assertTrue(biz instanceof BizFailureException);
        // The parsed body travels in the exception, so the caller still reads code 10001 and msg
        // relogin.
        StdResponse<Car> body = ((BizFailureException) biz).getBizDataCast();
        assertEquals(10001, body.getCode());
        assertEquals("relogin", body.getMsg());

        // A body that is no envelope at all is not accepted either.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        // The body has no success flag, so it fails as a business error even though its code is
        // 200.
        assertTrue(failureOf(api.car()) instanceof BizFailureException);

        // A non-2xx status never reaches the converter.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertTrue(failureOf(api.car()) instanceof HttpFailureException);
    }

    @Test
    public void keyAndCodesDecideInsteadOfTheSuccessFlag() {
        // Status "7" arrives as a string yet matches value 7, and the false success flag is
        // ignored, so the envelope with code 1 is emitted.
        server.enqueue(new MockResponse().setBody("{\"status\":\"7\",\"success\":false,\"code\":1}"));
        assertEquals(1, api.status().blockingFirst().getCode());

        server.enqueue(new MockResponse().setBody("{\"status\":\"3\",\"success\":true,\"code\":200}"));
        // Status 3 is not in {0, 7}, so success true doesn't make it pass.
        assertTrue(failureOf(api.status()) instanceof BizFailureException);

        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":200}"));
        // Without the status key the response fails, even though success is true.
        assertTrue(failureOf(api.status()) instanceof BizFailureException);
    }
}
