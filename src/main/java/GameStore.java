/*
 * Keeps the game's persistent and in-match state in static fields and moves it to and from the
 * MIDP record store "ball2008". The store holds eight records: settings, league, roster, league
 * stats, two career records and two match records. saveGame creates all eight on first use,
 * rewrites record 1 on every call, and rewrites the other records that its chunks bits select.
 * loadGame reads records back according to its own bits. Most numbers are split into 7-bit halves,
 * and most written records end with a byte summing the others. After a load, team strengths are
 * rebuilt from the saved seed, and a loaded match also yields the batting side, time slot and
 * matchup flags.
 */
import java.util.Random;

import javax.microedition.rms.RecordStore;

public final class GameStore implements GameTables {

	public static int cpuLevel = 1;

	public static int soundOn = 1;

	public static boolean soundEnabled = true;

	public static int gameSpeed = 3;

	/**
	 * Record 4 stores leagueStatsBackup in its first 153 bytes and this array in the next 153.
	 */
	public static byte[] leagueStats = new byte[153];

	public static byte[] leagueStatsBackup = new byte[153];

	/**
	 * 153 * 2 + 1 = 307: both stat arrays followed by one sum byte.
	 */
	public static final int dataRecordSize= GameStore.leagueStats.length * 2 + 1;

	// Cumulative byte offsets of records 5, 6 and 7 in the store
	public static final int record5Offset = 187 + GameStore.dataRecordSize;

	/**
	 * 187 is 24 + 34 + 129, the sizes of records 1 to 3, so record 5 starts at 494, record 6 at
	 * 548 and record 7 at 602.
	 */
	public static final int record6Offset = GameStore.record5Offset + 54;

	public static final int record7Offset = GameStore.record6Offset + 54;

	/**
	 * Stored as two 7-bit bytes, so only 0 to 16383 round-trips; 300 is saved as 2 and 44 and read
	 * back as 2 << 7 | 44 = 300.
	 */
	public static int wins = 0;

	public static int losses = 0;

	public static int leagueChampionships = 0;

	/**
	 * Saved as a single byte; -1 survives because loadGame reads the byte with sign extension.
	 */
	public static int lastPlayId = -1;

	public static boolean leagueStarted = false;

	public static boolean[] careerPlayerCreated = new boolean[2];

	public static boolean[] careerActionUsed = new boolean[2];

	public static boolean careerCompleted = false;

	public static String groupName = "";

	/**
	 * Written from byte 15 of record 1 and padded with spaces; loadGame reads 8 bytes back and
	 * trims the padding.
	 */
	public static String userName="";

	public static boolean leagueActionUsed = false;

	public static boolean allStarGamePlayed = false;

	public static int leaguePhase = 0;

	public static int randomSeed = 0;

	public static int leagueGamesPlayed = 0;

	public static int seriesWins = 0;

	public static int seriesLosses = 0;

	public static int seriesGames = 0;

	public static int leagueTeam = 0;

	/**
	 * Bytes 9 to 16 of record 2, one byte per team.
	 */
	public static int[] leagueWins = new int[8];

	/**
	 * Bytes 17 to 24 of record 2, as [i][0], [i][1] pairs.
	 */
	public static int[][] playoffBracket = new int[4][2];

	public static boolean[] tradeOfferMade = new boolean[2];

	public static int leagueMoney = 0;

	/**
	 * Saved as one signed byte, so values above 127 would read back negative; the default 100
	 * fits.
	 */
	public static int leagueMorale = 100;

	public static int[] tradeOfferGames = new int[2];

	/**
	 * Record 3: these 128 bytes followed by their sum byte.
	 */
	public static byte[] rosterPlayers = new byte[128];

	public static boolean[] careerLeftHanded = new boolean[2];

	public static int[] careerTeam = new int[2];

	public static int[] careerSeason = new int[2];

	public static int[] careerSeasonGames = new int[2];

	public static int[] careerFame = new int[2];

	public static int[] careerMoney = new int[2];

	public static int[] careerSalary = new int[2];

	public static int[] careerMorale = new int[2];

	/**
	 * Bytes 13 and 14 of the career record; the default 300 is saved as 2 and 44.
	 */
	public static int[] careerPlayerId = {300, 300};

	public static int[] careerPlayerSlot = new int[2];

	/**
	 * Bytes 15 to 24 of the career record, padded with spaces and trimmed on load.
	 */
	public static String[] careerPlayerName = {"PLAYER", "PLAYER"};

	/**
	 * Bytes 25 to 27 of the career record, one byte per item.
	 */
	public static int[][] equippedItems = new int[2][3];

