/*
 * Drives the app from its launcher activity through the guide pager and the login form to the
 * hospital home, against a HospitalServer that is started before each test and stopped after it.
 * launch() finds the launcher activity through the package manager, and the AppDriver helpers
 * (next, show, click, type, waitFor) move from one screen to the next. The test checks the
 * hospital details stored at login, the home menu and an icon fetched from the server. It then
 * launches a second time to confirm that the guide is skipped.
 */
package com.ralbedor;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.show;
import static com.ralbedor.AppDriver.type;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.b_star.Activity.GuideActivity;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_XQ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import hospitalserver.HospitalServer;

/** From the launcher to the hospital home, as the start runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * A new server is started in setUp and stopped in tearDown, so data changed in one test does
     * not reach the next.
     */
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is always released.
        server.stop();
    }

    /** The manifest's launcher activity, started as the system starts it. */
    private Activity launch() throws Exception {
        // The intent comes from the package manager's launch lookup, so the test starts whatever
        // activity the manifest declares as launcher instead of naming a class itself.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralbedor");
        // Class.forName turns the intent's component name into the activity class. setup() takes
        // the activity through create, start and resume before it is shown.
        Activity start = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        show(start);
        // Moving the main looper's clock on by two seconds lets delayed work posted by the start
        // screen run, so next can find the activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start;
    }

    @Test
    public void launcherGuideLoginHospitalHome() throws Exception {
        GuideActivity guide = next(launch(), GuideActivity.class);
        show(guide);
        ViewPager pager = (ViewPager) guide.findViewById(com.ralbedor.b_star.R.id.guide_pager);
        // The start button stays hidden on the first pages. The pager is moved to index 2 before
        // the button is clicked.
        assertEquals(View.GONE, guide.findViewById(com.ralbedor.b_star.R.id.guide_start).getVisibility());
        pager.setCurrentItem(2);
        show(guide);
        click(guide, com.ralbedor.b_star.R.id.guide_start);

        final LogRegActivity login = next(guide, LogRegActivity.class);
        // The login screen stores the hospital details only after the server answers, so the test
        // polls until getObject returns them. It then checks the hospital code and that the base
        // URL points at the server's WXWY entry.
        waitFor(() -> PublicMethod.getObject(PublicData.HOSPITAL_XQ, login) != null);
        Hospital_XQ hospital = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, login);
        assertEquals("WXWY", hospital.getSPCode());
        assertEquals(server.hospitalUrl("WXWY"), hospital.getBaseUrl());
        show(login);

        // After the login succeeds, the hospital home opens and the login screen finishes itself,
        // which isFinishing confirms.
        type(login, com.ralbedor.login.R.id.login_name, "13800000001");
        type(login, com.ralbedor.login.R.id.login_password, "abc123");
        click(login, com.ralbedor.login.R.id.login_buttons);
        HospitalActivity home = next(login, HospitalActivity.class);
        assertTrue(login.isFinishing());
        final GridView menu = (GridView) home.findViewById(com.ralbedor.hospital.R.id.hospital_gridview);
        // The grid gets its adapter only once the menu has loaded. After that it holds 12 entries.
        waitFor(() -> menu.getAdapter() != null);
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("示例医院", ((TextView) home.findViewById(com.ralbedor.hospital.R.id.hospital_name)).getText().toString());
        assertEquals("就诊人：张三", ((TextView) home.findViewById(com.ralbedor.hospital.R.id.hospital_user)).getText().toString());
        // 当日挂号 has no bundled icon: its icon comes from the server's file store (Volley hands
        // images on after a short delay, so the clock moves on while waiting).
        waitFor(() -> {
            // Each poll moves the clock on by 100 ms, so image work that Volley posts with a delay
            // can finish while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Grid child 1 is the entry whose icon is fetched from the server. Its ImageView has a
            // drawable only after the image arrives.
            return ((ImageView) menu.getChildAt(1).findViewById(com.ralbedor.hospital.R.id.hosp_gn_item_img)).getDrawable() != null;
        });
        show(home);

        // The guide is shown on the first run only.
        next(launch(), LogRegActivity.class);
    }
}
