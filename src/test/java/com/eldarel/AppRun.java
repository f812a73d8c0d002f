package com.eldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.google.firebase.database.FirebaseDatabase;
import com.eldarel.activities.AgencySettingsActivity;
import com.eldarel.activities.AppOnboardingActivity;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.activities.LoginActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.ir.R;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.appInput.AppInput;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.Server;

/**
 * Test helper: runs the app in Robolectric the way Android does. It starts the stand-in back end,
 * points the app at it through its own server settings, launches activities from their intents,
 * answers the notification permission prompt as a user would, follows the activities that the
 * app starts, hands activity results back to the activity that asked for them, and reads or draws
 * what the screen shows.
 */
public final class AppRun implements AutoCloseable {

    public final Server server;
    /** The activities started so far, in order; the last one not finished is on top. */
    public final List<Activity> activities = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** An activity started for a result, and the activity and intent that asked for it. */
    private final Map<Activity, Object[]> resultTargets = new IdentityHashMap<>();
    private final Map<ShadowActivity.PermissionsRequest, Boolean> answered = new IdentityHashMap<>();
    /** Activities paused under one started over them; each resumes when it is in front again. */
    private final Map<Activity, ActivityController<? extends Activity>> paused = new IdentityHashMap<>();

    private AppRun(Server server) {
        this.server = server;
    }

    /**
     * Starts the stand-in and writes the app's server settings for it, after installing the
     * manifest's content providers as Android does when the process starts (Robolectric leaves
     * them out).
     */
    public static AppRun start() throws IOException {
        installContentProviders();
        FirebaseDatabase.resetAll();
        onlineNetwork();
        Server server = Server.start(0, Paths.get("stubs/server/seed.json"));
        String base = "http://127.0.0.1:" + server.port();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit()
                .putString("transferProtocolMA", "http")
                .putString("fullApiOverride", base)
                .putString("fullApiOverrideCoordinator", base)
                .commit();
        // The host names that the code fixes (API gateway, Auth, GraphQL, SignalR) reach the
        // stand-in through its proxy.
        String proxyPort = String.valueOf(server.proxyPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxyPort);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", proxyPort);
        System.setProperty("http.nonProxyHosts", "");
        return new AppRun(server);
    }

