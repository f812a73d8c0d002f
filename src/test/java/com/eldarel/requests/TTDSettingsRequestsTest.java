/*
 * Checks that TTDRequests, called through the app's own Apollo client, reads back what it saves
 * for a member's pager-group subscriptions and Do-Not-Disturb settings. @Before starts a Server
 * from the seed file and points the JVM's HTTP and HTTPS proxy properties at it before the client
 * is taken from the application; @After stops the server. Requests answer through callbacks, so
 * await pumps the main looper until a callback has filled an AtomicReference. Each test reads,
 * saves, then reads again; pagerGroups wraps the pager-group read and byId picks one group out of
 * a list.
 */
package com.eldarel.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo3.api.Optional;
import com.eldarel.AppRun;
import com.eldarel.GetMemberDNDAndPagerGroupsQuery;
import com.eldarel.beans.PagerGroup;
import com.eldarel.ir.MyApp;
import com.eldarel.type.MemberDNDInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubs.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The GraphQL calls of the two-tone-detect settings and the Do-Not-Disturb screen, made through
 * the app's own client (MyApp.getApolloClient, whose host reaches the stand-in through its proxy)
 * and TTDRequests: what a screen saves is what it reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class TTDSettingsRequestsTest {

    /**
     * Member and agency that every request in this class is made for; the pg-1001-* groups
     * asserted below are the ones the seed holds for this pair.
     */
    private static final int MEMBER = 2001;
    private static final int AGENCY = 1001;

    /**
     * A new server for each test, started in startStandIn and stopped in stopStandIn.
     */
    private Server server;
    private ApolloClient apollo;

    @Before
    public void startStandIn() throws Exception {
        AppRun.onlineNetwork();
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        // The proxy port is read back from the running server rather than fixed here.
        String proxyPort = String.valueOf(server.proxyPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", proxyPort);
        // An empty list means no host bypasses the proxy. Without it, the JVM's default list would
        // send local hosts directly.
        System.setProperty("http.nonProxyHosts", "");
        // Taken only after the proxy properties are set, so that the client's requests reach the
        // server's proxy.
        apollo = ((MyApp) RuntimeEnvironment.getApplication()).getApolloClient();
    }

    @After
    public void stopStandIn() throws Exception {
        server.stop();
    }

    /** Runs the main looper, where TTDRequests hands its results back, until the result came. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Gives up after 20 seconds. The loop ends only on a non-null value, so a callback that
        // may deliver null has to set a separate done flag instead, as the DND test does. The 20
        // ms sleep gives the network thread time between idles of the looper.
        long until = System.currentTimeMillis() + 20_000;
        while (result.get() == null) {
            if (System.currentTimeMillis() > until) throw new AssertionError("No answer from the stand-in");
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result.get();
    }

    @SuppressWarnings("unchecked")
    private List<PagerGroup>[] pagerGroups() throws InterruptedException {
        // A generic array cannot be created without an unchecked cast, hence the suppression
        // above.
        AtomicReference<List<PagerGroup>[]> lists = new AtomicReference<>();
        TTDRequests.getPagerGroupsSubscriptions(apollo, MEMBER, AGENCY, (own, shared) -> {
            // The agency's own groups go to index 0 and the shared groups to index 1.
            lists.set(new List[]{own, shared});
            return Unit.INSTANCE;
        });
        return await(lists);
    }

    /**
     * Returns null when the id is absent, so a caller that dereferences the result fails with a
     * NullPointerException rather than an assertion message.
     */
    private static PagerGroup byId(List<PagerGroup> groups, String id) {
        for (PagerGroup g : groups) {
            if (g.getPagerGroupId().equals(id)) return g;
        }
        return null;
    }

    @Test
    public void ttdInformationListsTheAgencysAndTheSharedPagerGroups() throws Exception {
        List<PagerGroup>[] lists = pagerGroups();
        // Two groups are seeded for the agency. Only pg-1001-1 has a subscription, with alert on
        // and pre-alert off. One group is shared from another agency.
        assertEquals(2, lists[0].size());
        assertTrue("the seeded subscription's alert", byId(lists[0], "pg-1001-1").getAlert());
        assertFalse(byId(lists[0], "pg-1001-1").getPreAlert());
        assertEquals(1, lists[1].size());
        assertEquals("Oldtown Mutual Aid", lists[1].get(0).getPagerGroupName());
    }

    @Test
    public void savedPagerGroupSubscriptionsAreReadBack() throws Exception {
        List<PagerGroup> own = pagerGroups()[0];
        PagerGroup county = byId(own, "pg-1001-2");
        // A null _id means that no subscription record exists for this group yet. The save has to
        // create one.
        assertNull("no subscription to it yet", county.get_id());
        county.setAlert(true);
        county.setPreAlert(true);
        // These edits change the objects in the list, and the whole list is sent below, so one
        // save both creates a subscription and updates another.
        byId(own, "pg-1001-1").setAlert(false);

        AtomicReference<Boolean> saved = new AtomicReference<>();
        TTDRequests.updatePagerGroupsSubscriptions(apollo, MEMBER, AGENCY, own, ok -> {
            saved.set(ok);
            return Unit.INSTANCE;
        });
        assertTrue(await(saved));

        List<PagerGroup> again = pagerGroups()[0];
        // A fresh read, not the edited objects, so these values come from the server.
        assertNotNull("the subscription now exists", byId(again, "pg-1001-2").get_id());
        assertTrue(byId(again, "pg-1001-2").getAlert());
        assertTrue(byId(again, "pg-1001-2").getPreAlert());
        assertFalse(byId(again, "pg-1001-1").getAlert());
    }

    @Test
    public void savedMemberDndComesBackWithItsPagerGroupsAndIsActive() throws Exception {
        AtomicReference<GetMemberDNDAndPagerGroupsQuery.Data> before = new AtomicReference<>();
        // A separate flag, because the data itself is not relied on to be non-null.
        AtomicReference<Boolean> beforeDone = new AtomicReference<>();
        TTDRequests.getMemberDNDAndPagerGroups(apollo, MEMBER, AGENCY, data -> {
            before.set(data);
            beforeDone.set(true);
            return Unit.INSTANCE;
        });
        await(beforeDone);
        assertNull("nothing saved yet", before.get().getMemberDND());

        // The two pager group ids in positions 8 and 9 come back below: pg-1001-1 as alert and
        // pg-1001-2 as pre-alert. The comma-separated string of two tokens is what the device
        // count of 2 is checked against.
        MemberDNDInput input = new MemberDNDInput(
                Optional.Companion.present(AGENCY), Optional.Companion.present(MEMBER), Optional.Companion.present(true),
                Optional.Companion.present(null), Optional.Companion.present(null), Optional.Companion.present("token-a,token-b"),
                Optional.Companion.present(true), Optional.Companion.present("pg-1001-2"), Optional.Companion.present("pg-1001-1"),
                Optional.Companion.present(true), Optional.Companion.present(MEMBER), Optional.Companion.present(false),
                Optional.Companion.present(false), Optional.Companion.present(false), Optional.Companion.present(true));
        AtomicReference<Boolean> saved = new AtomicReference<>();
        TTDRequests.saveMemberDND(apollo, input, ok -> {
            saved.set(ok);
            return Unit.INSTANCE;
        });
        assertTrue(await(saved));

        AtomicReference<GetMemberDNDAndPagerGroupsQuery.Data> after = new AtomicReference<>();
        TTDRequests.getMemberDNDAndPagerGroups(apollo, MEMBER, AGENCY, data -> {
            after.set(data);
            return Unit.INSTANCE;
        });
        GetMemberDNDAndPagerGroupsQuery.MemberDND dnd = await(after).getMemberDND();
        assertNotNull(dnd);
        assertTrue("permanent Do-Not-Disturb is on", dnd.isActive());
        assertEquals(2, dnd.getDevices().size());
        List<String> alert = new ArrayList<>();
        List<String> preAlert = new ArrayList<>();
        // Splits the returned groups by flag. A group with both flags set would land in both
        // lists.
        for (GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId g : dnd.getMemberPagerGroupId()) {
            if (g.getAlert()) alert.add(g.getPagerGroupId());
            if (g.getPreAlert()) preAlert.add(g.getPagerGroupId());
        }
        assertEquals(List.of("pg-1001-1"), alert);
        assertEquals(List.of("pg-1001-2"), preAlert);

        AtomicReference<Boolean> activeDone = new AtomicReference<>();
        AtomicReference<Boolean> active = new AtomicReference<>();
        // A separate query for the member alone. Its callback may receive null, hence the null
        // check and the done flag.
        TTDRequests.getMemberDND(apollo, MEMBER, memberDnd -> {
            active.set(memberDnd != null && Boolean.TRUE.equals(memberDnd.isActive()));
            activeDone.set(true);
            return Unit.INSTANCE;
        });
        await(activeDone);
        assertTrue(active.get());
    }
}
