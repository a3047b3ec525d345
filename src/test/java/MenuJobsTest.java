import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Menu jobs played through key presses, in order, on one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        GameFlowTest.startBehindWrapper();
        GameFlowTest.toMainMenu();
    }

    @Test
    public void a_gameSpeedChangesAndIsSaved() throws Exception {
        GameFlowTest.mainItem(2);
        GameFlowTest.waitFor(7);
        GameFlowTest.press(GameFlowTest.DOWN);
        GameFlowTest.press(GameFlowTest.DOWN);
        int speed = (GameStore.gameSpeed + 1) % 5;
        GameFlowTest.press(GameFlowTest.RIGHT);
        assertEquals(speed, GameStore.gameSpeed);
        GameFlowTest.pressUntil(GameFlowTest.RIGHT_SOFT, 1);
        GameStore.gameSpeed = 0;
        assertEquals(1, GameStore.loadGame(0, -1));
        assertEquals(speed, GameStore.gameSpeed);
    }

    @Test
    public void b_exitIsAskedThenLeaves() throws Exception {
        GameFlowTest.mainItem(6);
        GameFlowTest.waitForDialog(48);
        GameFlowTest.answerYes();
        for (int i = 0; i < 20 && !(Screen.instance.screen instanceof SplashScreen); i++) {
            Thread.sleep(100);
        }
        assertTrue(Screen.instance.screen instanceof SplashScreen);
    }
}
