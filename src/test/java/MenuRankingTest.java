import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import rankserver.RankServer;

/**
 * The online ranking with the ranking server stand-in: from the main menu by keys, then the
 * branches the keys do not take there, in order, on one running game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuRankingTest {

    private static RankServer server;

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        server = new RankServer(29303);
        server.start();
        GameFlowTest.startBehindWrapper();
        GameFlowTest.toMainMenu();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void run(int mode, String name) {
        GameStore.userName = name;
        Menu.setMode(mode, false);
        assertFalse(Menu.done);
        new Menu().update();
        assertTrue(Menu.done);
    }

    @Test
    public void a_nameTypedThenRankingShown() throws Exception {
        // The wins and losses that earlier exhibitions left.
        GameStore.wins = 4;
        GameStore.losses = 1;
        // Ranking: wins and losses, not registered, yes.
        GameFlowTest.mainItem(3);
        GameFlowTest.closeDialog(35);
        GameFlowTest.closeDialog(36);
        GameFlowTest.closeDialog(3);
        // With no user name yet its entry opens: B, E, D on the multi-tap keys.
        GameFlowTest.waitFor(100);
        int[] keys = {50, 50, 51, 51, GameFlowTest.RIGHT, 51, GameFlowTest.FIRE};
        for (int key : keys) {
            GameFlowTest.press(key);
        }
        GameFlowTest.waitFor(15);
        assertEquals("BED", GameStore.userName);
        assertEquals("BED", GameStore.textSlots[0]);
        assertEquals("4 W 1 L", GameStore.textSlots[1]);
        assertEquals("MY RANK 1", GameStore.textSlots[20]);
        assertEquals("4 W 1 L", GameStore.textSlots[21]);
    }

    @Test
    public void b_nameTheServerHoldsIsRefused() {
        run(101, "BED");
        assertFalse(Menu.checkOk);
        assertEquals(2, Menu.checkResult);
    }

    @Test
    public void c_rankingFailsWithoutServer() {
        server.stop();
        run(2, "BED");
        assertFalse(Menu.checkOk);
    }
}
