/*
 * Drives the menu screens of a baseball game as a state machine. loadDelay holds the id of the
 * current screen. handleKey turns one key press into changes of the shared GameState and a request
 * in nextState. advanceState then performs the switch by running onExitState for the old screen
 * and onEnterState for the new one. While hasPopup is set, keys go to the dialog named by
 * dialogType instead of the screen, and text entry screens route keys through mapLetterKey, which
 * moves over a letter grid and feeds an input field.
 */
import javax.microedition.lcdui.Graphics;

/**
 * GameBase.frameCount and GameBase.inputLocked are static, so they are shared with every other
 * GameBase screen rather than held per instance.
 */
public final class BaseballMenuScreen extends GameBase
{
    // Graphics context handed to the renderer on state entry
    private Graphics graphics;

    /**
     * Performs the switch requested in nextState, and the order matters. onExitState reads
     * loadDelay to know which screen is being left, so it must run before loadDelay is
     * overwritten. onEnterState reads both the new loadDelay and actionCode. Example: on screen 4
     * with nextState 5, exit runs for 4, actionCode becomes 4 and loadDelay 5, and nextState goes
     * back to -1 so the request is not repeated.
     */
    private void advanceState( )
    {
        onExitState(); // leave the current state
        actionCode = loadDelay; // remember the previous state
        loadDelay = nextState; // enter the requested state
        nextState = -1;
        // Restarting the frame counter lets screens time themselves from entry; screen 30 ignores
        // confirm until this has passed 10.
        GameBase.frameCount = 0;
        // Each screen starts with font 0, whatever the previous screen selected.
        FontRenderer.setFont( 0 );
        onEnterState();
    }

    /**
     * Sets up the screen now in loadDelay. Some cases return early: screens that need handTile
     * start a load and stop there, and screen 203 only centres its background. The two switches
     * run in order, so screens 17 and 25 first clear options and then do their loading checks.
     */
    private void onEnterState( )
    {
        if ( graphics != null )
        {
            DrawContext.setGraphics( graphics );
        }
        // Screens 8, 17 and 25 start with options cleared.
        switch ( loadDelay )
        {
        case 8:
        case 17:
        case 25:
            clearOptions();
            break;
        default:
            break;
        }

        switch ( loadDelay )
        {
        case 1:
        case 12:
        case 13:
        case 14:
        case 17:
        case 30:
            // These screens depend on handTile; if it is not loaded yet, beginLoad(0) is started
            // and nothing else is set up on this entry.
            if ( this.handTile == null )
            {
                beginLoad( 0 );
                return;
            }
            break;
        case 25:
        case 26:
            // Sprites are reloaded on every entry to screen 26, but on entry to 25 only when
            // arriving from screen 4, 30 or 2. For example, entering 25 with actionCode 17 breaks
            // out here and keeps the sprites already loaded.
            if ( loadDelay != 26 && ( loadDelay != 25 || actionCode != 4 && actionCode != 30 && actionCode != 2 ) )
            {
                break;
            }
            // Each branch releases the old pair of tiles before loading new ones from the folder
            // of the player's team, and setFolder is called again before each load.
            if ( GameState.playerSide == 0 )
            {
                // offense: swap in the pitcher and runner sprites
                SpriteRenderer.release( this.cursorSprite );
                SpriteRenderer.release( this.rowSpritesB );
                this.rowSpritesB = null;
                this.cursorSprite = null;
                SpriteRenderer.setFolder( GameState.teams[GameState.playerSide] );
                this.cursorSprite = SpriteRenderer.load( "pitcher_small.pzx" );
                SpriteRenderer.setFolder( GameState.teams[GameState.playerSide] );
                this.rowSpritesB = SpriteRenderer.load( "m_runner.pzx" );
                return;
            }
            // defense: swap in the batter and runner sprites
            SpriteRenderer.release( this.batterImage );
            SpriteRenderer.release( this.rowSpritesA );
            this.rowSpritesA = null;
            this.batterImage = null;
            SpriteRenderer.setFolder( GameState.teams[GameState.playerSide] );
            this.batterImage = SpriteRenderer.load( "batter_big.pzx" );
            SpriteRenderer.setFolder( GameState.teams[GameState.playerSide] );
            this.rowSpritesA = SpriteRenderer.load( "m_runner.pzx" );
            break;
        case 200:
            return;
        case 201:
            return;
        case 203:
            // Centres the first frame of the background. With a 240-pixel screen and a 200-pixel
            // frame, offsetX is (240 - 200) / 2 = 20. backgroundImage must already be loaded,
            // since its frame sizes are read directly.
            this.offsetX = ( GameCanvas.screenWidth - this.backgroundImage.frameWidths[0] ) / 2;
            this.offsetY = ( GameCanvas.screenHeight - this.backgroundImage.frameHeights[0] ) / 2;
            return;
        default:
            break;
        }
    }

    /**
     * Tears down the screen still named in loadDelay. Options are cleared on leaving every screen
     * except 1, 4 and 5, and then a few screens release or reload resources.
     */
    private void onExitState( )
    {
        switch ( loadDelay )
        {
        case 1:
        case 4:
        case 5:
            break;
        default:
            clearOptions();
            break;
        }

        switch ( loadDelay )
        {
        case 81:
        case 82:
            // Leaving screen 81 or 82 starts a fresh beginLoad(0).
            beginLoad( 0 );
            break;
        case 200:
            return;
        case 201:
            // Leaving 201 asks for a garbage collection; in Java System.gc is only a hint.
            System.gc();
            return;
        case 203:
            // The background tile is released and dropped whenever screen 203 is left. It must
            // therefore be loaded again before the next entry to 203 reads its frame sizes.
            SpriteRenderer.release( this.backgroundImage );
            this.backgroundImage = null;
            clearOptions();
            return;
        default:
            break;
        }
    }

