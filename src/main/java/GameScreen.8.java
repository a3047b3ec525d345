import javax.microedition.lcdui.Canvas;

public final class GameScreen extends BaseCanvas
{
    public int selection;
    public int debugPitchType;
    public int screenState;
    public int nextState = -1;
    GameCanvas canvas;
    boolean paused;
    public int frame;
    public int timer;
    public int pitchSpeed;
    public int[][] cells;
    public int mode;
    public int firstPattern;
    public int secondPattern;
    public boolean inningOver;
    public boolean overlayShown;
    public boolean redrawNeeded;
    public boolean inputLocked;
    public int delay;
    public int[] scratch;
    public int offsetX;
    public int offsetY;
    public boolean replayActive;
    public int lastBase;
    public int basesHeld;
    public boolean enemyAlert;
    public int lossStreak;
    public int nearMissCount;
    public int batterSlot2;
    public int chainLength;
    public int catchIndex;
    public int[] hitTypeCounts;
    public int[] flagArrayB;
    public int[][] path;
    public int[][] trail;
    public boolean cycleEnabled;
    public boolean contact;
    public boolean bonusReady;
    public int finalStep;
    public int action;
    public int targetX;
    public int targetY;
    public int mode2;
    public int[] buttonCodes;
    public int decoy;
    public int fieldX;
    public int fieldY;
    public boolean hasRunner;
    public boolean confirming;
    public boolean doublePlay;
    public boolean activeSide;
    public int ballX;
    public int ballY;
    public int boxX2;
    public int boxY2;
    public int boxSize;
    public int centerX;
    public int centerY;
    public int burstSize;
    public int burstHeight;
    public int bonusState;
    public boolean fieldOut;
    public boolean blocked;
    public boolean escaped;
    public boolean badCall;
    public boolean curved;
    public boolean pitchSet;
    public int[] limits;
    public boolean cannotAct;
    public boolean aimed;
    public int aimX;
    public int aimY;
    public int counterIndex;
    public int aimMode;
    public boolean dangerousFlag;
    public boolean hasCursor;
    public int baseline;
    public int paletteValue;
    public int fieldCounts;
    public int threshold;
    public Sprite pitcherImage;
    public int[] tableData;

    private void loadPitcher(int pitch)
    {
        // paused stays true while the sprite loads and is cleared only at the end. The repaints in
        // between let the canvas draw during the load.
        this.frame = 0;
        this.paused = true;
        ((Canvas)this.canvas).repaint();
        int i;
        // In game mode 2 the skin index is 0 or 1 depending on subMode; otherwise it is the
        // fielding team.
        if(GameState.gameMode == 2)
        {
            if(GameState.subMode == 0)
            {
                i = 0;
            }
            else
            {
                i = 1;
            }
        }
        else
        {
            i = GameState.fieldingTeam;
        }
        ((Canvas)this.canvas).repaint();
        int pitcherValue = GameState.pitcherSkinBase[i];
        // The sprite is reloaded only when the pitcher type changes. loadedPitcherType is written
        // after the load, so a load that throws is retried on the next call.
        if(GameState.loadedPitcherType != GameState.pitcherTypes[pitch])
        {
            if(GameState.pitcherTypes[pitch] < 10)
            {
                // Types below 10 use the small sprite and types 10 and up use the big one. Both
                // pick one of three variants spaced 9 apart: with a base of 2, type 4 gives 11 and
                // type 13 gives 2.
                ResourceLoader.selectVariant(pitcherValue + 9 * (GameState.pitcherTypes[pitch] % 3));
                this.pitcherImage = ResourceLoader.loadSprite("pitcher_small.pzx");
            }
            else
            {
                ResourceLoader.selectVariant(pitcherValue + 9 * ((GameState.pitcherTypes[pitch] - 10) % 3));
                this.pitcherImage = ResourceLoader.loadSprite("pitcher_big.pzx");
            }
            GameState.loadedPitcherType = GameState.pitcherTypes[pitch];
        }
        ((Canvas)this.canvas).repaint();
        this.paused = false;
    }