	/**
	 * Three 7-bit pairs at bytes 28 to 33 of the career record.
	 */
	public static int[][] careerAbilities = new int[2][3];

	public static int fameChange = 0;

	/**
	 * The batter statistics are written only into record 6, at bytes 34 to 42.
	 */
	public static int batterHomeRuns = 0;

	public static int batterAtBats = 0;

	public static int batterHits = 0;

	public static int batterRunsBattedIn = 0;

	public static boolean careerPowerHitter = false;

	/**
	 * The pitcher statistics are written only into record 5, at bytes 34 to 45.
	 */
	public static int pitcherWins = 0;

	public static int pitcherLosses = 0;

	public static int pitcherSaves = 0;

	public static int pitcherOuts = 0;

	public static int pitcherRunsAllowed = 0;

	public static int pitcherRole = 0;

	public static boolean careerSidearm = false;

	/**
	 * Bytes 46 to 52 of each career record, as 1 or 0.
	 */
	public static boolean[][] ownedSubItems = new boolean[2][7];

	/**
	 * Indexed by side, so entry 0 pairs with record 7 and entry 1 with record 8. It is byte 0 of
	 * that record, and a full reset writes 1 there.
	 */
	public static boolean[] modeCompleted = {true, true, true};

	/**
	 * Bytes 1 and 22 of the match record; a loaded away id of 8 sets specialTeamMatch.
	 */
	public static int[] teamIds = new int[2];

	public static int[] battingOrder = new int[2];

	public static int[] currentPitcher = new int[2];

	/**
	 * Kept as 24 bits in three full bytes, so values up to 0xFFFFFF round-trip.
	 */
	public static int[] pinchHitSlots = new int[2];

	/**
	 * Masked with 0xff when saved and when loaded, so 0 to 255 round-trips; 200 is stored as byte
	 * -56 and read back as 200.
	 */
	public static int[] usedPitchers = new int[2];

	public static int[] pitchCounts = new int[2];

	public static int[] specialPitches = new int[2];

	/**
	 * Indexed [inning][team]; the nine innings fill bytes 10 to 18 of that team's block.
	 */
	public static int[][] lineScore = new int[9][2];

	public static int[] runs = new int[2];

	public static int[][] starChoices = new int[2][2];

	public static int[] starBatterSpot = new int[2];

	public static int inning = 0;

	public static int halfInning = 0;

	public static int firstBattingSide = 0;

	public static int outCount = 0;

	/**
	 * Only rows 0 to 2 and columns 2, 5 and 8 are saved. On load, columns 3 and 6 are reset to 0
	 * and column 7 to -1.
	 */
	public static int[][] runners = new int[4][9];

	/**
	 * Value 3 forces timeSlot 3 when a match is loaded.
	 */
	public static int stadiumType = 0;

	public static int fieldCondition = 0;

	public static int crowdSize = 0;

	public static int attendance = 0;

	public static int losingPitcher = 0;

	public static int winningPitcher = 0;

	public static int startingPitcher = 0;

	public static int reliefEntryOuts = 0;

	public static int saveOutsNeeded = 0;

	public static int starterExitInning = 0;

	public static int[] leagueRanking = new int[8];

	/**
	 * Filled by initTeamStrengths from randomSeed, so the same seed gives the same strengths.
	 */
	public static int[] teamStrengths = new int[8];
	
	public static boolean userBatting = false;
	public static boolean userFielding = false;
	public static int battingSideIndex = 0;
	public static int fieldingSideIndex = 0;
	/**
	 * Set only by loadGame, to 0, 1, 2 or 3.
	 */
	public static int timeSlot = 0;
	public static boolean specialTeamMatch = false;
	public static boolean isMatchupSpecial = false;

	static String[] textSlots = new String[70];

	static int[] valueSlots = new int[35];

	public static int scrollPosition;

	public static int scrollLimit;

	public static int cursorIndex;

	public static int cursorLimit;

	public static boolean redrawNeeded;

	public static byte[] playerSpriteTypes = {0, 0, 1, 2, 0, 0, 0, 0, 10, 2, 0, 10, 1, 0, 0, 0, 2, 1, 10, 0, 0, 12, 0, 1, 10, 0, 0, 0, 0, 0,
			10, 2, 0, 11, 0, 10, 0, 11, 0, 0, 0, 1, 0, 0, 0, 12, 12, 0, 0, 1, 0, 10, 0, 0, 1, 0, 0, 10, 2, 0, 0, 2,
			1, 10, 1, 0, 0, 0, 10, 1, 0, 0, 0, 1, 0, 10, 2, 1, 0, 0, 0, 11, 2, 0, 12, 2, 0, 10, 0, 10, 0, 0, 0, 10,
			0, 0, 0, 10, 2, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 10, 0, 0, 1, 0, 0, 0, 0, 1, 0, 10, 0, 0, 0,
			1, 10, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 10, 0, 0, 0, 1, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 1, 10,
			0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0};

