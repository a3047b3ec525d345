import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** Base running in field play, on runner rows arranged in code. */
public class BaseRunningTest {

    @Test
    public void aRunnerHeldOnAFlyBallIsNotPassedByTheBatter() throws Exception {
        GameStore.userBatting = false;
        // The ball lands near third, far from second, once the batter reaches first.
        playOutWithARunnerOnFirst(false, 0);
    }

    @Test
    public void theUsersForcedRunnerRunsOnALandedBall() throws Exception {
        GameStore.userBatting = true;
        GameStore.userFielding = false;
        playOutWithARunnerOnFirst(true, 0);
        // The right soft key sends every running runner back; the forced one runs on again.
        playOutWithARunnerOnFirst(true, -22);
    }

    /**
     * Row 0 is the batter running to first, row 1 a slower runner standing on first; the play runs
     * tick by tick as state 72 does, with the ball on the ground from the start when landed, else
     * from the batter's arrival at first. key is pressed once the runner is under way.
     */
    private static void playOutWithARunnerOnFirst(boolean landed, int key) throws Exception {
        GameScreen match = new GameScreen(null);
        Method updateRunner = GameScreen.class.getDeclaredMethod("updateRunner", int.class);
        Method trackBall = GameScreen.class.getDeclaredMethod("trackBall", int.class, int.class);
        Method handleInput = GameScreen.class.getDeclaredMethod("handleInput", int.class);
        updateRunner.setAccessible(true);
        trackBall.setAccessible(true);
        handleInput.setAccessible(true);
        match.playType = 0;
        match.screenState = 72;
        match.nextState = -1;
        GameStore.runners = new int[4][9];
        GameStore.runners[0] = new int[] {0, 0, 0, 1, 0, 4, 0, -1, 1};
        GameStore.runners[1] = new int[] {0, 0, 1, 0, 0, 8, 0, -1, 0};
        GameStore.runnerCount = 2;
        match.basesBeforePlay[0] = 1;
        int tick = 0;
        for (; tick < 200; tick++) {
            match.ballGrounded = landed || GameStore.runners[0][2] == 1;
            for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                updateRunner.invoke(match, runner);
            }
            if (key != 0 && GameStore.runners[1][6] == 2) {
                handleInput.invoke(match, key);
            }
            trackBall.invoke(match, 70, 250);
            boolean moving = false;
            for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                moving |= GameStore.runners[runner][3] != 0 || match.runnerHoldTicks[runner] < 0;
            }
            if (match.ballGrounded && !moving) {
                break;
            }
        }
        assertTrue("the play ends", tick < 200);
        assertEquals(2, GameStore.runnerCount);
        assertEquals("the batter stays on first", 1, GameStore.runners[0][2]);
        assertEquals("the forced runner is on second", 2, GameStore.runners[1][2]);
    }

    @Test
    public void runnerKeyOnAPlayWithNoBatterRowSendsTheRunner() throws Exception {
        GameScreen match = new GameScreen(null);
        Method handleInput = GameScreen.class.getDeclaredMethod("handleInput", int.class);
        handleInput.setAccessible(true);
        match.screenState = 72;
        match.nextState = -1;
        GameStore.userBatting = true;
        GameStore.userFielding = false;
        // A missed catch: the runner on first is row 0, and no batter runs.
        GameStore.runners = new int[4][9];
        GameStore.runners[0] = new int[] {0, 0, 1, 0, 0, 16, 0, -1, 0};
        GameStore.runnerCount = 1;
        // 2 is the up key in the match, the advance key of the runner on first.
        handleInput.invoke(match, 50);
        assertEquals(2, GameStore.runners[0][3]);
    }
}