    private void advanceTurn()
    {
        int pitch = pickPitchResult();
        // No pitcher sprite is loaded in game mode 2 or in screen state 60, but slot attributes
        // and runners are still refreshed.
        if(GameState.gameMode != 2 && this.screenState != 60)
        {
            loadPitcher(pitch);
        }
        loadSlotAttributes(pitch);
        refreshRunners();
    }

    private int pickPitchResult()
    {
        // The fielding team is 1 - battingTeam, so battingTeam must be 0 or 1. Both tiles are read
        // on every call.
        int pitch = getSlotTile(1 - GameState.battingTeam, GameState.currentPlayerIndex[1 - GameState.battingTeam], false);
        int alternate = getSlotTile(1 - GameState.battingTeam, GameState.currentPlayerIndex[1 - GameState.battingTeam], true);
        // Outside game mode 1 the first tile is always used. In game mode 1 the alternate replaces
        // it unless the first equals reservedPitchers[0].
        return pitch == GameState.reservedPitchers[0] || GameState.gameMode != 1 ? pitch : alternate;
    }

    // Returns 9 plus the position of the slot within the batting team's packed lineup, or the slot itself if absent.
    private static int cycleIndex(int slot)
    {
        int current = -1;
        int counter = -1;
        for(int j = 0;j < 5;j++)
        {
            // Each lineup nibble holds a slot plus one, with 0 meaning empty. For a packed value
            // of 0x30, nibble 1 holds 3, so slot 2 returns 10.
            if((current = (GameState.lineupSlots[GameState.battingTeam] >> 4 * j & 0xF) - 1) >= 0 && current <= 8 && current == slot)
            {
                counter = j;
                break;
            }
            // Resetting here means a scan with no match leaves current at -1, and the slot itself
            // is returned.
            current = -1;
        }
        int result;
        if(current >= 0 && current <= 8)
        {
            result = 9 + counter;
        }
        else
        {
            result = slot;
        }
        return result;
    }

    private void refreshRunners()
    {
        // fieldCounts starts at 1 because entry 2 is always present with code 0. Each of the other
        // four entries adds one when set, so fieldCounts ends between 1 and 5.
        this.fieldCounts = 1;
        this.buttonCodes[2] = 0;
        this.buttonCodes[4] = this.buttonCodes[3] = this.buttonCodes[1] = this.buttonCodes[0] = -1;
        // In each pair the first bit wins, and the stored code is the bit's position plus one.
        // With paletteValue 12, entry 0 gets 3 and bit 8 is ignored.
        if((this.paletteValue & 4) != 0)
        {
            this.buttonCodes[0] = 3;
            this.fieldCounts++;
        }
        else
            if((this.paletteValue & 8) != 0)
            {
                this.buttonCodes[0] = 4;
                this.fieldCounts++;
            }
        
        if((this.paletteValue & 2) != 0)
        {
            this.buttonCodes[1] = 2;
            this.fieldCounts++;
        }
        else
            if((this.paletteValue & 128) != 0)
            {
                this.buttonCodes[1] = 8;
                this.fieldCounts++;
            }
        
        if((this.paletteValue & 1) != 0)
        {
            this.buttonCodes[3] = 1;
            this.fieldCounts++;
        }
        else
            if((this.paletteValue & 16) != 0)
            {
                this.buttonCodes[3] = 5;
                this.fieldCounts++;
            }
        
        if((this.paletteValue & 32) != 0)
        {
            this.buttonCodes[4] = 6;
            this.fieldCounts++;
        }
        else
            if((this.paletteValue & 64) != 0)
            {
                this.buttonCodes[4] = 7;
                this.fieldCounts++;
            }
        
    }

