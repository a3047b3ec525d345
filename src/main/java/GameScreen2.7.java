import java.util.Random;

public final class GameScreen2 extends BaseScreen {
  public int menuState;
  Screen canvas;
  public Menu overlay;
  final String[] numberLabels = {
    "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
  };
  final String[] pitcherRoles = {
    "STARTER", "RELIEF", "RELIEF"
  };
  final String[] handLabels = {
    "RIGHT", "LEFT"
  }; 
  final String[] pitchStyles = {
    "OVERHAND", "SIDEARM"
  }; 
  public int currentIndex;
  public int selectedIndex = -1;
  public int roleIndex;

  public int strikes, ballCount, ballCount2, balls, count;
  public String headerText;
  public int batterIndex2;
  public int catchIndex;
  boolean gameFinished;
  int animOffset;
  int dialAngle;
  public int[] limits;
  /**
   * Mode 0 pairs the batter with a rival offset by 1..7, so the pair never matches modulo 8. Mode
   * 0 at 17 balls without replay uses the DH style 8. A positive mode picks the highest fielding
   * row whose flag is 0 and which is not the current style; if there is none, the style is left
   * unchanged.
   */
  private static void assignRotation(int mode) {
    if (mode == 0) {
      if (!GameStore.replayOn && GameStore.balls == 17) {
        GameStore.pitchStyle[0] = GameStore.batterIndex;
        GameStore.pitchStyle[1] = 8;
        GameStore.dhRule = true;
        return;
      }
      int offset = GameStore.balls % 7 + 1;
      GameStore.pitchStyle[0] = GameStore.batterIndex;
      GameStore.pitchStyle[1] = (GameStore.batterIndex + offset) % 8;
    } else if (mode > 0) {
      for (int i = 3; i >= 0; i--) {
        if (GameStore.fieldingPositions[i][1] != 0 || GameStore.fieldingPositions[i][0] == GameStore.pitchStyle[0]) {
          continue;
        }
        GameStore.pitchStyle[1] = GameStore.fieldingPositions[i][0];
        break;
      }
    }
  }
  // Orders the eight teams by points, highest first, and stores their indices.
  private static void sortTeamRanking()
  {
      // Each row pairs a team's points with the team's index, so the index moves along with its
      // score during the sort.
      int[][] order = new int[8][2];
      for(int i = 0; i < 8; i++)
      {
          order[i][0] = GameStore.teamPoints[i];
          order[i][1] = i;
      }
      int sorted = 1;
      // Bubble passes stop early once a whole pass makes no swap; the first pass always runs. The
      // exchange pass that follows also sorts by itself. Neither sort is stable, so teams with
      // equal points may come out in any order.
      for(int pass = 0; pass < 8; pass++)
      {
          if(sorted == 0 || pass == 0)
          {
              sorted = 1;
              for(int k = 0; k < 7; k++)
              {
                  if(order[k][0] < order[k + 1][0])
                  {
                      sorted = 0;
                      int points = order[k][0];
                      order[k][0] = order[k + 1][0];
                      order[k + 1][0] = points;
                      int team = order[k][1];
                      order[k][1] = order[k + 1][1];
                      order[k + 1][1] = team;
                  }
              }
          }
      }
      for(int i = 0; i < 8; i++)
      {
          for(int k = i + 1; k < 8; k++)
          {
              if(order[i][0] < order[k][0])
              {
                  int points = order[i][0];
                  order[i][0] = order[k][0];
                  order[k][0] = points;
                  int team = order[i][1];
                  order[i][1] = order[k][1];
                  order[k][1] = team;
              }
          }
      }
      for(int i = 0; i < 8; i++)
      {
          GameStore.teamRanking[i] = order[i][1];
      }
  }
  public int activeRank;
  public int settingsFlags;
  public int caughtStealing;
  public int groundOutResult;
  public int animState;
  public int[] chosenPitches;
  public int difficulty;
  public int pitchLimit;
  public int[] batterScores;
  public int batsLeft;
  public boolean isActive;
  public boolean isInjured;
  public boolean isCurrentPitcher;
  public int battingAverage;
  public int homeRuns;
  public int runsBattedIn;
  public int crowdLevel;
  public int batterSalary;
  public boolean batsLeft2;
  public boolean rainMode;
  public boolean isStarter;
  public int earnedRunAverage;
  public int eraTens;
  public int control;
  public int eraDecimal;
  public int cheerCount;
  public int batterIndex;  
  public int clutch;
  public int ballparkSize;
  public Sprite[] batters;
  public Sprite batterLineup;
  public Sprite pitcherImage;
  public Sprite batterImage;
  
