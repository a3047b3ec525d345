import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** League jobs played through key presses, in order, on one running season. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeagueJobsTest {

    static final int FIRE = GameFlowTest.FIRE, LEFT = GameFlowTest.LEFT, RIGHT = GameFlowTest.RIGHT,
            BACK = GameFlowTest.RIGHT_SOFT;

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        // The match cheat needs Cheat-Support: ON.
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    /** Presses the key, waiting a while after each press, until the screen reaches the state. */
    static void step(int key, int state) throws InterruptedException {
        for (int i = 0; i < 4 && GameFlowTest.state() != state; i++) {
            GameFlowTest.press(key);
            for (int j = 0; j < 30 && GameFlowTest.state() != state; j++) {
                Thread.sleep(100);
            }
        }
        GameFlowTest.waitFor(state);
        // Let the state's first frame fill its fields.
        for (int i = 0; i < 20 && BaseScreen.timer == 0; i++) {
            Thread.sleep(50);
        }
    }

    /** Moves the hub cursor (state 17) to the item and confirms it. */
    static void hubItem(int item) throws InterruptedException {
        for (int i = 0; i < 6 && GameFlowTest.menu().activeRank != item; i++) {
            GameFlowTest.press(RIGHT);
        }
        assertEquals(item, GameFlowTest.menu().activeRank);
        GameFlowTest.press(FIRE);
    }

    static void waitForDialog(int id) throws InterruptedException {
        GameScreen2 menu = GameFlowTest.menu();
        for (int i = 0; i < 100 && !(menu.dialogOpen && menu.count == id); i++) {
            Thread.sleep(100);
        }
        assertTrue("dialog " + id, menu.dialogOpen && menu.count == id);
    }

    /** Offers the first batter of the own team for the first batter of the next team (20-22). */
    static void offerTrade() throws InterruptedException {
        hubItem(1);
        GameFlowTest.waitFor(20);
        GameFlowTest.press(FIRE);
        step(FIRE, 21);
        GameFlowTest.press(FIRE);
        step(FIRE, 22);
        GameFlowTest.press(FIRE);
        GameFlowTest.press(FIRE);
    }

    /** Plays the next league match from state 12 or 13; the cheat key 1 ends it at once. */
    static void playMatch(int back) throws InterruptedException {
        step(FIRE, 13);
        step(FIRE, 10);
        step(FIRE, 11);
        for (int i = 0; i < 4 && GameFlowTest.state() < 1000; i++) {
            GameFlowTest.press(FIRE);
        }
        step(FIRE, 1061);
        // With the cheat on, key 1 in state 61 ends the match 10 to 0 for the user's side.
        GameFlowTest.press('1');
        GameFlowTest.waitFor(1080);
        step(FIRE, back);
    }

    @Test
    public void a_newSeasonStartsWithTheChosenTeam() throws Exception {
        // Play, league, new season.
        GameFlowTest.press(FIRE);
        GameFlowTest.press(GameFlowTest.DOWN);
        GameFlowTest.press(GameFlowTest.DOWN);
        step(FIRE, 5);
        step(FIRE, 8);
        // The third team.
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(FIRE);
        step(FIRE, 17);
        assertEquals(2, GameStore.batterIndex);
    }

    @Test
    public void b_tradeIsRefusedWithoutMoney() throws Exception {
        byte[] log = (byte[]) GameStore.gameLog.clone();
        offerTrade();
        waitForDialog(15);
        assertEquals(0, GameStore.stealCount);
        assertTrue(Arrays.equals(log, GameStore.gameLog));
        GameFlowTest.press(FIRE);
        for (int i = 0; i < 6 && GameFlowTest.state() != 17; i++) {
            GameFlowTest.press(BACK);
        }
        GameFlowTest.waitFor(17);
    }

    @Test
    public void c_teamEventChangesMoneyAndMorale() throws Exception {
        hubItem(2);
        waitForDialog(18);
        // The third event: money +5, morale -20.
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(RIGHT);
        step(FIRE, 45);
        waitForDialog(19);
        assertEquals(5, GameStore.stealCount);
        assertEquals(80, GameStore.difficultyLevel);
        step(FIRE, 17);
    }

    @Test
    public void d_standingsAndNextMatchUpShow() throws Exception {
        hubItem(3);
        waitForDialog(20);
        step(FIRE, 12);
        for (int row = 0; row < 8; row++) {
            assertEquals("0 W", GameStore.textSlots[row * 3]);
            assertEquals("0%", GameStore.textSlots[row * 3 + 2]);
            assertEquals(78 + GameStore.battingAverages[row], GameFlowTest.menu().entryRanks[row]);
        }
        step(FIRE, 13);
        assertEquals("0 W 0 L", GameStore.textSlots[0]);
        assertEquals("0 W 0 L", GameStore.textSlots[3]);
        assertTrue(GameStore.textSlots[5].startsWith("RANK "));
    }

    @Test
    public void e_leagueMatchUpdatesTheStandings() throws Exception {
        // Keys 1 and 3 turn the cheat on; state 13 ignores them.
        GameFlowTest.press('1');
        GameFlowTest.press('3');
        assertTrue(Screen.cheatActivated);
        playMatch(12);
        assertEquals(1, GameStore.balls);
        assertEquals(1, GameStore.pitchHistory[2]);
        int wins = 0;
        for (int team = 0; team < 8; team++) {
            wins += GameStore.pitchHistory[team];
        }
        assertEquals(4, wins);
        assertEquals("1 W", GameStore.textSlots[GameFlowTest.menu().errors * 3]);
    }

    @Test
    public void f_tradeIsAccepted() throws Exception {
        // Three more matches bring the season back to the hub, with money and the trade unlocked.
        playMatch(12);
        playMatch(12);
        playMatch(17);
        byte[] log = (byte[]) GameStore.gameLog.clone();
        int money = GameStore.stealCount;
        offerTrade();
        waitForDialog(12);
        GameFlowTest.press(LEFT);
        GameFlowTest.press(FIRE);
        waitForDialog(13);
        GameFlowTest.press(LEFT);
        GameFlowTest.press(FIRE);
        waitForDialog(14);
        // Team 2's first batter is log entry 18, team 3's is 27.
        assertEquals(log[18], GameStore.gameLog[27]);
        assertEquals(log[27], GameStore.gameLog[18]);
        assertEquals(money - GameFlowTest.menu().nextPitch, GameStore.stealCount);
        step(FIRE, 17);
    }
}
