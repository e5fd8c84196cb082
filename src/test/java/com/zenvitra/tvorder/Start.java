/*
 * Drives the app in Robolectric on a simulated 960×540 dp landscape TV screen from a text script,
 * and prints what each step leaves on screen. run starts a loopback ApiServer, gives the location
 * service the data file's device point and opens the launcher activity. Each script line is a
 * verb, a view id and, for type, the text; when a dialog is showing, ids are looked up in that
 * dialog. After the start and after each recognised step, print settles the main looper, follows
 * started activities and logs the activity, visible texts, dialog texts and any new toast. The
 * final window is saved to target/screen.png.
 */
package com.zenvitra.tvorder;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;
import stub.StubData;

/** The start: see the README. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Set by startHost at the start of run and stopped by stopHost afterwards.
     */
    static ApiServer server;
    /**
     * The activity being driven; launch replaces it each time a started activity is followed.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Toasts already reported, so print logs a toast only when the shown count has grown.
     */
    private int toasts;

    /** Starts the stand-in server, points the app at it and gives the device the data's location. */
    static void startHost() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl reports the one chosen.
        server = new ApiServer(0);
        System.setProperty("tvorder.server", server.getUrl());
        // The device entry is read as a [latitude, longitude] pair.
        JsonArray device = StubData.load().getAsJsonArray("device");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(device.get(0).getAsDouble());
        location.setLongitude(device.get(1).getAsDouble());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs after run even when run fails, closing the server and clearing the property that
     * startHost set.
     */
    @After
    public void stopHost() {
        server.stop();
        System.clearProperty("tvorder.server");
    }

    /** Lets the requests finish and runs what they hand to the main thread. */
    static void settle() throws InterruptedException {
        // Thirty rounds with a 50 ms sleep give background requests about 1.5 s of real time, and
        // each round runs what they have posted; the last idle runs what arrived during the final
        // sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first in child order and collects the text of each shown, non-empty
     * TextView, buttons included; isShown is false when any ancestor is hidden.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Only the most recently created dialog is checked; the result is null when there is none or
     * it has been dismissed.
     */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void run() throws Exception {
        startHost();
        Context context = RuntimeEnvironment.getApplication();
        launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        print("start");
        // The tvorder.script property must name the script file.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("tvorder.script")))) {
            // A limit of three keeps spaces in typed text: 'type search tv stand' gives type,
            // search and 'tv stand'.
            String[] words = line.trim().split("\\s+", 3);
            View view = null;
            if (words.length > 1) {
                int id = context.getResources().getIdentifier(words[1], "id", context.getPackageName());
                // getIdentifier gives 0 for an unknown name, so the framework's own ids are tried
                // next.
                id = id != 0 ? id : context.getResources().getIdentifier(words[1], "id", "android");
                // While a dialog shows, only its views are searched. For key lines the second word
                // is a key name, and the view found here is unused.
                view = dialog() != null ? dialog().findViewById(id) : controller.get().findViewById(id);
            }
            // An id that resolves to no view makes type and click throw.
            if (words[0].equals("type")) {
                ((TextView) view).setText(words[2]);
            } else if (words[0].equals("click")) {
                view.performClick();
            } else if (words[0].equals("key")) {
                // Takes names such as KEYCODE_DPAD_CENTER; a down and then an up are sent so that
                // the press is complete.
                int code = KeyEvent.keyCodeFromString(words[1]);
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            } else if (words[0].equals("wait")) {
                // Advances the looper's clock by the given seconds and runs messages that fall due
                // in that time.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
            } else {
                // Unknown verbs and blank lines are skipped and nothing is printed for them.
                continue;
            }
            print(line.trim());
        }
        View decor = controller.get().getWindow().getDecorView();
        // Sized from the decor view as it was laid out on the configured screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        // setup takes the activity through create, start, resume and becoming visible; asSubclass
        // throws if the component is not an Activity.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private void print(String step) throws Exception {
        // Settling first lets the step's requests answer and its startActivity calls be recorded.
        settle();
        // Each recorded start is taken once, and intents with no explicit component are dropped;
        // after each launch the loop settles again, so the new activity's own requests and starts
        // are handled before the next one is read.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; settle()) {
            if (next.getComponent() != null) {
                // The old activity is torn down only if it finished itself; otherwise it stays
                // alive behind the new one.
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                }
                launch(next);
            }
        }
        System.out.println("== " + step + " → " + controller.get().getClass().getSimpleName());
        System.out.println("screen: " + String.join(" | ", texts(controller.get().getWindow().getDecorView())));
        if (dialog() != null) {
            System.out.println("dialog: " + String.join(" | ", texts(dialog().getWindow().getDecorView())));
        }
        // When several toasts are shown in one step, only the latest one's text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
