/*
 * Checks the agreement link on the login screen end to end. Clicking tv_agreement must start
 * MDWebActivity. That activity, built from the very intent the click produced, must load the
 * agreement page into its WebView.
 */
package com.dalvetor.maidian.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementLinkTest {

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        TestSupport.server();
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // Lets the start-up work finish before the click, so the click meets a fully set-up
        // screen.
        TestSupport.settle();
        login.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent keeps its extras, so the loaded URL reflects what the
        // login screen handed over.
        MDWebActivity web = Robolectric.buildActivity(MDWebActivity.class, intent).setup().get();
        assertEquals("https://h5.shop-login.example/agreement/",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }
}