    // Settles the play, updates the statistics and returns the next screen state (60, 61 or 62).
    private int finishPitch()
    {
        int screenRef;
        // When the play is blocked and escaped, the runners are reset and the play ends as a
        // normal one. When it is blocked but not escaped, a runner is removed and a strike is
        // added.
        if(this.blocked)
        {
            if(this.escaped)
            {
                for(int i = 0;i < GameState.runnerCount;i++)
                {
                    GameState.runners[i][2] = i == 3 ? 0 : this.limits[i];
                    GameState.runners[i][6] = 0;
                    GameState.runners[i][3] = 0;
                    GameState.runners[i][7] = -1;
                }
                this.inningOver = true;
                if(GameState.outs >= 3)
                {
                    screenRef = 60;
                }
                else
                {
                    GameState.balls = 0;
                    GameState.strikes = 0;
                    screenRef = 61;
                }
            }
            else
            {
                // Fields 5 and 8 move down from the next runner. While runnerCount is below 4, the
                // row at index runnerCount is read and must exist. Row 3 is zeroed instead of
                // copied.
                for(int i = 0;i < GameState.runnerCount;i++)
                {
                    GameState.runners[i][2] = i == 3 ? 0 : this.limits[i];
                    GameState.runners[i][5] = i == 3 ? 0 : GameState.runners[i + 1][5];
                    GameState.runners[i][6] = 0;
                    GameState.runners[i][3] = 0;
                    GameState.runners[i][7] = -1;
                    GameState.runners[i][8] = i == 3 ? 0 : GameState.runners[i + 1][8];
                }
                // When runner 0 still carries bit 0 in field 8, rows 1 to 3 move up into rows 0 to
                // 2, and row 3 keeps its old values.
                if((GameState.runners[0][8] & 1) == 1)
                {
                    for(int i = 0;i < 9;i++)
                    {
                        GameState.runners[0][i] = 0;
                    }
                    for(int i = 0;i < 3;i++)
                    {
                        for(int j = 0;j < 9;j++)
                        {
                            GameState.runners[i][j] = GameState.runners[i + 1][j];
                        }
                    }
                }
                // runnerCount drops by one whether or not the rows were shifted.
                GameState.runnerCount--;
                // On this path strikes never go past 2.
                if(GameState.strikes < 2)
                {
                    GameState.strikes++;
                }
                screenRef = 62;
            }
        }
        else
            if(this.mode == 4 || this.mode == 3 || this.mode == 1)
            {
                if(GameState.outs >= 3)
                {
                    screenRef = 60;
                }
                else
                    if(this.contact || this.bonusReady)
                    {
                        GameState.balls = 0;
                        GameState.strikes = 0;
                        this.inningOver = true;
                        screenRef = 61;
                    }
                    else
                    {
                        screenRef = 62;
                    }
                
            }
            else
            {
                this.inningOver = true;
                if(GameState.outs >= 3)
                {
                    screenRef = 60;
                }
                else
                {
                    GameState.balls = 0;
                    GameState.strikes = 0;
                    screenRef = 61;
                }
            }
        
        // These overrides run after every branch above, so they can turn 61 or 62 into 60.
        if(isPitchDecisive(GameState.outs))
        {
            screenRef = 60;
        }
        else
            if(GameState.gameMode == 2 && GameState.subMode == 1 && this.inningOver)
            {
                screenRef = 60;
            }
        
        int ca;
        // Statistics change only when the play was not blocked, or was blocked and escaped.
        if(!this.blocked || this.escaped)
        {
            // catchIndex is set at most once per play. Base 1 counts into hitTypeCounts[0].
            if(this.catchIndex == -1 && (GameState.runners[0][8] & 1) == 1 && this.mode != 2 && (ca = GameState.runners[0][2]) != 0)
            {
                this.hitTypeCounts[ca - 1]++;
                this.catchIndex = ca - 1;
            }
            if(this.fieldOut && GameState.scores[GameState.battingTeam] > this.flagArrayB[GameState.battingTeam])
            {
                this.badCall = true;
            }
            if(this.doublePlay && (GameState.runners[0][8] & 1) == 0 && this.chainLength < 2 && GameState.outs - this.chainLength == 1)
            {
                for(int i = 0;i < this.batterSlot2 - 1;i++)
                {
                    if(this.limits[i] != GameState.runners[i][2])
                    {
                        this.curved = true;
                    }
                }
            }
            if(this.flagArrayB[GameState.battingTeam] <= this.flagArrayB[GameState.fieldingTeam] && GameState.scores[GameState.battingTeam] > GameState.scores[GameState.fieldingTeam])
            {
                if(GameState.battingTeam == 0)
                {
                    GameState.leadPlayerTeam0 = GameState.currentPlayerIndex[0];
                }
                else
                {
                    GameState.leadPlayerTeam1 = GameState.currentPlayerIndex[0];
                }
            }
            if(GameState.gameMode == 1)
            {
                if(GameState.playerBatting)
                {
                    // counterIndex is 9 or more for a batter found in the packed lineup; otherwise
                    // it is the batter's own slot.
                    this.counterIndex = cycleIndex(GameState.currentBatter[0]);
                    if((this.mode == 0 || this.contact) && !this.badCall && !this.curved)
                    {
                        writePackedValue(1, this.counterIndex, 6, readPackedValue(1, this.counterIndex, 6) + 1);
                    }
                    if(this.mode == 0 && this.catchIndex != -1)
                    {
                        writePackedValue(1, this.counterIndex, 7, readPackedValue(1, this.counterIndex, 7) + 1);
                    }
                    if((this.mode == 0 || this.mode == 2) && GameState.scores[0] - this.flagArrayB[0] > 0)
                    {
                        // The runs credited are the difference between scores and flagArrayB.
                        writePackedValue(1, this.counterIndex, 8, readPackedValue(1, this.counterIndex, 8) + GameState.scores[0] - this.flagArrayB[0]);
                    }
                    if(this.mode == 0 && this.catchIndex == 3)
                    {
                        writePackedValue(1, this.counterIndex, 9, readPackedValue(1, this.counterIndex, 9) + 1);
                    }
                }
                else
                {
                    if(GameState.outs - this.chainLength > 0)
                    {
                        writePackedValue(0, GameState.currentPlayerIndex[0], 3, readPackedValue(0, GameState.currentPlayerIndex[0], 3) + GameState.outs - this.chainLength);
                    }
                    if(GameState.scores[1] - this.flagArrayB[1] > 0)
                    {
                        writePackedValue(0, GameState.currentPlayerIndex[0], 4, readPackedValue(0, GameState.currentPlayerIndex[0], 4) + GameState.scores[1] - this.flagArrayB[1]);
                    }
                }
            }
            else
                if(GameState.gameMode == 2)
                {
                    if(GameState.subMode == 0)
                    {
                        if(GameState.outs - this.chainLength > 0)
                        {
                            GameState.challengeOuts++;
                        }
                        if(GameState.scores[1] - this.flagArrayB[1] > 0)
                        {
                            GameState.challengeRunsAllowed += GameState.scores[1] - this.flagArrayB[1];
                        }
                    }
                    else
                    {
                        if((this.mode == 0 || this.contact) && !this.badCall && !this.curved)
                        {
                            GameState.challengeHits++;
                        }
                        if(this.mode == 0 && this.catchIndex != -1)
                        {
                            GameState.challengeSafeHits++;
                        }
                        if((this.mode == 0 || this.mode == 2) && GameState.scores[0] - this.flagArrayB[0] > 0)
                        {
                            GameState.challengeRuns += GameState.scores[0] - this.flagArrayB[0];
                        }
                        if(this.mode == 0 && this.catchIndex == 3)
                        {
                            GameState.challengeHomeRuns++;
                        }
                    }
                    if(GameState.subMode == 0)
                    {
                        this.lossStreak += GameState.scores[1] - this.flagArrayB[1];
                        this.nearMissCount += this.catchIndex == -1 ? 0 : 1;
                    }
                    else
                    {
                        // A catchIndex of 3 earns 5, 4 or 3 points depending on batterSlot2.
                        // Otherwise, 2 or more runs earn 3. With no runs, catchIndex 0 or 1 earns
                        // 1 and -1 earns nothing. One run, or catchIndex 2, earns 2.
                        if(this.catchIndex == 3)
                        {
                            if(this.batterSlot2 == 4)
                            {
                                GameState.challengePoints += 5;
                            }
                            else
                                if(this.batterSlot2 > 1)
                                {
                                    GameState.challengePoints += 4;
                                }
                                else
                                {
                                    GameState.challengePoints += 3;
                                }
                            
                            if(this.basesHeld == this.lastBase - 1)
                            {
                                this.enemyAlert = true;
                            }
                            this.basesHeld = this.lastBase;
                        }
                        else
                            if(GameState.scores[0] - this.flagArrayB[0] >= 2)
                            {
                                GameState.challengePoints += 3;
                            }
                            else
                                if(GameState.scores[0] - this.flagArrayB[0] < 1 && this.catchIndex != 2)
                                {
                                    if(this.catchIndex == 0 || this.catchIndex == 1)
                                    {
                                        GameState.challengePoints++;
                                    }
                                }
                                else
                                {
                                    GameState.challengePoints += 2;
                                }
                        
                        // Two or more outs on the play cost a point, so a play with no hit, no run
                        // and two outs scores -1.
                        if(GameState.outs - this.chainLength >= 2)
                        {
                            GameState.challengePoints--;
                        }
                    }
                    
                }
            
        }
        for(ca = 0;ca < GameState.runnerCount;ca++)
        {
            // Bit 0 of every runner's field 8 is cleared here. The statistics above test that bit
            // on runner 0, so clearing it keeps the next play from counting it again.
            GameState.runners[ca][8] = GameState.runners[ca][8] & -2;
        }
        // Per-play flags are reset and mode is set to -1, so nothing carries into the next pitch.
        this.bonusReady = false;
        this.pitchSet = false;
        this.contact = false;
        this.cycleEnabled = false;
        this.confirming = false;
        this.hasRunner = false;
        this.doublePlay = false;
        this.mode = -1;
        return screenRef;
    }