  int[] batterData;
  int batterCount;
  int batterSlot2;
  int[] bonusValues;
  private int getRating(int i)
  {
    // Picks a 24-entry block by pitch type and role: 18, 42 or 66. Callers must keep i inside
    // 0..23.
    return this.bonusValues[(GameStore.lastPitchType == 0 ? (GameStore.pitcherRole == 0 ? 18 : 42) : 66) + i];
  }
  private int getBonusRating(int i)
  {
    return this.bonusValues[90 + i];
  }
  /**
   * Returns -1 for an unknown table, an out-of-range slot or a stat that does not belong to the
   * table. Table 0 has 7 records of 7 bytes each. Table 1 has 13 records of 8 bytes, starting
   * after table 0 at byte 49.
   */
  private int computeRating(int table, int slot, int stat)
  {
    int value = -1;
    switch(table)
    {
      case 0:
      if(slot >= 0 && slot <= 6)
      {
        slot = (0 + (slot * 7));
        switch(stat)
        {
          case 0: // '\0'
          value = GameStore.fieldingData[slot] & 255;
          break;

          case 1: // '\001'
          value = GameStore.fieldingData[slot+1] & 255;
          break;

          case 2: // '\002'
          value = GameStore.fieldingData[slot+2] & 255;
          break;

          case 3: // '\003'
          // Two bytes are joined into one value with a 7-bit shift, so each byte is expected to
          // hold 0..127. For example, bytes 2 and 5 give 2*128 + 5 = 261; a byte above 127 would
          // overlap the high part.
          value = ((GameStore.fieldingData[slot+3] & 255) << 7) | (GameStore.fieldingData[slot+4] & 255);
          break;

          case 4: // '\004'
          value = ((GameStore.fieldingData[slot+5] & 255) << 7) | (GameStore.fieldingData[slot+6] & 255);
          break;

          case 5: // '\005'
          int divisor = ((GameStore.fieldingData[slot+3] & 255) << 7) | (GameStore.fieldingData[slot+4] & 255);
          int dividend = ((GameStore.fieldingData[slot+5] & 255) << 7) | (GameStore.fieldingData[slot+6] & 255);
          // The ratio of the second pair to the first pair, scaled by 2700, the same layout that
          // case 3 and case 4 read.
          value = computeInningsRatio(dividend, divisor);
          break;

          default:
          break;
        }
      }
      break;

      case 1:
      if(slot >= 0 && slot <= 12)
      {
        slot = (49 + (slot * 8));
        switch(stat)
        {
          case 6: // '\006'
          value = ((GameStore.fieldingData[slot] & 255) << 7) | (GameStore.fieldingData[slot+1] & 255);
          break;

          case 7: // '\007'
          value = ((GameStore.fieldingData[slot+2] & 255) << 7) | (GameStore.fieldingData[slot+3] & 255);
          break;

          case 8: // '\b'
          value = ((GameStore.fieldingData[slot+4] & 255) << 7) | (GameStore.fieldingData[slot+5] & 255);
          break;

          case 9: // '\t'
          value = ((GameStore.fieldingData[slot+6] & 255) << 7) | (GameStore.fieldingData[slot+7] & 255);
          break;

          case 10: // '\n'
          int divisor = ((GameStore.fieldingData[slot] & 255) << 7) | (GameStore.fieldingData[slot+1] & 255);
          int dividend = ((GameStore.fieldingData[slot+2] & 255) << 7) | (GameStore.fieldingData[slot+3] & 255);
          value = computeRatio(dividend, divisor);
          break;

          default:
          break;
        }
      }
      break;

      default:
      break;
    }
    return value;
  }
  /**
   * Zeroes one record in both the batting and fielding arrays, using the same 7-byte and 8-byte
   * layout as computeRating.
   */
  private static void clearPlayerSlot(int slotType, int slotIndex)
  {
    int slotSize = (slotType == 0 ? 7 : 8);
    int start = (slotIndex * slotSize) + (slotType == 0 ? 0 : 49);
    for(int j = start; j < start + slotSize; j++)
    {
      GameStore.battingData[j] = GameStore.fieldingData[j] = 0;
    }
  }
  /**
   * Maps a flat field index to its slot in the packed log, or -1 for indices that have no slot.
   * Blocks of 13 keep only their first 9 entries, so i = 27 (block 2, entry 1) gives 27 - 8 = 19.
   * Indices 110..165 shift down by 38 to 72..127, so 110 gives 72.
   */
  private static int toPackedIndex(int i)
  {
    int packed = -1;
    if(i >= 0)
    {
      if(i < 104)
      {
        if(i % 13 <= 8)
        packed = i - (4 * (i / 13)); 
      } else
      if(i >= 110 && i < 166)
      packed = i - 38;
    }
    return packed;
  }
  /**
   * Inverse of toPackedIndex over 0..127, and -1 outside that range. Packed 19 is block 2, entry
   * 1, and 19 + 8 = 27; packed 72 gives 110. The two mappings have to be changed together.
   */
  private static int fromPackedIndex(int i)
  {
    int index = -1;
    if(i >= 0)
    if(i < 72)
    index = i + (4 * (i / 9));
    else
    if(i < 128)
    index = i + 38;
    return index;
  }
  private static boolean swapEntries(int i, int j)
  {
    byte tmp = GameStore.gameLog[i];
    GameStore.gameLog[i] = GameStore.gameLog[j];
    GameStore.gameLog[j] = tmp;
    return true;
  }
  private int getSlotIndex(int side, int slotType, boolean usePacked)
  {
    int slotIndex = -1;
    int offset = 110;
    boolean headerFlag = false;
    
    if(GameStore.pitchStyle[side] >= 8) headerFlag = true;
    if(slotType == 7) {
        // Slot type 7 bypasses the style block and uses the runner base offset past the 56 style
        // entries (110 + 56 = 166).
        slotIndex = (offset + 56) + GameStore.runnerBases[side][0];
    } else if(headerFlag) {
        // A style of 8 or more has no block of its own, so the index comes from the lookup table
        // instead.
        slotIndex = Tables.lookupTable[61 + slotType];
    } else if(!usePacked) {
        slotIndex = offset + (GameStore.pitchStyle[side] * 7) + slotType;
    } else {
        int d = offset + (GameStore.pitchStyle[side] * 7) + slotType;
        // The log entry at the packed position holds a packed index, and that index is unpacked
        // again here. A negative or out-of-range entry gives -1 instead of a field index.
        d = fromPackedIndex(GameStore.gameLog[toPackedIndex(d)]);
        slotIndex = d;
    }
    return slotIndex;
  }
  private int getFieldIndex(int side, int slotType, boolean usePackedLog, boolean checkOrder)
  {
    int index = -1;
    int order = -1, slot = -1;
    boolean headerFlag = false;
    
    if(GameStore.pitchStyle[side] >= 8) headerFlag = true;		// 8 == DH
    if(slotType >= 9) {
      if(slotType >= 13) {
          index = 104 + GameStore.runnerBases[side][1];
      } else if(headerFlag) {
          index = Tables.lookupTable[48 + slotType];
      } else {
          index = 0 + GameStore.pitchStyle[side] * 13 + slotType;
      }
    } else {
      if(checkOrder)
      {
          // Each of the five 4-bit fields holds a slot number plus one.
          for(int i = 0; i < 5; i++)
          {
              // The field holds a slot number plus one, so a zero field gives -1 and is skipped as
              // empty.
              slot = (GameStore.pitchDistance[side] >> i * 4 & 15) - 1;
              if(slot >= 0 && slot <= 8 && slot == slotType)
              {
                  order = i;
                  break;
              }
              slot = -1;
          }
      }
      // slot stays -1 unless checkOrder found a match, so without checkOrder this always takes the
      // unordered branch below.
      if(slot >= 0 && slot <= 8)
      {
          // Order 4 is the fifth field, which uses the runner entry rather than the 9..12 block.
          if(order == 4)
          {
              index = 104 + GameStore.runnerBases[side][1];
          } else
          {
              if(headerFlag)
              {
                  index = Tables.lookupTable[57 + order];
              } else
              {
                  // Each pitch style owns 13 consecutive entries. Entries 0..8 are per-slot and
                  // entries 9..12 are order positions 0..3.
                  index = 0 + GameStore.pitchStyle[side] * 13 + 9 + order;
              }
          }
      } else
      {
          if(headerFlag)
          {
              index = Tables.lookupTable[48 + slotType];
          } else if(usePackedLog)
          {	// Get from packed log
              int i2 = 0 + GameStore.pitchStyle[side] * 13 + slotType;
              // Same indirection as in getSlotIndex: the log stores packed positions, so an entry
              // must be unpacked before it is used as an index.
              i2 = fromPackedIndex(GameStore.gameLog[toPackedIndex(i2)]);
              index = i2;
          }
          else
          {
              index = 0 + GameStore.pitchStyle[side] * 13 + slotType;
          }
      }
    }
    return index;
  }
  /**
   * Sets the result and type, loads the matching save slot, and returns the next phase id. Phase 8
   * also resets the batter and animation fields.
   */
  private int selectPitchPhase(int pitchType)
  {
      int tmp = 0;
      if(pitchType != 0 && pitchType != 1)
      {
          GameStore.lastPitchResult = 2;
          GameStore.lastPitchType = ((pitchType == 2) ? 0 : 1);
      } else
      {
          GameStore.lastPitchResult = pitchType;
      }
      if(pitchType == 0)
      {
          roleIndex = 9;
          GameStore.loadGame(12, GameStore.lastPitchResult);
          int phase = (GameStore.gameInProgress[GameStore.lastPitchResult] ? 8 : 84);
          tmp = phase;
      } else
      {
          if(pitchType == 1) {
              roleIndex = 8;
              GameStore.loadGame(14, GameStore.lastPitchResult);
              if(!GameStore.gameOver)
              {
                  resetGameState();
                  int phase = 8;
                  tmp = phase;
              }
              else if(!GameStore.gameInProgress[GameStore.lastPitchResult])
              {
                  int phase = 84;
                  tmp = phase;
              }
              else if(GameStore.pitcherIndex == 0)
              {
                  if(GameStore.balls % 4 == 0)
                  {
                      activeRank = 0;
                      int phase = 17;
                      tmp = phase;
                  } else
                  {
                      int phase = 12;
                      tmp = phase;
                  }
              } else
              if(GameStore.pitcherIndex == 3 && GameStore.hitCount == 0)
              {
                  activeRank = 0;
                  int phase = 17;
                  tmp = phase;
              } else
              if(GameStore.pitcherIndex == 5 || GameStore.pitcherIndex == 4)
              {
                  resetInningState();
                  GameStore.saveGame(10, -1);
                  activeRank = 0;
                  int phase = 17;
                  tmp = phase;
              } else
              if(GameStore.hitCount == 0)
              {
                  int phase = 14;
                  tmp = phase;
              } else
              {
                  int phase = 13;
                  tmp = phase;
              }
          } else
          {
              roleIndex = 8;
              GameStore.loadGame(4, GameStore.lastPitchType);
              if(GameStore.basesOccupied[GameStore.lastPitchType])
              {
                  // The pitch limit rises with energy and runs: 10, then 13, then 16.
                  if(GameStore.pitcherEnergy[GameStore.lastPitchType] <= 10 && GameStore.teamRuns[GameStore.lastPitchType] < 600)
                  {
                      pitchLimit = 10;
                  } else
                  if(GameStore.pitcherEnergy[GameStore.lastPitchType] <= 13 && GameStore.teamRuns[GameStore.lastPitchType] < 900)
                  {
                      pitchLimit = 13;
                  } else
                  {
                      pitchLimit = 16;
                  }
                  if(GameStore.pitcherEnergy[GameStore.lastPitchType] >= pitchLimit && GameStore.pitcherFatigue[GameStore.lastPitchType] >= 35)
                  {
                      int phase = 3;
                      tmp = phase;
                  } else
                  if(GameStore.pitcherFatigue[GameStore.lastPitchType] >= 35)
                  {
                      int phase = 2;
                      tmp = phase;
                  } else
                  if(GameStore.pitcherFatigue[GameStore.lastPitchType] % 4 == 0)
                  {
                      batsLeft = 0;
                      int phase = 25;
                      tmp = phase;
                  } else
                  {
                      int phase = 83;
                      tmp = phase;
                  }
              } else
              {
                  resetPlayer(GameStore.lastPitchType);
                  int phase = 8;
                  tmp = phase;
              }
          }
      }
      if(tmp == 8)
      {
          batterIndex2 = 0;
          gameFinished = false;
          animOffset = 0;
          dialAngle = 0;
      }
      pitchType = tmp;
      return pitchType;
  }
  
