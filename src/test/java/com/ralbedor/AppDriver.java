package com.ralbedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_GN;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import hospitalserver.HospitalServer;

/**
 * Drives the app under Robolectric for the tests and the start: runs the hospital server
 * replacement, points the app's server setting (PublicData) at it, starts the screens the app
 * asks for and waits for the server's answers.
 */
public final class AppDriver {
    /** Set (to a folder) by the start: every screen shown is printed and saved there as PNG. */
    public static final String SHOTS = "app.shots";
    /**
     * Numbers the saved PNGs in the order screens are shown. It is static and never reset, so the
     * numbering runs across all tests of one JVM.
     */
    private static int shot;

    private AppDriver() {
    }

    /**
     * Call this before any screen starts, because the app reads its server addresses from the
     * static PublicData fields set here. Each call starts a new server, which the caller must
     * stop.
     */
    public static HospitalServer startServer() throws Exception {
        HospitalServer server = new HospitalServer();
        server.start();
        PublicData.url = server.webCenterUrl();
        // Image links are built on the web-center address, so this must follow the url assignment.
        PublicData.ImgUrl = PublicData.url + "MobileAPIs/api/ManageApi/DownloadFile?filepath=";
        PublicData.GgUrl = server.newsUrl();
        DaoZhenService.Head = "";
        return server;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time because answers come from the server's own threads, not
        // from the looper.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Server answers are posted to the main looper, and they reach the screens only when
            // it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Gives the intent an explicit component in the app's package. In next() this overwrites
        // the component already checked with the same class.
        intent.setClassName("com.ralbedor", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen that the given one asks for and starts it, checking its class. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] asked = new Intent[1];
        try {
            waitFor(() -> {
                // Skips what is not a screen of the app (the system's permission request).
                for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (intent.getComponent() != null) {
                        asked[0] = intent;
                        return true;
                    }
                }
                return false;
            });
        } catch (Exception e) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing", e);
        }
        if (!type.getName().equals(asked[0].getComponent().getClassName())) {
            throw new AssertionError("started " + asked[0].getComponent().getClassName());
        }
        // Starts the screen with the intent the app built, so the app's extras reach the new
        // screen.
        return start(type, asked[0]);
    }

    /** Logs the seeded user in on the login screen; gives the hospital home with its menu loaded. */
    public static HospitalActivity home() throws Exception {
        return home("13800000001", "abc123");
    }

    public static HospitalActivity home(String phone, String password) throws Exception {
        final LogRegActivity login = start(LogRegActivity.class);
        // Waits until the login screen has stored the HOSPITAL_XQ object, so the login is typed
        // after that start-up answer arrived.
        waitFor(() -> PublicMethod.getObject(PublicData.HOSPITAL_XQ, login) != null);
        type(login, com.ralbedor.login.R.id.login_name, phone);
        type(login, com.ralbedor.login.R.id.login_password, password);
        click(login, com.ralbedor.login.R.id.login_buttons);
        HospitalActivity home = next(login, HospitalActivity.class);
        final GridView menu = (GridView) home.findViewById(com.ralbedor.hospital.R.id.hospital_gridview);
        // The menu adapter is set only when the server's menu answer arrives, and openMenu needs
        // it.
        waitFor(() -> menu.getAdapter() != null);
        return home;
    }

    /** Taps the home menu's entry with this MDCODE. */
    public static void openMenu(HospitalActivity home, String code) {
        GridView menu = (GridView) home.findViewById(com.ralbedor.hospital.R.id.hospital_gridview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (code.equals(((Hospital_GN) menu.getAdapter().getItem(i)).getMDCODE())) {
                // The row view passed is null, so the app's item listener may use only the
                // position and id.
                menu.performItemClick(null, i, i);
                // Lets the click's startActivity be recorded before next() looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + code);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives the latest toast of the whole test until ShadowToast.reset, so an earlier toast can
     * still match.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** With the start's folder set: prints the screen's name and saves a PNG of its window. */
    public static void show(Activity activity) throws Exception {
        String folder = System.getProperty(SHOTS);
        if (folder == null) {
            return;
        }
        // Bitmap.createBitmap throws on a zero width or height, so the window must be laid out
        // once this idle has run.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third shot, of LogRegActivity, is saved as "03_LogRegActivity.png".
        // From the hundredth shot on, the number has three digits.
        File file = new File(folder, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file);
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished screen holds the very intent the caller started (see next), and the
        // caller's request is matched on that intent.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
