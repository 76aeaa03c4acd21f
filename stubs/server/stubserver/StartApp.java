/*
 * The start command (see README): starts the stand-in server, then the app under Robolectric as
 * the launcher does (MoveApp from the manifest, MainActivity from the launcher intent), and prints
 * the screen that shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubserver;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Stand-in server at " + Host.server().url());
    }

    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity screen = Host.launch();
        System.out.println(Host.describe(screen));
    }
}
