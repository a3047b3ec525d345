import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Leaving a match (pause menu, result) and typing the user name, in order, on one running game
 * started with a copy of the .jad that has Cheat-Support ON.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchLeavingTest {

    static final int FIRE = GameFlowTest.FIRE, UP = GameFlowTest.UP, DOWN = GameFlowTest.DOWN;

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    static GameScreen match() {
        return (GameScreen) Screen.instance.screen;
    }

    /** Opens the pause menu, chooses the row and answers yes to its question. */
    static void leaveByPauseMenu(int row) throws Exception {
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        for (int i = 0; i < row; i++) {
            GameFlowTest.press(DOWN);
        }
        GameFlowTest.press(FIRE);
        assertTrue(match().dialogOpen);
        GameFlowTest.press(UP);
        GameFlowTest.press(FIRE);
    }

    @Test
    public void a_cheatSequenceTurnsCheatOn() throws Exception {
        assertFalse(Screen.cheatActivated);
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        assertTrue(Screen.cheatActivated);
    }

    @Test
    public void b_userNameIsTypedWithDigitKeys() throws Exception {
        for (int i = 0; i < 3; i++) {
            GameFlowTest.press(DOWN);
        }
        // Ranking, its three questions; with no user name the name entry opens.
        for (int i = 0; i < 4; i++) {
            GameFlowTest.press(FIRE);
        }
        GameFlowTest.waitFor(100);
        int[] keys = {50, 50, 51, 51, GameFlowTest.RIGHT, 51};
        for (int i = 0; i < keys.length; i++) {
            GameFlowTest.press(keys[i]);
        }
        assertEquals("BED", GameFlowTest.menu().textInput.getText());
        for (int i = 0; i < 3; i++) {
            GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        }
        GameFlowTest.pressUntil(GameFlowTest.RIGHT_SOFT, 1);
        // Cursor back on play for the next test.
        for (int i = 0; i < 3; i++) {
            GameFlowTest.press(UP);
        }
    }

    @Test
    public void c_pauseMenuResumes() throws Exception {
        GameFlowTest.toExhibitionMatch();
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        assertTrue(match().finished);
        GameFlowTest.press(FIRE);
        assertFalse(match().finished);
    }

    @Test
    public void d_soundToggleIsSaved() throws Exception {
        int sound = 1 - GameStore.inning;
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(FIRE);
        assertEquals(sound, GameStore.inning);
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        assertFalse(match().finished);
        GameStore.inning = 1 - sound;
        assertEquals(1, GameStore.loadGame(0, -1));
        assertEquals(sound, GameStore.inning);
    }

    @Test
    public void e_mainMenuThenContinueKeepsTheScore() throws Exception {
        for (int i = 0; i < 300 && GameFlowTest.state() != 1066; i++) {
            Thread.sleep(50);
        }
        // A run needs a hit that no key can make sure of: the runs are set while the pitch is
        // judged, and the next pitch or batter saves the match with them.
        GameStore.batterHand[0] = 3;
        for (int i = 0; i < 300 && GameFlowTest.state() != 1061 && GameFlowTest.state() != 1062; i++) {
            Thread.sleep(50);
        }
        leaveByPauseMenu(3);
        GameFlowTest.waitFor(1);
        GameFlowTest.pressUntil(FIRE, 4);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitFor(1061);
        assertEquals(3, GameStore.batterHand[0]);
    }

    @Test
    public void f_resultCountsTheWinThenMenu() throws Exception {
        int wins = GameStore.homeScore;
        int losses = GameStore.awayScore;
        // Cheat key 1 ends the match 10 to 0.
        GameFlowTest.press(49);
        GameFlowTest.waitFor(1080);
        for (int i = 0; i < 4 && GameFlowTest.state() == 1080; i++) {
            GameFlowTest.press(FIRE);
        }
        GameFlowTest.waitFor(1);
        assertEquals(wins + 1, GameStore.homeScore);
        assertEquals(losses, GameStore.awayScore);
    }

    @Test
    public void g_exitIsAskedThenLeaves() throws Exception {
        GameFlowTest.toExhibitionMatch();
        leaveByPauseMenu(4);
        for (int i = 0; i < 20 && !(Screen.instance.screen instanceof SplashScreen); i++) {
            Thread.sleep(100);
        }
        assertTrue(Screen.instance.screen instanceof SplashScreen);
    }
}