    private void planSwing()
    {
        // This is the percent chance that decoy is set. It is 80 when the last path point, drawn
        // at y minus height, lies inside the box, 90 there with two strikes, and 40 outside.
        int pc = 80;
        if(!MathUtil.inRect(this.path[this.finalStep][0], this.path[this.finalStep][1] - this.path[this.finalStep][2], this.boxX2, this.boxY2, this.boxSize, this.boxSize))
        {
            pc = 40;
        }
        else
            if(GameState.strikes == 2)
            {
                pc = 90;
            }
        
        if(MathUtil.random(0, 100) < pc)
        {
            this.decoy = this.finalStep - 1;
        }
        else
        {
            this.decoy = -1;
        }
        // This 5 percent roll happens only in a close game with runners on, fewer than two outs
        // and fewer than two strikes. The last runner's base, 1 or 2, picks mode2.
        if(Math.abs(GameState.scores[0] - GameState.scores[1]) < 3 && !this.cannotAct && GameState.runnerCount > 0 && GameState.outs < 2 && GameState.strikes < 2 && MathUtil.random(0, 100) < 5)
        {
            if(GameState.runners[GameState.runnerCount - 1][2] == 1)
            {
                this.mode2 = 1;
                this.doublePlay = true;
            }
            else
                if(GameState.runners[GameState.runnerCount - 1][2] == 2)
                {
                    this.mode2 = 2;
                    this.doublePlay = true;
                }
            
        }
        // The steal chance is 2 percent, plus 2 for a path of 10 steps or more, plus 10 with a
        // planned double play, so it is at most 14.
        if(GameState.runnerCount > 0 && GameState.runners[0][2] == 1 && !isSlotBlocked(0))
        {
            pc = 2;
            int stealChance = finalStep >= 10 ? 2 : 0;
            pc += stealChance;
            int hitChance = (this.doublePlay ? 10 : 0);
            pc += hitChance;
            if(MathUtil.random(0, 100) < pc)
            {
                GameState.runners[0][3] = (GameState.runners[0][2] + 1);
                GameState.runners[0][6] = ((GameState.runners[0][5] / 2) + MathUtil.random(0, (finalStep >= 10) ? 3 : 2) - 1);
            }
        }
    }

