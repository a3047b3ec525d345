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

    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        Thread.sleep(400);
    }

    static GameScreen2 menu() {
        return Screen.instance.screen instanceof GameScreen2 ? (GameScreen2) Screen.instance.screen : null;
    }

    static int state() {
        BaseScreen screen = Screen.instance.screen;
        return screen instanceof GameScreen2 ? ((GameScreen2) screen).screenState
                : screen instanceof GameScreen ? 1000 + ((GameScreen) screen).screenState : -1;
    }

    /** Waits until the screen shows the state (menu states as they are, match states + 1000). */
    static void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 150 && (state() != state || BaseScreen.showingDialog); i++) {
            Thread.sleep(100);
        }
        assertEquals(state, state());
        assertFalse(Screen.errorMessage, Screen.hasError);
    }

    /** Presses the key until the screen reaches the state. */
    static void pressUntil(int key, int state) throws InterruptedException {
        for (int i = 0; i < 4 && state() != state; i++) {
            press(key);
        }
        waitFor(state);
    }

    /** From the main menu into an exhibition match, to its first batter. */
    static void toExhibitionMatch() throws Exception {
        // Play, then exhibition.
        pressUntil(FIRE, 4);
        press(DOWN);
        pressUntil(FIRE, 5);
        pressUntil(FIRE, 8);
        // Own team, then the opponent one step to the right.
        press(FIRE);
        press(RIGHT);
        pressUntil(FIRE, 9);
        pressUntil(FIRE, 10);
        pressUntil(FIRE, 11);
        for (int i = 0; i < 4 && state() != 1060; i++) {
            press(FIRE);
        }
        // Keys pressed while the match loads are ignored, then the scoreboard takes fire.
        for (int i = 0; i < 10 && BaseScreen.showingDialog; i++) {
            press(FIRE);
        }
        pressUntil(FIRE, 1061);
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
        assertEquals(0, GameStore.isStarter);
        for (int i = 0; i < 3 && state() == 1061; i++) {
            press(FIRE);
        }
        assertTrue(state() >= 1062 && state() <= 1072);
        assertFalse(Screen.errorMessage, Screen.hasError);
    }
}
