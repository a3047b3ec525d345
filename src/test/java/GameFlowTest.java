import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Runs the MIDlet in the emulator behind the try-and-buy wrapper, as the wrapper does once the game
 * is bought, and plays it through key presses on the handset's key codes.
 */
public class GameFlowTest {

    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, LEFT_SOFT = -21,
            RIGHT_SOFT = -22;

    private static Baseball2008 midlet;

    @BeforeClass
    public static void startBehindWrapper() throws Exception {
        startBehindWrapper("stubs/handset/baseball.jad");
    }

    /** Starts with a copy of the handset's .jad in which one line is replaced. */
    static void startBehindWrapper(String line, String replacement) throws Exception {
        String jad = new String(Files.readAllBytes(new File("stubs/handset/baseball.jad").toPath()));
        File copy = new File("target/test.jad");
        FileOutputStream out = new FileOutputStream(copy);
        out.write(jad.replace(line, replacement).getBytes());
        out.close();
        startBehindWrapper(copy.getPath());
    }

    /** Starts with the .jad's properties, e.g. a copy with the cheat allowed. */
    static void startBehindWrapper(String jad) throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(home, ".asoundrc"));
        out.write("pcm.!default { type null }\n".getBytes());
        out.close();
        org.microemu.app.Headless.main(new String[] {"--logCallLocation", "false", "--appclassloader",
                "system", "-d", "handset/device.xml", "--propertiesjad", jad,
                "Baseball2008"});
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Baseball2008); i++) {
            Thread.sleep(100);
        }
        midlet = (Baseball2008) MIDletBridge.getCurrentMIDlet();
        assertFalse("the unpaid wrapper starts nothing", Screen.started);
        midlet.constructor_123456();
        midlet.startApp_123456();
    }

    /** Presses the key and returns once the frame that took it has ended. */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Holding the loop's lock keeps the key queued until the test has seen it arrive.
        synchronized (Screen.instance) {
            display.keyPressed(key);
            display.keyReleased(key);
            for (int i = 0; i < 200 && BaseScreen.pendingKey != key; i++) {
                Thread.sleep(5);
            }
        }
        for (int i = 0; i < 400 && BaseScreen.pendingKey == key; i++) {
            Thread.sleep(5);
        }
        synchronized (Screen.instance) {
            assertFalse(Screen.errorMessage, Screen.hasError);
        }
    }

    static GameScreen2 menu() {
        return Screen.instance.screen instanceof GameScreen2 ? (GameScreen2) Screen.instance.screen : null;
    }

    static GameScreen match() {
        return (GameScreen) Screen.instance.screen;
    }

    static int state() {
        BaseScreen screen = Screen.instance.screen;
        return screen instanceof GameScreen2 ? ((GameScreen2) screen).screenState
                : screen instanceof GameScreen ? 1000 + ((GameScreen) screen).screenState : -1;
    }

    /**
     * Waits until the screen shows the state (menu states as they are, match states + 1000) with
     * no loading bar, and its first frame has run.
     */
    static void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 150 && (state() != state || BaseScreen.showingDialog); i++) {
            Thread.sleep(100);
        }
        assertEquals(state, state());
        for (int i = 0; i < 20 && BaseScreen.timer == 0; i++) {
            Thread.sleep(50);
        }
        assertFalse(Screen.errorMessage, Screen.hasError);
    }

    /**
     * Presses the key until the screen reaches the state. After each press it gives the screen a
     * while to leave the state it was in, and lets a load that the press starts end.
     */
    static void pressUntil(int key, int state) throws InterruptedException {
        for (int i = 0; i < 4 && state() != state; i++) {
            int from = state();
            press(key);
            for (int j = 0; j < 150 && state() != state && (j < 30 && state() == from || BaseScreen.showingDialog); j++) {
                Thread.sleep(100);
            }
        }
        waitFor(state);
    }

    /** Waits until the menus show the dialog, with no loading bar. */
    static void waitForDialog(int id) throws InterruptedException {
        for (int i = 0; i < 150 && (!(menu() != null && menu().dialogOpen && menu().dialogId == id) || BaseScreen.showingDialog); i++) {
            Thread.sleep(100);
        }
        assertTrue("dialog " + id, menu() != null && menu().dialogOpen && menu().dialogId == id);
    }

    /** Waits for the menus' dialog and closes it with fire. */
    static void closeDialog(int id) throws InterruptedException {
        waitForDialog(id);
        press(FIRE);
    }

    /** Answers yes (choice 0) to the open dialog, in the menus or in the match. */
    static void answerYes() throws InterruptedException {
        for (int i = 0; i < 4 && (menu() != null ? menu().dialogSelection : match().dialogChoice) != 0; i++) {
            press(LEFT);
        }
        assertEquals(0, menu() != null ? menu().dialogSelection : match().dialogChoice);
        press(FIRE);
    }

    /** Moves the main-menu cursor to the item and presses fire. */
    static void mainItem(int item) throws InterruptedException {
        waitFor(1);
        for (int i = 0; i < 7 && menu().mainMenuCursor != item; i++) {
            press(DOWN);
        }
        assertEquals(item, menu().mainMenuCursor);
        press(FIRE);
    }

    /** Moves the cursor of the league hub (17) or the career hub (25) to the item and confirms it. */
    static void hubItem(int item) throws InterruptedException {
        for (int i = 0; i < 8 && hubCursor() != item; i++) {
            press(hubCursor() < item ? RIGHT : LEFT);
        }
        assertEquals(item, hubCursor());
        press(FIRE);
    }

    private static int hubCursor() {
        return state() == 25 ? menu().careerHubCursor : menu().leagueHubCursor;
    }

    /** From the main menu, the play menu's row (1 exhibition, 2 league) through its set-up (5) to the team dial (8). */
    static void toTeamChoice(int row) throws InterruptedException {
        mainItem(0);
        waitFor(4);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        pressUntil(FIRE, 5);
        pressUntil(FIRE, 8);
    }

    /** Through the line-up screens (10, 11) to the loaded scoreboard (60) of the match. */
    static void toMatch() throws InterruptedException {
        pressUntil(FIRE, 10);
        pressUntil(FIRE, 11);
        pressUntil(FIRE, 1060);
    }

    /** On to the first batter (61). */
    static void toFirstBatter() throws InterruptedException {
        toMatch();
        pressUntil(FIRE, 1061);
    }

    /** From the main menu into an exhibition match, own team against the next, to its scoreboard. */
    static void toExhibition(boolean otherSideBatsFirst) throws InterruptedException {
        toTeamChoice(1);
        press(FIRE);
        press(RIGHT);
        pressUntil(FIRE, 9);
        if (otherSideBatsFirst) {
            press(RIGHT);
        }
        toMatch();
    }

    /** From the main menu into an exhibition match, the user's side batting, to its first batter. */
    static void toExhibitionMatch() throws InterruptedException {
        toExhibition(false);
        pressUntil(FIRE, 1061);
    }

    /** To the next league match-up (13), from the standings (12) or from the hub (17) and dialog 20. */
    static void toNextMatchUp() throws InterruptedException {
        if (state() == 17) {
            hubItem(3);
            waitForDialog(20);
            pressUntil(FIRE, 12);
        }
        pressUntil(FIRE, 13);
    }

    /** With the cheat on, key 1 at the batter ends the match 10 to 0 for the user; fire leads to the state. */
    static void winAtBatter(int next) throws InterruptedException {
        press(49);
        waitFor(1080);
        pressUntil(FIRE, next);
    }

    /** Plays the next league match from state 12, 13 or 17, the cheat on, and goes on to the state. */
    static void playLeagueMatch(int next) throws InterruptedException {
        toNextMatchUp();
        toFirstBatter();
        winAtBatter(next);
    }

    /** Opens the match's pause menu, chooses the row and answers yes to its question. */
    static void leaveByPauseMenu(int row) throws InterruptedException {
        press(LEFT_SOFT);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertTrue(match().dialogOpen);
        answerYes();
    }

    /** Past the sound question (202) and the title (203) to the main menu. */
    static void toMainMenu() throws Exception {
        waitFor(202);
        pressUntil(FIRE, 203);
        pressUntil(FIRE, 1);
    }

    @Test
    public void reachesTheMenuAndStartsAMatch() throws Exception {
        toMainMenu();
        toExhibitionMatch();
        // The match starts in the first inning.
        assertEquals(1, GameStore.inning);
        for (int i = 0; i < 3 && state() == 1061; i++) {
            press(FIRE);
        }
        assertTrue(state() >= 1062 && state() <= 1072);
        assertFalse(Screen.errorMessage, Screen.hasError);
    }
}