  private void loadPitchAttributes(int index)
  {
      if(index < 110)
      {
          int bytePos = 0 + (index - 0) * 4;
          // A little-endian 32-bit word, 4 bytes per index below 110. Index i starts at byte 4*i,
          // so the records end at byte 440.
          int word0 = (Screen.frameBytes[bytePos + 3] & 255) << 24 | (Screen.frameBytes[bytePos + 2] & 255) << 16 | (Screen.frameBytes[bytePos + 1] & 255) << 8 | Screen.frameBytes[bytePos] & 255;
          // The current pitcher takes its stats from live game values; the word is used only for
          // the salary bits.
          isCurrentPitcher = (index == GameStore.teamMoney[1]);
          if(!isCurrentPitcher) {
              isActive = (word0 >> 0 & 1) == 1;
              isInjured = (word0 >> 1 & 1) == 1;
              battingAverage = word0 >> 2 & 511;
              homeRuns = word0 >> 11 & 127;
              runsBattedIn = word0 >> 18 & 127;
              crowdLevel = word0 >> 25 & 3;
              batterSalary = word0 >> 27 & 31;
              if(!isActive)
              return;
              switch(index - 104)
              {

                  case 0: // '\0'
                  case 1: // '\001'
                  case 2: // '\002'
                  case 4: // '\004'
                  case 5: // '\005'
                  break;

                  case 3: // '\003'
                  Utils.randomInt(100);
                  break;
              }
              return;
          } else {
              isActive = false;
              isInjured = GameStore.dhEnabled[1];
              battingAverage = computeRatio(GameStore.homeStrikes, GameStore.homePitches);
              homeRuns = GameStore.awayPitches;
              runsBattedIn = GameStore.homeFatigue;
              crowdLevel = Math.min(5, playerStatValue(1, 2, true, true) / 150);
              batterSalary = word0 >> 27 & 31;
          }
      } else {
          // Records from index 110 on are 6 bytes each and start at byte 440, right after the 110
          // four-byte records.
          int bytePos = 440 + (index - 110) * 6;
          // The low 32 bits of the record; the next 16 bits follow in word1.
          int word0 = (Screen.frameBytes[bytePos + 3] & 255) << 24 | (Screen.frameBytes[bytePos + 2] & 255) << 16 | (Screen.frameBytes[bytePos + 1] & 255) << 8 | Screen.frameBytes[bytePos] & 255;	// Bitfields 0 - 32
          int word1 = (Screen.frameBytes[bytePos + 5] & 255) << 8 | Screen.frameBytes[bytePos + 4] & 255;		// Bitfields 32 - 48

          isStarter = (index == GameStore.teamMoney[0]);
          if(isStarter) {
              batsLeft2 = GameStore.dhEnabled[0];
              rainMode = GameStore.pitcherStarter;
              earnedRunAverage = computeInningsRatio(GameStore.pitcherInnings, GameStore.pitcherEra);
              eraTens = GameStore.pitcherWins;
              control = GameStore.pitcherLosses;
              eraDecimal = GameStore.pitcherSaves;
              // The value is offset by 100 and split into steps of 130, clamped to 0..3. For
              // example, 360 gives 260/130 = 2.
              cheerCount = Math.min(3, Math.max(0, (playerStatValue(0, 2, true, true) - 100) / 130));
              batterIndex = Math.min(5, playerStatValue(0, 1, true, true) / 150);
              clutch = Math.min(5, playerStatValue(0, 0, true, true) / 150);
              ballparkSize = word1 >> 8 & 31;
              Utils.randomRange(-4, 4);
              return;
          } else {
              batsLeft2 = (word0 >> 1 & 1) == 1;
              rainMode = (word0 >> 2 & 1) == 1;
              earnedRunAverage = word0 >> 3 & 511;
              eraTens = word0 >> 12 & 31;
              control = word0 >> 17 & 15;
              eraDecimal = word0 >> 21 & 31;
              cheerCount = word0 >> 26 & 3;
              batterIndex = word0 >> 28 & 3;
              clutch = word0 >> 30 & 3;
              ballparkSize = word1 >> 8 & 31;
              Utils.randomRange(-5, 5);
          }
      }
  }
  private void resetForNewPitch()
  {
      GameStore.weather = 0;
      GameStore.homeTeam = 1;
      int i = 9;
      // Post-decrement, so i runs from 8 down to 0 and clears all nine rows.
      while(i-- > 0)
      {
          GameStore.batterHand[1] = GameStore.batterHand[0] = GameStore.batterStats[i][1] = GameStore.batterStats[i][0] = 0;
      }
      limits[0] = (!GameStore.rainDelay ? 3 : 3);
      limits[1] = (GameStore.pitchCount <= 0 ? 3 : 3);
      // The loop retries until side 1 differs from side 0. A limit of 1 would loop forever.
      do
      {
          GameStore.runnerBases[1][0] = Utils.randomInt(limits[0]);
      } while(GameStore.runnerBases[1][0] == GameStore.runnerBases[0][0]);
      do
      {
          GameStore.runnerBases[1][1] = Utils.randomInt(limits[1]);
      } while(GameStore.runnerBases[1][1] == GameStore.runnerBases[0][1]);

      if(GameStore.lastPitchResult == 2 && GameStore.lastPitchType == 0 && GameStore.pitcherRole == 0)
      {
          GameStore.pitchControl[0] = 0;
          GameStore.pitchControl[1] = Utils.randomInt(4);
      } else
      {
          GameStore.pitchControl[0] = Utils.randomInt(4);
          GameStore.pitchControl[1] = Utils.randomInt(4);
      }

      GameStore.moonPhase = GameStore.pitchControl[0];
      GameStore.humidity = GameStore.temperature = GameStore.pitchControl[0];
      GameStore.seasonWeek = GameStore.gameDay = -1;
      // A one-hot mask for the 0..3 control value: control 2 gives 4.
      GameStore.pitchBreak[0] = 1 << GameStore.pitchControl[0];
      GameStore.pitchBreak[1] = 1 << GameStore.pitchControl[1];
      GameStore.pitchTiming[0] = GameStore.pitchVelocity[0] = GameStore.pitchSpeed[0] = GameStore.pitchDistance[0] = 0;
      GameStore.pitchTiming[1] = GameStore.pitchVelocity[1] = GameStore.pitchSpeed[1] = GameStore.pitchDistance[1] = 0;
      GameStore.runnerSpeed[0] = GameStore.runnerSpeed[1] = -1;
      GameStore.gameInProgress[GameStore.lastPitchResult] = false;

      long now = System.currentTimeMillis();
      // Hour of day from epoch seconds, shifted by 9 hours and wrapped to 0..23. For example,
      // 20:00 UTC gives hour 5.
      long hour = ((now / 1000L) % 86400L / 3600L + 9L);
      hour %= 24L;
      if(GameStore.lastPitchResult == 1)
      {
          if(GameStore.pitcherIndex == 0)
          {
              GameStore.stadiumType = GameStore.balls % 4;
              GameStore.awayTeam = GameStore.balls % 2;
          } else
          {
              GameStore.stadiumType = GameStore.hitCount % 4;
              GameStore.awayTeam = GameStore.hitCount % 2;
          }
      }
      // Stadium type 3 always uses time slot 3 whatever the hour. Otherwise hours 6..16 give slot
      // 0, hours 17..20 give slot 1, and the rest give slot 2.
      if(GameStore.stadiumType == 3)
      {
          GameStore.timeSlot = 3;
      } else
      if(hour >= 6L && hour <= 16L)
      {
          GameStore.timeSlot = 0;
      } else
      if(hour > 16L && hour <= 20L)
      {
          GameStore.timeSlot = 1;
      } else
      {
          GameStore.timeSlot = 2;
      }
      GameStore.isMatchupSpecial = false;
      GameStore.dhRule = false;
      if(GameStore.pitchStyle[1] == 8)
      {
          GameStore.dhRule = true;
      }
      // This must come after both styles are set above, because it reads them.
      GameStore.isMatchupSpecial = GameStore.isSpecialMatchup(GameStore.pitchStyle[0], GameStore.pitchStyle[1]);
      if(GameStore.lastPitchResult == 1)
      {
          // Result 1 restores fielding from the batting copy, so the two arrays must be the same
          // length.
          for(int j = 0; j < GameStore.fieldingData.length; j++)
          GameStore.fieldingData[j] = GameStore.battingData[j];

      } else
      if(GameStore.lastPitchResult == 2)
      {
          if(GameStore.lastPitchType == 0 && GameStore.pitcherRole != 0)
          {
              Utils.randomInt(100);
          }
          GameStore.pitchStyle[0] = GameStore.ballSpeed[GameStore.lastPitchType];
          // The same offset rule as assignRotation mode 0: the opponent is 1..7 away modulo 8, so
          // it never equals the first style.
          GameStore.pitchStyle[1] = (GameStore.ballSpeed[GameStore.lastPitchType] + GameStore.pitcherFatigue[GameStore.lastPitchType] % 7 + 1) % 8;
      }
      for(int k = 0; k < batterScores.length; k++)
      batterScores[k] = 0;

      GameStore.pennantRace = -1;
  }
  /**
   * Returns x/y in thousandths, rounded half up on the fourth digit, and 0 when y is 0. For
   * example, x = 1 and y = 3: 10000/3 = 3333, whose last digit 3 is below 5, so the result is 333.
   * Large x can overflow int at 10000 * x.
   */
  private static int computeRatio(int x, int y)
  {
    int z = 0;
    if(y != 0)
    {
        int l = 10000 * x / y;
        l %= 10;
        if(l >= 5)
        z = 1000 * x / y + 1;
        else
        z = 1000 * x / y;
    }
    return z;
  }
  /**
   * Same rounding as computeRatio but with a scale of 2700, which is 27 times 100. For example, x
   * = 1 and y = 9: 27000/9 = 3000, whose last digit is 0, so the result is 300.
   */
  private static int computeInningsRatio(int x, int y)
  {
      int z = 0;
      if(y != 0)
      {
          int l = 27000 * x / y;
          l %= 10;
          if(l >= 5)
          z = 2700 * x / y + 1;
          else
          z = 2700 * x / y;
      }
      return z;
  }
  /**
   * Treats the input as hundredths. 345 gives "ERA 3.45" and 1234 gives "ERA 12.3". At 10000 and
   * above no decimals are shown, so 12345 gives "ERA 123".
   */
  private static String formatEra(int inp)
  {
      String numStr = "ERA ";
      int size = 0, d = 10000, divisor = 10;

      if(inp >= d) {	// [5 digits] Throw away both
          size = 0;
      } else if(inp >= d / 10) {	// [4 digits] 
          size = 1;
      } else {	// [3 digits or fewer]
          size = 2;
      }

      String tStr = numStr + (inp / (100));
      if(size > 0)
      {
          tStr += ".";
          for(int i = 0; i < size; i++)
          {
              // The divisor starts at 10, so the tenths digit comes first and then the hundredths
              // digit.
              tStr += ((inp / divisor) % 10);
              divisor /= 10;
          }
      }
      return tStr;
  }
  
