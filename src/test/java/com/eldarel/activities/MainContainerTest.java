package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.eldarel.AppRun;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.fragments.DashboardFragment;
import com.eldarel.fragments.NavigationDrawerBaseFragment;
import com.eldarel.fragments.ResourceLinksFragment;
import com.eldarel.fragments.WebContentFragment;
import com.eldarel.ir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The main container's jobs, run from the app's start against the stand-in back end: with an
 * agency stored (signed in and saved as the agency settings screen does), the launcher opens the
 * main container on the agency's default page; the drawer lists the member's sections and opens
 * one; the section host shows the section it is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class MainContainerTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        run.close();
    }

    @Test
    public void storedAgencyOpensTheMainContainerOnItsDefaultPage() throws Exception {
        MainContainerActivity main = run.openMainContainer();

        Fragment section = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        assertTrue("the default page (now responding) is the dashboard: " + section, section instanceof DashboardFragment);
        assertEquals(MenuItemsEnum.Dashboard, drawer(main).getCurrentSelected());
    }

    @Test
    public void drawerListsTheMembersSectionsAndOpensResourceLinks() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        NavigationDrawerBaseFragment drawer = drawer(main);
        ListView list = (ListView) drawer.getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();

        assertNotNull(adapter.getItem(MenuItemsEnum.Dashboard));
        assertNotNull(adapter.getItem(MenuItemsEnum.Settings));
        SideMenuItem resources = adapter.getItem(MenuItemsEnum.ResourceLinks);
        assertNotNull(resources);

        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != MenuItemsEnum.ResourceLinks) position++;
        View row = adapter.getView(position, null, list);
        assertTrue(row.performClick());
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG)
                instanceof ResourceLinksFragment, TIMEOUT);
        assertEquals(MenuItemsEnum.ResourceLinks, drawer.getCurrentSelected());

        // The page lists the app's links from the stand-in.
        run.waitFor(() -> AppRun.screenText(main).contains("Responder training videos"), TIMEOUT);
    }

    @Test
    public void sectionHostShowsTheSectionItIsGiven() throws Exception {
        run.openMainContainer();
        Bundle extras = new Bundle();
        extras.putString("contentUrl", "about:blank");
        extras.putString("title", "Content");
        Intent intent = BaseSectionActivity.createIntent(run.top(), SectionFragmentType.WEB_CONTENT, extras);
        BaseSectionActivity section = (BaseSectionActivity) run.launch(intent);
        run.settle(Duration.ofMillis(500));

        Fragment shown = section.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("the web content page: " + shown, shown instanceof WebContentFragment);
    }

    private static NavigationDrawerBaseFragment drawer(MainContainerActivity main) {
        return (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }
}
