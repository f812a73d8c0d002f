/*
 * Robolectric tests that drive the main container, its navigation drawer and the section host
 * activity through an AppRun harness, which is started before each test and closed after it. Each
 * test opens its activity with run.openMainContainer and then reads the fragment manager. The
 * drawer fragment sits in R.id.navigation_drawer, the current section is found by
 * SECTION_FRAGMENT_TAG, and section-host screens put their fragment in R.id.container. Drawer taps
 * go through tapDrawer, which finds a row by menu type and clicks it once drawerRow has opened the
 * drawer and scrolled the row into view. Asynchronous results are awaited with run.waitFor, or
 * with run.settle for a fixed time.
 */
package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.eldarel.AppRun;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.database.DataSource;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.fragments.AddShiftFragment;
import com.eldarel.fragments.ApparatusFragment;
import com.eldarel.fragments.AudioIncidentListFragment;
import com.eldarel.fragments.CADIncidentListFragment;
import com.eldarel.fragments.CreateMessageFragment;
import com.eldarel.fragments.CustomScheduleFragment;
import com.eldarel.fragments.DashboardFragment;
import com.eldarel.fragments.EventAttendeesFragment;
import com.eldarel.fragments.HTMLContentFragment;
import com.eldarel.fragments.IncidentMappingFragment;
import com.eldarel.fragments.MapSettingsFragment;
import com.eldarel.fragments.MarkersFragment;
import com.eldarel.fragments.MembersListFragment;
import com.eldarel.fragments.NowRespondingFragment;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.fragments.PdfRenderFragment;
import com.eldarel.fragments.RespondNowFragment;
import com.eldarel.fragments.ScheduledMessagesFragment;
import com.eldarel.fragments.SearchSecretListFragment;
import com.eldarel.fragments.TabletLists;
import com.eldarel.fragments.TabletMessaging;
import com.eldarel.fragments.TabletShifts;
import com.eldarel.fragments.ShiftsMenuFragment;
import com.eldarel.fragments.TemplatesFragment;
import com.eldarel.fragments.TodayScheduleFragment;
import com.eldarel.fragments.UpcomingEventsDetail;
import com.eldarel.fragments.UpcomingEventsFragment;
import com.eldarel.fragments.NavigationDrawerBaseFragment;
import com.eldarel.fragments.ResourceLinksFragment;
import com.eldarel.fragments.WebContentFragment;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.JWTHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The main container's jobs, run from the app's start against the stand-in back end: with an
 * agency stored (signed in and saved as the agency settings screen does), the launcher opens the
 * main container on the agency's default page; the drawer lists the member's sections and opens
 * one; the section host shows the section it is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class MainContainerTest {

    /**
     * Upper bound for every run.waitFor in this class: a condition still false after 20 seconds
     * fails the test.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // Runs in @After even when the test body throws, so the harness is released after a
        // failing test as well.
        run.close();
    }

    @Test
    public void storedAgencyOpensTheMainContainerOnItsDefaultPage() throws Exception {
        MainContainerActivity main = run.openMainContainer();

        // The section fragment is looked up by tag rather than by container id, because the main
        // container adds it under SECTION_FRAGMENT_TAG.
        Fragment section = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        assertTrue("the default page (now responding) is the dashboard: " + section, section instanceof DashboardFragment);
        // The drawer's highlighted entry must agree with the fragment shown, not just the fragment
        // itself.
        assertEquals(MenuItemsEnum.Dashboard, drawer(main).getCurrentSelected());
    }

    @Test
    public void accessTokenIsRefreshedAndStoredBeforeItExpires() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The stored agency record is read back from the database by the current login id, so the
        // test sees what was persisted and not a value held only in memory.
        DataSource data = new DataSource(main);
        int idLogin = DataManager.getInstance().getIdLogin();
        String before = data.getDecryptedAgency(idLogin).getAuthAccessToken();

        // The clock is brought to the token's expiry with the main container open.
        run.idle(Duration.ofMillis(JWTHelper.INSTANCE.getJWTExpirationTime(before)));
        // Passing needs a new token written to the database; a refresh kept only in memory would
        // leave the stored value equal to before and time out.
        run.waitFor(() -> !before.equals(data.getDecryptedAgency(idLogin).getAuthAccessToken()), TIMEOUT);
    }

    @Test
    public void drawerListsTheMembersSectionsAndOpensResourceLinks() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        NavigationDrawerBaseFragment drawer = drawer(main);
        // The drawer fragment's root view is the ListView itself, and its adapter answers lookups
        // both by menu type and by position.
        ListView list = (ListView) drawer.getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();

        // A non-null item for a type is taken to mean the drawer lists that entry for the member.
        assertNotNull(adapter.getItem(MenuItemsEnum.Dashboard));
        assertNotNull(adapter.getItem(MenuItemsEnum.Settings));
        SideMenuItem resources = adapter.getItem(MenuItemsEnum.ResourceLinks);
        assertNotNull(resources);

        // Linear scan of adapter positions for the row whose type is ResourceLinks; the position
        // is needed because drawerRow works on list positions, not types.
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != MenuItemsEnum.ResourceLinks) position++;
        // AppRun.click must report the click as handled, otherwise the tap never reached the row.
        assertTrue(AppRun.click(drawerRow(drawer, position)));
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG)
                instanceof ResourceLinksFragment, TIMEOUT);
        // The selection is checked after the fragment appears, because the drawer updates it as
        // part of opening the section.
        assertEquals(MenuItemsEnum.ResourceLinks, drawer.getCurrentSelected());

        // The page lists the app's links from the stand-in.
        run.waitFor(() -> AppRun.screenText(main).contains("Responder training videos"), TIMEOUT);
    }

    @Test
    public void sectionHostShowsTheSectionItIsGiven() throws Exception {
        run.openMainContainer();
        Bundle extras = new Bundle();
        // contentUrl and title are enough for the web content section; about:blank avoids any
        // network load.
        extras.putString("contentUrl", "about:blank");
        extras.putString("title", "Content");
        // createIntent packs the section type and the extras into an intent for the section host,
        // using the current top activity as its context.
        Intent intent = BaseSectionActivity.createIntent(run.top(), SectionFragmentType.WEB_CONTENT, extras);
        BaseSectionActivity section = (BaseSectionActivity) run.launch(intent);
        // A fixed settle is used instead of waitFor because the check below runs only once.
        run.settle(Duration.ofMillis(500));

        // The section host places its fragment in R.id.container, so it is found by id, not by the
        // main container's tag.
        Fragment shown = section.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("the web content page: " + shown, shown instanceof WebContentFragment);
    }

    @Test
    public void drawerOpensTheSectionsOfTheOtherParts() throws Exception {
        MainContainerActivity main = run.openMainContainer();

        // Each tap waits for its section before the next tap, so every check sees the result of
        // the tap just made.
        tapDrawer(main, MenuItemsEnum.Shifts);
        run.waitFor(() -> section(main) instanceof ShiftsMenuFragment, TIMEOUT);
        tapDrawer(main, MenuItemsEnum.Messaging);
        run.waitFor(() -> section(main) instanceof OutboundMessageListFragment, TIMEOUT);
        tapDrawer(main, MenuItemsEnum.UpcomingEvents);
        run.waitFor(() -> section(main) instanceof UpcomingEventsFragment, TIMEOUT);
        // On duty and apparatus are pages of the dashboard, which the drawer marks as selected.
        tapDrawer(main, MenuItemsEnum.OnDuty);
        run.waitFor(() -> section(main) instanceof DashboardFragment, TIMEOUT);
        assertEquals(MenuItemsEnum.Dashboard, drawer(main).getCurrentSelected());
        tapDrawer(main, MenuItemsEnum.Settings);
        // Settings does not swap the section fragment; it starts UserProfileActivity, so the check
        // is on the top activity.
        run.waitFor(() -> run.top() instanceof UserProfileActivity, TIMEOUT);
    }

    @Test
    public void sectionHostOpensTheSectionsItsCallersOpenWithoutARecord() throws Exception {
        run.openMainContainer();
        // The content sections take only what any caller hands them: a text or an address.
        Bundle extras = new Bundle();
        // One bundle serves every section in the loop: the HTML section reads html, and the PDF
        // section reads contentUrl, which points at the test server's own port.
        extras.putString("html", "<p>Gate code 4417</p>");
        extras.putString("contentUrl", "http://127.0.0.1:" + run.server.port() + "/guide.pdf");
        // LinkedHashMap keeps insertion order, so sections open in the listed order and a failure
        // names the first section that broke.
        Map<SectionFragmentType, Class<? extends Fragment>> sections = new LinkedHashMap<>();
        sections.put(SectionFragmentType.EVENT_DETAIL, UpcomingEventsDetail.class);
        sections.put(SectionFragmentType.EVENT_ATTENDEES, EventAttendeesFragment.class);
        sections.put(SectionFragmentType.APPARATUS_LIST, ApparatusFragment.class);
        sections.put(SectionFragmentType.NEW_MESSAGE, CreateMessageFragment.class);
        sections.put(SectionFragmentType.MEMBERS_LIST, MembersListFragment.class);
        sections.put(SectionFragmentType.TODAYS_SCHEDULE, TodayScheduleFragment.class);
        sections.put(SectionFragmentType.CUSTOM_SCHEDULE, CustomScheduleFragment.class);
        sections.put(SectionFragmentType.NEW_SHIFT, AddShiftFragment.class);
        sections.put(SectionFragmentType.TEMPLATES, TemplatesFragment.class);
        sections.put(SectionFragmentType.SCHEDULED, ScheduledMessagesFragment.class);
        sections.put(SectionFragmentType.SEARCH_SECRET_DETAIL, SearchSecretListFragment.class);
        sections.put(SectionFragmentType.MAP_SETTINGS, MapSettingsFragment.class);
        sections.put(SectionFragmentType.RESPOND_NOW, RespondNowFragment.class);
        sections.put(SectionFragmentType.CAD_INCIDENTS_LIST, CADIncidentListFragment.class);
        sections.put(SectionFragmentType.AUDIO_INCIDENTS_LIST, AudioIncidentListFragment.class);
        sections.put(SectionFragmentType.NOW_RESPONDING_LIST, NowRespondingFragment.class);
        sections.put(SectionFragmentType.HTML_CONTENT, HTMLContentFragment.class);
        sections.put(SectionFragmentType.PDF_CONTENT, PdfRenderFragment.class);
        // For each entry: launch from the current top activity, settle 300 ms, check the container
        // fragment with isInstance (a subclass also passes), then finish the section before
        // launching the next one.
        for (Map.Entry<SectionFragmentType, Class<? extends Fragment>> entry : sections.entrySet()) {
            BaseSectionActivity section = (BaseSectionActivity) run.launch(
                    BaseSectionActivity.createIntent(run.top(), entry.getKey(), extras));
            run.settle(Duration.ofMillis(300));
            Fragment shown = section.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(entry.getKey() + " shows " + shown, entry.getValue().isInstance(shown));
            section.finish();
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheStoredAgencyOpensTheTabletContainerOnTheIncidentMap() throws Exception {
        // The class argument makes openMainContainer return the tablet container, typed as
        // MainTabletContainerActivity.
        MainTabletContainerActivity main = run.openMainContainer(MainTabletContainerActivity.class);

        assertTrue("the default page: " + section(main), section(main) instanceof IncidentMappingFragment);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletDrawerOpensTheTabletPages() throws Exception {
        MainTabletContainerActivity main = run.openMainContainer(MainTabletContainerActivity.class);

        tapDrawer(main, MenuItemsEnum.Lists);
        run.waitFor(() -> section(main) instanceof TabletLists, TIMEOUT);
        tapDrawer(main, MenuItemsEnum.Messaging);
        run.waitFor(() -> section(main) instanceof TabletMessaging, TIMEOUT);
        tapDrawer(main, MenuItemsEnum.Shifts);
        run.waitFor(() -> section(main) instanceof TabletShifts, TIMEOUT);
        // The hydrants page's map buttons show their words.
        tapDrawer(main, MenuItemsEnum.HydrantsMarkers);
        // The markers page is checked by container id, not by the section tag that section() uses.
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MarkersFragment, TIMEOUT);
        // containsAll requires all three button labels to be on screen, not just one of them.
        assertTrue(AppRun.screenText(main).containsAll(List.of("Layers", "Locate", "Measure")));
    }

    /** Taps the drawer's row of the entry, as a member does. */
    public static void tapDrawer(BaseMainContainerActivity main, MenuItemsEnum type) {
        // Public and static so ProfileScreensTest opens Settings through the same drawer path.
        ListView list = (ListView) drawer(main).getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != type) position++;
        assertTrue(AppRun.click(drawerRow(drawer(main), position)));
    }

    /** The drawer's row at the position, shown: the drawer opened and the row scrolled into view. */
    private static View drawerRow(NavigationDrawerBaseFragment drawer, int position) {
        // drawer_layout can be absent from the layout; when findViewById returns null the drawer
        // is not opened and the row is only scrolled to.
        DrawerLayout drawers = drawer.requireActivity().findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so one second of main-looper idling is enough
        // for it to settle.
        if (drawers != null) drawers.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) drawer.getView();
        // setSelection scrolls the list; the looper is idled again so the list lays out its rows
        // before the child is read.
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        // ListView keeps child views only for visible rows, so the index is relative to the first
        // visible one: position 12 with first visible 9 gives child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static Fragment section(BaseMainContainerActivity main) {
        // Returns null when no section has been added under the tag yet; the instanceof checks in
        // waitFor then stay false.
        return main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
    }

    private static NavigationDrawerBaseFragment drawer(BaseMainContainerActivity main) {
        // The drawer fragment is the one placed in R.id.navigation_drawer; both phone and tablet
        // containers are reached through BaseMainContainerActivity.
        return (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }
}
