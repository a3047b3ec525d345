import javax.microedition.lcdui.Graphics;

// Game screen: changes between states and handles the keys of the menus and dialogs.
public final class GameScreen2 extends BaseScreen
{
    // Switch to the pending state.
    private void changeState()
    {
        exitState();
        // currentIndex now holds the state being left; enterState reads it to decide whether
        // sprites must be reloaded.
        currentIndex = screenState;    // remember where we came from
        
        // Take the pending state only after exitState has run for the old one, so the old state's
        // releases happen before the new state's loads.
        screenState = selectedIndex;
        // Clear the request so the same change is not taken again on the next check; -1 means
        // nothing is pending.
        selectedIndex = -1;
        // Restart the per-state tick counter; state 30 ignores confirmation until it passes 10, so
        // this reset also rearms that delay.
        BaseScreen.stateTicks = 0;
        // Start each state with renderer 0, whatever the previous state had selected.
        GameText.selectRenderer(0);
        // Enter the new state last, so it sees the new screenState and the remembered
        // currentIndex.
        enterState();
    }
    
    final String[] pitchStyles = {
        "OVERHAND", "SIDEARM"
    };
    
    // Current state of the state machine.
    public int screenState = 200;
    
    private Graphics graphics;

    public int centerX;
    public int ballCount;
    public int currentIndex;
    // State to switch to, or -1 when none is pending.
    public int selectedIndex = -1;
    Screen screen;
    public GameController controller;
    public int cursorPitch;
    public int cursorRow;
    public int cursorX;
    public int selection;
    public int animOffset;
    public int count;
    public int ballCount2;
    public String message;
    public int balls;
    public int delay;
    public int[] ballCounts;
    public int ballIndex;
    public int[] counts;
    public int batterSlot;
    public int pageCursor;
    public int currentPage;
    boolean canScroll;
    boolean canScrollDown;
    boolean needsRedraw;
    boolean gameFinished;
    boolean keyRepeat;
    int tickerPos;
    int[] listIds;
    boolean pendingExit;
    int listCursor;
    int listOffset2;
    int savedOffset;
    int pageOffset;
    int pageIndex;
    int tickerWidth;
    int listOffset;
    int errors;
    int scrollTop;
    public StringBuffer textBuffer;
    public int pitchHand;
    public int cursorY;
    public int returnState;
    public boolean confirmed;
    public boolean returnToShop;
    public int[] limits;
    public int choiceCount;
    public boolean actionPending;
    int levelIndex;
    int lastTick;
    public int activeRank;
    public int ballIndex2;
    public int pitchSelect;
    public int caughtStealing;
    public int tradeTarget;
    public int batterSalary;
    public int batsLeft;
    public int[] chosenPitches;
    public TextInput currentPlayer;
    public int difficulty;
    public int menuChoice;
    public int levelCap;
    public int debugFrame;
    public int debugChoice;
    public int replayTicks;
    public int leadOff;
    public int bonus;
    public int detailSelect;
    public int upgradeStep;
    public int upgradeSlot;
    public int setupStep;
    public int teamPage;
    public boolean dialogOpen;
    public int ballparkSize;
    public int pitcherCost;
    public Sprite backgroundImage;
    public Sprite batterLineup;
    public Sprite pitcherImage;
    public Sprite batterImage;
    public Sprite runnerImage;
    public Sprite playerOneIcon;
    int[] bonusValues;
    String[] choices;

    // Called once when entering a new state. Loads the sprites the state needs.
    private void enterState()
    {
        if (graphics != null) UiRenderer.setGraphics(graphics);
        // First pass: states 8, 17 and 25 stop running effects on entry, whatever state came
        // before.
        switch (screenState)
        {
        case 8:
        case 17:
        case 25:
            resetEffects();
            break;
        }
        
        // Second pass: per-state setup. States missing from both switches need nothing on entry.
        switch (screenState)
        {
        case 200:
            break;
        case 201:
            break;
        case 203:
            // Centre the first frame of the background sprite. For example, a 240x320 screen and a
            // 200x100 frame give an offset of (20, 110). The sprite must already be loaded on
            // entry to 203, or this dereference fails.
            centerX = (Screen.width - backgroundImage.frameWidths[0]) / 2;
            ballCount = (Screen.height - backgroundImage.frameHeights[0]) / 2;
            break;
        case 30:
        case 13:
        case 14:
        case 12:
        case 17:
        case 1:
            // Load only when the lineup sprite is missing, so moving between these menu states
            // does not reload it each time.
            if (batterLineup == null)
            {
                beginLoad(0);
            }
            break;
        case 25:
        case 26:
            // State 26 always reloads. State 25 reloads only when arriving from 4, 30 or 2. From
            // other states the sprites loaded earlier are kept.
            if ((screenState == 26) ||
                    screenState == 25 && (currentIndex == 4 || currentIndex == 30 || currentIndex == 2))
            {
                // Which pair of sprites is swapped depends on lastPitchType. Type 0 uses the small
                // pitcher and runner; other types use the big batter and runner.
                if (GameStore.lastPitchType == 0)
                {
                    // Release the old sprites and clear the fields before loading, so the old and
                    // new images are not held at the same time.
                    SpriteLoader.releaseSprite(pitcherImage);
                    SpriteLoader.releaseSprite(playerOneIcon);
                    
                    playerOneIcon = null;
                    pitcherImage = null;
                    // Set the page again before each load, because the page chosen by ballSpeed
                    // for lastPitchType must be in effect for every loadSprite call.
                    SpriteLoader.setPage(GameStore.ballSpeed[GameStore.lastPitchType]);
                    pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
                    SpriteLoader.setPage(GameStore.ballSpeed[GameStore.lastPitchType]);
                    playerOneIcon = SpriteLoader.loadSprite("m_runner.pzx");
                }
                else
                {
                    SpriteLoader.releaseSprite(batterImage);
                    SpriteLoader.releaseSprite(runnerImage);
                    
                    runnerImage = null;
                    batterImage = null;
                    SpriteLoader.setPage(GameStore.ballSpeed[GameStore.lastPitchType]);
                    batterImage = SpriteLoader.loadSprite("batter_big.pzx");
                    SpriteLoader.setPage(GameStore.ballSpeed[GameStore.lastPitchType]);
                    runnerImage = SpriteLoader.loadSprite("m_runner.pzx");
                }
            }
            break;
        }
    }

    private void exitState()
    {
        // States 1, 4 and 5 keep their effects running when left; every other state stops them.
        switch (screenState)
        {
        case 1:
        case 4:
        case 5:
            break;
        default:
            resetEffects();
            break;
        }
        
        switch (screenState)
        {
        case 203:
            // Release the background sprite and drop the reference. enterState for 203 reads its
            // frame sizes, so it must be loaded again before 203 is entered again.
            SpriteLoader.releaseSprite(backgroundImage);
            backgroundImage = null;
            resetEffects();
            break;
        case 201:
            // Leaving 201 requests garbage collection, so the next state starts its loads with
            // memory reclaimed.
            System.gc();
            break;
        case 200:
            break;
        case 81:
        case 82:
            // Leaving 81 or 82 begins load step 0.
            beginLoad(0);
            break;
        }
    }
    
