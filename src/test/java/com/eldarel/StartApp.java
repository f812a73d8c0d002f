package com.eldarel;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start command, not a test: the build leaves it out of the test run; it runs by name
 * (mvn -B -o test -Dtest=StartApp). It starts the stand-in back end, points the app at
 * it through the app's own server settings, launches the manifest's launcher activity with the
 * launcher's intent, lets the splash delay pass and follows the activities the app starts until
 * the screen settles. Then it prints the text of the screen in front and writes a PNG of it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (AppRun run = AppRun.start()) {
            System.out.println("Stand-in back end on http://127.0.0.1:" + run.server.port()
                    + " (proxy on port " + run.server.proxyPort() + ")");
            run.launch(AppRun.launcherIntent());
            // The splash routes on 2000 ms after it is created.
            run.idle(Duration.ofMillis(2500));
            Activity screen = run.settle(Duration.ofSeconds(3));

            System.out.println("Activities started: ");
            for (Activity activity : run.activities) {
                System.out.println("  " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            }
            System.out.println("Screen in front: " + screen.getClass().getName());
            for (String text : AppRun.screenText(screen)) {
                System.out.println("  | " + text.replace("\n", "\n  | "));
            }
            Path png = AppRun.drawScreen(screen, Paths.get("target/start-screen.png"));
            System.out.println("Picture of the screen: " + png.toAbsolutePath());
        }
    }
}