	public static String[] helpSectionTitles = {"- PITCHING -", "- BATTING -", "- ON BASE -", "- FIELDING -"};

	/**
	 * Entries are separated by '|', in four groups that follow the order of helpSectionTitles.
	 */
	public static String helpText = " |AIM: 2,4,6,8|THROW: OK,5|PITCH TYPE: 2,4,5,6,8|CHANGE PITCHER: RSK|PICKOFF: 7,0,9| | |HIT: OK,5|STEAL: 1,2,3|BUNT: 7,0,9|CHANGE BATTER: RSK|MOVE BATTER: 4,6| | |ADVANCE RUNNER: 2,4,8|RETURN RUNNER: 1,3,7|SLIDE: OK,5|RETURN ALL: RSK|ADVANCE ALL: 0| | |THROW: 2,4,6,8|JUMP: AUTO|SLIDE: AUTO";

	public static byte inputState;

	public static byte lastInputState;

	public static int frameCounter;

	/** Career slot: 0 pitcher, 1 batter; indexes the per-career arrays of records 5/6. */
	public static int careerSlot;

	/** Mode slot 0..2 of the game being played; picks record 7 or 8 and modeCompleted[]. */
	public static int matchMode;

	/** Mode chosen in the play menu, 0..2. */
	public static int selectedPlayMode;

	/** Hand-over between menu and match: the state to return to and the state to start in. */
	public static int handOverState;
	public static int handOverParam;

	/** The match picks its own starting mode. */
	public static boolean autoPlay;

	/**
	 * Match state that has no saved field: the ball and strike count and the number of runners of
	 * the current at-bat. The saved match state of records 7/8 lives in the fields above: inning,
	 * halfInning, firstBattingSide (also the side chosen in exhibition state 9), outCount,
	 * battingSideIndex, fieldingSideIndex, userBatting, userFielding (both set by loadGame from
	 * the half), lineScore, runs, runners, currentPitcher, pinchHitSlots, usedPitchers,
	 * battingOrder, pitchCounts, specialPitches, matchMode, careerSlot, the modes
	 * completed = modeCompleted.
	 */
	public static int ballCount;
	public static int strikes;
	public static int runnerCount;

	/** Points of the current mode-2 batting challenge. */
	public static int careerBattingPoints;

	/** playerSpriteTypes value of the batter / pitcher sprite now loaded by the match. */
	public static int loadedBatterSpriteType;
	public static int loadedPitcherSpriteType;

	/** League unlock hand-over at the end of a mode-1 match; nothing sets unlockPending yet. */
	public static boolean unlockPending;
	public static boolean unlocked;
	