    /** Robolectric's active network lacks the internet capability that a device's online network has. */
    public static void onlineNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        if (capabilities == null) capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @SuppressWarnings("unchecked")
    private static void installContentProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent with which the launcher starts the manifest's launcher activity. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("The manifest names no launcher activity");
        return intent;
    }

    /**
     * The tracking service as Android creates it for the app's bindService (Robolectric creates no
     * service by itself); the test hands it the start intent the app sends.
     */
    public static TrackingService trackingServiceToBind() {
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TrackingService.class), service.onBind(null));
        return service;
    }

    /** Pauses the activity in front, then creates, starts and resumes one from its intent, as Android does. */
    public Activity launch(Intent intent) {
        Activity under = top();
        if (under != null && !paused.containsKey(under)) {
            ActivityController<? extends Activity> controller = controllers.get(activities.indexOf(under));
            paused.put(under, controller.pause());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            activities.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the activity as Android does when the device turns; the new one takes its place. */
    public Activity recreate(Activity activity) {
        int i = activities.indexOf(activity);
        activities.set(i, controllers.get(i).recreate().get());
        return activities.get(i);
    }

    /** Signs the seeded member in, saves the agency settings, and starts the app again. */
    public MainContainerActivity openMainContainer() throws Exception {
        return openMainContainer(MainContainerActivity.class, "jsmith", "Engine51!");
    }

    /** The same for another seeded account of demofire (a member or an apparatus). */
    public MainContainerActivity openMainContainer(String username, String password) throws Exception {
        return openMainContainer(MainContainerActivity.class, username, password);
    }

    /** As openMainContainer(), for the container the screen size chooses (phone or tablet). */
    public <T extends Activity> T openMainContainer(Class<T> container) throws Exception {
        return openMainContainer(container, "jsmith", "Engine51!");
    }

    private <T extends Activity> T openMainContainer(Class<T> container, String username, String password) throws Exception {
        launch(launcherIntent());
        idle(Duration.ofMillis(2500));
        settle(Duration.ofSeconds(1));
        Activity onboarding = find(AppOnboardingActivity.class);
        if (onboarding != null) onboarding.finish();
        LoginActivity login = find(LoginActivity.class);
        assertNotNull(login);
        ((AppInput) login.findViewById(R.id.inputAgencyName)).input.setText("demofire");
        ((AppInput) login.findViewById(R.id.inputUserName)).input.setText(username);
        ((AppInput) login.findViewById(R.id.inputPass)).input.setText(password);
        assertTrue(click(login.findViewById(R.id.appButtonLogin)));
        waitFor(() -> top() instanceof AgencySettingsActivity, Duration.ofSeconds(20));
        ((AgencySettingsActivity) top()).save();
        waitFor(() -> top() instanceof ListAgenciesActivity, Duration.ofSeconds(20));

        // The app started again: one stored agency with its device, so the splash opens it.
        launch(launcherIntent());
        idle(Duration.ofMillis(2500));
        waitFor(() -> container.isInstance(top()), Duration.ofSeconds(20));
        settle(Duration.ofSeconds(1));
        return container.cast(top());
    }

    /** A call to the stand-in's REST API (under /api/) with a member's token (or none); it must answer 200. */
    public JsonElement http(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Token " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(text, 200, status);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    /** The token the stand-in gives a seeded member of demofire that signs in. */
    public String token(String username, String password) throws IOException {
        return http("POST", "tokens", null, "{\"Username\":\"" + username + "\",\"Agency\":\"demofire\",\"Password\":\"" + password
                + "\",\"AllowApparatusLogin\":false,\"OverrideSession\":true}").getAsJsonObject().get("Token").getAsString();
    }

    /** A call to the stand-in as mgarcia, the other seeded member of the agency. */
    public JsonElement asOtherMember(String method, String path, String body) throws IOException {
        return http(method, path, token("mgarcia", "Ladder7!"), body);
    }

    /** Runs the main looper's due work, and then real time passes for background work. */
    public void idle(Duration forward) {
        shadowOf(Looper.getMainLooper()).idleFor(forward);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Follows the app until nothing more happens for quiet: answers a pending notification
     * permission prompt with "Allow", launches each activity the app starts and returns results of
     * finished activities to the activity that waits for them.
     */
    public Activity settle(Duration quiet) throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + quiet.toMillis();
        while (System.currentTimeMillis() < quietUntil) {
            boolean moved = false;
            idle(Duration.ofMillis(100));
            for (Activity activity : new ArrayList<>(activities)) {
                moved |= answerPermissionPrompt(activity);
            }
            moved |= deliverResults();
            moved |= resumeTop();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Object[] caller = callerOf(next);
                Activity started = launch(next);
                if (caller != null) resultTargets.put(started, caller);
                moved = true;
            }
            if (moved) {
                quietUntil = System.currentTimeMillis() + quiet.toMillis();
            } else {
                Thread.sleep(50);
            }
        }
        return top();
    }

    /** Waits, following the app, until the condition holds. */
    public void waitFor(BooleanSupplier condition, Duration timeout) throws InterruptedException {
        long until = System.currentTimeMillis() + timeout.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("Timed out; the screen shows: " + screenText(top()));
            settle(Duration.ofMillis(200));
        }
    }

    /** The activity in front: the last started one that has not finished. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) return (T) activities.get(i);
        }
        return null;
    }

    /** Closes an activity as its back key does: it finishes, and Android pauses, stops and destroys it. */
    public void closeScreen(Activity activity) {
        activity.finish();
        ActivityController<? extends Activity> controller = controllers.get(activities.indexOf(activity));
        (paused.containsKey(activity) ? controller : controller.pause()).stop().destroy();
        paused.remove(activity);
    }

    /**
     * An intent started for a result was started by the activity in front (the app starts such
     * activities from the screen the user works on).
     */
    private Object[] callerOf(Intent started) {
        Activity caller = top();
        if (caller == null) return null;
        ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
        if (forResult == null || !forResult.intent.filterEquals(started)) return null;
        shadowOf(caller).getNextStartedActivityForResult();
        return new Object[]{caller, forResult.intent};
    }

    private boolean deliverResults() {
        boolean delivered = false;
        for (Activity finished : new ArrayList<>(resultTargets.keySet())) {
            if (!finished.isFinishing()) continue;
            Object[] caller = resultTargets.remove(finished);
            ShadowActivity shadow = shadowOf(finished);
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadow.getResultCode(), shadow.getResultIntent());
            delivered = true;
        }
        return delivered;
    }

    /** The activity in front again after the ones over it finished resumes. */
    private boolean resumeTop() {
        ActivityController<? extends Activity> controller = paused.remove(top());
        if (controller == null) return false;
        controller.resume();
        return true;
    }

    private boolean answerPermissionPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.isFinishing() || answered.containsKey(request)) return false;
        answered.put(request, Boolean.TRUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    /** Grants the notification permission up front, as a user who allowed it before. */
    public static void allowNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The texts the activity's window shows: its TextViews and the texts of Compose content. */
    public static List<String> screenText(Activity activity) {
        List<String> texts = new ArrayList<>();
        if (activity != null) collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts a view and its children show. */
    public static List<String> screenText(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) collect(child, texts);
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics). */
    public static Path drawScreen(Activity activity, Path png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A device draws every frame; a test draws only here. The first pass lets views that settle while
        // drawn (a closed drawer's scrim) catch up, the second is the screen as shown.
        decor.draw(new Canvas(bitmap));
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        Files.createDirectories(png.toAbsolutePath().getParent());
        try (FileOutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Override
    public void close() throws IOException {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                ActivityController<? extends Activity> controller = controllers.get(i);
                (paused.containsKey(controller.get()) ? controller : controller.pause()).stop().destroy();
            } catch (RuntimeException ignored) {
                // An activity that already finished or was destroyed by the app.
            }
        }
        // Work the closing posted runs now: Compose's main-thread dispatcher, which outlives a
        // test, waits for its posted dispatch forever once a test's end drops it.
        ShadowLooper.idleMainLooper();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Clicks a view the way a tap does: the first view in it that has a click listener (or that
     * answers a tap by itself: a check box or switch, a tab), once scrolled into view; with none, the
     * nearest clickable parent takes the tap, as a touch passes up. A user can tap only what is shown with some of it inside the window:
     * else the test fails, naming the view.
     */
    public static boolean click(View view) {
        View target = clickable(view);
        for (ViewParent p = view.getParent(); target == null && p instanceof View; p = p.getParent()) {
            if (((View) p).isClickable()) target = (View) p;
        }
        if (target == null) return false;
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        if (!target.isShown() || !target.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError("Can't be tapped, not shown on the screen: " + describe(target));
        }
        return target.performClick();
    }

    private static View clickable(View view) {
        // A check box or a tab answers a tap itself, with no click listener, unless made not clickable.
        if (view.hasOnClickListeners() || view instanceof CompoundButton && view.isClickable() || view instanceof TabLayout.TabView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // An id made in code.
            }
        }
        return view instanceof TextView ? name + " \"" + ((TextView) view).getText() + "\"" : name;
    }
}
