import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rankserver.RankServer;

public class MenuRankingTest {

    private static RankServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RankServer(29303);
        server.start();
        Menu.serverHost = "127.0.0.1";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void run(int mode, String name) {
        GameStore.teamName = name;
        Menu.setMode(mode, false);
        assertFalse(Menu.done);
        new Menu().update();
        assertTrue(Menu.done);
    }

    @Test
    public void nameCheckThenRankingThenNameTaken() {
        run(101, "ACES");
        assertTrue(Menu.checkOk);
        assertEquals(1, Menu.checkResult);

        GameStore.homeScore = 7;
        GameStore.awayScore = 2;
        run(0, "ACES");
        GameStore.homeScore = 9;
        GameStore.awayScore = 1;
        run(0, "BEARS");
        assertTrue(Menu.checkOk);
        assertEquals(1, Menu.myRank);
        assertEquals(2, Menu.rank);
        assertEquals("BEARS", GameStore.textSlots[0]);
        assertEquals("9 W 1 L", GameStore.textSlots[1]);
        assertEquals("ACES", GameStore.textSlots[2]);
        assertEquals("7 W 2 L", GameStore.textSlots[3]);
        assertEquals("", GameStore.textSlots[4]);
        assertEquals("MY RANK 1", GameStore.textSlots[20]);
        assertEquals("9 W 1 L", GameStore.textSlots[21]);

        run(101, "ACES");
        assertFalse(Menu.checkOk);
        assertEquals(2, Menu.checkResult);
    }

    @Test
    public void rankingFailsWithoutServer() {
        Menu.serverHost = "127.0.0.1";
        server.stop();
        try {
            run(2, "ACES");
            assertFalse(Menu.checkOk);
        } finally {
            try {
                server = new RankServer(29303);
                server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
