import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas
{
    // Coordinates are kept in hundredths while the path is walked in shrinking chunks
    private int pathLength(int x0, int y0, int x1, int y1, int range)
    {
        int steps = 0;
        int point = 0;
        int tolerance = range < 6 ? 14 : 8;
        int i = 14;
        int sx = x0 * 100;
        int sy = y0 * 100;
        int ex = x1 * 100;
        int ey = y1 * 100;

        while (true)
        {
            int moves;
            if ((moves = movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, tolerance, true)) == 0)
            {
                steps = 0;
                break;
            }

            if (moves <= i)
            {
                for (int step = 0; step < moves + 1; ++step)
                {
                    int px;
                    int py;
                    // Points are interpolated in hundredths but compared in whole units. The walk
                    // stops at the first point within Manhattan distance 3 of the end.
                    if (Math.abs(ex / 100 - (px = sx + step * (ex - sx) / moves) / 100) + Math.abs(ey / 100 - (py = sy + step * (ey - sy) / moves) / 100) < 3)
                    {
                        steps += step;
                        break;
                    }
                }
                break;
            }

            // Moves the start i/moves of the way toward the end, in hundredths. Example: 0 toward
            // 3000 with moves 20 and i 14 gives 2100.
            sx += i * (ex - sx) / moves;
            sy += i * (ey - sy) / moves;
            steps += i;
            // Both shrink to two thirds: 14, 9, 6, 4, 2, 1, 0 or 8, 5, 3, 2, 1, 0. The loop always
            // ends once tolerance hits zero.
            tolerance = tolerance * 2 / 3;
            i = i * 2 / 3;
            if (tolerance == 0)
            {
                // The 1000 marks a result from the fallback count at tolerance 3.
                steps += 1000 + movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, 3, false);
                break;
            }
        }

        // A zero result means movesBetween found no moves, so it is not incremented.
        if (steps != 0)
            ++steps;
        return steps;
    }

    private int nextNodeIndex(int i, int fromStep)
    {
        int distance = 0;
        int result = -1;
        if (1 + fromStep >= this.maxStep)
            return this.maxStep;

        int step;
        // The loop reads path[maxStep], so path needs at least maxStep + 1 rows.
        for (step = 1 + fromStep; step < this.maxStep + 1; ++step)
        {
            // The assignment to distance always runs, so the tests below reuse this step's
            // distance. The budget grows by 3 for each step past fromStep, plus 3.
            if ((distance = Math.abs(this.cells[i][0] - this.path[step][0]) + Math.abs(this.cells[i][1] - this.path[step][1])) <= 3 * (step - fromStep) + 3 && this.path[step][2] <= 11)
            {
                result = step;
                break;
            }

            // Second tier has one step less budget but a looser path[step][2] limit. It is marked
            // by adding 1000.
            if (distance <= 3 * (step - fromStep - 1) + 3 && this.path[step][2] <= 19)
            {
                result = 1000 + step;
                break;
            }

            // Third tier allows 6 more for a jump of over 6 between consecutive path points, and
            // is marked by adding 2000.
            if (distance <= 3 * (step - fromStep - 1) + 3 + 6 && this.path[step][2] <= 7 && Math.abs(this.path[step][0] - this.path[step - 1][0]) + Math.abs(this.path[step][1] - this.path[step - 1][1]) > 6)
            {
                result = 2000 + step;
                break;
            }
        }

        if (result == -1)
        {
            // No tier matched, so this uses the distance of the last step checked. It gives
            // fromStep plus the ceiling of (distance - 3) / 3. Example: distance 10 gives 2 + 1 =
            // 3 steps.
            result = (distance - 3) / 3 + ((distance - 3) % 3 != 0 ? 1 : 0) + fromStep;
        }

        return result;
    }

    private int segmentDirection(int cell)
    {
        int direction = 0;
        int dx = this.cells[cell][2] - this.cells[cell][0];
        int dy = this.cells[cell][3] - this.cells[cell][1];
        if (Math.abs(dx) + Math.abs(dy) == 0)
        {
            direction = 0;
        }
        else if (dx > 0 && (dy == 0 || Math.abs(dx) > Math.abs(dy) + 1))
        {
            direction = 10;
        }
        else if (dx < 0 && (dy == 0 || Math.abs(dx) > Math.abs(dy) + 1))
        {
            direction = 7;
        }
        else if (dy > 0)
        {
            direction = 1;
        }
        else if (dy < 0)
        {
            direction = 4;
        }

        return direction;
    }

    private boolean isStepAllowed(int runner)
    {
        // Always false unless aggressive is set.
        return (runner >= GameState.runners[runner][2] || (runner != 0 && GameState.runners[runner][2] == GameState.runners[runner - 1][3])) && this.aggressive;
    }

    private static boolean isStraightRun(int runner)
    {
        // runner 3 short-circuits before runners[runner + 1] is read.
        return runner != 3 && (GameState.runners[runner + 1][2] == GameState.runners[runner][2] + 1 && GameState.runners[runner + 1][3] <= 0 || GameState.runners[runner + 1][2] == GameState.runners[runner][2] && GameState.runners[runner + 1][3] > 0);
    }

    private static boolean isRunStart(int runner)
    {
        // runner - 1 is read only when runner is not 0.
        return runner == 0 && GameState.runners[runner][2] == 0 || runner != 0 && (GameState.runners[runner][2] == GameState.runners[runner - 1][3] || GameState.runners[runner][2] == GameState.runners[runner - 1][2]);
    }

    private static boolean isRunEnd(int runner)
    {
        return 1 + runner == GameState.runners[runner][3];
    }

    private boolean shouldBounce(int chance)
    {
        // The random draw comes last, so it is consumed only when the movement tests pass. The
        // ball must have moved more than 6, Manhattan.
        return (this.lastBounce == -1 || this.lastBounce != -1 && this.ageA < this.lastBounce) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && MathUtil.random(0, 99) < chance;
    }

    private boolean shouldSteal(int chance)
    {
        // Both indexes are checked to be at least 6 before cells is read with them.
        return (this.lastBounce == -1 || this.lastBounce != -1 && this.ageA < this.lastBounce) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && this.chosenIndex >= 6 && this.secondCell >= 6 && this.cells[this.secondCell][7] == 6 && this.cells[this.secondCell][8] % 1000 - this.cells[this.chosenIndex][8] % 1000 > 1 && MathUtil.random(0, 99) < chance;
    }

    private static boolean isOutOfRange(int x, int y)
    {
        // Same as y - x > 102 or y + x > 430. The two edges meet at (164, 266), which is not out
        // of range.
        return y - 266 - x + 164 > 0 || y - 266 + x - 164 > 0;
    }

    private boolean checkSlot(int direction, int chance)
    {
        // Directions 1, 2 and 3 each require one movement sense. Other directions only need
        // movement over 6.
        return (direction != 2 || this.ballY < this.prevY) && (direction != 1 || this.ballX >= this.prevX) && (direction != 3 || this.ballX <= this.prevX) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && MathUtil.random(0, 99) < chance;
    }

    private int nextTileIndex(int x, int y)
    {
        int index = -1;
        for (int i = 0; i < 4; ++i)
        {
            if (x == this.basePositions[i][0] && y == this.basePositions[i][1])
            {
                index = i;
                break;
            }
        }

        // -1 when no base position matches. The first match wins.
        return index;
    }

    // Returns one of twelve 30-degree sectors for the direction from the first point to the second
    private static int computeDirection(int x0, int y0, int x1, int y1)
    {
        int result = 0;
        int dx = x1 - x0;
        int dy = y1 - y0;
        // Slope in hundredths. The limits 58 and 173 are about 100·tan 30° and 100·tan 60°.
        int slope = dx == 0 ? 0 : 100 * (y1 - y0) / (x1 - x0);
        int sector;
        if (dx == 0)
            sector = 3;
        else if (Math.abs(slope) >= 0 && Math.abs(slope) < 58)
            sector = 0;
        else if (Math.abs(slope) < 173)
            sector = 1;
        else
            sector = 2;

        // Mirrors for leftward and then upward motion. Example: dx -10, dy -1 gives slope 10,
        // sector 0, then 5, then 6.
        if (dx < 0)
            sector = 5 - sector;
        if (dy < 0)
            sector = 11 - sector;
        result = sector;
        return result;
    }

    // Ratio in thousandths, rounded half up
    private static int encodeTile(int numerator, int denominator)
    {
        int result = 0;
        if (denominator != 0)
        {
            // The fourth decimal digit decides rounding. Example: 2/3 gives 6666, so 667. A zero
            // denominator gives 0, and negative ratios are truncated. numerator must stay below
            // about 214748 to avoid overflow.
            if (10000 * numerator / denominator % 10 >= 5)
                result = 1000 * numerator / denominator + 1;
            else
                result = 1000 * numerator / denominator;
        }

        return result;
    }

    // Ratio scaled by 2700, rounded half up
    private static int decodeTile(int x, int y)
    {
        int result = 0;
        if (y != 0)
        {
            // Example: 1/7 gives 27000/7 = 3857, which ends in 7, so 385 + 1 = 386.
            if (27000 * x / y % 10 >= 5)
                result = 2700 * x / y + 1;
            else
                result = 2700 * x / y;
        }

        return result;
    }

    private void drawScore(int x, int y, int value, int font, int anchor)
    {
        int divisor = 10;
        int decimals;
        // value is in hundredths, and extra digits are cut, not rounded. 1234 shows "12.3", 567
        // shows "5.67", and 12345 shows "123".
        if (value >= 10000)
            decimals = 0;
        else if (value >= 1000)
            decimals = 1;
        else
            decimals = 2;

        if (font < 0)
        {
            this.textBuffer.setLength(0);
            this.textBuffer.append(value / 100);
            if (decimals > 0)
            {
                this.textBuffer.append(".");

                for (int i = 0; i < decimals; ++i)
                {
                    this.textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            }

            TextDrawer.drawString(this.textBuffer.toString(), x, y, anchor);
        }
        else
        {
            short digitWidth = GameCanvas.fontMetrics.glyphWidths[font];
            short digitHeight = GameCanvas.fontMetrics.glyphHeights[font];
            // Shifts right by one digit cell plus a 1-pixel gap for each decimal not shown.
            x += (3 - decimals - 1) * digitWidth + (3 - decimals - 1) * 1;
            drawDigits(x, y, 1, value / 100, -1, font);
            x += digitWidth + 1;
            if (decimals > 0)
            {
                DrawUtil.fillRect(x, y + digitHeight - 1, 1, 1, 14417919);
                x += 2;

                for (int i = 0; i < decimals; ++i)
                {
                    drawDigits(x + digitWidth * i + 1 * i, y, 1, value / divisor % 10, 1, font);
                    divisor /= 10;
                }
            }
        }
    }

    private void drawFraction(int x, int y, int value, int font, int anchor)
    {
        int divisor = 100;
        if (font < 0)
        {
            this.textBuffer.setLength(0);
            // value is in thousandths, so 250 shows ".250". Anything from 1000 up shows "1.00".
            if (value < 1000)
            {
                this.textBuffer.append(".");

                for (int i = 0; i < 3; ++i)
                {
                    this.textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            }
            else
            {
                this.textBuffer.append("1.00");
            }

            TextDrawer.drawString(this.textBuffer.toString(), x, y, anchor);
        }
    }

    private void drawUnit()
    {
        if (this.dangerousFlag)
        {
            // The flash frame is drawn first so the current frame lies on top. -1 means none.
            if (this.flashTime != -1)
            {
                ResourceLoader.drawFrame(this.iconSprite, this.hardMode, this.panelTop, this.flashTime);
            }

            ResourceLoader.drawFrame(this.iconSprite, this.hardMode, this.panelTop, this.currentOffset);
        }
        else
        {
            ResourceLoader.drawFrame(this.pitcherImage, this.hardMode, this.panelTop, this.currentOffset);

            if (GameState.showMarkers[0])
            {
                this.drawFielderMarkers(this.hardMode, this.panelTop, this.currentOffset, this.hasCursor);
            }
        }

        if (this.screenState == 62 && GameState.counters[GameState.counterIndex] > this.threshold)
        {
            // Alternates frames 7 and 8, each held for two frames.
            ResourceLoader.drawFrame(this.effectSprite, this.hardMode, this.panelTop, 7 + (BaseCanvas.frameCount % 4 < 2 ? 1 : 0));
        }

        // Frame 9 shows only on the last frame of the animation.
        if (this.isPitchStart && this.currentOffset == this.animStart + this.animSpeed - 1)
        {
            ResourceLoader.drawFrame(this.effectSprite, this.hardMode, this.panelTop, 9);
        }
    }

    private void drawFielderMarkers(int x, int y, int slot, boolean visible)
    {
        if (visible)
        {
            if (GameState.markerSlots[0][0] != -1)
                drawMarker1(x, y, slot);
            if (GameState.markerSlots[0][1] != -1)
                drawMarker2(x, y, slot);
            if (GameState.markerSlots[0][2] != -1)
                drawMarker3(x, y, slot);
        }
    }

    private void drawBatterFigure(int x, int y, int slot, int withMarkers)
    {
        ResourceLoader.drawFrame(this.batterSprite, x, y, slot);
        // 0 draws the figure without markers. A slot of -1 has no marker.
        if (withMarkers == 0)
            return;

        if (GameState.markerSlots[1][0] != -1)
            drawMarker4(x, y, slot);
        if (GameState.markerSlots[1][1] != -1)
            drawMarker5(x, y, slot);
        if (GameState.markerSlots[1][2] != -1)
            drawMarker6(x, y, slot);
    }

    private static void drawMarker1(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[0], x, y, slot);
    }

    private static void drawMarker2(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[1], x, y, slot);
    }

    private static void drawMarker3(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[2], x, y, slot);
    }

    private static void drawMarker4(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[3], x, y, slot);
    }

    private static void drawMarker5(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[4], x, y, slot);
    }

    private static void drawMarker6(int x, int y, int slot)
    {
        ResourceLoader.drawFrame(GameCanvas.markerSprites[5], x, y, slot);
    }

    private void requestLoad(int screen)
    {
        this.startLoading(screen);
    }

    private void startLoading(int screen)
    {
        // loading must be set first, since setLoadProgress ignores calls while not loading.
        BaseCanvas.loading = true;
        BaseCanvas.loadProgress = 0;
        switch (screen)
        {
            // Falls through, so every screen repaints and resets the bar.
            case 0:
                BaseCanvas.loadingText = "LOADING";
            default:
                this.canvas.repaintNow();
                setLoadProgress(BaseCanvas.loadProgress);
        }
    }

    private void stopLoading()
    {
        BaseCanvas.loading = false;
    }

    private static void setLoadProgress(int percent)
    {
        if (BaseCanvas.loading)
        {
            BaseCanvas.loadProgress = percent;
            // The bar is 114 pixels at 100%, so 50 gives 57.
            BaseCanvas.loadBarWidth = 114 * percent / 100;
        }
    }

    final void enterState()
    {
        // Commits before screenState is overwritten.
        this.commitState();
        this.screenState = GameState.nextScreen;
        if (GameState.pickMode)
        {
            this.nextState = this.chooseGameMode(GameState.nextMode);
            // Cleared so the mode is chosen only once per request.
            GameState.pickMode = false;
        }
        else
        {
            this.nextState = GameState.nextMode;
        }
    }

    final void releaseResources()
    {
        // Sounds are stopped before their sprites and data are released.
        Sound.stopAll();
        this.unloadGameSprites();
        this.unloadPlayerSprites();
        this.unloadPatternData();
        this.unloadResultSprites();
    }

    final void loadResources()
    {
        switch (this.screenState)
        {
            case 60:
                // A fresh entry loads everything, unless currentSide is 2.
                if (this.previousState == 0 || this.previousState == 11 || this.previousState == 83)
                {
                    if (GameState.currentSide != 2)
                    {
                        this.nextHalfInning();
                        setLoadProgress(10);
                        this.loadGameSprites();
                        setLoadProgress(20);
                        this.loadPatternData();
                        setLoadProgress(30);
                        this.loadPlayerSprites();
                    }
                }
                else
                {
                    setLoadProgress(10);
                    // A decisive pitch ends the side. Otherwise three outs move to the next half
                    // inning.
                    if (this.isPitchDecisive(GameState.outs))
                    {
                        GameState.sideFinished[GameState.currentSide] = true;
                    }
                    else if (GameState.outs >= 3)
                    {
                        this.nextHalfInning();
                    }

                    setLoadProgress(30);
                    // Player sprites are reloaded only if the side is still playing.
                    if (GameState.currentSide != 2 && !GameState.sideFinished[GameState.currentSide])
                    {
                        this.unloadPlayerSprites();
                        this.loadPlayerSprites();
                    }
                }

                setLoadProgress(90);
                setLoadProgress(100);
                this.stopLoading();
                return;
            case 83:
                GameState.teams[0] = GameState.homeTeams[GameState.matchIndex];
                // Offset is seed % 7 + 1, so 1 to 7, and modulo 8 the opponent never equals the
                // home team. Example: home 6, seed 9 gives (6 + 3) % 8 = 1. Assumes a non-negative
                // seed.
                GameState.teams[1] = (GameState.homeTeams[GameState.matchIndex] + GameState.matchSeeds[GameState.matchIndex] % 7 + 1) % 8;
                GameState.startSide = GameState.matchSeeds[GameState.matchIndex] % 2;
                GameState.fieldVariant = GameState.matchSeeds[GameState.matchIndex] % 4;
                // Inning state is reset before the half inning advances, and both happen before
                // the sprite loads.
                this.resetInningState();
                this.nextHalfInning();
                setLoadProgress(10);
                this.loadGameSprites();
                setLoadProgress(20);
                this.loadPatternData();
                setLoadProgress(30);
                this.loadPlayerSprites();
                setLoadProgress(90);
                this.bannerImage = MathUtil.loadImage("vs");
                // Collects right after the big loads and before the turn is prepared.
                System.gc();
                setLoadProgress(95);
                this.foulBall = true;
                // Needs the sprites and half-inning state set above.
                this.loadSlotAttributes(this.getBatterTile(GameState.activeTeam, GameState.battingOrder[GameState.activeTeam], GameState.currentSide == 1, true));
                this.advanceTurn();
                setLoadProgress(100);
                this.stopLoading();
                break;
            case 84:
                setLoadProgress(10);
                this.loadGameSprites();
                setLoadProgress(20);
                this.loadPatternData();
                setLoadProgress(30);
                this.loadPlayerSprites();
                setLoadProgress(90);
                this.foulBall = true;
                this.prepareTurn();
                setLoadProgress(95);
                this.advanceTurn();
                setLoadProgress(100);
                this.stopLoading();
            // Case 84 also ends here.
            default:
                return;
        }
    }

    private static void playSound(int id, boolean loop)
    {
        Sound.play(id, loop);
    }

    public int batterIndex;
    public int bounceCount;
    public int animFrame;
    public int healthPoints;
    public int laneOffset;
    public int lastAction;
    public int ballSpeed;
    public int ballAngle;
    public int outCount;
    public boolean inningOver;
    public boolean finished;
    public boolean hidden;
    public boolean foulBall;
    public int centerX2;
    public int centerY2;
    public int menuIndex;
    public int depthLimit;
    public boolean hasResult;
    public int[][] path;
    public int animStart;
    public int animSpeed;
    public int currentOffset;
    public int flashTime;
    public boolean isPitchStart;
    public int hardMode;
    public int panelTop;
    public int ballX;
    public int ballY;
    public int prevX;
    public int prevY;
    int ageA;
    public int lastBounce;
    public int maxStep;
    public int chosenIndex;
    public int secondCell;
    public boolean aggressive;
    public int[][] cells;
    public boolean dangerousFlag;
    public boolean hasCursor;
    public int threshold;
    public int score;
    public int basesState;
    public int mode;
    public int[] columnHeights;
    public int[][] grid;
    public int cameraX;
    public int cameraY;
    public StringBuffer textBuffer;
    public int screenState;
    public int previousState;
    public int nextState = -1;
    GameCanvas canvas;
    boolean paused;
    public int animFrame4;
    public int itemCount;
    public Sprite pitcherImage;
    public Sprite batterSprite;
    public Sprite iconSprite;
    public Sprite effectSprite;
    public Image bannerImage;
    public final int[][] basePositions;

}
