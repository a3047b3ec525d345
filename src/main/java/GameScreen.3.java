import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas
{

    public int score;
    public int screenState;
    public int previousState;
    public int nextState = -1;
    boolean paused;
    public int animFrame4;
    public int centerY2;
    public int itemCount;
    public int dialogId;
    public StringBuffer textBuffer;
    public boolean ballInPlay;
    public boolean finished;
    public int menuIndex;
    public int[][] grid;
    public int cameraX;
    public int cameraY;
    public int mode;
    public int bounceCount;
    public int anchor;
    public boolean batterOut;
    public int[] freeSlots;
    public int freeIndex;
    public int bestMatch;
    public int lastVisibleSlot;
    public boolean hasResult;
    public boolean dialogOpen;
    public int action;
    public int deltaX;
    public int deltaY;
    public int aimAngle;
    public int mode2;
    public int[] buttonCodes;
    public boolean hasRunner;
    public boolean confirming;
    public boolean doublePlay;
    public int gameMode;
    public boolean attacked;
    public boolean defensive;
    public boolean cleared;
    public int fallbackDir;
    public int attackType;
    public int[] altSlots;
    public boolean cancelled;
    public boolean aggressive;
    public int[] pending;
    public int[] limits;
    public boolean cannotAct;
    public boolean dangerousFlag;
    public Image bannerImage;
    private void onEnter()
    {
        switch(screenState){
        case 80: 
            // Subtraction binds tighter than the shift, so this is (330 - fieldWidth) / 2, the
            // same centring as state 72; fieldWidth 240 gives 45.
            setCamera(330 - Settings.fieldWidth >> 1, 0);
            unloadPlayerSprites();
            loadResultSprites();
            break;

        case 60: 
            // Resources survive entering 60 only when coming from 0, 11 or 83 in game mode 2.
            if(previousState != 0 && previousState != 11 && previousState != 83)
            {
                releaseResources(0);
            } else
            if(GameData.gameMode != 2)
            {
                releaseResources(0);
            }
            break;

        case 61: // '='
        case 62: // '>'
            if(ballInPlay)
                ballInPlay = false;
            break;

        case 72: // 'H'
            cameraX = (330 - Settings.fieldWidth) >> 1;
            // This bottom-aligns the field: fieldHeight 250 gives cameraY 40.
            cameraY = 290 - Settings.fieldHeight;
            break;

        case 83: // 'S'
            releaseResources(0);
            break;

        case 84: // 'T'
            releaseResources(0);
            break;
        }
    }

    private void onLeave()
    {
        switch(screenState){
        case 60: 
            if(GameData.gameMode != 2)
            {
                loadBatterSprite(chooseTileIndex());
                loadPitcher(pickPitchResult());
            }
            break;

        case 80: 
            // Going on to 81 or 82 keeps the loaded resources, and those states release them when
            // left.
            if(nextState == 81 || nextState == 82);
            else
            {
                releaseResources(0);
            }
            break;

        case 81: 
        case 82: 
            releaseResources(0);
            break;

        case 83: // 'S'
            bannerImage = null;
            break;
        }
    }

    /**
     * Handles one key press for screenState. It returns 1 right after GameData.nextScreen and
     * nextScreenParam are set, 12 when entry 0 of dialog 48 is chosen, and 0 everywhere else.
     * Locked input and -9999 are ignored.
     */
    private int handleKey(int key)
    {
        if(BaseCanvas.inputLocked || key == -9999)
            return 0;

        // inside the match the number keys act as the direction and fire keys
        if(screenState >= 60 && screenState <= 80 && screenState != 80 && screenState != 60){
        // The range excludes 60 and 80, so 53 reaches the switch unchanged there. The keys 1, 3,
        // 7, 9, 0 and # are never remapped, which is why later cases still test 49, 51, 55, 57 and
        // 48.
        if(key == 53){
        key = -5;
        }else if(key == 50){
        key = -1;
        }else if(key == 52){
        key = -3;
        }else if(key == 54){
        key = -4;
        }else if(key == 56){
        key = -2;
        }
        }
        if(dialogOpen){
        if(key == -3 || key == -1){
        if(itemCount > 0){
        // Adding itemCount - 1 before the modulo wraps upward without going negative, so 0 with 3
        // items becomes 2. The itemCount check avoids a modulo by zero.
        centerY2 = (centerY2 + itemCount - 1) % itemCount;
        }
        }else if(key == -4 || key == -2){
        if(itemCount > 0){
        centerY2 = (centerY2 + 1) % itemCount;
        }
        }
        if(key == -5){
        // The dialog closes on fire whatever entry is chosen; only entry 0 acts.
        dialogOpen = false;
        switch(dialogId){
        case 38: // '&'
        if(centerY2 == 0){
        setBatterSlot(0, RandomUtil.range(4, 6));
        nextState = 60;
        }
        break;

        case 51: // '3'
        if(centerY2 == 0){
        GameData.nextScreen = 203;
        GameData.nextScreenParam = 1;
        return 1;
        }
        break;

        case 48: // '0'
        if(centerY2 == 0){
        return 12;
        }
        break;
        }
        }
        return 0;
        }
        // in-game pause menu
        if(screenState > 60 && screenState < 80 && nextState != 60){
        // While finished is set, the five-entry menu takes every key and returns before the state
        // switch. -6 closes it after saving.
        if(finished){
        if(key == -6){
        GameData.saveRecord(1, -1);
        finished = false;
        }else if(key == -1){
        menuIndex = (menuIndex + 5 - 1) % 5;
        }else if(key == -2){
        menuIndex = (menuIndex + 1) % 5;
        }else if(key == -3 || key == -4 || key == 52 || key == 54){
        if(menuIndex == 2){
        GameData.soundMode = (GameData.soundMode + 1) % 2;
        GameData.saveRecord(1, -1);
        SoundPlayer.setVolume(GameData.soundMode == 0 ? 0 : 80);
        playSound(14, false);
        }
        }
        if(key == -5){
        if(menuIndex == 0){
        GameData.saveRecord(1, -1);
        finished = false;
        }else if(menuIndex == 1){
        showDialog(47, 4, 0);
        }else if(menuIndex == 2){
        GameData.soundMode = (GameData.soundMode + 1) % 2;
        GameData.saveRecord(1, -1);
        SoundPlayer.setVolume(GameData.soundMode == 0 ? 0 : 80);
        playSound(14, false);
        }else if(menuIndex == 3){
        showDialog(51, 2, 1);
        }else if(menuIndex == 4){
        showDialog(48, 2, 1);
        }
        }
        return 0;
        }
        if(key == -6){
        menuIndex = 0;
        finished = true;
        }
        }
        switch(screenState){
        case 60: 
        if(key == -5 || key == 53){
        // A completed mode goes straight to result state 80. In game mode 2 the match starts only
        // once hasResult is set.
        if(GameData.modeCompleted[GameData.gameMode]){
        nextState = 80;
        }else if(GameData.gameMode == 2){
        if(hasResult){
        nextState = 61;
        }
        }else{
        nextState = 61;
        }
        }
        break;

        case 82: // 'R'
        case 81: // 'Q'
        if(key == -5 || key == 53){
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 1;
        return 1;
        }
        break;

        case 72: // 'H'
        // In these cases the key is used up here. Only fire while attacked acts: it adds
        // GameData.runnerCount to bounceCount and zeroes every runners row.
        if(mode == 2 || defensive || attacked){
        if(attacked && key == -5){
        bounceCount += GameData.runnerCount;
        GameData.runnerCount = 0;
        for(int k = 0; k < 4; k++)
        {
        for(int i3 = 0; i3 < 9; i3++)
        GameData.runners[k][i3] = 0;

        }

        cleared = true;
        }
        return 0;
        }
        if(GameData.attackPhase){
        int k1;
        k1 = 0;
        if(key == -3 || key == 49){
        // The size of k1 picks the rows whose column 2 equals it. An arrow gives a positive k1 and
        // its paired number key a negative one, so -3 gives 2 and 49 gives -2. Values 5 and 6 act
        // on every row.
        k1 = 2 * (key != -3 ? -1 : 1);
        }else if(key == -2 || key == 55){
        k1 = 3 * (key != -2 ? -1 : 1);
        }else if(key == -1 || key == 51){
        k1 = 1 * (key != -1 ? -1 : 1);
        }else if(key == 48){
        k1 = 5;
        }else if(key == -7){
        k1 = 6;
        }
        for(int j4 = 0; j4 < GameData.runnerCount; j4++)
        {
        if(k1 == 5){
        // Key 0 sets every row's column 3 to column 2 + 1. From row 1 on, a column 7 still at -1
        // takes the previous row's limit unless cancelled or aggressive is set.
        GameData.runners[j4][3] = GameData.runners[j4][2] + 1;
        if(j4 > 0 && !cancelled && !aggressive && GameData.runners[j4][7] == -1){
        GameData.runners[j4][7] = limits[j4 - 1];
        }
        }else if(k1 == 6 && GameData.runners[j4][3] != 0 && GameData.runners[j4][6] != 0){
        // For k1 6, a column 3 of 1 stays 1 and any other value becomes the negated column 2.
        GameData.runners[j4][3] = GameData.runners[j4][3] != 1 ? -GameData.runners[j4][2] : 1;
        }else if(k1 != 0 && GameData.runners[j4][2] == Math.abs(k1)){
        if(GameData.runners[j4][3] > 0 && GameData.runners[j4][6] > 0 && k1 < 0){
        if(!isOpenSlot(j4)){
        GameData.runners[j4][3] = -GameData.runners[j4][2];
        pending[j4] = -3;
        }
        }else
        if(GameData.runners[j4][3] <= 0 && k1 > 0 && !isSlotTaken(j4)){
        if(GameData.runners[j4][3] < 0){
        pending[j4] = -3;
        }
        GameData.runners[j4][3] = GameData.runners[j4][2] + 1;
        if(!cancelled && !aggressive && GameData.runners[j4][7] == -1){
        GameData.runners[j4][7] = limits[j4 - 1];
        }
        }
        }
        }

        }
        if(GameData.defensePhase){
        int l1 = -1;
        if(key == -3){
        l1 = 3;
        }else if(key == -4){
        l1 = 1;
        }else if(key == -1){
        l1 = 2;
        }else if(key == -2){
        l1 = 0;
        }
        // Up, right, left and down map to altSlots 2, 1, 3 and 0. An entry of -1 leaves
        // fallbackDir unchanged.
        if(l1 != -1 && altSlots[l1] != -1){
        fallbackDir = altSlots[l1];
        }
        }
        break;

        case 61: // '='
        if(key == -7){
        if(GameData.gameMode != 2){
        nextState = 69;
        }else if(GameData.selectedTeam == 0 && GameData.matchProgress == 0){
        showDialog(38, 2, 1);
        }
        }else if(key == -7 || key == 35);
        else if(Settings.cheatsEnabled){
        // debug keys: 1 and 3 end the match with a fixed score, 0, 9 and 7 force a result
        if(GameData.gameMode != 2 && key == 49){
        GameData.finalScore[0] = 10;
        GameData.finalScore[1] = 0;
        cameraX = (330 - Settings.fieldWidth) >> 1;
        cameraY = 290 - Settings.fieldHeight;
        GameData.modeCompleted[GameData.gameMode] = true;
        nextState = 80;
        }else
        if(GameData.gameMode != 2 && key == 51){
        GameData.finalScore[0] = 0;
        GameData.finalScore[1] = 1;
        cameraX = (330 - Settings.fieldWidth) >> 1;
        cameraY = 290 - Settings.fieldHeight;
        GameData.modeCompleted[GameData.gameMode] = true;
        nextState = 80;
        }else
        if(key == 48){
        score = -1;
        nextState = 62;
        }else
        if(key == 57){
        if(RandomUtil.nextInt(100) < 30)
        {
        score = 12;
        } else
        {
        score = 11;
        }
        nextState = 62;
        }else
        if(key == 55){
        score = 13;
        nextState = 62;
        }else
        {
        nextState = 62;
        }
        } else
        {
            nextState = 62;
        }
        break;

        case 62: // '>'
        if(key == -7){
        if(GameData.gameMode != 2){
        nextState = 69;
        }else if(GameData.selectedTeam == 0 && GameData.matchProgress == 0){
        showDialog(38, 2, 1);
        }
        }
        if(!GameData.attackPhase){
        if(key == -5){
        action = buttonCodes[2];
        }else if(key == -3){
        action = buttonCodes[1];
        }else if(key == -4){
        action = buttonCodes[3];
        }else if(key == -1){
        action = buttonCodes[0];
        }else if(key == -2){
        // Down uses a special move instead of buttonCodes[4] only while dangerousFlag is set and
        // the active player's gauge is above zero.
        if(dangerousFlag && GameData.specialGauge[GameData.activePlayer] > 0){
        action = 9 + GameData.specialMoves[0][0];
        } else
        {
        action = buttonCodes[4];
        }
        }else if(key == 55 && (GameData.runners[0][2] == 3 || GameData.runners[1][2] == 3 || GameData.runners[2][2] == 3)){
        attackType = 3;
        mode = 3;
        nextState = 72;
        }else if(key == 48 && (GameData.runners[0][2] == 2 || GameData.runners[1][2] == 2)){
        attackType = 2;
        mode = 3;
        nextState = 72;
        }else if(key == 57 && GameData.runners[0][2] == 1){
        attackType = 1;
        mode = 3;
        nextState = 72;
        }
        // An action of -1 leaves the state at 62; any other value moves on to 63.
        if(action == -1){
        } else
        {
        nextState = 63;
        }
        break;
        }
        moveCursor(key);
        break;

        case 63: // '?'
        if(key == -7){
        if(GameData.gameMode != 2){
        nextState = 69;
        }else if(GameData.selectedTeam == 0 && GameData.matchProgress == 0){
        showDialog(38, 2, 0);
        }
        }
        if(!GameData.attackPhase){
        // 1, 3, 7 and 9 give diagonal steps of 2 on both axes, while the arrows give straight
        // steps.
        if(key == 49){
        deltaX = -2;
        deltaY = -2;
        }else if(key == 51){
        deltaX = 2;
        deltaY = -2;
        }else if(key == 55){
        deltaX = -2;
        deltaY = 2;
        }else if(key == 57){
        deltaX = 2;
        deltaY = 2;
        }else if(key == -3){
        deltaX = -2;
        deltaY = 0;
        }else if(key == -4){
        deltaX = 2;
        deltaY = 0;
        }else if(key == -1){
        deltaX = 0;
        deltaY = -2;
        }else if(key == -2){
        deltaX = 0;
        deltaY = 2;
        }else if(key == -5){
        nextState = 64;
        }else if(key == -7){
        nextState = 62;
        }
        }else
        {
        moveCursor(key);
        }
        break;

        case 64: // '@'
        case 65: // 'A'
        if(GameData.attackPhase){
        if(key == -5){
        hasRunner = true;
        }else if((key == 48 || key == 55 || key == 57) && (!hasRunner || doublePlay)){
        if(doublePlay){
        confirming = false;
        hasRunner = false;
        doublePlay = false;
        setCursor(2, aimAngle);
        }else
        if(!cannotAct){
        hasRunner = true;
        doublePlay = true;
        if(key == 48){
        mode2 = 2;
        }else
        if(key == 55){
        mode2 = 1;
        } else
        {
        mode2 = 2;
        }
        }
        }
        markRunnerAdvance(key);
        }
        break;

        case 69: // 'E'
        // scrolling list showing three entries at a time
        if(key == -2){
        // bestMatch is the first of three visible rows and freeIndex the highlighted one. With
        // lastVisibleSlot 5, bestMatch 0 and freeIndex 2, down moves them to 1 and 3, and
        // scrolling stops once bestMatch + 3 reaches lastVisibleSlot.
        if(freeIndex < Math.min(lastVisibleSlot - 1, bestMatch + 2)){
        freeIndex++;
        }else
        if(bestMatch + 3 < lastVisibleSlot){
        freeIndex++;
        bestMatch++;
        }
        }else
        if(key == -1){
        // Up moves only the highlight while it is below the top visible row, and scrolls the
        // window once it is on that row.
        if(freeIndex - bestMatch > 0){
        freeIndex--;
        }else if(bestMatch > 0){
        freeIndex--;
        bestMatch--;
        }
        }else if(key == -5){
        // Fire does nothing while lastVisibleSlot is 0.
        if(lastVisibleSlot > 0){
        if(GameData.attackPhase){
        recordSwing(0, freeSlots[freeIndex]);
        nextState = 67;
        } else
        {
        setBatterSlot(0, freeSlots[freeIndex]);
        nextState = 68;
        }
        }
        }else if(key == -7 || key == -7){
        nextState = 62;
        }
        break;

        case 80: // 'P'
        if(key == -5 || key == 53){
        if(GameData.gameMode == 0){
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 1;
        return 1;
        }
        if(GameData.gameMode == 1){
        if(GameData.stageIndex == 0){
        // Round counts 0, 4, 8 and so on go to parameter 17, and others go to 12.
        if(GameData.roundCount % 4 == 0){
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 17;
        return 1;
        }
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 12;
        return 1;
        }
        if(GameData.stageIndex >= 1 && GameData.stageIndex <= 3){
        if(GameData.bonusCount > 0){
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 13;
        return 1;
        }
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 14;
        return 1;
        }
        if(GameData.stageIndex == 4){
        nextState = 81;
        }else{
        nextState = 82;
        }
        }else
        if(GameData.gameMode == 2){
        GameData.saveRecord(16, GameData.selectedTeam);
        GameData.nextScreen = 80;
        GameData.nextScreenParam = 30;
        return 1;
        }
        }
        break;

        case 83: // 'S'
        if(key == -5 || key == 53){
        nextState = 60;
        }
        if(Settings.cheatsEnabled && key == 35){
        // Debug # switches the team flag: 34 becomes 1, and any other value becomes 34.
        GameData.teamFlags[GameData.selectedTeam] = GameData.teamFlags[GameData.selectedTeam] != 34 ? 34 : 1;
        }
        break;
        }
        return 0;
    }

}