    private void chooseSpecialPitch()
    {
        // The percent chance grows with the bases the runners occupy: runners on 1 and 3 give 1 +
        // 20 = 21.
        int pc = 1;
        for(int i = 0;i < GameState.runnerCount;i++)
        {
            pc += GameState.runners[i][2] * 5;
        }
        int value = MathUtil.random(100);
        if(GameState.playerBatting)
        {
            if(MathUtil.random(100) < 30 && GameState.momentum[1] > this.threshold && GameState.specialGauge[1] < 255)
            {
                this.nextState = 70;
            }
            else
                if(GameState.momentum[1] > this.threshold / 3 && GameState.specialGauge[1] < 128 && value < pc)
            {
                this.nextState = 70;
            }
        }
        else
        {
            if(this.cannotAct)
            {
                return;
            }
            // Shifting by 16 reads the fifth lineup nibble. This branch also waits until inning 3
            // and needs fewer than two strikes.
            if(value < pc && (GameState.lineupSlots[1] >> 16 & 0xF) == 0 && GameState.strikes < 2 && GameState.inning >= 3)
            {
                this.nextState = 70;
            }
            else
                if(value == 47)
                {
                    // Only one roll value reaches this loop, so it is rare. It fires only when one
                    // of the first four lineup nibbles is empty.
                    for(int i = 0;i < 4;i++)
                    {
                        if((GameState.lineupSlots[1] >> 4 * i & 0xF) == 0)
                        {
                            this.nextState = 70;
                            break;
                        }
                    }
                }
            
        }
    }

