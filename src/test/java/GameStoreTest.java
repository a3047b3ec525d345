import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameStoreTest {

    @BeforeClass
    public static void recordStores() {
        new org.microemu.app.Common(null).setRecordStoreManager(new org.microemu.util.MemoryRecordStoreManager());
    }

    @Test
    public void savedGameLoadsBack() throws Exception {
        GameStore.wins = 300;
        GameStore.userName = "ACES";
        GameStore.cpuLevel = 2;
        GameStore.gameSpeed = 4;
        GameStore.careerPlayerId[1] = 1234;
        GameStore.careerPlayerName[1] = "TIGERS";
        GameStore.rosterPlayers[5] = 77;
        assertEquals(0, GameStore.saveGame(0x7f, -1));

        GameStore.wins = 0;
        GameStore.userName = "";
        GameStore.cpuLevel = 0;
        GameStore.gameSpeed = 0;
        GameStore.careerPlayerId[1] = 0;
        GameStore.careerPlayerName[1] = "";
        GameStore.rosterPlayers[5] = 0;
        assertEquals(1, GameStore.loadGame(0x2 | 0x4, -1));

        assertEquals(300, GameStore.wins);
        assertEquals("ACES", GameStore.userName);
        assertEquals(2, GameStore.cpuLevel);
        assertEquals(4, GameStore.gameSpeed);
        assertEquals(1234, GameStore.careerPlayerId[1]);
        assertEquals("TIGERS", GameStore.careerPlayerName[1]);
        assertEquals(77, GameStore.rosterPlayers[5]);

        // Record 1: 7-bit pairs, space-padded name in bytes 15..22, additive sum in the last byte.
        byte[] header = RecordStore.openRecordStore("ball2008", false).getRecord(1);
        assertEquals(24, header.length);
        assertEquals(2, header[0]);
        assertEquals(44, header[1]);
        assertEquals("ACES    ", new String(header, 15, 8));
        byte sum = 0;
        for (int i = 0; i < 23; i++) {
            sum += header[i];
        }
        assertEquals(sum, header[23]);
    }

    @Test
    public void recordFourSumsItsFirstHalfTwice() throws Exception {
        GameStore.leagueStatsBackup[0] = 5;
        GameStore.leagueStats[0] = 7;
        GameStore.saveGame(0x8, -1);
        byte[] data = RecordStore.openRecordStore("ball2008", false).getRecord(4);
        byte sum = 0;
        for (int i = 0; i < 153; i++) {
            sum += 2 * data[i];
        }
        assertEquals(sum, data[306]);
        assertArrayEquals(new byte[] {5, 7}, new byte[] {data[0], data[153]});
    }

    @Test
    public void savedMatchKeepsEachTeamsStarBatterSpot() throws Exception {
        GameStore.teamIds[0] = 2;
        GameStore.teamIds[1] = 5;
        GameStore.starBatterSpot[0] = 3;
        GameStore.starBatterSpot[1] = -1;
        GameStore.saveGame(0x40, 0);
        GameStore.starBatterSpot[0] = GameStore.starBatterSpot[1] = 0;
        assertEquals(1, GameStore.loadGame(0x8, 0));
        assertArrayEquals(new int[] {2, 5}, GameStore.teamIds);
        assertArrayEquals(new int[] {3, -1}, GameStore.starBatterSpot);
    }

    @Test
    public void missingStoreFailsToLoad() throws Exception {
        recordStores();
        assertEquals(-1, GameStore.loadGame(0x2, -1));
    }
}
