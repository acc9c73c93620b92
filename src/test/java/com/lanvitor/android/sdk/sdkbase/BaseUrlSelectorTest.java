/*
 * Checks how BaseUrlSelector.select chooses a base URL from the build type last passed to
 * Sdk.init. Each Builder setter supplies the URL for one build type. A custom URL overrides all of
 * them, and forceUseHttp downgrades https to http. selectUnder initialises Sdk again before every
 * select, so one built selector can be asked under several build types in turn.
 */
package com.lanvitor.android.sdk.sdkbase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseUrlSelectorTest {

    /**
     * The selector tests need no account, so getAccountInfo simply returns null.
     */
    private static final Sdk.LazyInitial NO_ACCOUNT = new Sdk.LazyInitial() {
        @Override
        public AccountInfo getAccountInfo() {
            return null;
        }
    };

    private static BaseUrlSelector.Builder hosts() {
        return new BaseUrlSelector.Builder()
                .setProdUrl("https://api.example/")
                .setPreUrl("https://api.pre.example/")
                .setTestUrl("api.test.example/")
                .setDevUrl("http://api.dev.example/");
    }

    /**
     * The selector is built before Sdk.init runs, and it still gives a different answer per build
     * type. It therefore reads the build type when select is called, so repeating Sdk.init is
     * enough to switch it.
     */
    private static String selectUnder(BuildType buildType, BaseUrlSelector selector) {
        Sdk.init(RuntimeEnvironment.getApplication(), buildType, NO_ACCOUNT);
        return selector.select();
    }

    @Test
    public void buildTypeChoosesTheUrl() {
        BaseUrlSelector selector = hosts().build();
        assertEquals("https://api.example/", selectUnder(BuildType.PROD, selector));
        assertEquals("https://api.pre.example/", selectUnder(BuildType.PRE, selector));
        // A URL without a scheme gets http://.
        assertEquals("http://api.test.example/", selectUnder(BuildType.TEST, selector));
        assertEquals("http://api.dev.example/", selectUnder(BuildType.DEV, selector));
        // A build type with no URL gives an empty one.
        assertEquals("", selectUnder(BuildType.PROD, new BaseUrlSelector.Builder().setDevUrl("dev.example").build()));
    }

    @Test
    public void customUrlWinsAndForceHttpDropsTls() {
        assertEquals("http://127.0.0.1:8080/",
                selectUnder(BuildType.PROD, hosts().setCustomUrl(" 127.0.0.1:8080/ ").build()));
        BaseUrlSelector forced = hosts().forceUseHttp(true).build();
        // With forceUseHttp, both https hosts come back with their scheme replaced and the rest
        // unchanged.
        assertEquals("http://api.example/", selectUnder(BuildType.PROD, forced));
        assertEquals("http://api.pre.example/", selectUnder(BuildType.PRE, forced));
    }
}
