package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdSdkWebActivityTest {

    private static WebView shownPage(ZenriZaPwrdSdkWebActivity activity) {
        ViewGroup container = activity.findViewById(ZenriZaPwrdResourceUtil.getId(activity, "container"));
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).isShown()) {
                return container.getChildAt(i).findViewById(ZenriZaPwrdResourceUtil.getId(activity, "webView"));
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void tabsShowTheActivityPagesAndTheBridgeOpensACardAndClosesThePage() throws Exception {
        SdkScreens.startGame();
        ZenrizaPwrdSharePreferencUtil.saveActivityData(RuntimeEnvironment.getApplication(),
                "{\"pages\":[{\"name\":\"活動\",\"url\":\"http://platform.example/h5/a\"},{\"name\":\"公告\",\"url\":\"http://platform.example/h5/b\"}]}");
        ZenriZaPwrdSdkWebActivity web = Robolectric.buildActivity(ZenriZaPwrdSdkWebActivity.class).setup().get();
        ViewGroup tabs = web.findViewById(ZenriZaPwrdResourceUtil.getId(web, "ll"));
        assertEquals(2, tabs.getChildCount());
        assertEquals("http://platform.example/h5/a", shadowOf(shownPage(web)).getLastLoadedUrl());

        tabs.getChildAt(1).findViewById(ZenriZaPwrdResourceUtil.getId(web, "tab_title")).performClick();
        ShadowLooper.idleMainLooper();
        WebView page = shownPage(web);
        assertEquals("http://platform.example/h5/b", shadowOf(page).getLastLoadedUrl());

        // The page's script calls window.app.
        ZENRIZAPwrdNativeInterface app = (ZENRIZAPwrdNativeInterface) shadowOf(page).getJavascriptInterface("app");
        app.nativeOpenCard("{\"url\":\"http://platform.example/h5/card\",\"title\":\"卡片\"}");
        Intent card = shadowOf(web).getNextStartedActivity();
        ZenriZaPwrdSdkWebActivity cardPage = Robolectric.buildActivity(ZenriZaPwrdSdkWebActivity.class, card).setup().get();
        assertEquals("http://platform.example/h5/card", shadowOf(shownPage(cardPage)).getLastLoadedUrl());

        app.nativeClosePage();
        assertTrue(web.isFinishing());
        assertTrue(cardPage.isFinishing());
    }

    @Test
    public void theBridgeOpensThePageItsHashNames() throws Exception {
        SdkScreens.startGame();
        ZenrizaPwrdSharePreferencUtil.saveActivityData(RuntimeEnvironment.getApplication(),
                "{\"pages\":[{\"name\":\"活動\",\"url\":\"http://platform.example/h5/a#/home\"}]}");
        ZenriZaPwrdSdkWebActivity web = Robolectric.buildActivity(ZenriZaPwrdSdkWebActivity.class).setup().get();
        ((ZENRIZAPwrdNativeInterface) shadowOf(shownPage(web)).getJavascriptInterface("app")).nativeOpenPage("#/rank");
        ZenriZaPwrdSdkWebActivity rank = Robolectric.buildActivity(ZenriZaPwrdSdkWebActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("http://platform.example/h5/a#/rank", shadowOf(shownPage(rank)).getLastLoadedUrl());
    }

    private static ZENRIZAPwrdNativeInterface bridgeOfAPage(ZenriZaPwrdSdkWebActivity web) {
        return (ZENRIZAPwrdNativeInterface) shadowOf(shownPage(web)).getJavascriptInterface("app");
    }

    private static ZenriZaPwrdSdkWebActivity anActivityPage() throws Exception {
        SdkScreens.startGame();
        ZenrizaPwrdSharePreferencUtil.saveActivityData(RuntimeEnvironment.getApplication(),
                "{\"pages\":[{\"name\":\"活動\",\"url\":\"http://platform.example/h5/a\"}]}");
        return Robolectric.buildActivity(ZenriZaPwrdSdkWebActivity.class).setup().get();
    }

    @Test
    public void aPageReadWithGetReachesTheScriptEncodedLikeAPostAnswer() throws Exception {
        ZenriZaPwrdSdkWebActivity web = anActivityPage();
        WebView page = shownPage(web);
        // A page that isn't the platform's JSON answers null.
        bridgeOfAPage(web).nativeHttp("get", "http://platform.example/page/privacy", "", "p0");
        SdkScreens.await(() -> "javascript:nativeHttpResult('null','p0')".equals(shadowOf(page).getLastLoadedUrl()));
        bridgeOfAPage(web).nativeHttp("get", "http://platform.example/v3/locations_list", "", "p1");
        SdkScreens.await(() -> shadowOf(page).getLastLoadedUrl().endsWith("','p1')"));
        // Loading a javascript: URL decodes it once, and the page decodes its argument once more.
        String answer = Uri.decode(shadowOf(page).getLastLoadedUrl()).split("'")[1];
        assertTrue(Uri.decode(answer).contains("\"name\":\"Hong Kong\""));
    }

    @Test
    public void theBridgesBrowserFollowsALinkWithoutInitData() throws Exception {
        ZenriZaPwrdSdkWebActivity web = anActivityPage();
        bridgeOfAPage(web).nativeOpenView("http://platform.example/page/privacy", 2, "隱私");
        ZenriZaPwrdSdkWebBrownActivity browser = Robolectric.buildActivity(ZenriZaPwrdSdkWebBrownActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        WebView view = browser.findViewById(ZenriZaPwrdResourceUtil.getId(browser, "zenrizaPwrdWebVew"));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://platform.example/page/privacy/agree");
        ShadowLooper.idleMainLooper();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals("http://platform.example/page/privacy/agree", shadowOf(view).getLastLoadedUrl());
    }
}
