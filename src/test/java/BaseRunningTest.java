import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** Base running in field play, on runner rows arranged in code. */
public class BaseRunningTest {

    @Test
    public void aRunnerHeldOnAFlyBallIsNotPassedByTheBatter() throws Exception {
        GameScreen match = new GameScreen(null);
        Method updateRunner = GameScreen.class.getDeclaredMethod("updateRunner", int.class);
        Method trackBall = GameScreen.class.getDeclaredMethod("trackBall", int.class, int.class);
        updateRunner.setAccessible(true);
        trackBall.setAccessible(true);
        GameStore.homeIsUser = false;
        match.mode = 0;
        // Row 0 is the batter running to first, row 1 a slower runner holding on first.
        GameStore.fielderStats = new int[4][9];
        GameStore.fielderStats[0] = new int[] {0, 0, 0, 1, 0, 4, 0, -1, 1};
        GameStore.fielderStats[1] = new int[] {0, 0, 1, 0, 0, 8, 0, -1, 0};
        GameStore.runnerCount = 2;
        match.limits[0] = 1;
        // The ball lands near third: far from second, close to third.
        int ballX = 70, ballY = 250;
        int tick = 0;
        for (; tick < 200; tick++) {
            match.aggressive = GameStore.fielderStats[0][2] == 1;
            for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                updateRunner.invoke(match, runner);
            }
            trackBall.invoke(match, ballX, ballY);
            boolean moving = false;
            for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                moving |= GameStore.fielderStats[runner][3] != 0 || match.pending[runner] < 0;
            }
            if (match.aggressive && !moving) {
                break;
            }
        }
        assertTrue("the play ends", tick < 200);
        assertEquals(2, GameStore.runnerCount);
        assertEquals("the batter stays on first", 1, GameStore.fielderStats[0][2]);
        assertEquals("the forced runner is on second", 2, GameStore.fielderStats[1][2]);
    }

    @Test
    public void runnerKeyOnAPlayWithNoBatterRowSendsTheRunner() throws Exception {
        GameScreen match = new GameScreen(null);
        Method handleInput = GameScreen.class.getDeclaredMethod("handleInput", int.class);
        handleInput.setAccessible(true);
        match.screenState = 72;
        match.nextState = -1;
        GameStore.homeIsUser = true;
        GameStore.awayIsUser = false;
        // A missed catch: the runner on first is row 0, and no batter runs.
        GameStore.fielderStats = new int[4][9];
        GameStore.fielderStats[0] = new int[] {0, 0, 1, 0, 0, 16, 0, -1, 0};
        GameStore.runnerCount = 1;
        // 2 is the up key in the match, the advance key of the runner on first.
        handleInput.invoke(match, 50);
        assertEquals(2, GameStore.fielderStats[0][3]);
    }
}
