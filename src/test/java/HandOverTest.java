import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Values the menus hand to the match and back, played through key presses on one running game:
 * the exhibition side, a resumed match, the CPU trade offer and the league's all-star game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandOverTest {

    static final int FIRE = GameFlowTest.FIRE;

    @BeforeClass
    public static void startWithCheatAllowed() throws Exception {
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    /** From the play menu (4), the row's mode through its set-up (5) to the team dial (8). */
    static void toTeamChoice(int row) throws Exception {
        GameFlowTest.pressUntil(FIRE, 4);
        for (int i = 0; i < row; i++) {
            GameFlowTest.press(GameFlowTest.DOWN);
        }
        GameFlowTest.pressUntil(FIRE, 5);
        GameFlowTest.pressUntil(FIRE, 8);
    }

    /** Through the line-up screens (10, 11) to the first scoreboard of the match. */
    static void toMatch() throws Exception {
        GameFlowTest.pressUntil(FIRE, 10);
        GameFlowTest.pressUntil(FIRE, 11);
        for (int i = 0; i < 20 && GameFlowTest.state() != 1060; i++) {
            GameFlowTest.press(FIRE);
        }
        GameFlowTest.waitFor(1060);
    }

    /** Pause menu, main menu, yes. */
    static void leaveMatch() throws Exception {
        GameFlowTest.press(GameFlowTest.LEFT_SOFT);
        for (int i = 0; i < 3; i++) {
            GameFlowTest.press(GameFlowTest.DOWN);
        }
        GameFlowTest.press(FIRE);
        answerYes();
        GameFlowTest.waitFor(1);
    }

    static void answerYes() throws Exception {
        GameFlowTest.press(GameFlowTest.LEFT);
        GameFlowTest.press(FIRE);
    }

    /** To the next match-up (13), from the standings (12) or through the hub (17) and dialog 20. */
    static void toNextMatchUp() throws Exception {
        if (GameFlowTest.state() == 17) {
            for (int i = 0; i < 6 && GameFlowTest.menu().activeRank != 3; i++) {
                GameFlowTest.press(GameFlowTest.RIGHT);
            }
            GameFlowTest.press(FIRE);
            GameFlowTest.pressUntil(FIRE, 12);
        }
        GameFlowTest.pressUntil(FIRE, 13);
    }

    /** Leaves the result for the hub, where the CPU trade offer waits. */
    static void toOfferInHub() throws Exception {
        GameFlowTest.press(FIRE);
        for (int i = 0; i < 100 && !(GameFlowTest.state() == 17 && GameFlowTest.menu().dialogOpen); i++) {
            Thread.sleep(100);
        }
        GameFlowTest.waitFor(17);
        assertEquals(40, GameFlowTest.menu().count);
    }

    /** How many entries of the two trade logs differ. */
    static int moved(byte[] log, byte[] other) {
        int moved = 0;
        for (int i = 0; i < log.length; i++) {
            moved += log[i] != other[i] ? 1 : 0;
        }
        return moved;
    }

    static void closeDialog() throws Exception {
        GameFlowTest.press(FIRE);
        assertFalse(GameFlowTest.menu().dialogOpen);
    }

    /** Into the match to its first batter (61), the cheat turned on with 1, 3. */
    static void toBatter() throws Exception {
        toMatch();
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        GameFlowTest.pressUntil(FIRE, 1061);
    }

    /** The cheat key 1 at the batter wins the match: the result (80). */
    static void winAtBatter() throws Exception {
        GameFlowTest.press(49);
        GameFlowTest.waitFor(1080);
    }

    @Test
    public void a_exhibitionSideChosenBatsFirst() throws Exception {
        toTeamChoice(1);
        GameFlowTest.press(FIRE);
        GameFlowTest.press(GameFlowTest.RIGHT);
        GameFlowTest.pressUntil(FIRE, 9);
        // The other side bats first: the user pitches in the top half.
        GameFlowTest.press(GameFlowTest.RIGHT);
        GameFlowTest.press(FIRE);
        toMatch();
        assertEquals(1, GameStore.awayTeam);
        assertFalse(GameStore.homeIsUser);
        assertTrue(GameStore.awayIsUser);
    }

    @Test
    public void b_resumedMatchKeepsSidesOutsAndRunners() throws Exception {
        // Two outs and a runner on first, arranged before the save that the next batter makes.
        GameStore.wind = 2;
        GameStore.fielderStats[0] = new int[] {20500, 22000, 1, 0, 0, 16, 0, -1, 1};
        GameStore.runnerCount = 1;
        GameFlowTest.pressUntil(FIRE, 1061);
        boolean userBats = GameStore.homeIsUser;
        int battingSide = GameStore.homeIndex;
        // Leave, then the fields are lost as when the handset is switched off.
        leaveMatch();
        GameStore.homeIsUser = GameStore.awayIsUser = false;
        GameStore.homeIndex = GameStore.awayIndex = GameStore.wind = GameStore.runnerCount = 0;
        GameStore.fielderStats = new int[4][9];
        // Continue the last game.
        GameFlowTest.pressUntil(FIRE, 4);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitFor(1061);
        assertEquals(userBats, GameStore.homeIsUser);
        assertEquals(!userBats, GameStore.awayIsUser);
        assertEquals(battingSide, GameStore.homeIndex);
        assertEquals(1 - battingSide, GameStore.awayIndex);
        assertEquals(2, GameStore.wind);
        assertEquals(1, GameStore.runnerCount);
        assertEquals(1, GameStore.fielderStats[0][2]);
    }

    @Test
    public void c_allStarGameLetsTheSeasonGoOn() throws Exception {
        leaveMatch();
        toTeamChoice(2);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 17);
        toNextMatchUp();
        toBatter();
        // The all-star game comes after the 17th league game: the count is arranged.
        GameStore.balls = 16;
        winAtBatter();
        GameFlowTest.pressUntil(FIRE, 12);
        toNextMatchUp();
        assertEquals(8, GameStore.pitchStyle[1]);
        toBatter();
        winAtBatter();
        GameFlowTest.pressUntil(FIRE, 12);
        assertTrue(GameStore.replayOn);
        assertEquals(17, GameStore.balls);
        toNextMatchUp();
        assertNotEquals(8, GameStore.pitchStyle[1]);
        toBatter();
        winAtBatter();
        GameFlowTest.pressUntil(FIRE, 12);
        assertEquals(18, GameStore.balls);
    }

    @Test
    public void d_acceptedCpuOfferKeepsAnEarlierTrade() throws Exception {
        toNextMatchUp();
        toBatter();
        // The first trade day is arranged: the game count one short of it.
        GameStore.balls = GameStore.staminaValues[0] - 1;
        winAtBatter();
        toOfferInHub();
        answerYes();
        answerYes();
        closeDialog();
        byte[] earlier = (byte[]) GameStore.gameLog.clone();
        byte[] before = new byte[earlier.length];
        for (int i = 0; i < before.length; i++) {
            before[i] = (byte) i;
        }
        assertEquals("the first trade moved two entries", 2, moved(earlier, before));
        // League matches up to the last one before the next return to the hub.
        while ((GameStore.balls + 1) % 4 != 0) {
            toNextMatchUp();
            toBatter();
            winAtBatter();
            GameFlowTest.pressUntil(FIRE, 12);
        }
        toNextMatchUp();
        toBatter();
        // The second trade day is arranged for this match's return.
        GameStore.staminaValues[1] = GameStore.balls + 1;
        winAtBatter();
        toOfferInHub();
        assertArrayEquals("the offer sees the earlier trade", earlier, GameStore.gameLog);
        answerYes();
        answerYes();
        closeDialog();
        assertEquals(1, GameStore.loadGame(6, 1));
        assertEquals("only the new trade's two entries moved", 2, moved(earlier, GameStore.gameLog));
    }
}
