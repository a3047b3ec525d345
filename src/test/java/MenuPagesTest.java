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

    private static void press(int key) throws InterruptedException {
        GameFlowTest.press(key);
    }

    /** Moves the main-menu cursor to the item and presses fire. */
    private static void mainItem(int item) throws InterruptedException {
        GameFlowTest.waitFor(1);
        for (int i = 0; i < 7 && GameFlowTest.menu().cursorPitch != item; i++) {
            press(DOWN);
        }
        assertEquals(item, GameFlowTest.menu().cursorPitch);
        press(FIRE);
    }

    private static void waitForDialog(int id) throws InterruptedException {
        for (int i = 0; i < 50 && !(GameFlowTest.menu().dialogOpen && GameFlowTest.menu().count == id); i++) {
            Thread.sleep(100);
        }
        assertTrue("dialog " + id, GameFlowTest.menu().dialogOpen && GameFlowTest.menu().count == id);
    }

    /** Answers yes (choice 0) to the open dialog. */
    private static void answerYes() throws InterruptedException {
        for (int i = 0; i < 4 && GameFlowTest.menu().ballCount2 != 0; i++) {
            press(LEFT);
        }
        assertEquals(0, GameFlowTest.menu().ballCount2);
        press(FIRE);
    }

    @Test
    public void a_soundQuestionAnsweredNo() throws Exception {
        GameFlowTest.waitFor(202);
        press(BACK);
        GameFlowTest.waitFor(203);
        GameFlowTest.pressUntil(FIRE, 1);
        assertEquals(0, GameStore.inning);
        GameStore.inning = 1;
        assertEquals(1, GameStore.loadGame(0, -1));
        assertEquals(0, GameStore.inning);
    }

    @Test
    public void b_continueWithNothingSaved() throws Exception {
        mainItem(0);
        GameFlowTest.waitFor(4);
        press(FIRE);
        waitForDialog(39);
        assertEquals(4, GameFlowTest.state());
        press(FIRE);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void c_helpPagesTurn() throws Exception {
        mainItem(1);
        GameFlowTest.waitFor(6);
        assertEquals(0, GameFlowTest.menu().currentPage);
        press(RIGHT);
        assertEquals(1, GameFlowTest.menu().currentPage);
        press(LEFT);
        press(LEFT);
        assertEquals(GameFlowTest.menu().entryCount + 3, GameFlowTest.menu().currentPage);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void d_versionPageShowsJadVersion() throws Exception {
        mainItem(4);
        GameFlowTest.waitFor(16);
        assertEquals(GameFlowTest.menu().entryCount + 4, GameFlowTest.menu().currentPage);
        assertEquals("2.4.1", Screen.version);
        GameFlowTest.pressUntil(FIRE, 1);
    }

    @Test
    public void e_eraseDataEndsTheLeague() throws Exception {
        // A new league season with team 1.
        mainItem(0);
        GameFlowTest.waitFor(4);
        press(DOWN);
        press(DOWN);
        GameFlowTest.pressUntil(FIRE, 5);
        GameFlowTest.pressUntil(FIRE, 8);
        press(RIGHT);
        press(FIRE);
        GameFlowTest.pressUntil(FIRE, 17);
        GameFlowTest.pressUntil(BACK, 1);
        assertEquals(1, GameStore.loadGame(2, -1));
        assertEquals(1, GameStore.batterIndex);
        assertTrue(GameStore.gameOver);
        // Options, last row, then erase data.
        mainItem(2);
        GameFlowTest.waitFor(7);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        GameFlowTest.pressUntil(FIRE, 24);
        press(DOWN);
        press(FIRE);
        waitForDialog(4);
        answerYes();
        waitForDialog(5);
        assertEquals(1, GameStore.loadGame(2, -1));
        assertEquals(0, GameStore.batterIndex);
        assertFalse(GameStore.gameOver);
        press(FIRE);
        GameFlowTest.pressUntil(BACK, 7);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void f_careerPlayerReset() throws Exception {
        // A career player in slot 0: play, career, slot 0, team, name, role, hand.
        mainItem(0);
        GameFlowTest.waitFor(4);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForDialog(22);
        GameFlowTest.pressUntil(FIRE, 8);
        press(FIRE);
        GameFlowTest.pressUntil(FIRE, 26);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        waitForDialog(23);
        GameFlowTest.pressUntil(FIRE, 25);
        GameFlowTest.pressUntil(BACK, 1);
        assertEquals(1, GameStore.loadGame(4, -1));
        assertTrue(GameStore.basesOccupied[0]);
        // Options, last row, then reset career player 0.
        mainItem(2);
        GameFlowTest.waitFor(7);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        GameFlowTest.pressUntil(FIRE, 24);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForDialog(43);
        press(FIRE);
        waitForDialog(6);
        answerYes();
        waitForDialog(7);
        assertEquals(1, GameStore.loadGame(4, -1));
        assertFalse(GameStore.basesOccupied[0]);
        assertEquals(0, GameStore.lineupOrder[0][0]);
        press(FIRE);
        GameFlowTest.pressUntil(BACK, 7);
        GameFlowTest.pressUntil(BACK, 1);
    }

    @Test
    public void g_moreGamesAsksThePlatform() throws Exception {
        mainItem(5);
        waitForDialog(49);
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
        answerYes();
        for (int i = 0; i < 50 && requested == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(requested), requested != null && requested.indexOf("moregames") >= 0);
    }
}
