/*
 * Checks the push path end to end, and its wire format. In one test, logging in starts
 * PushService. The test waits until the local push server sees the user online, sends a
 * BeepCheckFinish message and reads what PushActivity shows. In another, messages go straight in
 * through Utils.logStringCache, to show that only the logged-in user's visit is saved. The last
 * two build a heartbeat and a server message as bytes and check the 8-byte signature: the first 8
 * bytes of SHA-1 over token plus password. Teardown disconnects the UdpClient singleton before it
 * stops the server.
 */
package com.ralbedor;

import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.show;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Push.PushActivity;
import com.ralbedor.service.Push.Utils;
import com.ralbedor.service.Push.config.PushConfig;
import com.ralbedor.service.Push.protool.HeartBeatMsg;
import com.ralbedor.service.Push.protool.PushMessage;
import com.ralbedor.service.Push.protool.client.UdpClient;
import com.ralbedor.service.Push.service.PushService;
import com.ralbedor.service.R;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Make_Oppointment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import hospitalserver.HospitalServer;

/** Push messages: from the hospital's push server through the app's client to PushActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The seeded user's uguid (its push account). */
    private static final String UGUID = "6f1c2a9e-0001-4c1d-9a51-3b7e2d4f8a01";
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // UdpClient is a shared singleton, so it is disconnected before the server stops, and a
        // later test starts with no session.
        UdpClient.getIns().disConnect();
        server.stop();
    }

    @Test
    public void loginStartsThePushSessionAndAMessageShowsInPushActivity() throws Exception {
        HospitalActivity home = AppDriver.home();
        // Logging in only queues PushService, and Robolectric does not run it, so the test builds
        // the service and starts it from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

        // The message is sent only once the server has registered this uguid as online.
        waitFor(() -> server.push.online(UGUID));
        server.push.send(UGUID, "示例医院", beep(UGUID));
        PushActivity push = next(home, PushActivity.class);
        show(push);
        assertEquals("示例医院", ((TextView) push.findViewById(R.id.Message_title)).getText().toString());
        assertTrue(((TextView) push.findViewById(R.id.Message_text)).getText().toString().contains("MZ0001"));
        // PushActivity saves the visit under MAKE_OPPOINTMENT and the hospital with the message's
        // spcode.
        Make_Oppointment visit = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, push);
        assertEquals("MZ0001", visit.getCLINIC_CODE());
        assertEquals("WXWY", ((Hospital) PublicMethod.getObject(PublicData.HOSPITAL, push)).getSPCode());
    }

    @Test
    public void beepCheckFinishSavesTheVisitOfTheLoggedInUserOnlyAndKeepsTheHospital() throws Exception {
        HospitalActivity home = AppDriver.home();
        Hospital hospital = new Hospital();
        hospital.setSPCode("WXWY");
        hospital.setSPName("示例医院");
        // A hospital is saved in advance so the test can check that a message keeps its name.
        PublicMethod.saveObject(PublicData.HOSPITAL, hospital, home);

        // A message for another uguid is shown, and no visit is saved.
        Utils.logStringCache = beep("6f1c2a9e-0002-4c1d-9a51-3b7e2d4f8a02");
        AppDriver.start(PushActivity.class);
        assertNull(PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, home));

        Utils.logStringCache = beep(UGUID);
        // The message for the logged-in uguid saves its visit code.
        AppDriver.start(PushActivity.class);
        assertEquals("MZ0001", ((Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, home)).getCLINIC_CODE());
        // The saved hospital name is still there, and the message itself carries only the spcode.
        assertEquals("示例医院", ((Hospital) PublicMethod.getObject(PublicData.HOSPITAL, home)).getSPName());
    }

    @Test
    public void heartbeatCarriesTheUsersTokenSignedWithThePushPassword() throws Exception {
        // The heartbeat is built from the id and password set on the PushConfig singleton.
        PushConfig.getIns().setId(UGUID);
        PushConfig.getIns().setPwd("secret");
        byte[] beat = new HeartBeatMsg().toBinary();
        // 71 bytes: an 11-byte fixed header, a 52-byte token and an 8-byte signature.
        assertEquals(71, beat.length);
        assertArrayEquals(new byte[]{1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 18}, Arrays.copyOf(beat, 11));
        String token = new String(beat, 11, 52, StandardCharsets.UTF_8);
        // The token starts with the user's id and a NUL; the rest of it is not checked.
        assertTrue(token.startsWith(UGUID + "\0"));
        // The trailing 8 bytes must equal sign(token, password).
        assertArrayEquals(sign(token, "secret"), Arrays.copyOfRange(beat, 63, 71));
    }

    @Test
    public void serverMessageWithAForgedSignatureIsRefused() throws Exception {
        PushConfig.getIns().setPwd("secret");
        PushMessage signed = new PushMessage(message("secret"));
        // The message signed with the configured password is valid, and its trailing byte is read
        // as unReadStatus 1.
        assertTrue(signed.valid);
        assertEquals(1, signed.unReadStatus);
        // The same bytes signed with another password are refused.
        assertFalse(new PushMessage(message("guessed")).valid);
    }

    /** A BeepCheckFinish message for the user with this uguid, naming clinic visit MZ0001. */
    private static String beep(String uguid) throws Exception {
        JSONObject content = new JSONObject().put("spcode", "WXWY").put("BizCode", "MZ0001").put("CardNo", "C0001")
                .put("RegDate", "2026-12-14").put("Reportno", "R0001");
        return new JSONObject().put("BeepMsgType", "BeepCheckFinish").put("BeepMsgUGuid", uguid)
                .put("BeepMsgContent", content.toString()).toString();
    }

    /** A server message with one unread message, signed with the password. */
    private static byte[] message(String password) throws Exception {
        // 7 characters of "server" plus NUL and 45 more make the 52-byte token field.
        String token = "server\0" + "0123456789012345678901234567890123456789abcde";
        // 3 bytes plus two big-endian ints make the 11-byte header, then 52 token bytes, 8
        // signature bytes and one trailing byte: 72 bytes in all.
        return ByteBuffer.allocate(72).put(new byte[]{1, 0, 2}).putInt(0).putInt(18)
                .put(token.getBytes(StandardCharsets.UTF_8)).put(sign(token, password)).put((byte) 1).array();
    }

    private static byte[] sign(String token, String password) throws Exception {
        // The password is appended to the token before hashing, and only the first 8 of SHA-1's 20
        // bytes are kept.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((token + password).getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(sha1, 8);
    }
}
