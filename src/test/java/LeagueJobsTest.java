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

    static final int FIRE = GameFlowTest.FIRE, RIGHT = GameFlowTest.RIGHT,
            BACK = GameFlowTest.RIGHT_SOFT;

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        // The match cheat needs Cheat-Support: ON.
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    /** Offers the first batter of the own team for the first batter of the next team (20-22). */
    static void offerTrade() throws InterruptedException {
        GameFlowTest.hubItem(1);
        GameFlowTest.waitFor(20);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 21);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 22);
        GameFlowTest.press(FIRE);
        GameFlowTest.press(FIRE);
    }

    @Test
    public void a_newSeasonStartsWithTheChosenTeam() throws Exception {
        // Play, league, new season.
        GameFlowTest.toTeamChoice(2);
        // The third team.
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 17);
        assertEquals(2, GameStore.leagueTeam);
    }

    @Test
    public void b_tradeIsRefusedWithoutMoney() throws Exception {
        byte[] log = (byte[]) GameStore.rosterPlayers.clone();
        offerTrade();
        GameFlowTest.waitForDialog(15);
        assertEquals(0, GameStore.leagueMoney);
        assertTrue(Arrays.equals(log, GameStore.rosterPlayers));
        GameFlowTest.press(FIRE);
        for (int i = 0; i < 6 && GameFlowTest.state() != 17; i++) {
            GameFlowTest.press(BACK);
        }
        GameFlowTest.waitFor(17);
    }

    @Test
    public void c_teamEventChangesMoneyAndMorale() throws Exception {
        GameFlowTest.hubItem(2);
        GameFlowTest.waitForDialog(18);
        // The third event: money +5, morale -20.
        GameFlowTest.press(RIGHT);
        GameFlowTest.press(RIGHT);
        GameFlowTest.pressUntil(FIRE, 45);
        GameFlowTest.waitForDialog(19);
        assertEquals(5, GameStore.leagueMoney);
        assertEquals(80, GameStore.leagueMorale);
        GameFlowTest.pressUntil(FIRE, 17);
    }

    @Test
    public void d_standingsAndNextMatchUpShow() throws Exception {
        GameFlowTest.hubItem(3);
        GameFlowTest.waitForDialog(20);
        GameFlowTest.pressUntil(FIRE, 12);
        for (int row = 0; row < 8; row++) {
            assertEquals("0 W", GameStore.textSlots[row * 3]);
            assertEquals("0%", GameStore.textSlots[row * 3 + 2]);
            assertEquals(78 + GameStore.leagueRanking[row], GameFlowTest.menu().entryIds[row]);
        }
        GameFlowTest.pressUntil(FIRE, 13);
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
        GameFlowTest.playLeagueMatch(12);
        assertEquals(1, GameStore.leagueGamesPlayed);
        assertEquals(1, GameStore.leagueWins[2]);
        int wins = 0;
        for (int team = 0; team < 8; team++) {
            wins += GameStore.leagueWins[team];
        }
        assertEquals(4, wins);
        assertEquals("1 W", GameStore.textSlots[GameFlowTest.menu().listCursor * 3]);
    }

    @Test
    public void f_tradeIsAccepted() throws Exception {
        // Three more matches bring the season back to the hub, with money and the trade unlocked.
        GameFlowTest.playLeagueMatch(12);
        GameFlowTest.playLeagueMatch(12);
        GameFlowTest.playLeagueMatch(17);
        byte[] log = (byte[]) GameStore.rosterPlayers.clone();
        int money = GameStore.leagueMoney;
        offerTrade();
        GameFlowTest.waitForDialog(12);
        GameFlowTest.answerYes();
        GameFlowTest.waitForDialog(13);
        GameFlowTest.answerYes();
        GameFlowTest.waitForDialog(14);
        // Team 2's first batter is log entry 18, team 3's is 27.
        assertEquals(log[18], GameStore.rosterPlayers[27]);
        assertEquals(log[27], GameStore.rosterPlayers[18]);
        assertEquals(money - GameFlowTest.menu().tradePrice, GameStore.leagueMoney);
        GameFlowTest.pressUntil(FIRE, 17);
    }
}