	/**
	 * Writes record 1 every time, plus the records selected by chunks. 0x2 selects record 2, 0x4
	 * record 3 and 0x8 record 4. 0x10 selects the career record of side (5 for 0, 6 otherwise)
	 * when side is not -1. 0x40 selects match record 7 or 8. chunks 0x7f writes every record, both
	 * careers, and resets both match records. Any exception ends the save early and is swallowed,
	 * and the method returns 0 on every path.
	 */
	public static int saveGame(int chunks, int side) {
		int ok = 0;
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore("ball2008", true);
			// Adding the records in this order on a new store gives them ids 1 to 8, which the
			// setRecord calls below rely on; each starts zero-filled.
			if (rs.getNumRecords() == 0) {
				byte[] dummy = new byte[24];
				rs.addRecord(dummy, 0, dummy.length);
				dummy = new byte[34];
				rs.addRecord(dummy, 0, dummy.length);
				dummy = new byte[128 + 1];
				rs.addRecord(dummy, 0, dummy.length);

				dummy = new byte[dataRecordSize];
				rs.addRecord(dummy, 0, dummy.length);

				dummy = new byte[54];
				rs.addRecord(dummy, 0, dummy.length);
				rs.addRecord(dummy, 0, dummy.length);

				dummy = new byte[69];
				rs.addRecord(dummy, 0, dummy.length);
				rs.addRecord(dummy, 0, dummy.length);
			}

			// Record 1 layout: bytes 0 to 14 hold the settings and totals, 15 to 22 the name, 23
			// the sum.
			byte[] buf = new byte[24];

      buf[0] = (byte) ((wins>>7)&0x7f);
      buf[1] = (byte) (wins&0x7f);
      buf[2] = (byte) ((losses>>7)&0x7f);
      buf[3] = (byte) (losses&0x7f);
      buf[4] = (byte) (soundOn);
      buf[5] = (byte) (soundEnabled?1:0);
      buf[6] = (byte) (gameSpeed);
      buf[7] = (byte) ((leagueChampionships>>7)&0x7f);
      buf[8] = (byte) (leagueChampionships&0x7f);
      buf[9] = (byte) (lastPlayId);
      buf[10] = (byte) (leagueStarted?1:0);
      buf[11] = (byte) (careerPlayerCreated[0]?1:0);
      buf[12] = (byte) (careerPlayerCreated[1]?1:0);
      buf[13] = (byte) (cpuLevel);
      buf[14] = (byte) (careerCompleted?1:0);
      byte[] byteBuf;

      byteBuf = userName.getBytes();
      System.arraycopy(byteBuf, 0, buf, 15, byteBuf.length);
      for (int i = (15 + byteBuf.length); i < buf.length - 1; i++) {
          buf[i] = ' ';
      }

      //주의 buf배열을 for문으로 다 더함
      for (int i = 0; i < buf.length - 1; i++) {
          // Byte addition wraps, so the last byte ends up as the low 8 bits of the sum of the
          // others.
          buf[buf.length - 1] += buf[i];
      }
     
      rs.setRecord(1, buf, 0, buf.length);

			// Record 2 holds league progress; each byte-sized field keeps only its low 8 bits.
			if ((chunks & 0x2) != 0) {
				buf = new byte[34];
				buf[0] = (byte) (leagueActionUsed?1:0);
				buf[1] = (byte) (leagueTeam);
				buf[2] = (byte) (leaguePhase);
				buf[3] = (byte) ((randomSeed>>7)&0x7f);
				buf[4] = (byte) (randomSeed&0x7f);
				buf[5] = (byte) (leagueGamesPlayed);
				buf[6] = (byte) (seriesWins);
				buf[7] = (byte) (seriesLosses);
				buf[8] = (byte) (seriesGames);
				for (int i = 0; i < leagueWins.length; i++) {
					buf[9 + i] = (byte) (leagueWins[i]);
				}
				for (int i = 0; i < 4; i++) {
					buf[17 + 2 * i] = (byte) (playoffBracket[i][0]);
					buf[17 + 2 * i + 1] = (byte) (playoffBracket[i][1]);
				}
				buf[25] = (byte) ((leagueMoney>>7)&0x7f);
				buf[26] = (byte) (leagueMoney&0x7f);
				buf[27] = (byte) (leagueMorale);
				buf[28] = (byte) (tradeOfferGames[0]);
				buf[29] = (byte) (tradeOfferGames[1]);
				buf[30] = (byte) (tradeOfferMade[0]?1:0);
				buf[31] = (byte) (tradeOfferMade[1]?1:0);
				buf[32] = (byte) (allStarGamePlayed?1:0);

        for (int i = 0; i < buf.length - 1; i++) {
            buf[buf.length - 1] += buf[i];
        }
        rs.setRecord(2, buf, 0, buf.length);
			}

			// The sum byte is built inside the same loop that copies the roster.
			if ((chunks & 0x4) != 0) {
				buf = new byte[rosterPlayers.length + 1];
				for (int i = 0; i < rosterPlayers.length; i++) {
					buf[i] = (byte) (rosterPlayers[i]);
					buf[rosterPlayers.length] += buf[i];
				}
				rs.setRecord(3, buf, 0, buf.length);
			}

			// The backup copy goes first, then the live stats, matching the order loadGame reads
			// them.
			if ((chunks & 0x8) != 0) {
				buf = new byte[dataRecordSize];
				int offset = 0;
				for (int i = 0; i < leagueStatsBackup.length; i++) {
					buf[offset++] = leagueStatsBackup[i];
					buf[buf.length - 1] += buf[offset-1];
				}
				for (int i = 0; i < leagueStats.length; i++) {
					buf[offset++] = leagueStats[i];
					buf[buf.length - 1] += buf[i];
				}
				rs.setRecord(4, buf, 0, buf.length);
			}

			// With side -1 only a full save (0x7f) writes careers; a full save loops team from 0
			// to 1, otherwise team is just side.
			if ((side != -1 && (chunks & 0x10) != 0) || chunks == 0x7f) {
				for (int team = (chunks == 0x7f?0:side); team <= (
						chunks == 0x7f?1:side); team++) {
					buf = new byte[54];
					buf[0] = (byte) (careerActionUsed[team]?1:0);
					buf[1] = (byte) (careerSeason[team]);
					buf[2] = (byte) (careerSeasonGames[team]);
					buf[3] = (byte) ((careerFame[team]>>7)&0x7f);
					buf[4] = (byte) (careerFame[team]&0x7f);
					buf[5] = (byte) ((careerMoney[team]>>7)&0x7f);
					buf[6] = (byte) (careerMoney[team]&0x7f);
					buf[7] = (byte) ((careerSalary[team]>>7)&0x7f);
					buf[8] = (byte) (careerSalary[team]&0x7f);
					buf[9] = (byte) (careerMorale[team]);
					buf[10] = (byte) (careerTeam[team]);
					buf[11] = (byte) (careerPlayerSlot[team]);
					buf[12] = (byte) (careerLeftHanded[team]?1:0);
					buf[13] = (byte) ((careerPlayerId[team]>>7)&0x7f);
					buf[14] = (byte) (careerPlayerId[team]&0x7f);
					// Spaces pad the name up to byte 24, so a 6-letter name fills 15 to 20 and
					// spaces fill 21 to 24.
					byteBuf = careerPlayerName[team].getBytes();
					System.arraycopy(byteBuf, 0, buf, 15, byteBuf.length);
					for (int i = (15 + byteBuf.length); i < 25; i++) {
						buf[i] = ' ';
					}
					for (int i = 0; i < 3; i++) {
              buf[25 + i] = (byte) (equippedItems[team][i]);
          }
          for (int i = 0; i < 3; i++) {
              buf[28 + i*2] = (byte) ((careerAbilities[team][i]>>7)&0x7f);
              buf[28 + i*2 + 1] = (byte) (careerAbilities[team][i]&0x7f);
          }
          // Bytes 34 onward differ by team: pitcher totals for team 0, batter totals for team 1.
          if (team == 0) {
              buf[34] = (byte) ((pitcherWins>>7)&0x7f);
              buf[35] = (byte) (pitcherWins&0x7f);
              buf[36] = (byte) ((pitcherLosses>>7)&0x7f);
              buf[37] = (byte) (pitcherLosses&0x7f);
              buf[38] = (byte) ((pitcherSaves>>7)&0x7f);
              buf[39] = (byte) (pitcherSaves&0x7f);
              buf[40] = (byte) ((pitcherOuts>>7)&0x7f);
              buf[41] = (byte) (pitcherOuts&0x7f);
              buf[42] = (byte) ((pitcherRunsAllowed>>7)&0x7f);
              buf[43] = (byte) (pitcherRunsAllowed&0x7f);
              buf[44] = (byte) (careerSidearm?1:0);
              buf[45] = (byte) (pitcherRole);
          } else {
              buf[34] = (byte) ((batterAtBats>>7)&0x7f);
              buf[35] = (byte) (batterAtBats&0x7f);
              buf[36] = (byte) ((batterHits>>7)&0x7f);
              buf[37] = (byte) (batterHits&0x7f);
              buf[38] = (byte) ((batterRunsBattedIn>>7)&0x7f);
              buf[39] = (byte) (batterRunsBattedIn&0x7f);
              buf[40] = (byte) ((batterHomeRuns>>7)&0x7f);
              buf[41] = (byte) (batterHomeRuns&0x7f);
              buf[42] = (byte) (careerPowerHitter?1:0);
          }
          for (int i = 0; i < 7; i++) {
              buf[46 + i] = (byte) (ownedSubItems[team][i]?1:0);
          }
          for (int i = 0; i < buf.length - 1; i++) {
              buf[buf.length - 1] += buf[i];
          }
          // Team 0 is the pitcher career in record 5, team 1 the batter career in record 6.
          rs.setRecord(team==0?5:6, buf, 0, buf.length);
			}
		}

			if ((chunks & 0x40) != 0) {
              buf = new byte[69];
              // The reset leaves all bytes zero except byte 0, which is 1, and writes the same
              // buffer to both match records.
              if (chunks == 0x7f) {
                  buf[0] = (byte) (1);
                  rs.setRecord(7, buf, 0, buf.length);
                  rs.setRecord(8, buf, 0, buf.length);
              } else {
                  // side picks both the modeCompleted entry and, at the end, record 7 for 0 or 8
                  // for any other value.
                  buf[0] = (byte) (modeCompleted[side]?1:0);
                  for (int team = 0; team <= 1; team++) {
                      // Each team uses a 21-byte block, starting at byte 1 for team 0 and byte 22
                      // for team 1; the star batter spots follow the match fields, at 66 and 67.
                      buf[1 + 21 * team] = (byte) (teamIds[team]);
                      buf[2 + 21 * team] = (byte) (battingOrder[team]);
                      buf[3 + 21 * team] = (byte) (currentPitcher[team]);
                      // The pinch-hit slots are stored as 24 bits with full 8-bit bytes, unlike the
                      // 7-bit pairs used elsewhere.
                      buf[4 + 21 * team] = (byte) ((pinchHitSlots[team] >> 16)&0xff);
                      buf[5 + 21 * team] = (byte) ((pinchHitSlots[team] >> 8)&0xff);
                      buf[6 + 21 * team] = (byte) (pinchHitSlots[team]&0xff);
                      buf[7 + 21 * team] = (byte) (usedPitchers[team]&0xff);
                      buf[8 + 21 * team] = (byte) (pitchCounts[team]);
                      buf[9 + 21 * team] = (byte) (specialPitches[team]);
                      for (int i = 0; i < 9; i++) {
                          buf[10 + i + 21 * team] = (byte) (lineScore[i][team]);
                      }
                      buf[19 + 21 * team] = (byte) (runs[team]);
                      buf[20 + 21 * team] = (byte) (starChoices[team][0]);
                      buf[21 + 21 * team] = (byte) (starChoices[team][1]);
                      buf[66 + team] = (byte) (starBatterSpot[team]);
                  }
                  // The shared match fields sit between the two 21-byte team blocks and the star
                  // batter spots, at bytes 44 to 65.
                  buf[44] = (byte) (inning);
                  buf[45] = (byte) (halfInning);
                  buf[46] = (byte) (firstBattingSide);
                  buf[47] = (byte) (outCount);
                  // Each of three runners takes 3 bytes, so they fill bytes 48 to 56.
                  for (int i = 0; i < 3; i++) {
                      buf[48 + 3 * i] = (byte) (runners[i][5]);
                      buf[49 + 3 * i] = (byte) (runners[i][2]);
                      buf[50 + 3 * i] = (byte) (runners[i][8]&0xff);
                  }
                  buf[57] = (byte) (stadiumType);
                  buf[58] = (byte) (fieldCondition);
                  buf[59] = (byte) (crowdSize);
                  buf[60] = (byte) (attendance);
                  buf[61] = (byte) (losingPitcher);
                  buf[62] = (byte) (winningPitcher);
                  buf[63] = (byte) (startingPitcher);
                  buf[64] = (byte) (reliefEntryOuts);
                  buf[65] = (byte) (saveOutsNeeded);

                  for (int i = 0; i < buf.length - 1; i++) {
                      buf[buf.length - 1] += buf[i];
                  }
                  rs.setRecord(side == 0?7:8, buf, 0, buf.length);
              }
          }
	    
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the store even when a write threw part way through.
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	    
		return ok;
	}
	
