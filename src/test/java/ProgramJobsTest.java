import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Program jobs on one running game started with the stock .jad (Cheat-Support OFF). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramJobsTest {

    @BeforeClass
    public static void toTheTitle() throws Exception {
        GameFlowTest.startBehindWrapper();
        GameFlowTest.waitFor(202);
        GameFlowTest.pressUntil(GameFlowTest.FIRE, 203);
    }

    static int gameThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals("Screen") && stack[i].getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void a_hostPauseHoldsTheGameUntilAKey() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        // On the host's restart the stand-in wrapper only shows its notice; a paid one calls this.
        Screen.midlet.startApp_123456();
        // The first key only resumes; it does not leave the title.
        GameFlowTest.press(GameFlowTest.FIRE);
        assertEquals(203, GameFlowTest.state());
        for (int i = 0; i < 20 && GameFlowTest.state() != 1; i++) {
            GameFlowTest.press(GameFlowTest.FIRE);
        }
        GameFlowTest.waitFor(1);
        assertEquals(1, gameThreads());
    }

    @Test
    public void b_cheatSequenceNeedsCheatSupport() throws Exception {
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        assertFalse(Screen.cheatActivated);
    }
}
