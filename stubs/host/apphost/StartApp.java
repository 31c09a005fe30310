package apphost;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixtenia.ui.dyobarkodotomasyon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubBackend;

/**
 * The start: brings up the stub back-end, then launches the app under Robolectric as Android does
 * (the manifest's Application, then its launcher activity), runs the services it starts, saves the
 * screen to target/screen.png and prints the texts on it. With -Dlogin=user:password it also types
 * the credentials and presses the login button. It checks nothing.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=ahmet:1234]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        AndroidHost.runServices();

        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            Activity loginScreen = screen;
            ((EditText) loginScreen.findViewById(R.id.input_username)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) loginScreen.findViewById(R.id.input_password)).setText(login.substring(login.indexOf(':') + 1));
            loginScreen.findViewById(R.id.btn_login).performClick();
            AndroidHost.runServices();
            if (loginScreen.isFinishing()) {
                screen = AndroidHost.next(loginScreen);
            }
        }

        File png = new File("target/screen.png");
        AndroidHost.screenshot(screen, png);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", saved to " + png);
        for (String text : AndroidHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        String dialog = AndroidHost.dialogMessage();
        if (dialog != null) System.out.println("Dialog: " + dialog);
    }
}
