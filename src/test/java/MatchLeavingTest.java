import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The cheat keys and leaving a match (pause menu, result), in order, on one running game started
 * with a copy of the .jad that has Cheat-Support ON.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchLeavingTest {

    static final int FIRE = GameFlowTest.FIRE, DOWN = GameFlowTest.DOWN;

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    @Test
    public void a_cheatSequenceTurnsCheatOnThenOff() throws Exception {
        assertFalse(Screen.cheatActivated);
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        assertTrue(Screen.cheatActivated);
        GameFlowTest.press(55);
        GameFlowTest.press(57);
        assertFalse(Screen.cheatActivated);
        // On again for the result below.
        GameFlowTest.press(49);
        GameFlowTest.press(51);
    }

    @Test
    public void c_pauseMenuResumes() throws Exception {
        GameFlowTest.toExhibitionMatch();
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        assertTrue(GameFlowTest.match().pauseMenuOpen);
        GameFlowTest.press(FIRE);
        assertFalse(GameFlowTest.match().pauseMenuOpen);
    }

    @Test
    public void d_soundToggleIsSaved() throws Exception {
        int sound = 1 - GameStore.soundOn;
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(DOWN);
        GameFlowTest.press(FIRE);
        assertEquals(sound, GameStore.soundOn);
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        assertFalse(GameFlowTest.match().pauseMenuOpen);
        GameStore.soundOn = 1 - sound;
        assertEquals(1, GameStore.loadGame(0, -1));
        assertEquals(sound, GameStore.soundOn);
    }

    @Test
    public void e_mainMenuThenContinueKeepsTheScore() throws Exception {
        for (int i = 0; i < 300 && GameFlowTest.state() != 1066; i++) {
            Thread.sleep(50);
        }
        // A run needs a hit that no key can make sure of: the runs are set while the pitch is
        // judged, and the next pitch or batter saves the match with them.
        GameStore.runs[0] = 3;
        for (int i = 0; i < 300 && GameFlowTest.state() != 1061 && GameFlowTest.state() != 1062; i++) {
            Thread.sleep(50);
        }
        GameFlowTest.leaveByPauseMenu(3);
        GameFlowTest.waitFor(1);
        GameFlowTest.pressUntil(FIRE, 4);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitFor(1061);
        assertEquals(3, GameStore.runs[0]);
    }

    @Test
    public void f_resultCountsTheWinThenMenu() throws Exception {
        int wins = GameStore.wins;
        int losses = GameStore.losses;
        // Cheat key 1 ends the match 10 to 0.
        GameFlowTest.press(49);
        GameFlowTest.waitFor(1080);
        for (int i = 0; i < 4 && GameFlowTest.state() == 1080; i++) {
            GameFlowTest.press(FIRE);
        }
        GameFlowTest.waitFor(1);
        assertEquals(wins + 1, GameStore.wins);
        assertEquals(losses, GameStore.losses);
    }

    @Test
    public void g_exitIsAskedThenLeaves() throws Exception {
        GameFlowTest.toExhibitionMatch();
        GameFlowTest.leaveByPauseMenu(4);
        for (int i = 0; i < 20 && !(Screen.instance.screen instanceof SplashScreen); i++) {
            Thread.sleep(100);
        }
        assertTrue(Screen.instance.screen instanceof SplashScreen);
    }
}