    // Handles a key press in the open dialog or the current state; a non-zero result is a command for the caller.
    private int computeInningTotal(int keyCode)
    {
        // While input is locked, and for key code -9999, the key is ignored and nothing changes.
        if(BaseScreen.inputLocked || keyCode == -9999)
        {
            return 0;
        }
        int result;
        
        // Number keys act as navigation keys, except in states where text is typed.
        if (dialogOpen || (screenState != 26 && screenState != 100 && screenState != 42))
        {
            if (keyCode == 53)
            {
                keyCode = -20;
            } else if (keyCode == 50)
            {
                keyCode = -1;
            } else if (keyCode == 52)
            {
                keyCode = -2;
            } else if (keyCode == 54)
            {
                keyCode = -5;
            } else if (keyCode == 56)
            {
                keyCode = -6;
            }
        }
        
        if (dialogOpen)
        {
            // In a dialog, both up and left go to the previous choice, and both right and down go
            // to the next. The choice wraps over animOffset entries. Adding animOffset before the
            // subtraction keeps the value non-negative, so with 3 entries, 0 becomes 2.
            if (keyCode == -2 || keyCode == -1)
            {
                // When animOffset is 0 the dialog has no choices, and the guard avoids a modulo by
                // zero.
                if (animOffset > 0)
                {
                    selection = (selection + animOffset - 1) % animOffset;
                }
            } else if (keyCode == -5 || keyCode == -6)
            {
                if (animOffset > 0)
                {
                    selection = (selection + 1) % animOffset;
                }
            } else if (keyCode == -22)
            {
                dialogOpen = false;
                switch (count)
                {
                case 22:
                    // Dialog 22 cancelled leaves the cursor on row 3 of a 4-row menu.
                    cursorRow = 3;
                    animOffset = 4;
                    break;
                case 45:
                    selectedIndex = returnState;
                    break;
                case 50:
                    selectedIndex = 100;
                    break;
                case 14:
                    activeRank = 0;
                    selectedIndex = 17;
                    break;
                case 19:
                    activeRank = 0;
                    selectedIndex = 17;
                    break;
                case 32:
                    if (GameStore.batterActive[GameStore.lastPitchType])
                    {
                        detailSelect = 0;
                        bonus = 0;
                    }
                    selectedIndex = 25;
                    break;
                }
            }
            
            // Key -20 confirms. dialogOpen is cleared before the switch, so a branch that opens
            // another dialog through addStat leaves that new dialog open.
            if (keyCode == -20)
            {
                dialogOpen = false;
                switch (count)
                {
                case 6:
                    if (selection == 0)
                    {
                        if (pitchHand == 1)
                        {
                            // Choice 0 of dialog 6 resets the player chosen by pitchHand and saves
                            // that same slot.
                            resetPlayer(1);
                            GameStore.saveGame(16, 1);
                        } else
                        {
                            resetPlayer(0);
                            GameStore.saveGame(16, 0);
                        }
                        addStat(7, 0, 0);
                    }
                    break;
                case 19:
                    activeRank = 0;
                    selectedIndex = 17;
                    break;
                case 50:
                    selectedIndex = 100;
                    break;
                case 3:
                    if (selection == 0)
                    {
                        if (confirmed)
                        {
                            selectedIndex = 42;
                        } else
                        {
                            selectedIndex = 85;
                        }
                    }
                    break;
                case 4:
                    if (selection == 0)
                    {
                        resetGameState();
                        GameStore.saveGame(78, 1);
                        addStat(5, 1, 0);
                    }
                    break;
                case 24:
                    currentPlayer = null;
                    GameStore.basesOccupied[GameStore.lastPitchType] = true;
                    // Choice 1 sets homeBatsLast. The three lineupOrder entries are then copied
                    // from bonusValues starting at 109 when it is set, or at 106 when it is not.
                    // bonusValues must hold at least 112 entries.
                    GameStore.homeBatsLast = selection == 1;
                    for (result = 0; result < 3; result++)
                    {
                        GameStore.lineupOrder[GameStore.lastPitchType][result] = bonusValues[(GameStore.homeBatsLast ? 109 : 106) + result];
                    }
                    GameStore.saveGame(16, GameStore.lastPitchType);
                    teamPage = 0;
                    selectedIndex = 25;
                    break;
                case 23:
                    currentPlayer = null;
                    GameStore.basesOccupied[GameStore.lastPitchType] = true;
                    // The three lineupOrder entries are copied from bonusValues starting at 100
                    // when pitcherRole is 0, or at 103 otherwise. They depend on pitcherRole, not
                    // on the choice just made.
                    GameStore.pitcherStarter = selection == 1;
                    for (result = 0; result < 3; result++)
                    {
                        GameStore.lineupOrder[GameStore.lastPitchType][result] = bonusValues[(GameStore.pitcherRole == 0 ? 100 : 103) + result];
                    }
                    GameStore.saveGame(16, GameStore.lastPitchType);
                    teamPage = 0;
                    selectedIndex = 25;
                    break;
                case 13:
                    if (selection == 0)
                    {
                        // batsLeft values 0 to 8 name slots in group 1. Values of 9 and over name
                        // group 0, shifted down by 9; for example, 11 becomes slot 2 of group 0.
                        swapEntries(pitchSelect, caughtStealing);
                        clearPlayerSlot(batsLeft < 9 ? 1 : 0, batsLeft < 9 ? batsLeft : batsLeft - 9);
                        // The purchase cost is taken from stealCount. Dialog 41 adds the same
                        // field back.
                        GameStore.stealCount -= batterSalary;
                        GameStore.pitcherLefty = true;
                        GameStore.saveGame(14, -1);
                        addStat(14, 2, 1);
                    }
                    break;
                case 12:
                    if (selection == 0)
                    {
                        addStat(13, 2, 1);
                    }
                    break;
                case 41:
                    if (selection == 0)
                    {
                        // Unlike dialog 13, both indices go through mapIndex before the swap.
                        // Indices below 110 clear a slot in group 1, and indices of 110 or more
                        // clear one in group 0.
                        swapEntries(mapIndex(pitchSelect), mapIndex(caughtStealing));
                        clearPlayerSlot(pitchSelect < 110 ? 1 : 0, batsLeft);
                        GameStore.stealCount += batterSalary;
                        GameStore.saveGame(14, -1);
                        addStat(14, 2, 1);
                    }
                    break;
                case 40:
                    if (selection == 0)
                    {
                        addStat(41, 2, 1);
                    }
                    break;
                case 11:
                    if (selection == 0)
                    {
                        selectedIndex = 18;
                    } else
                    {
                        selectedIndex = 19;
                    }
                    break;
                case 14:
                    activeRank = 0;
                    selectedIndex = 17;
                    break;
                case 31:
                    // Choices 1 to 3 need teamRuns of at least 200, 400 and 550. When the
                    // threshold is not met, the threshold is shown with dialog 37 instead of
                    // continuing.
                    if (selection == 1 && GameStore.teamRuns[GameStore.lastPitchType] < 200)
                    {
                        message = "200.";
                        addStat(37, 0, 0);
                    } else if (selection == 2 && GameStore.teamRuns[GameStore.lastPitchType] < 400)
                    {
                        message = "400.";
                        addStat(37, 0, 0);
                    } else if (selection == 3 && GameStore.teamRuns[GameStore.lastPitchType] < 550)
                    {
                        message = "550.";
                        addStat(37, 0, 0);
                    } else if (selection == 3 && GameStore.teamHits[GameStore.lastPitchType] < 1)
                    {
                        addStat(30, 0, 0);
                    } else
                    {
                        // For choice 0 the level is random. It is 0 with a chance of 70 percent,
                        // or 90 percent when the first substitution flag is set, and 1 otherwise.
                        // Other choices map to selection + 1, so choice 2 gives 3.
                        result = 70 + (GameStore.substitutionFlags[GameStore.lastPitchType][0] ? 20 : 0);
                        
                        difficulty = selection == 0 ? (GameRandom.nextInt(100) < result ? 0 : 1) : selection + 1;
                        selectedIndex = 41;
                    }
                    break;
                case 28:
                case 42:
                    if (selection == 0)
                    {
                        // The price in replayTicks is paid from teamHits before the upgrade is
                        // applied. State 31 has already checked that teamHits covers it.
                        GameStore.teamHits[GameStore.lastPitchType] -= replayTicks;
                        
                        // pendingExit chooses the kind of item. When it is false, a lineup spot is
                        // replaced and its image reloaded; when it is true, a substitution flag is
                        // set.
                        if (!pendingExit)
                        {
                            GameStore.lineupSpots[GameStore.lastPitchType][upgradeSlot] = leadOff;
                            reloadItemImage(GameStore.lastPitchType, upgradeSlot);
                        } else
                        {
                            GameStore.substitutionFlags[GameStore.lastPitchType][leadOff] = true;
                        }
                        GameStore.saveGame(16, GameStore.lastPitchType);
                        addStat(29, 0, 0);
                    }
                    break;
                case 48:
                    if (selection == 0)
                    {
                        // Returning here skips the final return 0; the caller acts on 12.
                        return 12;
                    }
                    break;
                case 49:
                    if (selection == 0)
                    {
                        return 14;
                    }
                    break;
                default:
                    break;
                case 45:
                    selectedIndex = returnState;
                    break;
                case 27:
                    pendingExit = selection == 1;
                    selectedIndex = 31;
                    break;
                case 35:
                    returnState = 1;
                    cursorY = selection;
                    addStat(36, 2, 0);
                    break;
                case 36:
                    confirmed = selection == 1;
                    GameController.handleEvent(cursorY, confirmed);
                    addStat(3, 2, 0);
                    break;
                case 25:
                case 26:
                    menuChoice = selection;
                    
                    selectedIndex = 40;
                    break;
                case 18:
                    if (selection == 0 && GameStore.stealCount < 2)
                    {
                        addStat(15, 0, 0);
                    } else
                    {
                        resetAnimation();
                        ballIndex2 = selection;
                        
                        selectedIndex = 45;
                    }
                    break;
                case 20:
                    if (selection == 0)
                    {
                        if (GameStore.pitcherIndex == 0)
                        {
                            selectedIndex = 12;
                        } else
                        {
                            selectedIndex = 13;
                        }
                    }
                    break;
                case 43:
                    pitchHand = selection == 0 ? 0 : 1;
                    addStat(6, 2, 1);
                    break;
                case 32:
                    if (GameStore.batterActive[GameStore.lastPitchType])
                    {
                        detailSelect = 0;
                        bonus = 0;
                    }
                    selectedIndex = 25;
                    break;
                case 22:
                    // The slot chosen becomes lastPitchType, and the play id is derived from it:
                    // slot 0 gives 2, slot 1 gives 3. The play id is saved before the phase is
                    // looked up.
                    GameStore.lastPitchType = selection;
                    GameStore.lastPlayId = 2 + GameStore.lastPitchType;
                    GameStore.saveGame(1, -1);
                    // Phases 83 and 84 are not screen states here. They record where to come back
                    // to and return 2 so the caller starts play automatically.
                    if ((result = selectPitchPhase(GameStore.lastPlayId)) == 83 || result == 84)
                    {
                        GameStore.lastHitResult = screenState;
                        GameStore.lastDefenseMove = GameStore.lastPlayId;
                        GameStore.autoPlay = true;
                        return 2;
                    }

                    selectedIndex = result;
                    break;
                case 33:
                    if (selection == 0)
                    {
                        GameStore.lastHitResult = 25;
                        GameStore.lastDefenseMove = 83;
                        return 2;
                    }
                    break;
                case 46:
                    if (selection == 0)
                    {
                        // isStarter 0 loads mode 4 into its own slot. A finished mode loads 6 and
                        // picks the next screen from pitcherIndex. Any other case loads 4 with
                        // slot -1 and resets.
                        if (GameStore.isStarter == 0)
                        {
                            GameStore.loadGame(4, GameStore.isStarter);
                            
                            selectedIndex = 8;
                        } else if (GameStore.gameOver)
                        {
                            GameStore.loadGame(6, GameStore.isStarter);
                            if (GameStore.pitcherIndex == 0)
                            {
                                // With pitcherIndex 0, every fourth game goes to the rank menu
                                // (17); the other games go to state 12.
                                if (GameStore.gameCount % 4 == 0)
                                {
                                    activeRank = 0;
                                    selectedIndex = 17;
                                } else
                                {
                                    selectedIndex = 12;
                                }
                            } else if (GameStore.pitcherIndex == 3 && GameStore.hitCount == 0)
                            {
                                activeRank = 0;
                                selectedIndex = 17;
                            } else if (GameStore.pitcherIndex == 5 || GameStore.pitcherIndex == 4)
                            {
                                updateDefenseSelection();
                                activeRank = 0;
                                selectedIndex = 17;
                            } else
                            {
                                selectedIndex = 14;
                            }
                        } else
                        {
                            GameStore.loadGame(4, -1);
                            resetGameState();
                            
                            selectedIndex = 8;
                        }
                    }
                    break;
                }
            }
        } else
        {
            switch (screenState)
            {
            case 203:
                selectedIndex = 1;
                break;
            case 12:
                if (keyCode == -1)
                {
                    // batterSlot is clamped to the range 0 to 3 and does not wrap.
                    batterSlot = Math.max(batterSlot - 1, 0);
                } else if (keyCode == -6)
                {
                    batterSlot = Math.min(batterSlot + 1, 3);
                } else if (keyCode == -22)
                {
                    // Going back uses the same rule as dialog 46: every fourth game at index 0, or
                    // index 3 with no hits, returns to 17; everything else returns to 1.
                    if ((GameStore.pitcherIndex == 0 && GameStore.gameCount % 4 == 0) ||
                            GameStore.pitcherIndex == 3 && GameStore.hitCount == 0)
                    {
                        
                        selectedIndex = 17;
                    } else
                    {
                        selectedIndex = 1;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    selectedIndex = 13;
                }
                // The scroll arrow flags are updated after every key. At an end only the flag for
                // that side is cleared, so the other keeps its previous value.
                if (batterSlot == 0)
                {
                    canScroll = false;
                } else if (batterSlot == 3)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 14:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.pitcherIndex == 3)
                    {
                        activeRank = 0;
                        selectedIndex = 17;
                    } else
                    {
                        selectedIndex = 13;
                    }
                }
                break;
            case 7:
                if (keyCode == -1)
                {
                    // levelIndex wraps over 4 rows; row 3 is the exit row.
                    levelIndex = (levelIndex + 4 - 1) % 4;
                } else if (keyCode == -6)
                {
                    levelIndex = (levelIndex + 1) % 4;
                }

                // lastTick is the step applied to the option on the current row: -1 for left, +1
                // for right or for confirm on a value row, and 0 otherwise.
                if (keyCode == -2)
                {
                    lastTick = -1;
                } else if (keyCode == -5 || (keyCode == -20 && levelIndex != 3))
                {
                    lastTick = 1;
                } else
                {
                    lastTick = 0;
                }
                
                // On row 3, confirm, select or either side key leaves to state 24 instead of
                // changing a value.
                if (levelIndex == 3 && (keyCode == -20 || keyCode == -21 || keyCode == -2 || keyCode == -5))
                {
                    selectedIndex = 24;
                } else
                {
                    if (lastTick != 0)
                    {
                        switch (levelIndex)
                        {
                        case 0:
                            // Each option wraps over its own count: cpuLevel over 3, inning over 2
                            // and outs over 5. The count is added before the modulo so that a step
                            // of -1 from 0 wraps to the top.
                            GameStore.cpuLevel = (GameStore.cpuLevel + lastTick + 3) % 3;
                            break;
                        case 1:
                            GameStore.inning = (GameStore.inning + lastTick + 2) % 2;
                            // The inning option doubles as the sound switch: 0 mutes, and any
                            // other value sets volume 80 and plays effect 14.
                            SoundManager.setVolume((GameStore.inning == 0 ? 0 : 80));
                            if (GameStore.inning != 0)
                            {
                                playEffect(14, false);
                            } else
                            {
                                resetEffects();
                            }
                            break;
                        case 2:
                            GameStore.outs = (GameStore.outs + lastTick + 5) % 5;
                            
                            break;
                        }
                    } else
                    {
                        if (keyCode == -22)
                        {
                            // Settings are saved only on leaving with -22. The values above change
                            // in memory first.
                            GameStore.saveGame(1, -1);
                            selectedIndex = 1;
                        }
                    }
                }
                break;
            case 8:
                if (keyCode == -2)
                {
                    // The style list moves only while a pick is still open: the first style, or
                    // the second when isStarter is 0. choiceCount must be above 0 here.
                    if (GameStore.pitchStyle[0] == -1 ||
                            (GameStore.isStarter == 0 && GameStore.pitchStyle[1] == -1))
                    {
                        
                        balls = (balls + choiceCount - 1) % choiceCount;
                    }
                } else if (keyCode == -5)
                {
                    if (GameStore.pitchStyle[0] == -1 ||
                            (GameStore.isStarter == 0 && GameStore.pitchStyle[1] == -1))
                    {
                        
                        balls = (balls + 1) % choiceCount;
                    }
                } else if (keyCode == -22)
                {
                    // Back undoes the picks in reverse: it leaves the state when nothing is
                    // picked, otherwise it clears the latest pick.
                    if (GameStore.pitchStyle[0] == -1)
                    {
                        selectedIndex = 4;
                    } else if (GameStore.pitchStyle[1] == -1)
                    {
                        GameStore.pitchStyle[0] = -1;
                    } else
                    {
                        GameStore.pitchStyle[1] = -1;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.pitchStyle[0] == -1)
                    {
                        GameStore.pitchStyle[0] = balls;
                    } else if (GameStore.pitchStyle[1] == -1)
                    {
                        // The second confirm depends on the mode. Mode 1 starts a new season with
                        // the pick as fatigue. Mode 2 stores it as the ball speed and goes to
                        // setup (26). Other modes store it as the second style.
                        if (GameStore.isStarter == 1)
                        {
                            GameStore.pitcherFatigue = balls;
                            clearScreenState();
                            GameStore.resetSeason();
                            initRoster();
                            // gameOver is set before the save, so the stored mode counts as
                            // started when it is next loaded from dialog 46.
                            GameStore.gameOver = true;
                            GameStore.saveGame(2, GameStore.isStarter);
                            activeRank = 0;
                            selectedIndex = 17;
                        } else if (GameStore.isStarter == 2)
                        {
                            GameStore.ballSpeed[GameStore.lastPitchType] = balls;
                            selectedIndex = 26;
                        } else
                        {
                            GameStore.pitchStyle[1] = balls;
                        }
                    } else
                    {
                        GameStore.batterIndex = 0;
                        GameStore.stadiumType = 0;
                        actionPending = false;
                        
                        selectedIndex = 9;
                    }
                }
                break;
            case 9:
                // State 9 has two steps. While actionPending is false, the batter side is toggled;
                // once it is set, the stadium is picked and a name ticker scrolls.
                if (!actionPending)
                {
                    if (keyCode == -2 || keyCode == -5)
                    {
                        GameStore.batterIndex = 1 - GameStore.batterIndex;
                    } else if (keyCode == -22)
                    {
                        selectedIndex = 8;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // The ticker width is the stadium name's measured width plus a 90-pixel
                        // lead, and its position restarts at 90. choices needs an entry at 16 +
                        // stadiumType, up to index 19.
                        tickerWidth = 90 + GameText.measureBytes(choices[16 + GameStore.stadiumType].getBytes(), 0, choices[16 + GameStore.stadiumType].length());
                        tickerPos = 90;
                        actionPending = true;
                    }
                } else
                {
                    if (keyCode == -2)
                    {
                        tickerPos = 0;
                        
                        // Adding 4 before the modulo keeps the stadium index in 0 to 3 when
                        // stepping back from 0.
                        GameStore.stadiumType = (GameStore.stadiumType - 1 + 4) % 4;
                    } else if (keyCode == -5)
                    {
                        tickerPos = 0;
                        
                        GameStore.stadiumType = (GameStore.stadiumType + 1) % 4;
                    } else if (keyCode == -22)
                    {
                        actionPending = false;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // Entering state 10 clears both columns of the pitch grid and their window
                        // starts. The same reset is done from state 13.
                        delay = 0;
                        GameStore.pitchHistory[0][1] = 0;
                        GameStore.pitchHistory[0][0] = 0;
                        ballCounts[1] = 0;
                        ballCounts[0] = 0;
                        selectedIndex = 10;
                    }
                    tickerWidth = 90 + GameText.measureBytes(choices[16 + GameStore.stadiumType].getBytes(), 0, choices[16 + GameStore.stadiumType].length());
                    tickerPos = 90;
                }
                break;
            case 15:
                if (keyCode == -1)
                {
                    listCursor = Math.max(listCursor - 1, 0);
                } else if (keyCode == -6)
                {
                    listCursor = Math.min(listCursor + 1, 5);
                } else if (keyCode == -22 || keyCode == -20)
                {
                    selectedIndex = returnState;
                }
                break;
            case 11:
                if (keyCode == -1)
                {
                    // counts for the current index stays in 0 to 11. The second index is edited
                    // only after the first is confirmed.
                    counts[ballIndex] = Math.max(counts[ballIndex] - 1, 0);
                } else if (keyCode == -6)
                {
                    counts[ballIndex] = Math.min(counts[ballIndex] + 1, 11);
                } else if (keyCode == -22)
                {
                    if (ballIndex == 0)
                    {
                        selectedIndex = 10;
                    } else
                    {
                        ballIndex = 0;
                    }
                    needsRedraw = true;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (ballIndex == 0)
                    {
                        ballIndex = 1;
                        needsRedraw = true;
                    } else
                    {
                        // Confirming the second value records state 11 and move 60, then returns 2
                        // to start play.
                        GameStore.lastHitResult = 11;
                        GameStore.lastDefenseMove = 60;
                        return 2;
                    }
                }
                if (counts[ballIndex] == 0)
                {
                    canScroll = false;
                } else if (counts[ballIndex] == 11)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 4:
                if (keyCode == -1)
                {
                    // ballCount2 is the row count of this menu and must be above 0 for the wrap.
                    cursorRow = (cursorRow + ballCount2 - 1) % ballCount2;
                } else if (keyCode == -6)
                {
                    cursorRow = (cursorRow + 1) % ballCount2;
                } else if (keyCode == -22)
                {
                    selectedIndex = 1;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (cursorRow == 0)
                    {
                        // Row 0 continues the last play. If there is none (-1), dialog 39 is shown
                        // instead.
                        if (GameStore.lastPlayId == -1)
                        {
                            addStat(39, 0, 0);
                        } else if ((result = selectPitchPhase(GameStore.lastPlayId)) == 83 || result == 84)
                        {
                            GameStore.lastHitResult = screenState;
                            GameStore.lastDefenseMove = GameStore.lastPlayId;
                            GameStore.autoPlay = true;
                            return 2;
                        } else
                        {
                            selectedIndex = result;
                        }
                    } else if (cursorRow == 1)
                    {
                        GameStore.lastPlayId = 0;
                        GameStore.isStarter = 0;
                        // choiceCount sets how many styles state 8 lists: 9 for mode 0 and 8 for
                        // modes 1 and 2.
                        choiceCount = 9;
                        GameStore.saveGame(1, -1);
                        selectedIndex = 5;
                    } else if (cursorRow == 2)
                    {
                        GameStore.lastPlayId = 1;
                        GameStore.isStarter = 1;
                        choiceCount = 8;
                        GameStore.saveGame(1, -1);
                        selectedIndex = 5;
                    } else if (cursorRow == 3)
                    {
                        GameStore.isStarter = 2;
                        choiceCount = 8;
                        addStat(22, 2, 0);
                    }
                    // Each new game path starts the style cursor and paging from zero.
                    balls = 0;
                    gameFinished = false;
                    pageOffset = 0;
                    pageIndex = 0;
                }
                break;
            case 5:
                if (keyCode == -1)
                {
                    cursorX = (cursorX + ballCount2 - 1) % ballCount2;
                } else if (keyCode == -6)
                {
                    cursorX = (cursorX + 1) % ballCount2;
                } else if (keyCode == -22)
                {
                    selectedIndex = 4;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (cursorX == 0)
                    {
                        if ((result = selectPitchPhase(GameStore.isStarter)) == 83 || result == 84)
                        {
                            GameStore.lastHitResult = screenState;
                            GameStore.lastDefenseMove = GameStore.isStarter;
                            GameStore.autoPlay = true;
                            return 2;
                        }
                        selectedIndex = result;
                    } else if (cursorX == 1)
                    {
                        addStat(46, 2, 1);
                    }
                }
                break;
            case 6:
            case 28:
            case 29:
                if (keyCode == -2)
                {
                    // The wrap count is currentPage, plus 4 extra entries in state 6. For example,
                    // currentPage 3 in state 6 wraps over 7 entries.
                    pageCursor = (pageCursor + (currentPage + (screenState == 6 ? 4 : 0)) - 1) % (currentPage + (screenState == 6 ? 4 : 0));
                } else if (keyCode == -5)
                {
                    pageCursor = (pageCursor + 1) % (currentPage + (screenState == 6 ? 4 : 0));
                } else if (keyCode == -20 || keyCode == -22)
                {
                    // returnToShop overrides the usual exit and is cleared once it has been used.
                    if (returnToShop)
                    {
                        returnToShop = false;
                        selectedIndex = 86;
                    } else if (screenState == 28)
                    {
                        selectedIndex = 17;
                    } else if (screenState == 29)
                    {
                        selectedIndex = 25;
                    } else
                    {
                        selectedIndex = 1;
                    }
                }
                break;
            case 16:
                if (keyCode == -2)
                {
                    pageCursor = currentPage + 4 + (pageCursor - (currentPage + 4) + 1 - 1) % 1;
                } else if (keyCode == -5)
                {
                    pageCursor = currentPage + 4 + (pageCursor - (currentPage + 4) + 1) % 1;
                } else if (keyCode == -20 || keyCode == -22)
                {
                    selectedIndex = 1;
                }
                break;
            case 17:
                if (keyCode == -2)
                {
                    // When pitcherLefty is set, ranks 1 and 2 are skipped in both directions. At
                    // least one other rank exists, so the loop ends.
                    if (GameStore.pitcherLefty)
                    {
                        do
                        {
                            activeRank = (activeRank + 6 - 1) % 6;
                        } while (activeRank == 1 || activeRank == 2);
                    } else
                    {
                        activeRank = (activeRank + 6 - 1) % 6;
                    }
                } else if (keyCode == -5)
                {
                    if (GameStore.pitcherLefty)
                    {
                        do
                        {
                            activeRank = (activeRank + 1) % 6;
                        } while (activeRank == 1 || activeRank == 2);
                    } else
                    {
                        activeRank = (activeRank + 1) % 6;
                    }
                } else if (keyCode == -22)
                {
                    selectedIndex = 1;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    // Confirm cannot open ranks 1 or 2 while they are locked.
                    if (!GameStore.pitcherLefty || (activeRank != 1 && activeRank != 2))
                    {
                        enterSetupState(activeRank);
                    }
                }
                
                // The number keys below act only in debug mode.
                if (!Screen.debugMode)  break;
                switch (keyCode)
                {
                case 51:
                    GameStore.difficultyLevel = Math.max(0, GameStore.difficultyLevel - 10);
                    break;
                case 49:
                    GameStore.stealCount += 10;
                    break;
                case 35:
                    GameStore.pitcherLefty = false;
                    break;
                case 48:
                    for (result = 0; result < GameStore.fieldingData.length; result++)
                    {
                        GameStore.fieldingData[result] = 0;
                        GameStore.battingData[result]  = 0;
                    }
                    break;
                case 53:
                    GameStore.stealCount = 0;
                    break;
                case 52:
                    GameStore.difficultyLevel = 0;
                    break;
                case 50:
                    GameStore.difficultyLevel = Math.min(100, GameStore.difficultyLevel + 10);
                    break;
                }
                
                break;
            case 13:
                if (keyCode == -22)
                {
                    if (GameStore.pitcherIndex == 0)
                    {
                        selectedIndex = 12;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    delay = 0;
                    GameStore.pitchHistory[0][1] = 0;
                    GameStore.pitchHistory[0][0] = 0;
                    ballCounts[1] = 0;
                    ballCounts[0] = 0;
                    selectedIndex = 10;
                }
                break;
            case 10:
                if (keyCode == -1)
                {
                    // Column delay shows a window of three rows starting at ballCounts[delay]. The
                    // cursor moves inside the window first, then the window shifts. For example,
                    // with start 4, moving down from row 6 shifts the start to 5 and puts the
                    // cursor on row 7.
                    if (GameStore.pitchHistory[0][delay] - ballCounts[delay] > 0)
                    {
                        GameStore.pitchHistory[0][delay] -= 1;
                    } else if (ballCounts[delay] > 0)
                    {
                        ballCounts[delay] = (ballCounts[delay] + limits[delay] - 1) % limits[delay];
                        GameStore.pitchHistory[0][delay] = ballCounts[delay];
                    }
                } else if (keyCode == -6)
                {
                    if (GameStore.pitchHistory[0][delay] - ballCounts[delay] < 2)
                    {
                        GameStore.pitchHistory[0][delay] += 1;
                    } else if (ballCounts[delay] + 3 < limits[delay])
                    {
                        ballCounts[delay] = (ballCounts[delay] + 1) % limits[delay];
                        GameStore.pitchHistory[0][delay] = ballCounts[delay] + 3 - 1;
                    }
                } else if (keyCode == -22)
                {
                    if (delay == 0)
                    {
                        if (GameStore.isStarter == 0)
                        {
                            selectedIndex = 9;
                        } else if (GameStore.isStarter == 1)
                        {
                            selectedIndex = 13;
                        }
                    } else
                    {
                        delay = 0;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (delay == 0)
                    {
                        delay = 1;
                    } else
                    {
                        // Confirming the second column clears the count editor before entering
                        // state 11.
                        ballIndex = 0;
                        counts[1] = 0;
                        counts[0] = 0;
                        
                        resetForNewPitch();
                        selectedIndex = 11;
                    }
                }
                if (GameStore.pitchHistory[0][delay] == 0)
                {
                    canScroll = false;
                } else if (GameStore.pitchHistory[0][delay] == limits[delay] - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                tickerPos = 43;
                break;
            case 19:
                if (!gameFinished)
                {
                    if (keyCode == -1)
                    {
                        // This list shows six rows starting at scrollTop. errors is the selected
                        // index, kept within scrollTop to scrollTop + 5. The same paging is used
                        // in states 20 and 22.
                        if (errors - scrollTop > 0)
                        {
                            errors--;
                        } else if (scrollTop > 0)
                        {
                            scrollTop = (scrollTop + listOffset - 1) % listOffset;
                            errors = scrollTop;
                        }
                        
                    } else if (keyCode == -6)
                    {
                        if (errors - scrollTop < 5)
                        {
                            errors++;
                        } else if (scrollTop + 6 < listOffset)
                        {
                            scrollTop = (scrollTop + 1) % listOffset;
                            errors = scrollTop + 5;
                        }
                        
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // The first confirm only sets gameFinished. The next key of any kind
                        // clears it again.
                        gameFinished = true;
                    } else if (keyCode == -22)
                    {
                        selectedIndex = 17;
                    }
                    if (errors == 0)
                    {
                        canScroll = false;
                    } else if (errors == listOffset - 1)
                    {
                        canScrollDown = false;
                    } else
                    {
                        canScrollDown = true;
                        canScroll = true;
                    }
                } else
                {
                    gameFinished = false;
                }
                break;
            case 31:
            {
                tickerPos = 100;
                result = 0;
                if (upgradeStep == 0)
                {
                    if (keyCode == -2)
                    {
                        // The slot count is 2 when pendingExit is set and 3 otherwise.
                        upgradeSlot = (upgradeSlot + (pendingExit ? 2 : 3) - 1) % (pendingExit ? 2 : 3);
                        
                    } else if (keyCode == -5)
                    {
                        upgradeSlot = (upgradeSlot + 1) % (pendingExit ? 2 : 3);
                        
                    }
                    if (keyCode == -20 || keyCode == -21)
                    {
                        upgradeStep = 1;
                        listCursor = 0;
                        canScroll = false;
                        canScrollDown = true;
                    } else if (keyCode == -22)
                    {
                        selectedIndex = 25;
                    } else
                    {
                        keyRepeat = true;
                    }
                } else
                {
                    // The item count for the list step: 8 for lineup items, or 3 or 4 for
                    // substitutions depending on the slot.
                    result = (pendingExit ? upgradeSlot == 0 ? 3 : 4 : 8);
                    
                    canScrollDown = true;
                    
                    if (listCursor > 1)
                    {
                        canScroll = true;
                    } else
                    {
                        canScroll = false;
                    }
                    // Arrows are set from the cursor before the key is applied, so they reflect
                    // the previous position.
                    if (listCursor >= result - 2)
                    {
                        canScrollDown = false;
                    }
                    if (keyCode == -2)
                    {
                        if (listCursor - listOffset2 > 0)
                        {
                            listCursor--;
                            
                        } else if (listOffset2 > 0)
                        {
                            listOffset2 = (listOffset2 + result - 1) % result;
                            listCursor = listOffset2;
                        }
                    } else if (keyCode == -5)
                    {
                        // This list shows a three-row window. The cursor moves inside it first,
                        // then the window shifts by one.
                        if (listCursor - listOffset2 < 2)
                        {
                            listCursor++;
                        } else if (listOffset2 + 3 < result)
                        {
                            listOffset2 = (listOffset2 + 1) % result;
                            listCursor = listOffset2 + 2;
                        }
                    }
                    if (keyCode == -22 || keyCode == -1)
                    {
                        upgradeStep = 0;
                        keyRepeat = true;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        gameFinished = false;
                        if (!pendingExit)
                        {
                            // Buying the item already in place is refused with dialog 44. The
                            // price comes from table entry 8 * slot + item.
                            if (GameStore.lineupSpots[GameStore.lastPitchType][upgradeSlot] != listCursor)
                            {
                                leadOff = listCursor;
                                replayTicks = getRating(8 * upgradeSlot + listCursor);
                                
                                gameFinished = true;
                            } else
                            {
                                addStat(44, 0, 0);
                            }
                        } else if (!GameStore.substitutionFlags[GameStore.lastPitchType][(upgradeSlot == 0 ? 4 : 0) + listCursor])
                        {
                            leadOff = (upgradeSlot == 0 ? 4 : 0) + listCursor;
                            replayTicks =
                                    getBonusRating((upgradeSlot == 0 ? (GameStore.lastPitchType == 0 ? 4 : 7) : 0) + listCursor);
                            
                            gameFinished = true;
                        } else
                        {
                            addStat(44, 0, 0);
                        }
                        if (gameFinished)
                        {
                            // Insufficient funds show dialog 30. A lower lineup item is confirmed
                            // with dialog 42, and other purchases with dialog 28.
                            if (replayTicks > GameStore.teamHits[GameStore.lastPitchType])
                            {
                                addStat(30, 0, 0);
                            } else if (!pendingExit && listCursor < GameStore.lineupSpots[GameStore.lastPitchType][upgradeSlot])
                            {
                                addStat(42, 2, 1);
                            } else
                            {
                                addStat(28, 2, 1);
                            }
                        }
                    }
                }
            }
            break;
            case 42:
                // currentPlayer must exist on entry. handleKey returning 2 means the text was
                // accepted, and 1 means it was cancelled.
                if ((result = currentPlayer.handleKey(keyCode)) == 2)
                {
                    GameStore.statusText = currentPlayer.getText();
                    currentPlayer = null;
                    selectedIndex = 85;
                } else if (result == 1)
                {
                    currentPlayer = null;
                    selectedIndex = 1;
                }
                break;
            case 20:
                if (keyCode == -20 || keyCode == -21)
                {
                    // The second confirm commits the first pick. Indices below 9 map to 9 entries
                    // per fatigue; for example, fatigue 2 with index 4 gives 22. Higher indices
                    // map to 72 plus 7 per fatigue.
                    if (gameFinished)
                    {
                        chosenPitches[0] = listIds[errors];
                        batsLeft = errors;
                        selectedIndex = 21;
                        GameStore.pitchStyle[0] = GameStore.pitcherFatigue;
                        if (9 > errors)
                        {
                            pitchSelect = 0 + GameStore.pitcherFatigue * 9 + errors;
                        } else
                        {
                            pitchSelect = 72 + GameStore.pitcherFatigue * 7 + errors - 9;
                        }
                    }
                    // Entries already held in teamMoney cannot be picked and are refused with
                    // dialog 17.
                    if (listIds[errors] != GameStore.teamMoney[0] && listIds[errors] != GameStore.teamMoney[1])
                    {
                        gameFinished = true;
                    } else
                    {
                        addStat(17, 0, 0);
                    }
                } else if (keyCode == -22)
                {
                    if (gameFinished)
                    {
                        gameFinished = false;
                    } else
                    {
                        selectedIndex = 17;
                    }
                } else if (!gameFinished)
                {
                    if (keyCode == -1)
                    {
                        if (errors - scrollTop > 0)
                        {
                            errors--;
                        } else if (scrollTop > 0)
                        {
                            scrollTop = (scrollTop + listOffset - 1) % listOffset;
                            errors = scrollTop;
                        }
                    } else if (keyCode == -6)
                    {
                        if (errors - scrollTop < 5)
                        {
                            errors++;
                        } else if (scrollTop + 6 < listOffset)
                        {
                            scrollTop = (scrollTop + 1) % listOffset;
                            errors = scrollTop + 5;
                        }
                    }
                }
                if (errors == 0)
                {
                    canScroll = false;
                } else if (errors == listOffset - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 21:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (tradeTarget == -1)
                    {
                        // The first confirm fixes the target team; the second stores it and moves
                        // on.
                        tradeTarget = balls;
                    } else
                    {
                        GameStore.pitchStyle[1] = tradeTarget;
                        selectedIndex = 22;
                    }
                } else if (keyCode == -22)
                {
                    if (tradeTarget == -1)
                    {
                        selectedIndex = 20;
                    } else
                    {
                        tradeTarget = -1;
                        GameStore.pitchStyle[1] = -1;
                    }
                } else if (keyCode == -2)
                {
                    if (tradeTarget == -1)
                    {
                        do
                        {
                            // Team selection skips the team equal to pitcherFatigue. At least one
                            // other team exists out of 8, so the loop ends.
                            balls = (balls + 8 - 1) % 8;
                        } while (balls == GameStore.pitcherFatigue);
                        
                    }
                } else if (keyCode == -5)
                {
                    if (tradeTarget == -1)
                    {
                        do
                        {
                            balls = (balls + 1) % 8;
                        } while (balls == GameStore.pitcherFatigue);
                        
                    }
                }
                break;
            case 22:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (gameFinished)
                    {
                        // Ids below 110 use the batter price and the 9-per-team index; ids of 110
                        // and up use the pitcher price and 72 plus 7 per team.
                        if (listIds[errors] < 110)
                        {
                            chosenPitches[1] = listIds[errors];
                            setPitchTimes(chosenPitches[1]);
                            batterSalary = ballparkSize;
                            
                            caughtStealing = 0 + tradeTarget * 9 + errors;
                        } else
                        {
                            chosenPitches[1] = listIds[errors];
                            setPitchTimes(chosenPitches[1]);
                            batterSalary = pitcherCost;
                            
                            caughtStealing = 72 + tradeTarget * 7 + errors - 9;
                        }
                        if (GameStore.stealCount < batterSalary)
                        {
                            addStat(15, 0, 0);
                        } else
                        {
                            chosenPitches[1] = listIds[errors];
                            textBuffer.setLength(0);
                            // Non-positive prices are shown with a plain K suffix; positive ones
                            // have 0K appended, so 25 displays as 250K.
                            if (batterSalary <= 0)
                            {
                                message = new StringBuffer().append(batterSalary).append("K").toString();
                            } else
                            {
                                message = new StringBuffer().append(batterSalary).append("0K").toString();
                            }
                            addStat(12, 2, 1);
                        }
                    }
                    // Both picks must be on the same side of id 110, or dialog 16 is shown.
                    if ((listIds[errors] < 110 && chosenPitches[0] < 110) ||
                            (listIds[errors] >= 110 && chosenPitches[0] >= 110))
                    {
                        if (listIds[errors] == GameStore.teamMoney[0] ||
                                listIds[errors] == GameStore.teamMoney[1])
                        {
                            addStat(17, 0, 0);
                        } else
                        {
                            gameFinished = true;
                        }
                    } else
                    {
                        addStat(16, 0, 0);
                    }
                } else if (keyCode == -22)
                {
                    if (gameFinished)
                    {
                        gameFinished = false;
                    } else
                    {
                        selectedIndex = 21;
                        choiceCount = 8;
                    }
                } else if (keyCode == -1 || keyCode == -6)
                {
                    if (keyCode == -1)
                    {
                        if (errors - scrollTop > 0)
                        {
                            errors--;
                        } else if (scrollTop > 0)
                        {
                            scrollTop = (scrollTop + listOffset - 1) % listOffset;
                            errors = scrollTop;
                        }
                    } else if (keyCode == -6)
                    {
                        if (errors - scrollTop < 5)
                        {
                            errors++;
                        } else if (scrollTop + 6 < listOffset)
                        {
                            scrollTop = (scrollTop + 1) % listOffset;
                            errors = scrollTop + 5;
                        }
                    }
                }
                if (errors == 0)
                {
                    canScroll = false;
                } else if (errors == listOffset - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 24:
                if (keyCode == -1)
                {
                    levelIndex = (levelIndex + 3 - 1) % 3;
                } else if (keyCode == -6)
                {
                    levelIndex = (levelIndex + 1) % 3;
                }
                if (keyCode == -20 || keyCode == -21)
                {
                    switch (levelIndex)
                    {
                    case 0:
                        selectedIndex = 7;
                        break;
                    case 1:
                        addStat(4, 2, 1);
                        break;
                    case 2:
                        addStat(43, 2, 0);
                        break;
                    }
                } else if (keyCode == -22)
                {
                    selectedIndex = 7;
                }
                break;
            case 25:
                if (keyCode == -20 || keyCode == -21)
                {
                    detailSelect = bonus;
                    savedOffset = listOffset2;
                    // While batterActive is set, pages 1 and 3 do not perform the swap.
                    if (!GameStore.batterActive[GameStore.lastPitchType] || (teamPage != 1 && teamPage != 3))
                    {
                        swapEntries(bonus);
                    }
                    resetEffects();
                } else if (keyCode == -22)
                {
                    selectedIndex = 1;
                    bonus = 0;
                    detailSelect = 0;
                } else if (keyCode == -2 || keyCode == -5)
                {
                    // With batterActive, the cursor first steps over the pairs 1-2 and 3-4, then
                    // the normal step below applies. One key can therefore move two rows.
                    if (GameStore.batterActive[GameStore.lastPitchType])
                    {
                        if (keyCode == -2)
                        {
                            if (bonus == 2 || bonus == 4)
                            {
                                bonus--;
                            }
                        } else if (keyCode == -5)
                        {
                            if (bonus == 0 || bonus == 2)
                            {
                                bonus++;
                            }
                        }
                    }
                    if (keyCode == -2)
                    {
                        if (bonus - listOffset2 > 0)
                        {
                            bonus--;
                        } else if (listOffset2 > 0)
                        {
                            // The menu has seven entries shown six at a time, so the window start
                            // is only ever 0 or 1.
                            listOffset2 = (listOffset2 + 7 - 1) % 7;
                            bonus = listOffset2;
                        }
                    } else if (keyCode == -5)
                    {
                        if (bonus - listOffset2 < 5)
                        {
                            bonus++;
                        } else if (listOffset2 + 6 < 7)
                        {
                            listOffset2 = (listOffset2 + 1) % 7;
                            bonus = listOffset2 + 5;
                        }
                    }
                }
                if (!Screen.debugMode)  break;
                switch (keyCode)
                {
                case 53:
                    break;
                case 49:
                    GameStore.teamHits[GameStore.lastPitchType] += 10;
                    if (GameStore.teamHits[GameStore.lastPitchType] > 9999)
                    {
                        GameStore.teamHits[GameStore.lastPitchType] = 9999;
                    }
                    break;
                case 57:
                    GameStore.lineupOrder[GameStore.lastPitchType][2] += 100;
                    break;
                case 51:
                    GameStore.teamHits[GameStore.lastPitchType] = 0;
                    break;
                case 52:
                    GameStore.teamRuns[GameStore.lastPitchType] = 0;
                    break;
                case -1:
                case 50:
                    GameStore.teamRuns[GameStore.lastPitchType] += 10;
                    if (GameStore.teamRuns[GameStore.lastPitchType] > 999)
                    {
                        GameStore.teamRuns[GameStore.lastPitchType] = 999;
                    }
                    break;
                case 55:
                    GameStore.lineupOrder[GameStore.lastPitchType][0] += 100;
                    break;
                case 56:
                    GameStore.lineupOrder[GameStore.lastPitchType][1] += 100;
                    break;
                case 35:
                    GameStore.batterActive[GameStore.lastPitchType] = false;
                    break;
                case 48:
                    GameStore.morale[GameStore.lastPitchType] = Math.min(100, (GameStore.morale[GameStore.lastPitchType] + 10) % 110);
                    break;
                }
                break;
            case 26:
                if (setupStep == 0)
                {
                    if ((result = currentPlayer.handleKey(keyCode)) == 2)
                    {
                        GameStore.playerNames[GameStore.lastPitchType] = currentPlayer.getText();
                        setupStep++;
                    } else if (result == 1)
                    {
                        selectedIndex = 8;
                    }
                    break;
                }
                if (setupStep == 1)
                {
                    if (GameStore.lastPitchType == 0)
                    {
                        // Slot 0 toggles between two roles. Other slots cycle through 9 kits.
                        // Confirming looks up the team id for the chosen kit and ball speed.
                        if (keyCode == -2 || keyCode == -5 || keyCode == 52 || keyCode == 54)
                        {
                            GameStore.pitcherRole = 1 - GameStore.pitcherRole;
                        } else if (keyCode == -22 || keyCode == -1)
                        {
                            setupStep--;
                        } else if (keyCode == -20 || keyCode == -6 || keyCode == -21)
                        {
                            GameStore.kitIndex[GameStore.lastPitchType] = GameStore.pitcherRole == 0 ? 0 : 4;
                            GameStore.teamMoney[GameStore.lastPitchType] = decodeId(GameStore.playerTable[mapIndex(110 + GameStore.ballSpeed[GameStore.lastPitchType] * 7 + GameStore.kitIndex[GameStore.lastPitchType])]);
                            setupStep++;
                        }
                    } else
                    {
                        if (keyCode == -2 || keyCode == 52)
                        {
                            GameStore.kitIndex[GameStore.lastPitchType] = (GameStore.kitIndex[GameStore.lastPitchType] + 9 - 1) % 9;
                        } else if (keyCode == -5 || keyCode == 54)
                        {
                            GameStore.kitIndex[GameStore.lastPitchType] = (GameStore.kitIndex[GameStore.lastPitchType] + 1) % 9;
                        } else if (keyCode == -22 || keyCode == -1)
                        {
                            setupStep--;
                        } else if (keyCode == -20 || keyCode == -6 || keyCode == -21)
                        {
                            GameStore.teamMoney[GameStore.lastPitchType] = decodeId(GameStore.playerTable[mapIndex(0 + GameStore.ballSpeed[GameStore.lastPitchType] * 13 + GameStore.kitIndex[GameStore.lastPitchType])]);
                            setupStep++;
                        }
                    }
                    // The setup view is refreshed after every key in steps 1 and 2.
                    refreshSetup();
                    break;
                }
                if (keyCode == -2 || keyCode == -5)
                {
                    GameStore.mirrored[GameStore.lastPitchType] = !GameStore.mirrored[GameStore.lastPitchType];
                } else if (keyCode == -22 || keyCode == -1)
                {
                    setupStep--;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.lastPitchType == 0)
                    {
                        addStat(23, 2, 0);
                    } else
                    {
                        addStat(24, 2, 0);
                    }
                }
                refreshSetup();
                break;
            case 27:
                if (gameFinished)
                {
                    if (keyCode == -2)
                    {
                        listOffset2 = (listOffset2 + 7 - 1) % 7;
                    } else if (keyCode == -5)
                    {
                        listOffset2 = (listOffset2 + 1) % 7;
                    }
                    if (keyCode == -6)
                    {
                        // Down and up jump by 4 in the 7-entry grid and wrap; for example, 5 plus
                        // 4 gives 2.
                        listOffset2 = (listOffset2 + 4) % 7;
                    } else if (keyCode == -1)
                    {
                        listOffset2 = (listOffset2 + 7 - 4) % 7;
                    } else if (keyCode == -22)
                    {
                        gameFinished = false;
                        // -1 marks that no grid entry is shown after backing out.
                        listOffset2 = -1;
                    }
                    tickerPos = 90;
                    break;
                }
                if (keyCode == -2)
                {
                    listCursor = (listCursor + 3 - 1) % 3;
                } else if (keyCode == -5)
                {
                    listCursor = (listCursor + 1) % 3;
                }
                if (keyCode == -22 || (keyCode == -20 && listCursor != 2))
                {
                    selectedIndex = 25;
                } else if (keyCode == -20 && listCursor == 2)
                {
                    listOffset2 = 0;
                    gameFinished = true;
                    tickerPos = 90;
                }
                break;
            case 30:
                if (Screen.debugMode)
                {
                    switch (keyCode)
                    {
                    case -5:
                        debugFrame++;
                        if (debugFrame > 23)
                        {
                            debugFrame = 0;
                        }
                        GameStore.windValue++;
                        if (GameStore.windValue > 2)
                        {
                            GameStore.windValue = -2;
                        }
                        BaseScreen.stateTicks = 0;
                        break;
                    case -2:
                        GameStore.leagueLevel[GameStore.lastPitchType] = 1;
                        GameStore.leaguePoints[GameStore.lastPitchType] = 35;
                        break;
                    case -1:
                        GameStore.leagueLevel[GameStore.lastPitchType] = 13;
                        GameStore.leaguePoints[GameStore.lastPitchType] = 35;
                        break;
                    case 49:
                        GameStore.leagueLevel[GameStore.lastPitchType] = 10;
                        GameStore.leaguePoints[GameStore.lastPitchType] = 35;
                        break;
                    case 51:
                        GameStore.leagueLevel[GameStore.lastPitchType] = 16;
                        GameStore.leaguePoints[GameStore.lastPitchType] = 35;
                        break;
                    }
                }
                // Confirmation is ignored during the first ticks of the state.
                if ((keyCode == -20 || keyCode == 53 || keyCode == -21) && BaseScreen.stateTicks > 10)
                {
                    // The level cap depends on league level and runs: 10 below 600 runs, 13 below
                    // 900, otherwise 16.
                    if (GameStore.leagueLevel[GameStore.lastPitchType] <= 10 && GameStore.teamRuns[GameStore.lastPitchType] < 600)
                    {
                        levelCap = 10;
                    } else if (GameStore.leagueLevel[GameStore.lastPitchType] <= 13 && GameStore.teamRuns[GameStore.lastPitchType] < 900)
                    {
                        levelCap = 13;
                    } else
                    {
                        levelCap = 16;
                    }
                    // Points of 35 or more end the stage. At the cap this goes to state 3,
                    // otherwise to state 2. With fewer points, every multiple of 4 visits the team
                    // menu, and any other value starts the next game.
                    if (GameStore.leagueLevel[GameStore.lastPitchType] == levelCap && GameStore.leaguePoints[GameStore.lastPitchType] >= 35)
                    {
                        selectedIndex = 3;
                    } else if (GameStore.leaguePoints[GameStore.lastPitchType] >= 35)
                    {
                        selectedIndex = 2;
                    } else if (GameStore.leaguePoints[GameStore.lastPitchType] % 4 == 0)
                    {
                        teamPage = 0;
                        selectedIndex = 25;
                    } else
                    {
                        GameStore.lastHitResult = screenState;
                        GameStore.lastDefenseMove = 83;
                        GameStore.autoPlay = true;
                        return 2;
                    }
                }
                break;
            case 18:
                if (keyCode == -20 || keyCode == -21)
                {
                    selectedIndex = 17;
                } else if (keyCode == -22)
                {
                    selectedIndex = 17;
                }
                break;
            default:
                break;
            case 1:
                if (keyCode == -1)
                {
                    cursorPitch = (cursorPitch + 7 - 1) % 7;
                } else if (keyCode == -6)
                {
                    cursorPitch = (cursorPitch + 1) % 7;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    // The menu result is passed on to the caller, and no state change is requested
                    // here.
                    return computeEra(cursorPitch);
                }
                break;
            case 2:
                if (keyCode == -20 || keyCode == 53 || keyCode == -21)
                {
                    teamPage = 0;
                    selectedIndex = 25;
                }
                break;
            case 3:
                if (Screen.debugMode)
                {
                    if (keyCode == 49)
                    {
                        debugChoice = 0;
                        BaseScreen.stateTicks = 1;
                    } else if (keyCode == -1)
                    {
                        debugChoice = 1;
                        BaseScreen.stateTicks = 1;
                    } else if (keyCode == 51)
                    {
                        debugChoice = 2;
                        BaseScreen.stateTicks = 1;
                    }
                }
                if (keyCode == -20 || keyCode == 53 || keyCode == -21)
                {
                    selectedIndex = 1;
                }
                break;
            case 202:
                if (keyCode == -21 || keyCode == -20)
                {
                    GameStore.inning = 1;
                    // The first-run choice sets sound on (1) or off (0) and saves it before the
                    // title state 203.
                    SoundManager.setVolume((GameStore.inning == 0 ? 0 : 80));
                    GameStore.saveGame(1, -1);
                    selectedIndex = 203;
                } else if (keyCode == -22)
                {
                    GameStore.inning = 0;
                    SoundManager.setVolume((GameStore.inning == 0 ? 0 : 80));
                    GameStore.saveGame(1, -1);
                    selectedIndex = 203;
                }
                break;
            case 100:
                if ((result = currentPlayer.handleKey(keyCode)) == 2)
                {
                    GameStore.teamName = currentPlayer.getText();
                    selectedIndex = 101;
                    GameController.handleEvent(101, false);
                } else if (result == 1)
                {
                    // Cancelling name entry clears the team name and returns to returnState.
                    GameStore.teamName = "";
                    currentPlayer = null;
                    selectedIndex = returnState;
                }
                break;
            }
        }
        return 0;
    }
    
}