    private void pickTarget()
    {
        // This repeats until the drawn action has its bit set in paletteValue. paletteValue must
        // therefore have a bit set among the values random(9) can return, or the loop never ends.
        do
        {
            this.action = MathUtil.random(9);
        }
        while((this.paletteValue & 1 << this.action) == 0);
        // When dangerousFlag is set and special pitches remain, the action becomes 9 plus the
        // first entry of specialPitchTypes[1] half the time.
        if(this.dangerousFlag && GameState.specialPitchesLeft[GameState.fieldingTeam] > 0 && MathUtil.random(0, 100) < 50)
        {
            this.action = 9 + GameState.specialPitchTypes[1][0];
        }
        // Regular actions below 9 aim within 14 of the center. The others use half the box size,
        // so a box of 40 allows 20 either side.
        if(this.action < 9)
        {
            this.targetX = MathUtil.random(this.centerX - 14, this.centerX + 14);
            this.targetY = MathUtil.random(this.centerY - 14, this.centerY + 14);
        }
        else
        {
            this.targetX = MathUtil.random(this.centerX - (this.boxSize >> 1), this.centerX + (this.boxSize >> 1));
            this.targetY = MathUtil.random(this.centerY - (this.boxSize >> 1), this.centerY + (this.boxSize >> 1));
        }
    }