	/**
	 * Returns 1 when the reads complete, or -1 when the store is missing, has fewer than 8
	 * records, or any read throws. Its bits differ from saveGame's: record 1 is always read, 0x2
	 * reads records 2 to 4, 0x4 reads both careers, and 0x8 reads match record 7 or 8 for side.
	 */
	public static int loadGame(int chunks, int side) {
		int ok = 1;
		RecordStore rs = null;
		try {
			// Opening with create set to false throws if the store does not exist, which the catch
			// turns into -1.
			if ((rs = RecordStore.openRecordStore("ball2008", false)
					) == null) {
				ok = -1;
			} else if (rs.getNumRecords() < 8) {
				ok =-1;
			} else {
				// pos walks records 1 to 4 in order; the three 0x2 blocks each advance it, so they
				// read 2, 3 and 4.
				int pos = 1;
				byte[] buf;
				buf = rs.getRecord(pos++);
				// Rebuilds the 14-bit value from its 7-bit halves; bytes 2 and 44 give 256 | 44 =
				// 300.
				wins = (buf[0]<<7) | buf[1];
				losses = (buf[2]<<7) | buf[3];
				soundOn = buf[4];
				soundEnabled = buf[5]==1;
				gameSpeed = buf[6];
				leagueChampionships = (buf[7]<<7) | buf[8];
				lastPlayId = buf[9];
				leagueStarted = buf[10]==1;
				careerPlayerCreated[0] = buf[11]==1;
				careerPlayerCreated[1] = buf[12]==1;
				cpuLevel = buf[13];
				careerCompleted = buf[14]==1;
				// Exactly 8 bytes from offset 15, with the space padding trimmed.
				userName = new String(buf, 15, 8).trim();

				if ((chunks & 0x2) != 0) {
					buf = rs.getRecord(pos++);
					leagueActionUsed = buf[0]==1;
					leagueTeam = buf[1];
					leaguePhase = buf[2];
					randomSeed = (buf[3]<<7) | buf[4];
					leagueGamesPlayed = buf[5];
					seriesWins = buf[6];
					seriesLosses = buf[7];
					seriesGames = buf[8];
					for (int i = 0; i < leagueWins.length; i++) {
						leagueWins[i] = buf[9+i];
					}
					for (int i = 0; i < 4; i++) {
						playoffBracket[i][0] = buf[17+2*i];
						playoffBracket[i][1] = buf[17+2*i+1];
					}
					leagueMoney = (buf[25]<<7) | buf[26];
					leagueMorale = buf[27];
					tradeOfferGames[0] = buf[28];
					tradeOfferGames[1] = buf[29];
					tradeOfferMade[0] = buf[30]==1;
					tradeOfferMade[1] = buf[31]==1;
					allStarGamePlayed = buf[32]==1;

					// This must follow the randomSeed read above, because the strengths are
					// derived from the seed.
					initTeamStrengths();
				}

				if ((chunks & 0x2) != 0) {
						buf = rs.getRecord(pos++);
						for (int i = 0; i < rosterPlayers.length; i++) {
							rosterPlayers[i] = buf[i];
						}
				}
					
				if ((chunks & 0x2) != 0) {
						buf = rs.getRecord(pos++);
						int offset = 0;
						for (int i = 0; i < leagueStatsBackup.length; i++) {
							leagueStatsBackup[i] = buf[offset++];
						}
						for (int i = 0; i < leagueStats.length; i++) {
							leagueStats[i] = buf[offset++];
						}
				}
					
	      // Both careers are read here whatever side is, using fixed ids 5 and 6.
	      if ((chunks & 0x4) != 0) {
              for (int team = 0; team <= 1; team++) {
                  buf = rs.getRecord(team == 0 ? 5 : 6);
                  careerActionUsed[team] = buf[0]==1;
                  careerSeason[team] = buf[1];
                  careerSeasonGames[team] = buf[2];
                  careerFame[team] = (buf[3]<<7) | buf[4];
                  careerMoney[team] = (buf[5]<<7) | buf[6];
                  careerSalary[team] = (buf[7]<<7) | buf[8];
                  careerMorale[team] = buf[9];
                  careerTeam[team] = buf[10];
                  careerPlayerSlot[team] = buf[11];
                  careerLeftHanded[team] = buf[12]==1;
                  careerPlayerId[team] = (buf[13]<<7) | buf[14];
                  // Reads all 10 name bytes and trims the padding written by saveGame.
                  careerPlayerName[team] = (new String(buf, 15, 10)).trim();


                  for (int i = 0; i < 3; i++) {
                      equippedItems[team][i] = buf[25 + i];
                  }
                  for (int i = 0; i < 3; i++) {
                      careerAbilities[team][i] = (buf[28 + 2 * i] << 7) | buf[28 + 2 * i + 1];
                  }
                  if (team == 0) {
                      pitcherWins = (buf[34]<<7) | buf[35];
                      pitcherLosses = (buf[36]<<7) | buf[37];
                      pitcherSaves = (buf[38]<<7) | buf[39];
                      pitcherOuts = (buf[40]<<7) | buf[41];
                      pitcherRunsAllowed = (buf[42]<<7) | buf[43];
                      careerSidearm = buf[44]==1;
                      pitcherRole = buf[45];
                  } else {
                      batterAtBats = (buf[34]<<7) | buf[35];
                      batterHits = (buf[36]<<7) | buf[37];
                      batterRunsBattedIn = (buf[38]<<7) | buf[39];
                      batterHomeRuns = (buf[40]<<7) | buf[41];
                      careerPowerHitter = buf[42]==1;
                  }
                  for (int i = 0; i < 7; i++) {
                      ownedSubItems[team][i] = buf[46 + i]==1;
                  }
              }
	      }
	          
	      // side must be 0 or 1 here, since it also indexes modeCompleted.
	      if ((chunks & 0x8) != 0) {
              buf = rs.getRecord(side ==0? 7:8);
              modeCompleted[side] = buf[0]==1;
              for (int team = 0; team <= 1; team++) {
                  teamIds[team] = buf[1 + 21 * team];
                  battingOrder[team] = buf[2 + 21 * team];
                  currentPitcher[team] = buf[3 + 21 * team];
                  // The 0xff masks stop sign extension, so bytes 0x01, 0x23 and 0x45 rebuild
                  // 0x012345.
                  pinchHitSlots[team] = ((buf[4 + 21 * team] & 0xff) << 16) | ((buf[5 + 21 * team] & 0xff) << 8) | (buf[6 + 21 * team] & 0xff);
                  usedPitchers[team] = (buf[7 + 21 * team])&0xff;
                  pitchCounts[team] = buf[8 + 21 * team];
                  specialPitches[team] = buf[9 + 21 * team];
                  for (int i = 0; i < 9; i++) {
                      lineScore[i][team] = buf[10 + i + 21 * team];
                  }
                  runs[team] = buf[19 + 21 * team];
                  starChoices[team][0] = buf[20 + 21 * team];
                  starChoices[team][1] = buf[21 + 21 * team];
                  starBatterSpot[team] = buf[66 + team];
              }
              inning = buf[44];
              halfInning = buf[45];
              firstBattingSide = buf[46];
              // When the half equals firstBattingSide, side 0 (the user) bats. Otherwise side 1
              // bats and the user fields. The same choice is repeated below.
              if(firstBattingSide == halfInning){
      						userBatting = true;
      						userFielding = false;
      						battingSideIndex = 0;
      						fieldingSideIndex = 1;
      					}else{
      						userFielding = true;
      						userBatting = false;
      						battingSideIndex = 1;
      						fieldingSideIndex = 0;
      					}
              outCount = buf[47];
              // Only the three saved columns come back from the record; the other reset columns
              // give a loaded runner a fixed starting state.
              for (int i = 0; i < 3; i++) {
                  runners[i][5] = buf[48 + 3 * i];
                  runners[i][2] = buf[49 + 3 * i];
                  runners[i][8] = buf[50 + 3 * i];
                  runners[i][3] = 0;
                  runners[i][6] = 0;
                  runners[i][7] = -1;
              }
              stadiumType = buf[57];
              fieldCondition = buf[58];
              crowdSize = buf[59];
              attendance = buf[60];
              losingPitcher = buf[61];
              winningPitcher = buf[62];
              startingPitcher = buf[63];
              reliefEntryOuts = buf[64];
              saveOutsNeeded = buf[65];
              
      				// hour of the day, shifted by nine hours
      				long systemTime	= (System.currentTimeMillis()/1000)%(24*3600);
      				// At 23:30 UTC, systemTime is 84600, so the hour is 23 and (23 + 9) % 24 = 8,
      				// which falls in slot 0.
      				long currentTime = ((systemTime/3600)+9)%24;
      				// Hours 6 to 16 give slot 0, 17 to 20 give slot 1, and 21 to 5 give slot 2,
      				// unless the stadium type is 3.
      				if(stadiumType == 3){
      					timeSlot = 3;
      				}else if(currentTime>=6 && currentTime<=16){
      					timeSlot = 0;
      				}else if(currentTime>16 && currentTime<=20){
      					timeSlot = 1;
      				}else{
      					timeSlot = 2;
      				}
      				
              if(firstBattingSide == halfInning){
      						userBatting = true;
      						userFielding = false;
      						battingSideIndex = 0;
      						fieldingSideIndex = 1;
      					}else{
      						userBatting = false;
      						userFielding = true;
      						battingSideIndex = 1;
      						fieldingSideIndex = 0;
      					}        
      				
      				isMatchupSpecial = false;

      				specialTeamMatch = false;
      				// Only the away id 8 triggers this flag; the home id is not checked.
      				if(teamIds[1]==8){
      					specialTeamMatch = true;
      				}
      				
      				// This must run after teamIds is loaded above.
      				isMatchupSpecial = isSpecialMatchup(teamIds[0], teamIds[1]);
          }
			}
	    
		} catch (Exception e) {
			// Fields assigned before the failure keep their new values; nothing is rolled back.
			ok = -1;
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

    return ok;
  }
	
  /**
   * Seeding Random with randomSeed makes the eight strengths repeat for the same seed; each one is
   * the absolute value of nextInt modulo 1000.
   */
  public static void initTeamStrengths() {
      Random rand = new Random(randomSeed);
      for (int i = 0; i < 8; i++) {
          teamStrengths[i] = Math.abs(rand.nextInt())%1000;
      }
  }
	
	/**
	 * Builds a key that does not depend on argument order and tests it against four entries of
	 * lookupTable from GameTables.
	 */
	public static boolean isSpecialMatchup(int home, int away){
		
		boolean ret = false;
		
		int tmpMatchupIndex=0;
		// The larger id becomes the tens digit, so (3, 5) and (5, 3) both give 53; equal ids give
		// 11 times the id.
		if(home>away){
			tmpMatchupIndex = 10*home+away;
		}else{
			tmpMatchupIndex= 10*away+home;
		}
		// Only lookupTable[68] to [71] are compared, and the loop stops at the first match.
		for(int i=0; i<4; i++){
			if(lookupTable[68+i] ==  tmpMatchupIndex){
				ret = true;
				break;
			}
		}
		return ret;
	}
}