  private static void clearScreenState()
  {
    Random random = new Random(System.currentTimeMillis());
    // A value in 0..8999. abs of Integer.MIN_VALUE stays negative, so the result can then be below
    // 0.
    GameStore.randomSeed = Math.abs(random.nextInt()) % 9000;
  }
  private int copyPitchData(Sprite obj, int frame)
  {
    // At most 10 boxes are copied, the capacity of batterData at 4 ints per box.
    batterCount = Math.min(10, obj.frames[frame].partCount);
    for(int i = 0; i < batterCount; i++)
    {
      this.batterData[i * 4] = obj.frames[frame].partX[i];
      this.batterData[i * 4 + 1] = obj.frames[frame].partY[i];
      this.batterData[i * 4 + 2] = obj.frames[frame].partWidth[i];
      this.batterData[i * 4 + 3] = obj.frames[frame].partHeight[i];
    }
    
    return batterCount;
  }
  // Draws the batter sprites centred in the boxes of the given lineup frame;
  // spr maps each box to a sprite id, or ids run on from f when spr is null.
  private void drawPitchers(int frame, int[] spr, int f)
  {
      copyPitchData(batterLineup, frame);

      for(int j = 0; j < batterCount; j++)
      {
          int spriteId = (spr != null) ? spr[f + j] : f + j;
          
          this.batterSlot2 = spriteId;
          // Only ids 0..47 are drawn, which is 6 sprites of 8 frames; other ids are skipped.
          if(!(this.batterSlot2 >= 0 && this.batterSlot2 < 48))
          {
              continue;
          }
          // Eight frames per sprite: id / 8 picks the sprite, id % 8 the frame
          int width = this.batters[this.batterSlot2 / 8].frameWidths[this.batterSlot2 % 8];
          int height = this.batters[this.batterSlot2 / 8].frameHeights[this.batterSlot2 % 8];
          // Centres the sprite in its box: for example, a box 40 wide at x = 10 with a sprite 20
          // wide is drawn at x = 10 + 10 = 20.
          Rendering.drawPieceAt(this.batters[this.batterSlot2 / 8], this.batterData[(j << 2) + 0] + ((this.batterData[(j << 2) + 2] - width) >> 1), this.batterData[(j << 2) + 1] + ((this.batterData[(j << 2) + 3] - height) >> 1), this.batterSlot2 % 8);
      }
  }