    // Rolls whether the batter swings and, if so, which hit result follows; starts the ball path on a swing.
    private boolean tryPitch()
    {
        // Only the last three steps of the path, finalStep - 2 to finalStep, can start a swing.
        // Any other step returns false without rolling.
        if(BaseCanvas.stepCounter != this.finalStep && BaseCanvas.stepCounter != this.finalStep - 1 && BaseCanvas.stepCounter != this.finalStep - 2)
        {
            return false;
        }
        int pc = 0;
        int pc2 = 0;
        int pc3 = 0;
        int value = 0;
        int value2 = 0;
        int value3 = 0;
        int value4 = 0;
        int value5 = 0;
        // Difficulty 0 adds these amounts when the player bats and subtracts them otherwise.
        // Difficulty 2 does the reverse, and any other difficulty leaves them at 0.
        if(GameState.difficulty == 0)
        {
            value = 10 * (GameState.playerBatting ? 1 : -1);
            value2 = 10 * (GameState.playerBatting ? 1 : -1);
            value3 = 3 * (GameState.playerBatting ? 1 : -1);
            value4 = 10 * (GameState.playerBatting ? 1 : -1);
            value5 = 5 * (GameState.playerBatting ? 1 : -1);
        }
        else
            if(GameState.difficulty == 2)
        {
            value = -5 * (GameState.playerBatting ? 1 : -1);
            value2 = -10 * (GameState.playerBatting ? 1 : -1);
            value3 = -2 * (GameState.playerBatting ? 1 : -1);
            value4 = -10 * (GameState.playerBatting ? 1 : -1);
            value5 = -5 * (GameState.playerBatting ? 1 : -1);
        }
        
        if(this.hasCursor)
        {
            pc3 = 400 - computeHitChance(0, 0, true, GameState.gameMode == 2);
            pc = 300 - computeHitChance(0, 1, true, GameState.gameMode == 2);
            pc2 = 400 - computeHitChance(0, 1, true, GameState.gameMode == 2);
        }
        else
        {
            pc3 = this.baseline + ((this.dangerousFlag && this.action < 11) ? 200 : 0);
            pc = this.baseline + ((this.dangerousFlag && this.action < 11) ? 200 : 0);
            pc2 = this.baseline;
        }
        int sw1 = 0;
        int sw2 = 0;
        int sw3 = 0;
        if(this.aimed)
        {
            sw3 = computeHitChance(1, 0, true, GameState.gameMode == 2) + 180;
            sw1 = computeHitChance(1, 0, true, GameState.gameMode == 2) + 140;
            sw2 = computeHitChance(1, 1, true, GameState.gameMode == 2);
        }
        else
        {
            sw3 = this.aimX;
            sw1 = this.aimX;
            sw2 = this.aimY * 10;
        }
        if(GameState.gameMode == 1)
        {
            if(GameState.playerBatting && !this.cannotAct)
            {
                // At stamina 30 or less the batter's values halve. From 31 to 40 they drop to 80
                // percent, so 150 becomes 120.
                if(GameState.stamina <= 30)
                {
                    sw3 /= 2;
                    sw1  /= 2;
                    sw2  /= 2;
                }
                else
                    if(GameState.stamina <= 40)
                {
                    sw3 = sw3 * 8 / 10;
                    sw1  = sw1 * 8 / 10;
                    sw2  = sw2 * 8 / 10;
                }
                
            }
            else
                if(!GameState.playerBatting && !this.dangerousFlag)
            {
                // When the player is not batting, the pitcher's values grow instead, by half or by
                // a fifth, unless dangerousFlag is set.
                if(GameState.stamina <= 30)
                {
                    pc = 3 * pc / 2;
                    pc3 = 3 * pc3 / 2;
                    pc2 = 3 * pc2 / 2;
                }
                else
                    if(GameState.stamina <= 40)
                {
                    pc = pc * 12 / 10;
                    pc3 = pc3 * 12 / 10;
                    pc2 = pc2 * 12 / 10;
                }
                
            }
            
        }
        // This is the swing chance. With sw3 at 200, pc3 at 300 and no difficulty shift, it is 40
        // + 20 - 20 = 40. It is never clamped, so the adjustments below can push it past 100 or
        // under 0.
        pc3 = 40 + (sw3 / 5 - 20) - (500 - pc3) / 10 + value;
        if(GameState.momentum[GameState.fieldingTeam] >= this.threshold)
        {
            pc3 += Math.min(30, (GameState.momentum[GameState.fieldingTeam] - this.threshold) * 2);
        }
        // When all three fields of a pattern match, the chance rises by 30; when only the first
        // two match, it rises by 15.
        if(extractField(this.firstPattern, 0) == extractField(this.firstPattern, 1))
        {
            if(extractField(this.firstPattern, 0) == extractField(this.firstPattern, 2))
            {
                pc3 += 30;
            }
            else
            {
                pc3 += 15;
            }
        }
        if(extractField(this.secondPattern, 0) == extractField(this.secondPattern, 1))
        {
            if(extractField(this.secondPattern, 0) == extractField(this.secondPattern, 2))
            {
                pc3 += 30;
            }
            else
            {
                pc3 += 15;
            }
        }
        // Only firstPattern carries this penalty, applied when its last two fields match and
        // differ from the first.
        if(extractField(this.firstPattern, 2) == extractField(this.firstPattern, 1) && extractField(this.firstPattern, 1) != extractField(this.firstPattern, 0))
        {
            pc3 -= 20;
        }
        if(!MathUtil.inRect(this.fieldX, this.fieldY, this.boxX2, this.boxY2, this.boxSize, this.boxSize))
        {
            pc3 = 3 * pc3 / 4;
        }
        // A planned double play replaces every adjustment above. The special-action division and
        // the cannotAct bonus below still apply to it.
        if(this.doublePlay)
        {
            pc3 = 95;
        }
        if(this.action >= 11)
        {
            pc3 /= 3;
        }
        if(this.cannotAct)
        {
            pc3 += 20;
        }
        int pc4 = 30 + value4;
        int pc5 = 10 + value5;
        pc = 15 + (sw1 / 5 - 20) - (500 - pc) / 10 + value2;
        if(GameState.momentum[GameState.fieldingTeam] >= this.threshold)
        {
            pc += Math.min(30, (GameState.momentum[GameState.fieldingTeam] - this.threshold) * 2);
        }
        if(this.action >= 11)
        {
            if(GameState.playerBatting)
            {
            }
            pc /= 4;
        }
        if(this.cannotAct)
        {
            if(this.aimMode != 0)
            {
                pc = Math.min(90, pc);
            }
            else
            {
                pc += 40;
            }
        }
        // pc and, further down, curveChance both stay within 2 to 98.
        pc = Math.min(98, Math.max(2, pc));
        if(this.cannotAct && this.aimMode != 1)
        {
            // These values raise both cut points, so code 12 takes rolls below 30 and code 11
            // takes rolls 30 to 84.
            pc4 = 85;
            pc5 = 30;
        }
        int curveChance;
        if(this.cannotAct)
        {
            curveChance = (sw2 - pc2 / 3) / 10;
        }
        else
            if(this.aimed)
        {
            // For example, with sw2 at 300 and pc2 at 300 this gives (150 - 100) / 10 = 5 before
            // clamping.
            curveChance = (sw2 * sw2 / 600 - pc2 / 3) / 10;
        }
        else
        {
            curveChance = (sw2 - pc2 / 2) / 30;
        }
        curveChance = Math.min(98, Math.max(2, curveChance + value3));
        // A mode2 of 2 is redrawn as 1 or 2 with even odds, so the double-play codes below only
        // ever see 1 or 2.
        if(this.doublePlay && this.mode2 == 2)
        {
            this.mode2 = MathUtil.random(100) < 50 ? 1 : 2;
        }
        if(GameCanvas.debugMode)
        {
            if(GameState.playerBatting)
            {
                pc3 = 100;
            }
            else
            {
                pc3 = 0;
            }
        }
        if(MathUtil.random(100) > pc3)
        {
            return false;
        }
        if(MathUtil.random(100) > pc)
        {
            // Without a double play the roll splits four ways: below 4 gives 3, 4 to 19 gives 2,
            // 20 to 49 gives 0, and the rest gives 1.
            if(this.doublePlay)
            {
                value = this.mode2 == 1 ? 4 : 7;
            }
            else
                if((value = MathUtil.random(100)) < 20)
            {
                value = value < 4 ? 3 : 2;
            }
            else
                if(value < 50)
            {
                value = 0;
            }
            else
            {
                value = 1;
            }
            
        }
        else
            if(this.doublePlay)
        {
            value = MathUtil.random(100) < 20 ? (this.mode2 == 1 ? 5 : 8) : (this.mode2 == 1 ? 6 : 9);
        }
        else
            if(MathUtil.random(100) > curveChance)
        {
            // pc5 and pc4 are cumulative cut points. With the defaults 10 and 30, code 12 takes
            // rolls below 10, code 11 takes rolls 10 to 29, and code 10 takes the rest.
            if((value = MathUtil.random(100)) < pc5)
            {
                value = 12;
            }
            else
                if(value < pc4)
            {
                value = 11;
            }
            else
            {
                value = 10;
            }
            
        }
        else
            if(this.cannotAct && this.aimMode != 1 && MathUtil.random(100) < 70)
        {
            value = 14;
        }
        else
        {
            value = 13;
        }
        
        if(GameCanvas.debugMode && GameState.playerBatting && this.debugPitchType != -1)
        {
            value = this.debugPitchType;
        }
        // Each result code owns a pair in tableData starting at index 36: a start and a width,
        // both in tens. A pair of 5 and 3 gives a speed from 50 to 79. Since result codes go up to
        // 14, the table needs at least 66 entries.
        this.pitchSpeed = MathUtil.random(this.tableData[36 + 2 * value + 0] * 10, this.tableData[36 + 2 * value + 0] * 10 + this.tableData[36 + 2 * value + 1] * 10 - 1);
        decodeTile(this.pitchSpeed);
        // This check reads bonusState and burstHeight after decodeTile has run, so it must stay
        // after that call.
        if(value >= 11 || (this.bonusState >= 14 && this.burstHeight >= 14) || (this.bonusState >= 20 && this.burstHeight >= 9))
        {
            this.activeSide = true;
        }
        startPath(164, 266, 0, this.burstSize, this.bonusState, this.burstHeight);
        simulateBounces();
        return true;
    }
}
