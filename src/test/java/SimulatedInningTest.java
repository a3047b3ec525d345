import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The at-bats a career match plays out by itself, on match state arranged in code. */
public class SimulatedInningTest {

    @Test
    public void aGameDecidedByTheThirdOutPlaysNoMoreAtBats() throws Exception {
        GameScreen match = new GameScreen(null);
        Method stepAtBat = GameScreen.class.getDeclaredMethod("stepAtBat");
        stepAtBat.setAccessible(true);
        match.nextState = -1;
        // The third out of the top of the ninth, with the fielding side ahead.
        GameStore.inning = 9;
        GameStore.halfInning = 0;
        GameStore.battingSideIndex = 1;
        GameStore.fieldingSideIndex = 0;
        GameStore.runs[0] = 3;
        GameStore.runs[1] = 1;
        GameStore.outCount = 3;
        assertEquals(Boolean.FALSE, stepAtBat.invoke(match));
        assertEquals(80, match.nextState);
        assertEquals(3, GameStore.outCount);
        assertEquals(0, GameStore.strikes);
        assertEquals(0, GameStore.runnerCount);
        assertArrayEquals(new int[] {3, 1}, GameStore.runs);
    }
}
