package com.zenriza.pwrd.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenrizaPwrdAgreementViewTest {

    @Test
    public void theGamesFirstLoginOpensTheServersAgreementAndAgreeingIsRemembered() throws Exception {
        Activity game = SdkScreens.startGame();
        RITAIPWRDPlatform.getInstance().login(game, SdkScreens.login());
        SdkScreens.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(ZenrizaPwrdAgreementView.class.getName(), open.getComponent().getClassName());

        ZenrizaPwrdAgreementView agreement = Robolectric.buildActivity(ZenrizaPwrdAgreementView.class, open).setup().get();
        WebView web = agreement.findViewById(ZenriZaPwrdResourceUtil.getId(agreement, "webView"));
        assertEquals("http://platform.example/page/privacy", shadowOf(web).getLastLoadedUrl());
        // The page's own files are no click, even where their names hold "agree".
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, file("http://platform.example/page/privacy/agreement.css"));
        assertFalse(ZenrizaPwrdSharePreferencUtil.getIsAccess(agreement));
        // The page's "agree" link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://platform.example/page/privacy/agree");

        assertTrue(ZenrizaPwrdSharePreferencUtil.getIsAccess(agreement));
        assertEquals(ZenriZaPwrdLoginActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        // Once agreed, the login screen opens directly.
        AccountManager.getInstance().showLoginView(game);
        assertEquals(ZenriZaPwrdLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /** A file that the page loads by itself. */
    private static WebResourceRequest file(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