    /**
     * Applies one key press to the open popup or, if there is none, to the screen in loadDelay. It
     * mostly sets nextState or opens another dialog through setDialog; the switch itself waits for
     * advanceState. The result is 0 for an ordinary press, 2 once GameState.returnState and
     * nextMode are filled for a hand-off, 12 or 14 from dialogs 48 and 49, and prepareStage's own
     * result on screen 1.
     */
    private int handleKey( int keyCode )
    {
        // Presses are dropped entirely while input is locked, and -9999 is treated as no key.
        if ( GameBase.inputLocked || keyCode == -9999 )
        {
            return 0;
        }

        // buttonState is never changed below, so falling off the end always returns 0.
        int buttonState = 0;

        // letter keys act as directions, except on the text entry screens
        if ( this.hasPopup || ( loadDelay != 26 && loadDelay != 100 && loadDelay != 42 ) )
        {
            if ( keyCode == 103 )
            {
                keyCode = -5;
            }
            else if ( keyCode == 116 )
            {
                keyCode = -1;
            }
            else if ( keyCode == 102 )
            {
                keyCode = -3;
            }
            else if ( keyCode == 104 )
            {
                keyCode = -4;
            }
            else if ( keyCode == 98 )
            {
                keyCode = -2;
            }
        }
        if ( this.hasPopup )
        {
            if ( keyCode == -3 || keyCode == -1 )
            {
                // The guard keeps the modulo off a zero divisor, which would throw
                // ArithmeticException. With three entries, moving up from 0 gives (0 + 3 - 1) % 3
                // = 2, wrapping to the last entry.
                if ( this.chosenPlayer > 0 )
                {
                    this.cursor = ( ( this.cursor + this.chosenPlayer ) - 1 ) % this.chosenPlayer; // UP
                }
            }
            else if ( keyCode == -4 || keyCode == -2 )
            {
                if ( this.chosenPlayer > 0 )
                {
                    this.cursor = ( this.cursor + 1 ) % this.chosenPlayer; // DOWN
                }
            }
            else if ( keyCode == -7 )
            {
                // right soft key closes the popup
                this.hasPopup = false;
                // Cancelling some dialogs still moves on. Dialogs 14 and 19 return to screen 17
                // with its cursor at the top, 32 and 50 continue as if confirmed, and 45 returns
                // to the screen saved in iconY.
                switch ( this.dialogType )
                {
                case 14:
                    this.ballCount = 0;
                    this.nextState = 17;
                    break;
                case 19:
                    this.ballCount = 0;
                    this.nextState = 17;
                    break;
                case 22:
                    // Puts the screen 4 menu cursor back on entry 3, the entry that opens dialog
                    // 22.
                    this.scrollOffset = 3;
                    this.chosenPlayer = 4;
                    break;
                case 32:
                    if ( GameState.firstVisit[GameState.playerSide] )
                    {
                        this.pendingPage = 0;
                        this.lastRow = 0;
                    }
                    this.nextState = 25;
                    break;
                case 45:
                    this.nextState = this.iconY;
                    break;
                case 50:
                    this.nextState = 100;
                    break;
                default:
                    break;
                }
            }
            // Fire is tested apart from the cancel branch; the two keys differ, so only one of
            // them runs for a press.
            if ( keyCode == -5 )
            {
                this.hasPopup = false;
                switch ( this.dialogType )
                {
                // Dialog 3 follows dialog 36. lastFlag, set there from the cursor, chooses between
                // text entry screen 42 and screen 85.
                case 3:
                    if ( this.cursor == 0 )
                    {
                        if ( this.lastFlag )
                        {
                            this.nextState = 42;
                            break;
                        }
                        this.nextState = 85;
                    }
                    break;
                case 4:
                    if ( this.cursor == 0 )
                    {
                        // Confirming dialog 4 resets the round, writes record 78 and opens dialog
                        // 5.
                        this.resetRound();
                        GameState.saveRecord( 78, 1 );
                        this.setDialog( 5, 1, 0 );
                    }
                    break;
                case 6:
                    if ( this.cursor == 0 )
                    {
                        // pitchHand was set by dialog 43; resetPlayer and record 16 get the same 0
                        // or 1.
                        if ( this.pitchHand == 1 )
                        {
                            this.resetPlayer( 1 );
                            GameState.saveRecord( 16, 1 );
                        }
                        else
                        {
                            this.resetPlayer( 0 );
                            GameState.saveRecord( 16, 0 );
                        }
                        this.setDialog( 7, 0, 0 );
                    }
                    break;
                case 11:
                    if ( this.cursor == 0 )
                    {
                        this.nextState = 18;
                        break;
                    }
                    this.nextState = 19;
                    break;
                case 12:
                    if ( this.cursor == 0 )
                    {
                        // Dialog 12 is only a first confirmation; the trade itself happens when
                        // dialog 13 is confirmed.
                        this.setDialog( 13, 2, 1 );
                    }
                    break;
                case 13:
                    if ( this.cursor == 0 )
                    {
                        // Completes a trade set up on screens 20 to 22, where batterId is the
                        // user's slot and pitchCount the other team's. flagCount is the row picked
                        // on screen 20: rows 0 to 8 give clearSlot(1, row) and later rows
                        // clearSlot(0, row - 9), so row 11 gives clearSlot(0, 2). The offer is
                        // then paid, and tradeUsed blocks rows 1 and 2 on screen 17.
                        this.swapDeck( this.batterId, this.pitchCount );
                        this.clearSlot( this.flagCount < 9 ? 1 : 0, this.flagCount < 9 ? this.flagCount : this.flagCount - 9 );
                        GameState.funds -= this.salaryOffer;
                        GameState.tradeUsed = true;
                        GameState.saveRecord( 14, -1 );
                        this.setDialog( 14, 2, 1 );
                    }
                    break;
                case 14:
                    this.ballCount = 0;
                    this.nextState = 17;
                    break;
                case 18:
                    // Option 0 costs funds and needs at least 2. Any other option, or enough
                    // funds, resets the animation, stores the choice and moves to screen 45.
                    if ( this.cursor == 0 && GameState.funds < 2 )
                    {
                        this.setDialog( 15, 0, 0 );
                        break;
                    }
                    this.resetAnimation();
                    this.choice = this.cursor;
                    this.nextState = 45;
                    break;
                case 19:
                    this.ballCount = 0;
                    this.nextState = 17;
                    break;
                case 20:
                    if ( this.cursor == 0 )
                    {
                        if ( GameState.phase == 0 )
                        {
                            this.nextState = 12;
                            break;
                        }
                        this.nextState = 13;
                    }
                    break;
                case 22:
                {
                    // The cursor picks the side, and gameMode becomes 2 for side 0 or 3 for side
                    // 1.
                    GameState.playerSide = this.cursor;
                    GameState.gameMode = 2 + GameState.playerSide;
                    GameState.saveRecord( 1, -1 );
                    int newState;
                    // resolveModeState maps the mode to a screen. The results 83 and 84 are not
                    // entered through nextState; instead the current screen is kept as the return
                    // point, and the method returns 2 for the hand-off.
                    if ( ( newState = resolveModeState( GameState.gameMode ) ) != 83 && newState != 84 )
                    {
                        this.nextState = newState;
                        break;
                    }
                    GameState.returnState = this.loadDelay;
                    GameState.nextMode = GameState.gameMode;
                    GameState.resumeFlag = true;
                    return 2;
                }
                case 23:
                    this.inputField = null; // cleanup field
                    GameState.nameEntered[GameState.playerSide] = true;
                    // The three ability values come from menuNumbers 100 to 102 when batSide is 0,
                    // and from 103 to 105 otherwise.
                    GameState.altOffense = ( this.cursor == 1 );
                    for ( int i = 0; i < 3; ++i )
                    {
                        GameState.abilities[GameState.playerSide][i] = this.menuNumbers[( GameState.batSide == 0 ? 100 : 103 ) + i];
                    }
                    GameState.saveRecord( 16, GameState.playerSide );
                    this.slot = 0;
                    this.nextState = 25;
                    break;
                case 24:
                    this.inputField = null; // cleanup field
                    GameState.nameEntered[GameState.playerSide] = true;
                    // altDefense, set just above, picks the block: 106 to 108 when false, 109 to
                    // 111 when true.
                    GameState.altDefense = ( this.cursor == 1 );
                    for ( int i = 0; i < 3; ++i )
                    {
                        GameState.abilities[GameState.playerSide][i] = this.menuNumbers[( GameState.altDefense ? 109 : 106 ) + i];
                    }
                    GameState.saveRecord( 16, GameState.playerSide );
                    this.slot = 0;
                    this.nextState = 25;
                    break;
                case 25:
                case 26:
                    // The chosen entry is kept in skillIndex before screen 40 is requested.
                    this.skillIndex = this.cursor;
                    this.nextState = 40;
                    break;
                case 27:
                    // Cursor 1 switches screen 31 to altMode, where it lists owned-once items
                    // instead of gear levels.
                    this.altMode = this.cursor == 1;
                    this.nextState = 31;
                    break;
                case 28:
                case 42:
                    if ( this.cursor == 0 )
                    {
                        // Dialogs 28 and 42 commit a purchase set up on screen 31 with pickIndex
                        // and pickCost; 42 is the one shown when the chosen gear level is below
                        // the current one. Gear replaces the level of category aSide and reloads
                        // its image, while an item is only marked owned.
                        GameState.points[GameState.playerSide] -= this.pickCost;
                        if ( !this.altMode )
                        {
                            GameState.gearLevels[GameState.playerSide][this.aSide] = this.pickIndex;
                            this.loadItemImage( GameState.playerSide, this.aSide );
                        }
                        else
                        {
                            GameState.ownedItems[GameState.playerSide][this.pickIndex] = true;
                        }
                        GameState.saveRecord( 16, GameState.playerSide );
                        this.setDialog( 29, 0, 0 );
                    }
                    break;
                case 31:
                {
                    // training options need enough experience
                    if ( this.cursor == 1 && GameState.experience[GameState.playerSide] < 200 )
                    {
                        this.message = "200.";
                        this.setDialog( 37, 0, 0 );
                        break;
                    }
                    if ( this.cursor == 2 && GameState.experience[GameState.playerSide] < 400 )
                    {
                        this.message = "400.";
                        this.setDialog( 37, 0, 0 );
                        break;
                    }
                    if ( this.cursor == 3 && GameState.experience[GameState.playerSide] < 550 )
                    {
                        this.message = "550.";
                        this.setDialog( 37, 0, 0 );
                        break;
                    }
                    // Option 3 also needs at least one point.
                    if ( this.cursor == 3 && GameState.points[GameState.playerSide] < 1 )
                    {
                        this.setDialog( 30, 0, 0 );
                        break;
                    }
                    // Option 0 is a roll: below 70, or below 90 with item 0 owned, gives outcome
                    // 0, otherwise 1. Options 1 to 3 map straight to outcomes 2 to 4, so cursor 2
                    // gives 3. The outcome is set before screen 41 is requested.
                    int successChance = 70 + ( GameState.ownedItems[GameState.playerSide][0] ? 20 : 0 );
                    this.selectedOutcome = this.cursor == 0 ? RandomUtil.nextInt( 100 ) < successChance ? 0 : 1 : this.cursor + 1;
                    this.nextState = 41;
                    break;
                }
                case 32:
                    // On the side's first visit, the screen 25 list restarts at its top row.
                    if ( GameState.firstVisit[GameState.playerSide] )
                    {
                        this.pendingPage = 0;
                        this.lastRow = 0;
                    }
                    this.nextState = 25;
                    break;
                case 33:
                    if ( this.cursor == 0 )
                    {
                        // Hands off to mode 83 and asks to come back to screen 25 afterwards.
                        GameState.returnState = 25;
                        GameState.nextMode = 83;
                        return 2;
                    }
                    break;
                case 35:
                    // iconY is the screen returned to later by dialog 45 and screens 15 and 100,
                    // here 1. The cursor choice waits in iconType until dialog 36 supplies the
                    // flag.
                    this.iconY = 1;
                    this.iconType = this.cursor;
                    this.setDialog( 36, 2, 0 );
                    break;
                case 36:
                    this.lastFlag = this.cursor == 1;
                    // OptionHandler gets the option chosen in dialog 35 together with the answer
                    // from this one.
                    OptionHandler.apply( this.iconType, this.lastFlag );
                    this.setDialog( 3, 2, 0 );
                    break;
                case 40:
                    if ( this.cursor == 0 )
                    {
                        this.setDialog( 41, 2, 1 );
                    }
                    break;
                case 41:
                    if ( this.cursor == 0 )
                    {
                        // The reverse of dialog 13. The slots are passed through rosterSlot, the
                        // side given to clearSlot comes from batterId being below 110, and the
                        // offer is added to funds instead of paid.
                        this.swapDeck( rosterSlot( this.batterId ), rosterSlot( this.pitchCount ) );
                        this.clearSlot( ( this.batterId < 110 ) ? 1 : 0, this.flagCount );
                        GameState.funds += this.salaryOffer;
                        GameState.saveRecord( 14, -1 );
                        this.setDialog( 14, 2, 1 );
                    }
                    break;
                case 43:
                    // Cursor 0 selects hand 0 and any other row hand 1; dialog 6 then asks for
                    // confirmation.
                    this.pitchHand = ( this.cursor == 0 ) ? 0 : 1;
                    this.setDialog( 6, 2, 1 );
                    break;
                case 45:
                    this.nextState = this.iconY;
                    break;
                case 46:
                    if ( this.cursor == 0 )
                    {
                        // Restart handling. gameType 0 clears record 4 for that type and returns
                        // to team selection. An active league clears record 6 and resumes by
                        // phase: phase 0 goes to 17 on every fourth game, so gameCount 8 gives 17
                        // and 9 gives 12; phase 3 with playoffRound 0 goes to 17; phases 4 and 5
                        // reset partly and go to 17; any other phase goes to 14. Otherwise the
                        // whole round is reset.
                        if ( GameState.gameType == 0 )
                        {
                            GameState.clearRecord( 4, GameState.gameType );
                            this.nextState = 8;
                            break;
                        }
                        if ( GameState.leagueActive )
                        {
                            GameState.clearRecord( 6, GameState.gameType );
                            if ( GameState.phase == 0 )
                            {
                                if ( GameState.gameCount % 4 == 0 )
                                {
                                    this.ballCount = 0;
                                    this.nextState = 17;
                                    break;
                                }
                                this.nextState = 12;
                                break;
                            }
                            if ( GameState.phase == 3 && GameState.playoffRound == 0 )
                            {
                                this.ballCount = 0;
                                this.nextState = 17;
                                break;
                            }
                            if ( GameState.phase != 5 && GameState.phase != 4 )
                            {
                                this.nextState = 14;
                                break;
                            }
                            this.resetPartial();
                            this.ballCount = 0;
                            this.nextState = 17;
                            break;
                        }
                        GameState.clearRecord( 4, -1 );
                        this.resetRound();
                        this.nextState = 8;
                    }
                    break;
                case 48:
                    if ( this.cursor == 0 )
                    {
                        // These two dialogs end handleKey with their own result codes instead of a
                        // screen change.
                        return 12;
                    }
                    break;
                case 49:
                    if ( this.cursor == 0 )
                    {
                        return 14;
                    }
                    break;
                case 50:
                    this.nextState = 100;
                    break;
                default:
                    break;
                }
            }
        }
        else
        {
            // No popup, so the key belongs to the screen in loadDelay. Most list screens add the
            // list length before the modulo, so that stepping back from 0 stays non-negative.
            switch ( loadDelay )
            {
            case 1:
                if ( keyCode == -1 )
                {
                    this.selectedIndex = ( ( this.selectedIndex + 7 ) - 1 ) % 7; // UP
                    break;
                }
                if ( keyCode == -2 )
                {
                    this.selectedIndex = ( this.selectedIndex + 1 ) % 7; // DOWN
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // Fire or -6 hands the chosen entry, 0 to 6, to prepareStage and returns its
                // result unchanged.
                return prepareStage( this.selectedIndex );
            case 2:
                if ( keyCode != -5 && keyCode != 103 && keyCode != -6 )
                {
                    break;
                }
                // Screen 2 continues to screen 25 with slot reset to 0.
                this.slot = 0;
                this.nextState = 25;
                break;
            case 3:
                // debug keys
                if ( GameCanvas.cheatOn )
                {
                    if ( keyCode == 114 )
                    {
                        this.difficulty = 0;
                        GameBase.frameCount = 1;
                    }
                    else if ( keyCode == -1 )
                    {
                        this.difficulty = 1;
                        GameBase.frameCount = 1;
                    }
                    else if ( keyCode == 121 )
                    {
                        this.difficulty = 2;
                        GameBase.frameCount = 1;
                    }
                }
                if ( keyCode != -5 && keyCode != 103 && keyCode != -6 )
                {
                    break;
                }
                this.nextState = 1;
                break;
            case 4:
                if ( keyCode == -1 )
                {
                    // Wraps over menuItemCount entries; a zero count would make the modulo throw,
                    // so it must be set before keys arrive here.
                    this.scrollOffset = ( this.scrollOffset + this.menuItemCount - 1 ) % this.menuItemCount; // UP
                    break;
                }
                if ( keyCode == -2 )
                {
                    this.scrollOffset = ( this.scrollOffset + 1 ) % this.menuItemCount; // DOWN
                    break;
                }
                if ( keyCode == -7 )
                {
                    this.nextState = 1;
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // Entry 0 continues the saved mode. With none saved (gameMode -1) dialog 39 opens,
                // and modes that resolve to 83 or 84 are handed off with resumeFlag set.
                if ( this.scrollOffset == 0 )
                {
                    if ( GameState.gameMode == -1 )
                    {
                        this.setDialog( 39, 0, 0 );
                    }
                    else
                    {
                        int newState;
                        if ( ( newState = resolveModeState( GameState.gameMode ) ) == 83 || newState == 84 )
                        {
                            GameState.returnState = loadDelay;
                            GameState.nextMode = GameState.gameMode;
                            GameState.resumeFlag = true;
                            return 2;
                        }
                        this.nextState = newState;
                    }
                }
                else if ( this.scrollOffset == 1 )
                {
                    // Entries 1 and 2 fix mode and type together and save record 1 before screen
                    // 5. arg becomes the number of entries the screen 8 highlight cycles through:
                    // 9 for type 0 and 8 for the others.
                    GameState.gameMode = 0;
                    GameState.gameType = 0;
                    this.arg = 9;
                    GameState.saveRecord( 1, -1 );
                    this.nextState = 5;
                }
                else if ( this.scrollOffset == 2 )
                {
                    GameState.gameMode = 1;
                    GameState.gameType = 1;
                    this.arg = 8;
                    GameState.saveRecord( 1, -1 );
                    this.nextState = 5;
                }
                else if ( this.scrollOffset == 3 )
                {
                    // Entry 3 only fixes the type; the side and the mode come from dialog 22.
                    GameState.gameType = 2;
                    this.arg = 8;
                    this.setDialog( 22, 2, 0 );
                }
                // Any confirm on this menu clears the highlight and list state used by later
                // screens.
                this.highlight = 0;
                this.finished = false;
                this.rowCount = 0;
                this.entryCount = 0;
                break;
            case 5:
                if ( keyCode == -1 )
                {
                    this.columnOffset = ( this.columnOffset + this.menuItemCount - 1 ) % this.menuItemCount; // UP
                    break;
                }
                if ( keyCode == -2 )
                {
                    this.columnOffset = ( this.columnOffset + 1 ) % this.menuItemCount; // DOWN
                    break;
                }
                if ( keyCode == -7 )
                {
                    this.nextState = 4;
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // Entry 0 starts the chosen type, resolved the same way screen 4 resolves
                // gameMode; entry 1 opens restart dialog 46.
                if ( this.columnOffset == 0 )
                {
                    int newState;
                    if ( ( newState = resolveModeState( GameState.gameType ) ) != 83 && newState != 84 )
                    {
                        this.nextState = newState;
                        break;
                    }
                    GameState.returnState = loadDelay;
                    GameState.nextMode = GameState.gameType;
                    GameState.resumeFlag = true;
                    return 2;
                }
                if ( this.columnOffset == 1 )
                {
                    this.setDialog( 46, 2, 1 );
                }
                break;
            case 6:
            case 28:
            case 29:
                if ( keyCode == -3 )
                {
                    // Screen 6 cycles over optionCount plus 4 positions, screens 28 and 29 over
                    // optionCount only. With optionCount 3 on screen 6, left from 0 gives (0 + 7 -
                    // 1) % 7 = 6.
                    this.savedColumnOffset = ( this.savedColumnOffset + ( this.optionCount + ( loadDelay == 6 ? 4 : 0 ) ) - 1 ) % ( this.optionCount + ( loadDelay == 6 ? 4 : 0 ) );
                    break;
                }
                if ( keyCode == -4 )
                {
                    this.savedColumnOffset = ( this.savedColumnOffset + 1 ) % ( this.optionCount + ( loadDelay == 6 ? 4 : 0 ) );
                    break;
                }
                if ( keyCode != -5 && keyCode != -7 )
                {
                    break;
                }
                // A pending action overrides the usual exit once: it goes to screen 86 and clears
                // the flag.
                if ( this.pendingAction )
                {
                    this.pendingAction = false;
                    this.nextState = 86;
                    break;
                }
                if ( loadDelay == 28 )
                {
                    this.nextState = 17;
                    break;
                }
                if ( loadDelay == 29 )
                {
                    this.nextState = 25;
                    break;
                }
                this.nextState = 1;
                break;
            case 7:
                // pitchMode picks one of four rows: speed, sound, display, and a last row that
                // leads to screen 24.
                if ( keyCode == -1 )
                {
                    this.pitchMode = ( this.pitchMode + 4 - 1 ) % 4;
                }
                else if ( keyCode == -2 )
                {
                    this.pitchMode = ( this.pitchMode + 1 ) % 4;
                }
                // left lowers the option, right or fire raises it
                if ( keyCode == -3 )
                {
                    this.optionDelta = -1;
                }
                else if ( keyCode != -4 && ( keyCode != -5 || this.pitchMode == 3 ) )
                {
                    this.optionDelta = 0;
                }
                else
                {
                    this.optionDelta = 1;
                }
                if ( this.pitchMode == 3 && ( keyCode == -5 || keyCode == -6 || keyCode == -3 || keyCode == -4 ) )
                {
                    this.nextState = 24;
                    break;
                }
                if ( this.optionDelta != 0 )
                {
                    switch ( this.pitchMode )
                    {
                    case 0:
                        // Adding the cycle length keeps a step down non-negative: speed 0 with
                        // delta -1 gives (0 - 1 + 3) % 3 = 2. Speed has 3 values, sound 2 and
                        // display 5.
                        GameState.gameSpeed = ( GameState.gameSpeed + this.optionDelta + 3 ) % 3;
                        break;
                    case 1:
                        GameState.soundSetting = ( GameState.soundSetting + this.optionDelta + 2 ) % 2;
                        // Volume is 0 with sound off and 80 with it on. Turning sound on plays
                        // sound 14; turning it off clears options instead.
                        SoundPlayer.setVolume( GameState.soundSetting == 0 ? 0 : 80 );
                        if ( GameState.soundSetting != 0 )
                        {
                            playSound( 14, false );
                            break;
                        }
                        clearOptions();
                        break;
                    case 2:
                        GameState.displaySetting = ( GameState.displaySetting + this.optionDelta + 5 ) % 5;
                        break;
                    default:
                        break;
                    }
                    break;
                }
                // Only reached when no setting changed; back saves the settings record before
                // returning to screen 1.
                if ( keyCode == -7 )
                {
                    GameState.saveRecord( 1, -1 );
                    this.nextState = 1;
                }
                break;
            case 8:
                if ( keyCode == -3 )
                {
                    // The highlight stays put once selection is complete: for type 0 only when
                    // both teams are chosen, for other types as soon as the first one is.
                    if ( GameState.selectedTeams[0] != -1 && ( GameState.gameType != 0 || GameState.selectedTeams[1] != -1 ) )
                    {
                        break;
                    }
                    this.highlight = ( this.highlight + this.arg - 1 ) % this.arg;
                    break;
                }
                if ( keyCode == -4 )
                {
                    if ( GameState.selectedTeams[0] != -1 && ( GameState.gameType != 0 || GameState.selectedTeams[1] != -1 ) )
                    {
                        break;
                    }
                    this.highlight = ( this.highlight + 1 ) % this.arg;
                    break;
                }
                // Back undoes the latest pick, or leaves to screen 4 when nothing is picked.
                if ( keyCode == -7 )
                {
                    if ( GameState.selectedTeams[0] == -1 )
                    {
                        this.nextState = 4;
                        break;
                    }
                    if ( GameState.selectedTeams[1] == -1 )
                    {
                        GameState.selectedTeams[0] = -1;
                        break;
                    }
                    GameState.selectedTeams[1] = -1;
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // The first confirm stores the highlighted team in slot 0. For type 1 the
                // highlight cannot move after that, so the second confirm takes the same team as
                // userTeam and starts the league at screen 17. Type 2 takes it as the side's team
                // and goes to screen 26. Type 0 stores an opponent in slot 1.
                if ( GameState.selectedTeams[0] == -1 )
                {
                    GameState.selectedTeams[0] = this.highlight;
                    break;
                }
                if ( GameState.selectedTeams[1] == -1 )
                {
                    if ( GameState.gameType == 1 )
                    {
                        GameState.userTeam = this.highlight;
                        seedRandom();
                        GameState.initMatch();
                        this.sortSlots();
                        GameState.leagueActive = true;
                        GameState.saveRecord( 2, GameState.gameType );
                        this.ballCount = 0;
                        this.nextState = 17;
                        break;
                    }
                    if ( GameState.gameType == 2 )
                    {
                        GameState.teams[GameState.playerSide] = this.highlight;
                        this.nextState = 26;
                        break;
                    }
                    GameState.selectedTeams[1] = this.highlight;
                    break;
                }
                // With both teams set, one more confirm resets the rule and field choices and
                // opens screen 9.
                GameState.ruleOption = 0;
                GameState.fieldIndex = 0;
                this.flashing = false;
                this.nextState = 9;
                break;
            case 9:
                // Screen 9 has two phases, split by flashing. Before the flashing phase, left and
                // right toggle ruleOption between 0 and 1, back returns to team selection, and
                // confirm starts the field choice.
                if ( !this.flashing )
                {
                    if ( keyCode != -3 && keyCode != -4 )
                    {
                        if ( keyCode == -7 )
                        {
                            this.nextState = 8;
                            break;
                        }
                        if ( keyCode != -5 && keyCode != -6 )
                        {
                            break;
                        }
                        // countdown is 68 plus the width FontRenderer reports for textTable[16 +
                        // fieldIndex]; a 40-wide name gives 108.
                        this.countdown = 68 + FontRenderer.stringWidth( this.textTable[16 + GameState.fieldIndex].getBytes(), 0, this.textTable[16 + GameState.fieldIndex].length() );
                        this.fontId = 68;
                        this.flashing = true;
                        break;
                    }
                    GameState.ruleOption = 1 - GameState.ruleOption;
                    break;
                }
                // In the field phase, left and right cycle fieldIndex over 4 values, back returns
                // to the rule phase, and confirm clears both list cursors for screen 10.
                if ( keyCode == -3 )
                {
                    this.fontId = 0;
                    GameState.fieldIndex = ( GameState.fieldIndex - 1 + 4 ) % 4;
                }
                else if ( keyCode == -4 )
                {
                    this.fontId = 0;
                    GameState.fieldIndex = ( GameState.fieldIndex + 1 ) % 4;
                }
                else if ( keyCode == -7 )
                {
                    this.flashing = false;
                }
                else if ( keyCode == -5 || keyCode == -6 )
                {
                    this.counts[0] = this.counts[1] = GameState.lineupPicks[0][0] = GameState.lineupPicks[0][1] = this.animTick = 0;
                    this.nextState = 10;
                }
                // Recomputed after every key in this phase, confirm included, so it always matches
                // the fieldIndex now set.
                this.countdown = 68 + FontRenderer.stringWidth( this.textTable[16 + GameState.fieldIndex].getBytes(), 0, this.textTable[16 + GameState.fieldIndex].length() );
                this.fontId = 68;
                break;
            case 10:
                // Screen 10 holds two lists, chosen by animTick. lineupPicks[0][animTick] is the
                // picked row and counts[animTick] the first of three visible rows: moving inside
                // the window changes only the pick, and at its edge the window scrolls. With
                // listSizes 5, window 0 and pick 2, down gives window 1 and pick 1 + 3 - 1 = 3;
                // scrolling stops once the window reaches 2.
                if ( keyCode == -1 )
                {
                    if ( GameState.lineupPicks[0][this.animTick] - this.counts[this.animTick] > 0 )
                    {
                        GameState.lineupPicks[0][this.animTick]--;
                    }
                    else if ( this.counts[this.animTick] > 0 )
                    {
                        this.counts[this.animTick] = ( this.counts[this.animTick] + this.listSizes[this.animTick] - 1 ) % this.listSizes[this.animTick]; // UP
                        GameState.lineupPicks[0][this.animTick] = this.counts[this.animTick];
                    }
                }
                else if ( keyCode == -2 )
                {
                    if ( GameState.lineupPicks[0][this.animTick] - this.counts[this.animTick] < 2 )
                    {
                        GameState.lineupPicks[0][this.animTick]++;
                    }
                    else if ( this.counts[this.animTick] + 3 < this.listSizes[this.animTick] )
                    {
                        this.counts[this.animTick] = ( this.counts[this.animTick] + 1 ) % this.listSizes[this.animTick]; // DOWN
                        GameState.lineupPicks[0][this.animTick] = this.counts[this.animTick] + 3 - 1;
                    }
                }
                else if ( keyCode == -7 )
                {
                    // Back from the first list returns to screen 9 for type 0 or 13 for type 1,
                    // and does nothing for other types; from the second list it returns to the
                    // first.
                    if ( this.animTick == 0 )
                    {
                        if ( GameState.gameType == 0 )
                        {
                            this.nextState = 9;
                        }
                        else if ( GameState.gameType == 1 )
                        {
                            this.nextState = 13;
                        }
                    }
                    else
                    {
                        this.animTick = 0;
                    }
                }
                else if ( keyCode == -5 || keyCode == -6 )
                {
                    // Confirm on the second list clears both team values and teamIndex, calls
                    // prepareRound and moves to screen 11.
                    if ( this.animTick == 0 )
                    {
                        this.animTick = 1;
                    }
                    else
                    {
                        this.teamValues[0] = this.teamValues[1] = this.teamIndex = 0;
                        this.prepareRound();
                        this.nextState = 11;
                    }
                }
                if ( GameState.lineupPicks[0][this.animTick] == 0 )
                {
                    this.canMoveUp = false;
                }
                else if ( GameState.lineupPicks[0][this.animTick] == this.listSizes[this.animTick] - 1 )
                {
                    this.canMoveDown = false;
                }
                else
                {
                    this.canMoveUp = this.canMoveDown = true;
                }
                this.fontId = 29;
                break;
            case 11:
                if ( keyCode == -1 )
                {
                    // Each team value stays within 0 to 11; teamIndex picks which of the two is
                    // edited.
                    this.teamValues[this.teamIndex] = Math.max( this.teamValues[this.teamIndex] - 1, 0 );
                }
                else if ( keyCode == -2 )
                {
                    this.teamValues[this.teamIndex] = Math.min( this.teamValues[this.teamIndex] + 1, 11 );
                }
                else if ( keyCode == -7 )
                {
                    if ( this.teamIndex == 0 )
                    {
                        this.nextState = 10;
                    }
                    else
                    {
                        this.teamIndex = 0;
                    }
                    // Moving back and moving on to the second team both raise pendingInit.
                    this.pendingInit = true;
                }
                else if ( keyCode == -5 || keyCode == -6 )
                {
                    if ( this.teamIndex != 0 )
                    {
                        // Confirming the second team hands off to mode 60 and asks to come back to
                        // screen 11.
                        GameState.returnState = 11;
                        GameState.nextMode = 60;
                        return 2;
                    }
                    this.teamIndex = 1;
                    this.pendingInit = true;
                }
                if ( this.teamValues[this.teamIndex] == 0 )
                {
                    this.canMoveUp = false;
                    break;
                }
                if ( this.teamValues[this.teamIndex] == 11 )
                {
                    this.canMoveDown = false;
                    break;
                }
                this.canMoveUp = this.canMoveDown = true;
                break;
            case 12:
                if ( keyCode == -1 )
                {
                    // level stays within 0 to 3.
                    this.level = Math.max( this.level - 1, 0 );
                }
                else if ( keyCode == -2 )
                {
                    this.level = Math.min( this.level + 1, 3 );
                }
                else if ( keyCode == -7 )
                {
                    // Back returns to screen 17 at the same points where a league restart does:
                    // every fourth game of phase 0, or phase 3 with playoffRound 0. Otherwise it
                    // returns to screen 1.
                    if ( ( GameState.phase == 0 && GameState.gameCount % 4 == 0 ) ||
                         ( GameState.phase == 3 && GameState.playoffRound == 0 ) )
                    {
                        this.nextState = 17;
                    }
                    else
                    {
                        this.nextState = 1;
                    }
                }
                else if ( keyCode == -5 || keyCode == -6 )
                {
                    this.nextState = 13;
                }
                if ( this.level == 0 )
                {
                    this.canMoveUp = false;
                    break;
                }
                if ( this.level == 3 )
                {
                    this.canMoveDown = false;
                    break;
                }
                this.canMoveUp = this.canMoveDown = true;
                break;
            case 13:
                if ( keyCode == -7 )
                {
                    // Back leads to screen 12 only in phase 0; in other phases it does nothing.
                    if ( GameState.phase == 0 )
                    {
                        this.nextState = 12;
                    }
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // The same list reset as leaving screen 9, so screen 10 starts at the top of both
                // lists.
                this.counts[0] = this.counts[1] = GameState.lineupPicks[0][0] = GameState.lineupPicks[0][1] = this.animTick = 0;
                this.nextState = 10;
                break;
            case 14:
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // In phase 3 confirm returns to screen 17 with its cursor at the top; otherwise it
                // goes to screen 13.
                if ( GameState.phase == 3 )
                {
                    this.ballCount = 0;
                    this.nextState = 17;
                    break;
                }
                this.nextState = 13;
                break;
            case 15:
                if ( keyCode == -1 )
                {
                    // highlightIndex stays within 0 to 5; back or fire returns to the screen saved
                    // in iconY.
                    this.highlightIndex = Math.max( this.highlightIndex - 1, 0 );
                    break;
                }
                if ( keyCode == -2 )
                {
                    this.highlightIndex = Math.min( this.highlightIndex + 1, 5 );
                    break;
                }
                if ( keyCode != -7 && keyCode != -5 )
                {
                    break;
                }
                this.nextState = this.iconY;
                break;
            case 16:
                if ( keyCode == -3 )
                {
                    this.savedColumnOffset = this.optionCount + 4 + ( this.savedColumnOffset - ( this.optionCount + 4 ) + 1 - 1 ) % 1;
                    break;
                }
                if ( keyCode == -4 )
                {
                    this.savedColumnOffset = this.optionCount + 4 + ( this.savedColumnOffset - ( this.optionCount + 4 ) + 1 ) % 1;
                    break;
                }
                if ( keyCode != -5 && keyCode != -7 )
                {
                    break;
                }
                this.nextState = 1;
                break;
            case 17:
                if ( keyCode == -3 )
                {
                    // entries 1 and 2 are skipped once a trade was made
                    if ( GameState.tradeUsed )
                    {
                        // The loop keeps stepping until it leaves rows 1 and 2. Down from 0 passes
                        // 1 and 2 and stops at 3, and up from 3 stops at 0.
                        do
                        {
                            this.ballCount = ( ( this.ballCount + 6 ) - 1 ) % 6; // UP
                        }
                        while ( this.ballCount == 1 || this.ballCount == 2 );
                    }
                    else
                    {
                        this.ballCount = ( ( this.ballCount + 6 ) - 1 ) % 6; // UP
                    }
                }
                else if ( keyCode == -4 )
                {
                    if ( GameState.tradeUsed )
                    {
                        do
                        {
                            this.ballCount = ( this.ballCount + 1 ) % 6; // DOWN
                        }
                        while ( this.ballCount == 1 || this.ballCount == 2 );
                    }
                    else
                    {
                        this.ballCount = ( this.ballCount + 1 ) % 6; // DOWN
                    }
                }
                else if ( keyCode == -7 )
                {
                    this.nextState = 1;
                }
                else if ( ( keyCode == -5 || keyCode == -6 ) && ( !GameState.tradeUsed || this.ballCount != 1 && this.ballCount != 2 ) )
                {
                    // Confirm is refused on rows 1 and 2 after a trade, the same rows the cursor
                    // skips.
                    this.configureEvent( this.ballCount );
                }
                // debug keys
                if ( GameCanvas.cheatOn )
                {
                    if ( keyCode == 109 )
                    {
                        for ( int i = 0; i < GameState.wins.length; ++i )
                        {
                            GameState.wins[i] = 0;
                            GameState.losses[i] = 0;
                        }
                        break;
                    }
                    if ( keyCode == 114 )
                    {
                        GameState.funds += 10;
                        break;
                    }
                    if ( keyCode == 116 )
                    {
                        // These two keys keep popularity within 0 to 100.
                        GameState.popularity = Math.min( 100, GameState.popularity + 10 );
                        break;
                    }
                    if ( keyCode == 121 )
                    {
                        GameState.popularity = Math.max( 0, GameState.popularity - 10 );
                        break;
                    }
                    if ( keyCode == 102 )
                    {
                        GameState.popularity = 0;
                        break;
                    }
                    if ( keyCode == 103 )
                    {
                        GameState.funds = 0;
                        break;
                    }
                    if ( keyCode == 35 )
                    {
                        GameState.tradeUsed = false;
                    }
                }
                break;
            case 18:
                if ( keyCode == -7 )
                {
                    // Back and confirm both leave screen 18 for screen 17.
                    this.nextState = 17;
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                this.nextState = 17;
                break;
            case 19:
                // Screen 19 shows six rows of a listLength list: entryCursor is the absolute row
                // and entryScroll the first visible one. Confirm sets finished, and while it is
                // set the next key of any kind only clears it.
                if ( !this.finished )
                {
                    if ( keyCode == -1 )
                    {
                        if ( this.entryCursor - this.entryScroll > 0 )
                        {
                            this.entryCursor--;
                        }
                        else if ( this.entryScroll > 0 )
                        {
                            this.entryScroll = ( this.entryScroll + this.listLength - 1 ) % this.listLength; // UP
                            this.entryCursor = this.entryScroll;
                        }
                    }
                    else if ( keyCode == -2 )
                    {
                        // Down moves inside the window until the cursor is five rows below its
                        // top, then scrolls while rows remain. With listLength 8, scroll 0 and row
                        // 5, scroll becomes 1 and the cursor 1 + 6 - 1 = 6.
                        if ( this.entryCursor - this.entryScroll < 5 )
                        {
                            this.entryCursor++;
                        }
                        else if ( this.entryScroll + 6 < this.listLength )
                        {
                            this.entryScroll = ( this.entryScroll + 1 ) % this.listLength; // DOWN
                            this.entryCursor = this.entryScroll + 6 - 1;
                        }
                    }
                    else if ( keyCode != -5 && keyCode != -6 )
                    {
                        if ( keyCode == -7 )
                        {
                            this.nextState = 17;
                        }
                    }
                    else
                    {
                        this.finished = true;
                    }
                    if ( this.entryCursor == 0 )
                    {
                        this.canMoveUp = false;
                        break;
                    }
                    if ( this.entryCursor == this.listLength - 1 )
                    {
                        this.canMoveDown = false;
                        break;
                    }
                    this.canMoveUp = this.canMoveDown = true;
                    break;
                }
                this.finished = false;
                break;
            case 20:
                // Screen 20 picks the user's player to trade. A first confirm marks the row
                // through finished and a second commits it; back clears the mark before it can
                // leave to screen 17.
                if ( keyCode != -5 && keyCode != -6 )
                {
                    if ( keyCode == -7 )
                    {
                        if ( this.finished )
                        {
                            this.finished = false;
                        }
                        else
                        {
                            this.nextState = 17;
                        }
                    }
                    else if ( !this.finished )
                    {
                        if ( keyCode == -1 )
                        {
                            if ( this.entryCursor - this.entryScroll > 0 )
                            {
                                this.entryCursor--;
                            }
                            else if ( this.entryScroll > 0 )
                            {
                                this.entryScroll = ( this.entryScroll + this.listLength - 1 ) % this.listLength; // UP
                                this.entryCursor = this.entryScroll;
                            }
                        }
                        else if ( keyCode == -2 )
                        {
                            if ( this.entryCursor - this.entryScroll < 5 )
                            {
                                this.entryCursor++;
                            }
                            else if ( this.entryScroll + 6 < this.listLength )
                            {
                                this.entryScroll = ( this.entryScroll + 1 ) % this.listLength; // DOWN
                                this.entryCursor = this.entryScroll + 6 - 1;
                            }
                        }
                    }
                }
                else
                {
                    if ( this.finished )
                    {
                        // The commit puts the card in pieceCounts[0], the row in flagCount, and
                        // the user's slot in batterId. Rows 0 to 8 give userTeam * 9 + row and
                        // later rows 72 + userTeam * 7 + row - 9, so with userTeam 2 row 3 gives
                        // 21 and row 11 gives 88.
                        this.pieceCounts[0] = this.itemIndices[this.entryCursor];
                        this.flagCount = this.entryCursor;
                        this.nextState = 21;
                        GameState.selectedTeams[0] = GameState.userTeam;
                        if ( 9 > this.entryCursor )
                        {
                            this.batterId = 0 + GameState.userTeam * 9 + this.entryCursor;
                        }
                        else
                        {
                            this.batterId = 72 + GameState.userTeam * 7 + this.entryCursor - 9;
                        }
                    }
                    // Cards held in GameState.activePlayers cannot be traded and open dialog 17;
                    // this check runs after a commit too.
                    if ( this.itemIndices[this.entryCursor] != GameState.activePlayers[0] && this.itemIndices[this.entryCursor] != GameState.activePlayers[1] )
                    {
                        this.finished = true;
                    }
                    else
                    {
                        this.setDialog( 17, 0, 0 );
                    }
                }
                if ( this.entryCursor == 0 )
                {
                    this.canMoveUp = false;
                    break;
                }
                if ( this.entryCursor == this.listLength - 1 )
                {
                    this.canMoveDown = false;
                    break;
                }
                this.canMoveUp = this.canMoveDown = true;
                break;
            case 21:
                // Left and right cycle the highlight over 8 teams, skipping the user's own: with
                // userTeam 3, right from 2 lands on 4. They do nothing once a team is locked in
                // boardSlot.
                if ( keyCode == -3 )
                {
                    if ( this.boardSlot == -1 )
                    {
                        do
                        {
                            this.highlight = ( ( this.highlight + 8 ) - 1 ) % 8;
                        }
                        while ( this.highlight == GameState.userTeam );
                    }
                    break;
                }
                if ( keyCode == -4 )
                {
                    if ( this.boardSlot == -1 )
                    {
                        do
                        {
                            this.highlight = ( this.highlight + 1 ) % 8;
                        }
                        while ( this.highlight == GameState.userTeam );
                    }
                    break;
                }
                if ( keyCode == -7 )
                {
                    if ( this.boardSlot == -1 )
                    {
                        this.nextState = 20;
                        break;
                    }
                    this.boardSlot = -1;
                    GameState.selectedTeams[1] = -1;
                    break;
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    break;
                }
                // The first confirm locks the highlighted team; the second stores it as the
                // opponent and moves to its player list on screen 22.
                if ( this.boardSlot == -1 )
                {
                    this.boardSlot = this.highlight;
                    break;
                }
                GameState.selectedTeams[1] = this.boardSlot;
                this.nextState = 22;
                break;
            case 22:
                // Screen 22 picks the opponent's player with the same six-row window and two-press
                // confirm as screen 20.
                if ( keyCode != -5 && keyCode != -6 )
                {
                    if ( keyCode == -7 )
                    {
                        if ( this.finished )
                        {
                            this.finished = false;
                        }
                        else
                        {
                            this.nextState = 21;
                            this.arg = 8;
                        }
                    }
                    else if ( keyCode == -1 || keyCode == -2 )
                    {
                        if ( keyCode == -1 )
                        {
                            if ( this.entryCursor - this.entryScroll > 0 )
                            {
                                this.entryCursor--;
                            }
                            else if ( this.entryScroll > 0 )
                            {
                                this.entryScroll = ( this.entryScroll + this.listLength - 1 ) % this.listLength; // UP
                                this.entryCursor = this.entryScroll;
                            }
                        }
                        else if ( keyCode == -2 )
                        {
                            if ( this.entryCursor - this.entryScroll < 5 )
                            {
                                this.entryCursor++;
                            }
                            else if ( this.entryScroll + 6 < this.listLength )
                            {
                                this.entryScroll = ( this.entryScroll + 1 ) % this.listLength; // DOWN
                                this.entryCursor = this.entryScroll + 6 - 1;
                            }
                        }
                    }
                }
                else
                {
                    if ( this.finished )
                    {
                        // Cards below 110 are priced with moneyValue and the rest with batterPay,
                        // both read after loadCard. pitchCount uses the same slot layout as
                        // batterId, with boardSlot as the team: team 4, row 2 gives 38.
                        if ( this.itemIndices[this.entryCursor] < 110 )
                        {
                            this.pieceCounts[1] = this.itemIndices[this.entryCursor];
                            this.loadCard( this.pieceCounts[1] );
                            this.salaryOffer = this.moneyValue;
                            this.pitchCount = 0 + this.boardSlot * 9 + this.entryCursor;
                        }
                        else
                        {
                            this.pieceCounts[1] = this.itemIndices[this.entryCursor];
                            this.loadCard( this.pieceCounts[1] );
                            this.salaryOffer = this.batterPay;
                            this.pitchCount = 72 + this.boardSlot * 7 + this.entryCursor - 9;
                        }
                        // Too few funds opens dialog 15; otherwise message holds the price for
                        // dialog 12.
                        if ( GameState.funds < this.salaryOffer )
                        {
                            this.setDialog( 15, 0, 0 );
                        }
                        else
                        {
                            this.pieceCounts[1] = this.itemIndices[this.entryCursor];
                            this.textBuffer.setLength( 0 );
                            // A positive offer gets a 0 before the K, so 25 reads 250K; zero or
                            // less is shown as it is, such as 0K.
                            if ( this.salaryOffer <= 0 )
                            {
                                this.message = new StringBuffer().append( this.salaryOffer ).append( "K" ).toString();
                            }
                            else
                            {
                                this.message = new StringBuffer().append( this.salaryOffer ).append( "0K" ).toString();
                            }
                            this.setDialog( 12, 2, 1 );
                        }
                    }
                    // a trade needs two cards of the same kind
                    if ( ( this.itemIndices[this.entryCursor] < 110 && this.pieceCounts[0] < 110 ) ||
                         ( this.itemIndices[this.entryCursor] >= 110 && this.pieceCounts[0] >= 110 ) )
                    {
                        if ( this.itemIndices[this.entryCursor] != GameState.activePlayers[0] && this.itemIndices[this.entryCursor] != GameState.activePlayers[1] )
                        {
                            this.finished = true;
                        }
                        else
                        {
                            this.setDialog( 17, 0, 0 );
                        }
                    }
                    else
                    {
                        // Mixing a card below 110 with one at or above 110 opens dialog 16.
                        this.setDialog( 16, 0, 0 );
                    }
                }
                if ( this.entryCursor == 0 )
                {
                    this.canMoveUp = false;
                    break;
                }
                if ( this.entryCursor == this.listLength - 1 )
                {
                    this.canMoveDown = false;
                    break;
                }
                this.canMoveUp = this.canMoveDown = true;
                break;
            case 24:
                // Screen 24 has three rows: back to the options screen, a round reset through
                // dialog 4, and a delivery choice through dialog 43, whose answer goes on to
                // dialog 6.
                if ( keyCode == -1 )
                {
                    this.pitchMode = ( ( this.pitchMode + 3 ) - 1 ) % 3; // UP
                }
                else if ( keyCode == -2 )
                {
                    this.pitchMode = ( this.pitchMode + 1 ) % 3; // DOWN
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    if ( keyCode == -7 )
                    {
                        this.nextState = 7;
                    }
                    break;
                }
                switch ( this.pitchMode )
                {
                case 0:
                    this.nextState = 7;
                    break;
                case 1:
                    this.setDialog( 4, 2, 1 );
                    break;
                case 2:
                    this.setDialog( 43, 2, 0 );
                    break;
                default:
                    break;
                }
                break;
            case 25:
                // Screen 25 is a seven-row command list with six rows visible; lastRow is the
                // cursor and listTop the first visible row.
                if ( keyCode != -5 && keyCode != -6 )
                {
                    if ( keyCode == -7 )
                    {
                        this.nextState = 1;
                        this.lastRow = 0;
                        this.pendingPage = 0;
                    }
                    else if ( keyCode == -3 || keyCode == -4 )
                    {
                        // On a side's first visit, rows 0, 2 and 4 are linked. The extra step here
                        // plus the normal one below moves two rows, so right from 0 lands on 2 and
                        // left from 4 lands on 2.
                        if ( GameState.firstVisit[GameState.playerSide] )
                        {
                            if ( keyCode == -3 )
                            {
                                if ( this.lastRow == 2 || this.lastRow == 4 )
                                {
                                    this.lastRow--;
                                }
                            }
                            else if ( keyCode == -4 && ( this.lastRow == 0 || this.lastRow == 2 ) )
                            {
                                this.lastRow++;
                            }
                        }
                        if ( keyCode == -3 )
                        {
                            if ( this.lastRow - this.listTop > 0 )
                            {
                                this.lastRow--;
                            }
                            else if ( this.listTop > 0 )
                            {
                                this.listTop = ( this.listTop + 7 - 1 ) % 7;
                                this.lastRow = this.listTop;
                            }
                        }
                        else if ( keyCode == -4 )
                        {
                            if ( this.lastRow - this.listTop < 5 )
                            {
                                this.lastRow++;
                            }
                            else if ( this.listTop + 6 < 7 )
                            {
                                this.listTop = ( this.listTop + 1 ) % 7;
                                this.lastRow = this.listTop + 6 - 1;
                            }
                        }
                    }
                }
                else
                {
                    // pendingPage and savedListTop keep the cursor for coming back to this list.
                    // On a first visit, slots 1 and 3 start no command, but options are cleared
                    // either way.
                    this.pendingPage = this.lastRow;
                    this.savedListTop = this.listTop;
                    if ( !GameState.firstVisit[GameState.playerSide] || this.slot != 1 && this.slot != 3 )
                    {
                        this.startCommand( this.lastRow );
                    }
                    clearOptions();
                }
                // debug keys
                if ( GameCanvas.cheatOn )
                {
                    if ( keyCode == 109 )
                    {
                        // Stamina rises by 10 and wraps: 100 + 10 = 110 becomes 0 after the
                        // modulo.
                        GameState.stamina[GameState.playerSide] = Math.min( 100, ( GameState.stamina[GameState.playerSide] + 10 ) % 110 );
                        break;
                    }
                    if ( keyCode == 114 )
                    {
                        GameState.points[GameState.playerSide] += 10;
                        if ( GameState.points[GameState.playerSide] > 9999 )
                        {
                            GameState.points[GameState.playerSide] = 9999;
                        }
                        break;
                    }
                    if ( keyCode != 116 && keyCode != -1 )
                    {
                        if ( keyCode == 121 )
                        {
                            GameState.points[GameState.playerSide] = 0;
                            break;
                        }
                        if ( keyCode == 102 )
                        {
                            GameState.experience[GameState.playerSide] = 0;
                            break;
                        }
                        if ( keyCode == 103 )
                        {
                            break;
                        }
                        if ( keyCode == 35 )
                        {
                            GameState.firstVisit[GameState.playerSide] = false;
                            break;
                        }
                        if ( keyCode == 118 )
                        {
                            GameState.abilities[GameState.playerSide][0] += 100;
                            break;
                        }
                        if ( keyCode == 98 )
                        {
                            GameState.abilities[GameState.playerSide][1] += 100;
                            break;
                        }
                        if ( keyCode == 110 )
                        {
                            GameState.abilities[GameState.playerSide][2] += 100;
                        }
                        break;
                    }
                    // Experience rises by 10 and is capped at 999.
                    GameState.experience[GameState.playerSide] += 10;
                    if ( GameState.experience[GameState.playerSide] > 999 )
                    {
                        GameState.experience[GameState.playerSide] = 999;
                    }
                }
                break;
            case 26:
                // Screen 26 sets up a side in three steps counted by nameStep: the name, then the
                // starting player, then a toggle that leads to dialog 23 or 24. Back or up goes
                // back a step.
                if ( this.nameStep == 0 )
                {
                    int mappedKey = mapLetterKey( keyCode );
                    int inputResult;
                    if ( ( inputResult = this.inputField.processKey( mappedKey ) ) == 2 )
                    {
                        // processKey returns 2 when the name is accepted and 1 when entry is
                        // abandoned, which returns to team selection.
                        GameState.playerNames[GameState.playerSide] = this.inputField.getText();
                        this.nameStep++;
                        break;
                    }
                    if ( inputResult == 1 )
                    {
                        this.nextState = 8;
                    }
                    break;
                }
                if ( this.nameStep == 1 )
                {
                    // Raw letter codes still arrive here, since screen 26 is left out of the
                    // mapping at the top, so 102 and 104 are checked beside left and right. Side 0
                    // toggles batSide; side 1 cycles orderSlot over nine positions.
                    if ( GameState.playerSide == 0 )
                    {
                        if ( keyCode != -3 && keyCode != -4 && keyCode != 102 && keyCode != 104 )
                        {
                            if ( keyCode != -7 && keyCode != -1 )
                            {
                                if ( keyCode == -5 || keyCode == -2 || keyCode == -6 )
                                {
                                    // Confirm, or down, takes the starting card. For side 0,
                                    // orderSlot becomes 0 or 4 by batSide and the card is read
                                    // through rosterSlot at 110 + team * 7 + orderSlot; team 2
                                    // with batSide 1 gives 128.
                                    GameState.orderSlot[GameState.playerSide] = GameState.batSide == 0 ? 0 : 4;
                                    GameState.activePlayers[GameState.playerSide] = cardIdOf( GameState.rosterCards[rosterSlot( 110 + GameState.teams[GameState.playerSide] * 7 + GameState.orderSlot[GameState.playerSide] )] );
                                    this.nameStep++;
                                }
                            }
                            else
                            {
                                this.nameStep--;
                            }
                        }
                        else
                        {
                            GameState.batSide = 1 - GameState.batSide;
                        }
                    }
                    else if ( keyCode != -3 && keyCode != 102 )
                    {
                        if ( keyCode != -4 && keyCode != 104 )
                        {
                            if ( keyCode != -7 && keyCode != -1 )
                            {
                                if ( keyCode == -5 || keyCode == -2 || keyCode == -6 )
                                {
                                    // For side 1 the slot is team * 13 + orderSlot: team 2, slot 5
                                    // gives 31.
                                    GameState.activePlayers[GameState.playerSide] = cardIdOf( GameState.rosterCards[rosterSlot( 0 + GameState.teams[GameState.playerSide] * 13 + GameState.orderSlot[GameState.playerSide] )] );
                                    this.nameStep++;
                                }
                            }
                            else
                            {
                                this.nameStep--;
                            }
                        }
                        else
                        {
                            GameState.orderSlot[GameState.playerSide] = ( GameState.orderSlot[GameState.playerSide] + 1 ) % 9;
                        }
                    }
                    else
                    {
                        GameState.orderSlot[GameState.playerSide] = ( GameState.orderSlot[GameState.playerSide] + 9 - 1 ) % 9;
                    }
                    // refreshLabels runs after every key of steps 1 and 2, whichever branch ran.
                    this.refreshLabels();
                    break;
                }
                if ( keyCode != -3 && keyCode != -4 )
                {
                    if ( keyCode != -7 && keyCode != -1 )
                    {
                        if ( keyCode == -5 || keyCode == -6 )
                        {
                            if ( GameState.playerSide == 0 )
                            {
                                this.setDialog( 23, 2, 0 );
                            }
                            else
                            {
                                this.setDialog( 24, 2, 0 );
                            }
                        }
                    }
                    else
                    {
                        this.nameStep--;
                    }
                }
                else
                {
                    // Left or right toggles the side's autoMode.
                    GameState.autoMode[GameState.playerSide] = !GameState.autoMode[GameState.playerSide];
                }
                this.refreshLabels();
                break;
            case 27:
                // While finished is set, screen 27 browses seven entries in listTop. Left and
                // right step by one, down and up by four, so down from 5 gives (5 + 4) % 7 = 2.
                // Back leaves the browser and sets listTop to -1.
                if ( this.finished )
                {
                    if ( keyCode == -3 )
                    {
                        this.listTop = ( this.listTop + 7 - 1 ) % 7;
                    }
                    else if ( keyCode == -4 )
                    {
                        this.listTop = ( this.listTop + 1 ) % 7;
                    }
                    if ( keyCode == -2 )
                    {
                        this.listTop = ( this.listTop + 4 ) % 7;
                    }
                    else if ( keyCode == -1 )
                    {
                        this.listTop = ( this.listTop + 7 - 4 ) % 7;
                    }
                    else if ( keyCode == -7 )
                    {
                        this.finished = false;
                        this.listTop = -1;
                    }
                    this.fontId = 55;
                    break;
                }
                // Otherwise left and right move over three rows. Fire on row 2 opens the browser
                // at entry 0, and back, or fire on rows 0 and 1, returns to screen 25.
                if ( keyCode == -3 )
                {
                    this.highlightIndex = ( this.highlightIndex + 3 - 1 ) % 3;
                }
                else if ( keyCode == -4 )
                {
                    this.highlightIndex = ( this.highlightIndex + 1 ) % 3;
                }
                if ( keyCode != -7 && ( keyCode != -5 || this.highlightIndex == 2 ) )
                {
                    if ( keyCode == -5 && this.highlightIndex == 2 )
                    {
                        this.listTop = 0;
                        this.finished = true;
                        this.fontId = 55;
                    }
                    break;
                }
                this.nextState = 25;
                break;
            case 30:
                // debug keys
                if ( GameCanvas.cheatOn )
                {
                    switch ( keyCode )
                    {
                    case -4:
                        this.animFrame++;
                        if ( this.animFrame > 23 )
                        {
                            this.animFrame = 0;
                        }
                        // wind cycles from -2 to 2, and animFrame from 0 to 23.
                        GameState.wind++;
                        if ( GameState.wind > 2 )
                        {
                            GameState.wind = -2;
                        }
                        GameBase.frameCount = 0;
                        break;
                    case -3:
                        GameState.stage[GameState.playerSide] = 1;
                        GameState.progress[GameState.playerSide] = 35;
                        break;
                    case -1:
                        GameState.stage[GameState.playerSide] = 13;
                        GameState.progress[GameState.playerSide] = 35;
                        break;
                    case 114:
                        GameState.stage[GameState.playerSide] = 10;
                        GameState.progress[GameState.playerSide] = 35;
                        break;
                    case 121:
                        GameState.stage[GameState.playerSide] = 16;
                        GameState.progress[GameState.playerSide] = 35;
                        break;
                    default:
                        break;
                    }
                }
                // Confirm is ignored until frameCount, which advanceState zeroes on entry, has
                // passed 10.
                if ( keyCode != -5 && keyCode != 103 && keyCode != -6 || GameBase.frameCount <= 10 )
                {
                    break;
                }
                // depth is a stage limit. Stages up to 10 with under 600 experience give 10,
                // stages up to 13 with under 900 give 13, and anything else gives 16. So stage 8
                // with 650 experience gives 13.
                if ( GameState.stage[GameState.playerSide] <= 10 && GameState.experience[GameState.playerSide] < 600 )
                {
                    this.depth = 10;
                }
                else if ( GameState.stage[GameState.playerSide] <= 13 && GameState.experience[GameState.playerSide] < 900 )
                {
                    this.depth = 13;
                }
                else
                {
                    this.depth = 16;
                }
                // Reaching depth with progress 35 or more leads to screen 3, and progress 35 at
                // any other stage leads to screen 2. Below that, progress divisible by 4 returns
                // to screen 25, and the rest hand off to mode 83 with a return to this screen;
                // progress 8 gives screen 25, progress 9 a hand-off.
                if ( GameState.stage[GameState.playerSide] == this.depth && GameState.progress[GameState.playerSide] >= 35 )
                {
                    this.nextState = 3;
                    break;
                }
                if ( GameState.progress[GameState.playerSide] >= 35 )
                {
                    this.nextState = 2;
                    break;
                }
                if ( GameState.progress[GameState.playerSide] % 4 == 0 )
                {
                    this.slot = 0;
                    this.nextState = 25;
                    break;
                }
                GameState.returnState = loadDelay;
                GameState.nextMode = 83;
                GameState.resumeFlag = true;
                return 2;
            case 31:
            {
                // Screen 31 is the shop. In subPhase 0, left and right choose category aSide, from
                // two categories in altMode and three otherwise, and confirm opens that category's
                // list.
                this.fontId = 70;
                if ( this.subPhase == 0 )
                {
                    if ( keyCode == -3 )
                    {
                        this.aSide = ( this.aSide + ( this.altMode ? 2 : 3 ) - 1 ) % ( this.altMode ? 2 : 3 );
                    }
                    else if ( keyCode == -4 )
                    {
                        this.aSide = ( this.aSide + 1 ) % ( this.altMode ? 2 : 3 );
                    }
                    if ( keyCode != -5 && keyCode != -6 )
                    {
                        if ( keyCode == -7 )
                        {
                            this.nextState = 25;
                            break;
                        }
                        this.needsRefresh = true;
                        break;
                    }
                    this.subPhase = 1;
                    this.highlightIndex = 0;
                    this.canMoveUp = false;
                    this.canMoveDown = true;
                    break;
                }
                // The item list has 3 entries for category 0 and 4 for category 1, and the gear
                // list has 8. Three rows are visible, and the arrow flags are worked out from the
                // position before this key is applied.
                int optionTotal = this.altMode ? this.aSide == 0 ? 3 : 4 : 8;
                this.canMoveDown = true;
                if ( this.highlightIndex > 1 )
                {
                    this.canMoveUp = true;
                }
                else
                {
                    this.canMoveUp = false;
                }
                if ( this.highlightIndex >= optionTotal - 2 )
                {
                    this.canMoveDown = false;
                }
                if ( keyCode == -3 )
                {
                    if ( this.highlightIndex - this.listTop > 0 )
                    {
                        this.highlightIndex--;
                    }
                    else if ( this.listTop > 0 )
                    {
                        this.listTop = ( this.listTop + optionTotal - 1 ) % optionTotal;
                        this.highlightIndex = this.listTop;
                    }
                }
                else if ( keyCode == -4 )
                {
                    // Down moves inside the three-row window, then scrolls while entries remain;
                    // with 8 entries the last window starts at 5.
                    if ( this.highlightIndex - this.listTop < 2 )
                    {
                        this.highlightIndex++;
                    }
                    else if ( this.listTop + 3 < optionTotal )
                    {
                        this.listTop = ( this.listTop + 1 ) % optionTotal;
                        this.highlightIndex = this.listTop + 3 - 1;
                    }
                }
                if ( keyCode != -5 && keyCode != -6 )
                {
                    if ( keyCode != -7 && keyCode != -1 )
                    {
                        break;
                    }
                    this.subPhase = 0;
                    this.needsRefresh = true;
                    break;
                }
                this.finished = false;
                if ( !this.altMode )
                {
                    // A gear level already in use opens dialog 44. Any other level is priced by
                    // equipmentPrice at 8 * aSide + level, so category 2, level 5 reads price 21.
                    if ( GameState.gearLevels[GameState.playerSide][this.aSide] != this.highlightIndex )
                    {
                        this.pickIndex = this.highlightIndex;
                        this.pickCost = this.equipmentPrice( 8 * this.aSide + this.highlightIndex );
                        this.finished = true;
                    }
                    else
                    {
                        // already owned
                        this.setDialog( 44, 0, 0 );
                    }
                }
                else if ( !GameState.ownedItems[GameState.playerSide][( this.aSide == 0 ? 4 : 0 ) + this.highlightIndex] )
                {
                    // Items of category 0 are stored from index 4 and those of category 1 from 0.
                    // Their price index starts at 4 or 7 for category 0, by side, and at 0 for
                    // category 1.
                    this.pickIndex = ( this.aSide == 0 ? 4 : 0 ) + this.highlightIndex;
                    this.pickCost = this.itemPrice( ( this.aSide == 0 ? GameState.playerSide == 0 ? 4 : 7 : 0 ) + this.highlightIndex );
                    this.finished = true;
                }
                else
                {
                    // already owned
                    this.setDialog( 44, 0, 0 );
                }
                if ( this.finished )
                {
                    // Too few points opens dialog 30. A gear level below the current one asks
                    // through dialog 42, and any other pick through dialog 28.
                    if ( this.pickCost > GameState.points[GameState.playerSide] )
                    {
                        // not enough points
                        this.setDialog( 30, 0, 0 );
                        break;
                    }
                    if ( !this.altMode && this.highlightIndex < GameState.gearLevels[GameState.playerSide][this.aSide] )
                    {
                        this.setDialog( 42, 2, 1 );
                        break;
                    }
                    this.setDialog( 28, 2, 1 );
                }
                break;
            }
            case 42:
            {
                // Screen 42 takes the team name: result 2 accepts it and goes to screen 85, 1
                // abandons to screen 1, and the input field is dropped either way.
                int mappedKey = mapLetterKey( keyCode );
                int inputResult;
                if ( ( inputResult = this.inputField.processKey( mappedKey ) ) == 2 )
                {
                    GameState.teamName = this.inputField.getText();
                    this.inputField = null; // cleanup field
                    this.nextState = 85;
                    break;
                }
                if ( inputResult == 1 )
                {
                    this.inputField = null; // cleanup field
                    this.nextState = 1;
                }
                break;
            }
            case 100:
            {
                int mappedKey = mapLetterKey( keyCode );
                int inputResult;
                // Screen 100 takes an entry code. Accepting applies option 101 at once; abandoning
                // empties the code and returns to the screen saved in iconY.
                if ( ( inputResult = this.inputField.processKey( mappedKey ) ) == 2 )
                {
                    GameState.entryCode = this.inputField.getText();
                    this.nextState = 101;
                    OptionHandler.apply( 101, false );
                    break;
                }
                if ( inputResult == 1 )
                {
                    GameState.entryCode = "";
                    this.inputField = null; // cleanup field
                    this.nextState = this.iconY;
                }
                break;
            }
            case 202:
                // Screen 202 asks about sound: fire or -6 turn it on and back turns it off. Either
                // answer is saved before moving to screen 203.
                if ( keyCode != -6 && keyCode != -5 )
                {
                    if ( keyCode == -7 )
                    {
                        GameState.soundSetting = 0;
                        SoundPlayer.setVolume( ( GameState.soundSetting == 0 ) ? 0 : 80 );
                        GameState.saveRecord( 1, -1 );
                        this.nextState = 203;
                    }
                    break;
                }
                GameState.soundSetting = 1;
                SoundPlayer.setVolume( ( GameState.soundSetting == 0 ) ? 0 : 80 );
                GameState.saveRecord( 1, -1 );
                this.nextState = 203;
                break;
            case 203:
                // Any key on screen 203 goes to screen 1.
                this.nextState = 1;
                break;
            default:
                break;
            }
        }

        return buttonState;
    }

    /**
     * Moves a cursor over a 48-cell grid of 12 columns and turns the key into what the input field
     * should see. Fire on cells 0 to 25 appends 'A' plus the cell index; on cells 36 and above it
     * is passed on. Left and right step one cell with wrap-around, and up and down a whole row, so
     * up from cell 5 gives (5 + 48 - 12) % 48 = 41.
     */
    private int mapLetterKey( int keyCode )
    {
        if ( keyCode == -5 )
        {
            if ( letterIndex < 26 )
            {
                inputField.appendChar( 'A' + letterIndex );
            }
            else if ( letterIndex >= 36 )
            {
                // pass the key on to the input field
                return keyCode;
            }
        }
        else if ( keyCode == -3 )
        {
            letterIndex = ( letterIndex + 48 - 1 ) % 48;
        }
        else if ( keyCode == -4 )
        {
            letterIndex = ( letterIndex + 48 + 1 ) % 48;
        }
        else if ( keyCode == -1 )
        {
            letterIndex = ( letterIndex + 48 - 12 ) % 48;
        }
        else if ( keyCode == -2 )
        {
            letterIndex = ( letterIndex + 48 + 12 ) % 48;
        }
        else if ( ( keyCode < 'a' || keyCode > 'z' ) && ( keyCode < '0' || keyCode > '9' ) )
        {
            return keyCode;
        }
        // the key was consumed by the letter grid
        keyCode = -99;
        return keyCode;
    }

    /**
     * Top-left corner of the centred background on screen 203, set on entry.
     */
    public int offsetX;
    public int offsetY;
    final String[] deliveryNames = { "OVERHAND", "SIDEARM" };
    /**
     * Id of the screen now shown; every switch in this class keys on it. It starts at 200, whose
     * entry and exit do nothing.
     */
    public int loadDelay = 200;
    /**
     * Id of the screen shown before the last switch, read on entry to screen 25.
     */
    public int actionCode;
    /**
     * Screen requested for the next advanceState; -1 means none, and it is restored after every
     * switch.
     */
    public int nextState = -1;
    GameCanvas host;
    /**
     * Cursor cell on the text entry grid, 0 to 47.
     */
    int letterIndex;
    public int selectedIndex;
    public int scrollOffset;
    public int columnOffset;
    public int cursor;
    /**
     * Number of entries the popup cursor wraps over; zero disables up and down.
     */
    public int chosenPlayer;
    /**
     * Selects which branch runs when the popup is closed or confirmed.
     */
    public int dialogType;
    public int menuItemCount;
    public String message;
    public int highlight;
    public int animTick;
    /**
     * First visible row of each list on screen 10, with their lengths in listSizes.
     */
    public int[] counts;
    public int teamIndex;
    /**
     * The two values set on screen 11, each 0 to 11.
     */
    public int[] teamValues;
    public int level;
    public int savedColumnOffset;
    public int optionCount;
    /**
     * Arrow flags for list screens, recomputed after most keys.
     */
    boolean canMoveUp;
    boolean canMoveDown;
    boolean pendingInit;
    /**
     * Two-press marker: set by a first confirm on screens 19, 20 and 22, and meaning browse mode
     * on screen 27.
     */
    boolean finished;
    boolean needsRefresh;
    int fontId;
    /**
     * Card ids of the rows on the trade lists. Ids below 110 and ids at or above 110 are two kinds
     * that are never traded for each other.
     */
    int[] itemIndices;
    boolean altMode;
    int highlightIndex;
    /**
     * First visible row on screens 25, 27 and 31; screen 27 sets it to -1 when its browser closes.
     */
    int listTop;
    int savedListTop;
    int rowCount;
    int entryCount;
    int countdown;
    int listLength;
    int entryCursor;
    int entryScroll;
    public StringBuffer textBuffer;
    public int pitchHand;
    public int iconType;
    /**
     * Screen returned to from dialog 45 and screens 15 and 100.
     */
    public int iconY;
    public boolean lastFlag;
    public boolean pendingAction;
    public int[] listSizes;
    /**
     * Number of entries the screen 8 highlight cycles through; it is used as a modulo, so it must
     * be nonzero when screen 8 gets a key.
     */
    public int arg;
    public boolean flashing;
    int pitchMode;
    int optionDelta;
    /**
     * Cursor of the six-row menu on screen 17, kept off rows 1 and 2 after a trade.
     */
    public int ballCount;
    public int choice;
    /**
     * Slot of the user's traded player, computed on screen 20.
     */
    public int batterId;
    /**
     * Slot of the other team's player, computed on screen 22.
     */
    public int pitchCount;
    /**
     * Team locked on screen 21, or -1 while none is.
     */
    public int boardSlot;
    public int salaryOffer;
    /**
     * Row of the user's player on screen 20, used by the trade dialogs.
     */
    public int flagCount;
    /**
     * Card ids of the two players in a trade: index 0 holds the user's and 1 the other team's.
     */
    public int[] pieceCounts;
    public MultiTapInput inputField;
    public int selectedOutcome;
    public int skillIndex;
    public int depth;
    public int animFrame;
    public int difficulty;
    public int pickCost;
    public int pickIndex;
    /**
     * Cursor row on screen 25; pendingPage keeps the row last confirmed.
     */
    public int lastRow;
    public int pendingPage;
    public int subPhase;
    /**
     * Shop category on screen 31.
     */
    public int aSide;
    /**
     * Step of the screen 26 setup, 0 to 2.
     */
    public int nameStep;
    public int slot;
    public boolean hasPopup; // is there a popup to display?
    /**
     * Price read after loadCard for cards below 110; batterPay is read for the others.
     */
    public int moneyValue;
    public int batterPay;
    /**
     * Loaded tiles. Screen 203 releases backgroundImage on exit, and entry to screens 25 and 26
     * swaps the last four.
     */
    public Tile backgroundImage;
    public Tile handTile;
    public Tile cursorSprite;
    public Tile batterImage;
    public Tile rowSpritesA;
    public Tile rowSpritesB;
    /**
     * Source of the three ability values copied by dialogs 23 and 24, from index 100 to 111.
     */
    int[] menuNumbers;
    /**
     * Text lookup; entries 16 to 19 are measured on screen 9 for the fieldIndex shown.
     */
    String[] textTable;
}
