import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Values the menus hand to the match and back, played through key presses on one running game:
 * the exhibition side, a resumed match, the CPU trade offer and the league's all-star game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandOverTest {

    static final int FIRE = GameFlowTest.FIRE;

    @BeforeClass
    public static void startWithCheatAllowed() throws Exception {
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
    }

    /** Wins at the batter and leaves the result for the hub, where the CPU trade offer waits. */
    static void winToOfferInHub() throws Exception {
        GameFlowTest.press(49);
        GameFlowTest.waitFor(1080);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitForDialog(40);
    }

    /** Accepts the offer, then the trade, and closes its notice. */
    static void acceptOffer() throws Exception {
        GameFlowTest.answerYes();
        GameFlowTest.waitForDialog(41);
        GameFlowTest.answerYes();
        GameFlowTest.closeDialog(14);
        assertFalse(GameFlowTest.menu().dialogOpen);
    }

    /** How many entries of the two trade logs differ. */
    static int moved(byte[] log, byte[] other) {
        int moved = 0;
        for (int i = 0; i < log.length; i++) {
            moved += log[i] != other[i] ? 1 : 0;
        }
        return moved;
    }

    @Test
    public void a_exhibitionSideChosenBatsFirst() throws Exception {
        // The other side bats first: the user pitches in the top half.
        GameFlowTest.toExhibition(true);
        assertEquals(1, GameStore.firstBattingSide);
        assertFalse(GameStore.userBatting);
        assertTrue(GameStore.userFielding);
    }

    @Test
    public void b_resumedMatchKeepsSidesOutsAndRunners() throws Exception {
        // Two outs and a runner on first, arranged before the save that the next batter makes.
        GameStore.outCount = 2;
        GameStore.runners[0] = new int[] {20500, 22000, 1, 0, 0, 16, 0, -1, 1};
        GameStore.runnerCount = 1;
        GameFlowTest.pressUntil(FIRE, 1061);
        boolean userBats = GameStore.userBatting;
        int battingSide = GameStore.battingSideIndex;
        // Leave, then the fields are lost as when the handset is switched off.
        GameFlowTest.leaveByPauseMenu(3);
        GameFlowTest.waitFor(1);
        GameStore.userBatting = GameStore.userFielding = false;
        GameStore.battingSideIndex = GameStore.fieldingSideIndex = GameStore.outCount = GameStore.runnerCount = 0;
        GameStore.runners = new int[4][9];
        // Continue the last game.
        GameFlowTest.pressUntil(FIRE, 4);
        GameFlowTest.press(FIRE);
        GameFlowTest.waitFor(1061);
        assertEquals(userBats, GameStore.userBatting);
        assertEquals(!userBats, GameStore.userFielding);
        assertEquals(battingSide, GameStore.battingSideIndex);
        assertEquals(1 - battingSide, GameStore.fieldingSideIndex);
        assertEquals(2, GameStore.outCount);
        assertEquals(1, GameStore.runnerCount);
        assertEquals(1, GameStore.runners[0][2]);
    }

    @Test
    public void c_allStarGameLetsTheSeasonGoOn() throws Exception {
        GameFlowTest.leaveByPauseMenu(3);
        GameFlowTest.toTeamChoice(2);
        GameFlowTest.press(FIRE);
        GameFlowTest.pressUntil(FIRE, 17);
        GameFlowTest.toNextMatchUp();
        // Keys 1 and 3 turn the cheat on; state 13 ignores them.
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        GameFlowTest.toFirstBatter();
        // The all-star game comes after the 17th league game: the count is arranged.
        GameStore.leagueGamesPlayed = 16;
        GameFlowTest.winAtBatter(12);
        GameFlowTest.toNextMatchUp();
        assertEquals(8, GameStore.teamIds[1]);
        GameFlowTest.toFirstBatter();
        GameFlowTest.winAtBatter(12);
        assertTrue(GameStore.allStarGamePlayed);
        assertEquals(17, GameStore.leagueGamesPlayed);
        GameFlowTest.toNextMatchUp();
        assertNotEquals(8, GameStore.teamIds[1]);
        GameFlowTest.toFirstBatter();
        GameFlowTest.winAtBatter(12);
        assertEquals(18, GameStore.leagueGamesPlayed);
    }

    @Test
    public void d_acceptedCpuOfferKeepsAnEarlierTrade() throws Exception {
        GameFlowTest.toNextMatchUp();
        GameFlowTest.toFirstBatter();
        // The first trade day is arranged early enough that the second comes before the season's
        // 35th game ends it, and the game count one short of it. The second is arranged below: a
        // second day drawn on the same game would open its offer when the hub is entered again.
        GameStore.tradeOfferGames[0] = 20;
        GameStore.tradeOfferGames[1] = -1;
        GameStore.leagueGamesPlayed = 19;
        winToOfferInHub();
        acceptOffer();
        byte[] earlier = (byte[]) GameStore.rosterPlayers.clone();
        byte[] before = new byte[earlier.length];
        for (int i = 0; i < before.length; i++) {
            before[i] = (byte) i;
        }
        assertEquals("the first trade moved two entries", 2, moved(earlier, before));
        // League matches up to the last one before the next return to the hub.
        while ((GameStore.leagueGamesPlayed + 1) % 4 != 0) {
            GameFlowTest.playLeagueMatch(12);
        }
        GameFlowTest.toNextMatchUp();
        GameFlowTest.toFirstBatter();
        // The second trade day is arranged for this match's return.
        GameStore.tradeOfferGames[1] = GameStore.leagueGamesPlayed + 1;
        winToOfferInHub();
        assertArrayEquals("the offer sees the earlier trade", earlier, GameStore.rosterPlayers);
        acceptOffer();
        assertEquals(1, GameStore.loadGame(6, 1));
        assertEquals("only the new trade's two entries moved", 2, moved(earlier, GameStore.rosterPlayers));
    }
}
