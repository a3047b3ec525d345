import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The user's batting jobs in an exhibition match, in order, on one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchBattingTest {

    static final int FIRE = GameFlowTest.FIRE, LEFT = GameFlowTest.LEFT;

    @BeforeClass
    public static void toTheFirstBatter() throws Exception {
        GameFlowTest.startBehindWrapper();
        GameFlowTest.toMainMenu();
        GameFlowTest.toExhibitionMatch();
        assertTrue(GameStore.userBatting);
    }

    /** Waits for the match state at the tick or later. */
    static void waitTick(int state, int tick) throws InterruptedException {
        for (int i = 0; i < 3000 && (GameFlowTest.state() != state || BaseScreen.timer < tick); i++) {
            Thread.sleep(5);
        }
        assertEquals(state, GameFlowTest.state());
    }

    /** Lets the pitches run to the state, passing the next-batter screen with fire. */
    static void toState(int state) throws InterruptedException {
        for (int i = 0; i < 4000 && GameFlowTest.state() != state; i++) {
            if (GameFlowTest.state() == 1061) {
                GameFlowTest.press(FIRE);
            } else {
                Thread.sleep(5);
            }
        }
        GameFlowTest.waitFor(state);
    }

    /** Bunts pitches until one stays fair (a foul shows by tick 2) and returns at tick 3 of its play. */
    static void buntFair() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            toState(1064);
            GameFlowTest.press(55);
            waitTick(1072, 3);
            if (!GameFlowTest.match().foul) {
                return;
            }
        }
        fail("every bunt went foul");
    }

    /** The only runner, standing on the base. */
    static void putRunner(int base) {
        for (int[] row : GameStore.runners) {
            Arrays.fill(row, 0);
        }
        int[] row = GameStore.runners[0];
        row[0] = GameFlowTest.match().basePositions[base][0] * 100;
        row[1] = GameFlowTest.match().basePositions[base][1] * 100;
        row[2] = base;
        row[5] = 18;
        row[7] = -1;
        GameStore.runnerCount = 1;
    }

    @Test
    public void a_pinchHitterComesUp() throws Exception {
        GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        assertEquals(1069, GameFlowTest.state());
        assertTrue(GameFlowTest.match().freeSlotCount > 0);
        int slot = GameFlowTest.match().freeSlots[GameFlowTest.match().freeSlotCursor];
        GameFlowTest.press(FIRE);
        waitTick(1061, 1);
        assertEquals(67, GameFlowTest.match().previousState);
        assertEquals(9 + slot, GameFlowTest.match().batterStatsIndex);
    }

    @Test
    public void b_arrowMovesTheBatter() throws Exception {
        GameFlowTest.press(FIRE);
        assertEquals(1062, GameFlowTest.state());
        int x = GameFlowTest.match().batterX;
        GameFlowTest.press(LEFT);
        assertEquals(x - 2, GameFlowTest.match().batterX);
    }

    @Test
    public void c_buntThenSecondPressCancels() throws Exception {
        toState(1064);
        GameFlowTest.press(55);
        assertTrue("bunting", GameFlowTest.match().bunting && GameFlowTest.match().swinging);
        GameFlowTest.press(55);
        assertFalse("bunt cancelled", GameFlowTest.match().bunting || GameFlowTest.match().swinging);
    }

    @Test
    public void d_missedSwingIsAStrike() throws Exception {
        toState(1064);
        int strikes = GameStore.strikes;
        // Swung this early, the bat passes before the ball can be met.
        GameFlowTest.press(FIRE);
        for (int i = 0; i < 3000 && (GameFlowTest.state() < 1066 || BaseScreen.timer < 2); i++) {
            Thread.sleep(5);
        }
        assertTrue("swung", GameFlowTest.match().swung);
        assertEquals(strikes < 2 ? strikes + 1 : 0, GameStore.strikes);
    }

    @Test
    public void e_runnerSteals() throws Exception {
        toState(1062);
        // No key puts a runner on for sure (a walk or a hit is random): one is arranged on first.
        synchronized (Screen.instance) {
            putRunner(1);
        }
        toState(1064);
        GameFlowTest.press(51);
        assertEquals(2, GameStore.runners[0][3]);
        GameFlowTest.waitFor(1072);
    }

    @Test
    public void f_fireSkipsTheHomeRunTrot() throws Exception {
        buntFair();
        int rows;
        int runs;
        synchronized (Screen.instance) {
            // No key makes a home run: the bunted ball is made one here.
            GameFlowTest.match().homeRun = true;
            rows = GameStore.runnerCount;
            runs = GameStore.runs[GameStore.battingSideIndex];
        }
        GameFlowTest.press(FIRE);
        assertEquals(0, GameStore.runnerCount);
        assertEquals(runs + rows, GameStore.runs[GameStore.battingSideIndex]);
    }

    @Test
    public void g_runnerSentOnAndBack() throws Exception {
        toState(1062);
        // A runner on second is arranged, as in the steal above.
        synchronized (Screen.instance) {
            putRunner(2);
        }
        buntFair();
        // The batter took row 0; the runner is in row 1.
        int[] runner = GameStore.runners[1];
        assertEquals(2, runner[2]);
        GameFlowTest.press(LEFT);
        assertEquals(3, runner[3]);
        GameFlowTest.press(49);
        assertEquals(-2, runner[3]);
        GameFlowTest.press(LEFT);
        assertEquals(3, runner[3]);
    }
}