  private void drawPitchMeter(int x, int y, int anchor, int index, int val)
  {
      int[] tmp = new int[3];
      
      Rendering.drawFrameParts(pitcherImage, x, y, anchor);
      
      for(int i = 0; i < 3; i++) tmp[i] = GameStore.lineupSpots[0][i];
      
      // Index 2..4 replaces one of the three lineup layers with val before the -1 checks. Other
      // indices leave all three layers as they are.
      if(index > 1) tmp[index - 2] = val;
      if(tmp[0] != -1) drawFieldSprite(x, y, anchor);
      if(tmp[1] != -1) drawLayer1(x, y, anchor);
      if(tmp[2] != -1) drawLayer2(x, y, anchor);
  }

  private void addStatScaled(int x, int y, int anchor, int value)
  {
      Rendering.drawFrameParts(batterImage, x, y, anchor);
      if(value == 0) return;
      if(GameStore.lineupSpots[1][0] != -1)
      drawFieldStat(x, y, anchor);
      if(GameStore.lineupSpots[1][1] != -1)
      drawFieldBox(x, y, anchor);
      if(GameStore.lineupSpots[1][2] != -1)
      drawLayer5(x, y, anchor);
  }

  private static void drawFieldSprite(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[0], x, y, anchor);
  }

  private static void drawLayer1(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[1], x, y, anchor);
  }

  private static void drawLayer2(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[2], x, y, anchor);
  }

  private static void drawFieldStat(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[3], x, y, anchor);
  }

  private static void drawFieldBox(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[4], x, y, anchor);
  }

  private static void drawLayer5(int x, int y, int anchor)
  {
      Rendering.drawFrameParts(Screen.layerSprites[5], x, y, anchor);
  }

  private void setPitchLabels()
  {
      GameStore.messageLines[3] = GameStore.teamNames[GameStore.lastPitchType];
      GameStore.messageLines[5] = handLabels[GameStore.dhEnabled[GameStore.lastPitchType] ? 1 : 0];
      // For type 1 the label is the timeout count plus one; otherwise the role name is used, so
      // pitcherRole must stay within 0..2.
      if(GameStore.lastPitchType == 1)
      GameStore.messageLines[4] = (GameStore.teamTimeouts[GameStore.lastPitchType] + 1) + "";
      else
      GameStore.messageLines[4] = pitcherRoles[GameStore.pitcherRole];
  }

  private void setStatLabels()
  {
      // Entries 166..171 fill lines 0..5 and entries 104..109 fill lines 6..11.
      for(int i = 0; i < 6; i++)
      GameStore.messageLines[i] = formatEraLine(166 + i, false, -1);

      for(int i = 0; i < 6; i++)
      {
          GameStore.messageLines[6 + i] = formatAvrLine(104 + i, false, -1);
      }
  }  
}
