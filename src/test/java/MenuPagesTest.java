import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

/** Sound question, help, version, erase, career reset, continue and more-games jobs, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuPagesTest {

    static final int DOWN = GameFlowTest.DOWN, LEFT = GameFlowTest.LEFT,
            RIGHT = GameFlowTest.RIGHT, FIRE = GameFlowTest.FIRE, BACK = GameFlowTest.RIGHT_SOFT;

    private static String requested;

    @BeforeClass
    public static void startWithOwnVersion() throws Exception {
        // A copy of the handset .jad with a version other than the program's default.
        GameFlowTest.startBehindWrapper("MIDlet-Version: 1.0.0", "MIDlet-Version: 2.4.1");
    }

    /** Options, then its last row: the data page (24). */
    private static void toDataPage() throws InterruptedException {
        GameFlowTest.mainItem(2);
        GameFlowTest.waitFor(7);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.pressUntil(FIRE, 24);
    }

    @Test
    public void a_soundQuestionAnsweredNo() throws Exception {
        GameFlowTest.waitFor(202);
        GameFlowTest.press(BACK);
        GameFlowTest.waitFor(203);
        GameFlowTest.pressUntil(FIRE, 1);
        assertEquals(0, GameStore.soundOn);
        GameStore.soundOn = 1;
        assertEquals(1, GameStore.loadGame(0, -1));
        assertEquals(0, GameStore.soundOn);
    }

    @Test
    public void b_continueWithNothingSaved() throws Exception {
        GameFlowTest.mainItem(0);
        GameFlowTest.waitFor(4);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitForDialog(39);
        assertEquals(4, GameFlowTest.state());
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void c_helpPagesTurn() throws Exception {
        GameFlowTest.mainItem(1);
        GameFlowTest.waitFor(6);
        assertEquals(0, GameFlowTest.menu().currentPage);
        GameFlowTest.press(RIGHT);
        assertEquals(1, GameFlowTest.menu().currentPage);
        GameFlowTest.press(LEFT);
        GameFlowTest.press(LEFT);
        assertEquals(GameFlowTest.menu().entryCount + 3, GameFlowTest.menu().currentPage);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void d_versionPageShowsJadVersion() throws Exception {
        GameFlowTest.mainItem(4);
        GameFlowTest.waitFor(16);
        assertEquals(GameFlowTest.menu().entryCount + 4, GameFlowTest.menu().currentPage);
        assertEquals("2.4.1", Screen.version);
        GameFlowTest.pressUntil(FIRE, 1);
    }

    @Test
    public void e_eraseDataEndsTheLeague() throws Exception {
        // A new league season with team 1.
        GameFlowTest.toTeamChoice(2);
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 17);
        GameFlowTest.pressUntil(BACK, 1);
        assertEquals(1, GameStore.loadGame(2, -1));
        assertEquals(1, GameStore.leagueTeam);
        assertTrue(GameStore.leagueStarted);
        // Then erase data.
        toDataPage();
        GameFlowTest.press(DOWN);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitForDialog(4);
        GameFlowTest.answerYes();
        GameFlowTest.waitForDialog(5);
        assertEquals(1, GameStore.loadGame(2, -1));
        assertEquals(0, GameStore.leagueTeam);
        assertFalse(GameStore.leagueStarted);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(BACK, 7);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void f_careerPlayerReset() throws Exception {
        // A career player in slot 0: play, career, slot 0, team, name, role, hand.
        GameFlowTest.mainItem(0);
        GameFlowTest.waitFor(4);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitForDialog(22);
        GameFlowTest.pressUntil(FIRE, 8);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 26);
        GameFlowTest.press(FIRE);
        GameFlowTest.press(FIRE);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitForDialog(23);
        GameFlowTest.pressUntil(FIRE, 25);
        GameFlowTest.pressUntil(BACK, 1);
        assertEquals(1, GameStore.loadGame(4, -1));
        assertTrue(GameStore.careerPlayerCreated[0]);
        // Then reset career player 0.
        toDataPage();
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(FIRE);
        GameFlowTest.closeDialog(43);
        GameFlowTest.waitForDialog(6);
        GameFlowTest.answerYes();
        GameFlowTest.waitForDialog(7);
        assertEquals(1, GameStore.loadGame(4, -1));
        assertFalse(GameStore.careerPlayerCreated[0]);
        assertEquals(0, GameStore.careerAbilities[0][0]);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(BACK, 7);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void g_moreGamesAsksThePlatform() throws Exception {
        GameFlowTest.mainItem(5);
        GameFlowTest.waitForDialog(49);
        // Records the page the program asks the emulator for; all else goes to the emulator.
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() {
                return emulator.getRecordStoreManager();
            }

            public Launcher getLauncher() {
                return emulator.getLauncher();
            }

            public String getAppProperty(String key) {
                return emulator.getAppProperty(key);
            }

            public InputStream getResourceAsStream(String name) {
                return emulator.getResourceAsStream(name);
            }

            public void notifyDestroyed(MIDletContext context) {
                emulator.notifyDestroyed(context);
            }

            public void destroyMIDletContext(MIDletContext context) {
                emulator.destroyMIDletContext(context);
            }

            public int checkPermission(String permission) {
                return emulator.checkPermission(permission);
            }

            public boolean platformRequest(String url) {
                requested = url;
                return emulator.platformRequest(url);
            }
        });
        GameFlowTest.answerYes();
        for (int i = 0; i < 50 && requested == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(requested), requested != null && requested.indexOf("moregames") >= 0);
    }
}
