package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldarel.AppRun;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.DummyNotificationsFragment;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.fragments.ReferralFragment;
import com.eldarel.fragments.SecretListDetailFragment;
import com.eldarel.fragments.TechSupportFragment;
import com.eldarel.ir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The content pages of the drawer, each opened by tapping its drawer entry in the main container
 * started from the app's start, against the stand-in back end and its seeded content.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;
    private MainContainerActivity main;

    @Before
    public void openMainContainer() throws Exception {
        run = AppRun.start();
        main = run.openMainContainer();
    }

    @After
    public void stopStandIn() throws Exception {
        run.close();
    }

    @Test
    public void alertsAndAnnouncementsListTheSystemMessages() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Alerts);
        run.waitFor(() -> AppRun.screenText(main).contains("Scheduled maintenance tonight from 01:00 to 02:00 GMT."), TIMEOUT);

        // Each tab shows its own content and hides the other's.
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.appTabBarView).findViewById(R.id.tabLayout);
        assertTrue(AppRun.click(tabs.getTabAt(1).view));
        run.settle(Duration.ofMillis(300));
        assertTrue(main.findViewById(R.id.webView).isShown() && !main.findViewById(R.id.alertsList).isShown());
        assertTrue(AppRun.click(tabs.getTabAt(0).view));
        run.settle(Duration.ofMillis(300));
        assertTrue(main.findViewById(R.id.alertsList).isShown() && !main.findViewById(R.id.webView).isShown());

        MainContainerTest.tapDrawer(main, MenuItemsEnum.Announcements);
        WebView announcement = main.findViewById(R.id.webView);
        run.waitFor(() -> loaded(announcement).contains("Monthly drill on Saturday at 09:00."), TIMEOUT);
    }

    @Test
    public void tipsAndFeaturesShowTheSeededPages() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.TipsAndFeatures);
        run.waitFor(() -> webViewsShow("Incident maps now show hydrants."), TIMEOUT);
    }

    @Test
    public void whiteboardShowsTheOnlyDispatchersNotice() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Whiteboard);
        run.waitFor(() -> AppRun.screenText(main).contains("County Dispatch"), TIMEOUT);
        WebView board = main.findViewById(R.id.fragment_webview_whiteboard);
        run.waitFor(() -> loaded(board).contains("Route 9 bridge closed"), TIMEOUT);
    }

    @Test
    public void secretListEntryOpensItsDetail() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.SecretList);
        run.waitFor(() -> AppRun.screenText(main).contains("Gate codes"), TIMEOUT);

        assertTrue(tapText(main.findViewById(R.id.container), "Gate codes"));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        assertTrue(shown(detail) instanceof SecretListDetailFragment);
        assertTrue(AppRun.screenText(detail).contains("Gate codes"));
    }

    @Test
    public void emergencyContactAndMyLSPagesOpen() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.EmergencyContact);
        run.waitFor(() -> AppRun.screenText(main).contains("Choose member"), TIMEOUT);

        // The community portal opens with the member's session token as its cookie.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.MyLSAlert);
        run.waitFor(() -> {
            WebView web = findWebView(main.findViewById(R.id.container));
            return web != null && String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/alerts");
        }, TIMEOUT);
        String cookies = CookieManager.getInstance().getCookie(InterfaceIaR.serverConfig.getMyLSCookieDomain());
        assertTrue("cookies: " + cookies, String.valueOf(cookies).contains("IarSession=Token="));
    }

    @Test
    public void helpEntriesOpenTheirSections() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.TechSupport);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof TechSupportFragment);
        assertTrue(AppRun.screenText(run.top()).contains("Demo Fire Department"));
        run.top().finish();

        MainContainerTest.tapDrawer(main, MenuItemsEnum.Referral);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof ReferralFragment);
        run.top().finish();

        MainContainerTest.tapDrawer(main, MenuItemsEnum.Notifications);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof DummyNotificationsFragment);
        assertTrue(AppRun.screenText(run.top()).contains("Test dispatch option"));
    }

    @Test
    public void linksShareAndAboutEntries() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Links);
        Intent links = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, links.getAction());
        assertEquals(main.getString(R.string.menu_links_url), links.getDataString());

        MainContainerTest.tapDrawer(main, MenuItemsEnum.ShareApp);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.menu_links_url)));

        MainContainerTest.tapDrawer(main, MenuItemsEnum.HelpInfo);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(about);
        assertTrue(shadowOf(about).getMessage().toString().startsWith(main.getString(R.string.App_version)));
    }

    /** The HTML last handed to the web view. */
    private static String loaded(WebView web) {
        if (shadowOf(web).getLastLoadDataWithBaseURL() != null) return shadowOf(web).getLastLoadDataWithBaseURL().data;
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        if (data == null) return "";
        return "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8) : data.data;
    }

    private boolean webViewsShow(String text) {
        for (WebView web : new WebView[] {main.findViewById(R.id.webView1), main.findViewById(R.id.webView2)}) {
            if (web != null && loaded(web).contains(text)) return true;
        }
        return false;
    }

    private static Fragment shown(BaseSectionActivity section) {
        return section.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text: the nearest view around it that takes clicks. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
