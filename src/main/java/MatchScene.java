/*
 * Runs one match scene: init() takes the scene id and target index from GameData, load() then
 * loads sprites, stage and players for that scene id while moving the shared loading bar, and
 * release() stops sound and frees everything. Between those calls the drawing helpers render the
 * player sprite with equipment overlays and show values stored in hundredths or thousandths. The
 * path helpers compare pathPoints with segment endpoints, count strides between points and sort
 * directions into codes or sectors. Most inputs come from static GameData and Scene fields rather
 * than parameters, so call order matters.
 */
import javax.microedition.lcdui.Image;

public final class MatchScene extends Scene {
    public int screenX;
    public int screenY;
    public int sceneId;
    public int previousSceneId;
    /**
     * Stays -1 until init() sets it from GameData.sceneParam, either directly or through
     * resolveTarget.
     */
    public int targetIndex = -1;
    GameCanvas canvas;
    boolean initialized;
    public int tick;
    public int cursorIndex;
    public int cursorCount;
    public int scrollX;
    public int scrollY;
    /**
     * Scratch buffer shared by drawNumber and drawRate; each text draw clears it first, so nothing
     * carries over between calls.
     */
    public StringBuffer textBuffer;
    public boolean inputLocked;
    public boolean redraw;
    public int waitFrames;
    public int[] workValues;
    public int[][] grid;
    public int ballX;
    public int ballY;
    public int ballHeight;
    public int ballVelocityX;
    public int ballVelocityY;
    public int ballVelocityZ;
    public int ballState;
    public int batterIndex;
    public int pitcherIndex;
    public int catcherIndex;
    public boolean swinging;
    public boolean ready;
    public int pitchType;
    public boolean autoPlay;
    public int resultCode;
    /**
     * Each row is read as x, y and a third value that findMeetingPoint tests against 11, 19 and 7;
     * rows up to index pathLength are read, so the array needs pathLength + 1 rows.
     */
    public int[][] pathPoints;
    public int animStart;
    public int animLength;
    public int frame;
    public int overlayFrame;
    public boolean showEndMarker;
    public int drawX;
    public int drawY;
    public int runnerX;
    public int runnerY;
    public int goalX;
    public int goalY;
    int stepCount;
    /**
     * A value of -1 removes the cap that shouldAttempt and shouldAttemptLong put on stepCount.
     */
    public int stepLimit;
    public int pathLength;
    public int firstSegment;
    public int lastSegment;
    public boolean orderEnabled;
    /**
     * Columns 0 to 3 hold a start and an end point; columns 7 and 8 are read by shouldAttemptLong.
     */
    public int[][] segments;
    public boolean useAltSprite;
    public boolean showEquipment;
    public int scoreThreshold;
    public Sprite bodySprite;
    public Sprite secondarySprite;
    public Sprite altSprite;
    public Sprite effectSprite;
    public Image versusImage;
    /**
     * Four x, y pairs that findBasePoint matches exactly.
     */
    public int[][] basePoints;

    // Walks from one point towards another in shrinking strides; adds 1000 when the walk gives up.
    private int countSteps(int fromX, int fromY, int toX, int toY, int range) {
        int steps = 0;
        // Limit and stride both shrink to two thirds after each stride, so limit 8 runs 8, 5, 3,
        // 2, 1, 0 and limit 14 runs 14, 9, 6, 4, 2, 1, 0, which bounds the loop to five or six
        // strides.
        int limit = range < 6 ? 14 : 8;
        int stride = 14;
        // Positions are kept in hundredths so that partial progress along a stride survives
        // integer division; traceSteps gets whole units again.
        int x = fromX * 100;
        int y = fromY * 100;
        int targetX = toX * 100;
        int targetY = toY * 100;
        while (true) {
            int distance;
            // A zero from traceSteps makes the whole result zero, and the final increment skips
            // it.
            if ((distance = traceSteps(x / 100, y / 100, targetX / 100, targetY / 100, limit, true)) == 0) {
                steps = 0;
                break;
            }
            // When the remaining distance fits in one stride, unit steps are tried until one lands
            // within a summed x and y distance of 3 of the target; the last step equals the target
            // exactly, so a step is always added.
            if (distance <= stride) {
                int step = 0;
                while (true) {
                    if (step >= distance + 1) {
                        break;
                    }
                    int stepX = x + step * (targetX - x) / distance;
                    int stepY = y + step * (targetY - y) / distance;
                    if (Math.abs(targetX / 100 - stepX / 100) + Math.abs(targetY / 100 - stepY / 100) < 3) {
                        steps += step;
                        break;
                    }
                    step++;
                }
                break;
            }
            // Moves stride units along the straight line, using the distance from traceSteps as
            // the denominator; for example stride 14 with distance 40 covers 14/40 of the
            // remaining gap.
            x += stride * (targetX - x) / distance;
            y += stride * (targetY - y) / distance;
            steps += stride;
            limit = 2 * limit / 3;
            stride = 2 * stride / 3;
            if (limit == 0) {
                // Giving up adds 1000 plus a short trace with limit 3, so callers can tell a
                // failed walk by a result of 1000 or more.
                steps += 1000 + traceSteps(x / 100, y / 100, targetX / 100, targetY / 100, 3, false);
                break;
            }
        }
        if (steps != 0) {
            steps++;
        }
        return steps;
    }

    // Finds the first path point reachable from the segment start; 1000/2000 offsets mark the looser matches.
    private int findMeetingPoint(int segment, int fromIndex) {
        int distance = 0;
        int result = -1;
        // If fromIndex is already the last point, pathLength comes back with no search.
        if (1 + fromIndex >= pathLength) {
            return pathLength;
        }
        for (int index = 1 + fromIndex; index < pathLength + 1; index++) {
            // The allowed distance grows by 3 per index advanced plus 3; for example, fromIndex 4
            // and index 6 allow 9.
            if ((distance = Math.abs(segments[segment][0] - pathPoints[index][0]) + Math.abs(segments[segment][1] - pathPoints[index][1])) <= 3 * (index - fromIndex) + 3
                    && pathPoints[index][2] <= 11) {
                result = index;
                break;
            }
            // Uses one index less of allowance but accepts a third value up to 19, and marks the
            // match with 1000.
            if (distance <= 3 * (index - fromIndex - 1) + 3 && pathPoints[index][2] <= 19) {
                result = 1000 + index;
                break;
            }
            // Allows 6 more than the previous test but needs a third value of 7 or less and a jump
            // of more than 6 from the previous point, and marks the match with 2000.
            if (distance <= 3 * (index - fromIndex - 1) + 3 + 6 && pathPoints[index][2] <= 7
                    && Math.abs(pathPoints[index][0] - pathPoints[index - 1][0]) + Math.abs(pathPoints[index][1] - pathPoints[index - 1][1]) > 6) {
                result = 2000 + index;
                break;
            }
        }
        if (result == -1) {
            // With no match, the last distance becomes a ceiling of (distance - 3) / 3 plus
            // fromIndex; distance 14 gives 3 remainder 2, so 4 + fromIndex.
            result = (distance - 3) / 3 + ((distance - 3) % 3 != 0 ? 1 : 0) + fromIndex;
        }
        return result;
    }

    /**
     * Returns 0 for a segment of zero length, 10 or 7 for mainly positive or negative x, and
     * otherwise 1 or 4 by the sign of y; horizontal wins only when |dx| exceeds |dy| by more than
     * 1, so dx 3, dy 2 gives 1 while dx 4, dy 2 gives 10.
     */
    private int getDirection(int segment) {
        int direction = 0;
        int deltaX = segments[segment][2] - segments[segment][0];
        int deltaY = segments[segment][3] - segments[segment][1];
        if (Math.abs(deltaX) + Math.abs(deltaY) == 0) {
            direction = 0;
        } else if (deltaX > 0 && (deltaY == 0 || Math.abs(deltaX) > Math.abs(deltaY) + 1)) {
            direction = 10;
        } else if (deltaX < 0 && (deltaY == 0 || Math.abs(deltaX) > Math.abs(deltaY) + 1)) {
            direction = 7;
        } else if (deltaY > 0) {
            direction = 1;
        } else if (deltaY < 0) {
            direction = 4;
        }
        return direction;
    }

    private boolean isSlotReady(int slot) {
        // Always false while orderEnabled is off; otherwise false when slot is below its column 2
        // and, past slot 0, that column differs from the previous slot's column 3.
        if (slot < GameData.orderSlots[slot][2] && (slot == 0 || GameData.orderSlots[slot][2] != GameData.orderSlots[slot - 1][3]) || !orderEnabled) {
            return false;
        }
        return true;
    }

    private static boolean hasNextLink(int slot) {
        // Slot 3 returns false before slot + 1 is read, so at most four rows are read.
        if (slot != 3 && (GameData.orderSlots[slot + 1][2] == GameData.orderSlots[slot][2] + 1 && GameData.orderSlots[slot + 1][3] <= 0
                || GameData.orderSlots[slot + 1][2] == GameData.orderSlots[slot][2] && GameData.orderSlots[slot + 1][3] > 0)) {
            return true;
        }
        return false;
    }

    private static boolean isLinkedToPrevious(int slot) {
        // Slot 0 is linked only when its column 2 is zero; later slots are linked when column 2
        // matches either column 3 or column 2 of the previous slot.
        if (slot == 0 && GameData.orderSlots[slot][2] == 0 || slot != 0 && (GameData.orderSlots[slot][2] == GameData.orderSlots[slot - 1][3] || GameData.orderSlots[slot][2] == GameData.orderSlots[slot - 1][2])) {
            return true;
        }
        return false;
    }

    private static boolean isLastOfGroup(int slot) {
        // True when column 3 of the slot equals slot + 1.
        if (slot + 1 == GameData.orderSlots[slot][3]) {
            return true;
        }
        return false;
    }

    private boolean shouldAttempt(int chance) {
        // The stepLimit test reduces to a cap that is set and reached; the random roll comes last,
        // so it is drawn only when the runner is more than 6 from the goal, and it passes on a
        // roll below chance.
        if (stepLimit != -1 && (stepLimit == -1 || stepCount >= stepLimit) || Math.abs(runnerX - goalX) + Math.abs(runnerY - goalY) <= 6 || Tools.random(0, 99) >= chance) {
            return false;
        }
        return true;
    }

    private boolean shouldAttemptLong(int chance) {
        // Adds to shouldAttempt the rules that both segment indices are at least 6, the last
        // segment's column 7 is 6, and column 8 rises by more than 1 modulo 1000 from first to
        // last.
        if (stepLimit != -1 && (stepLimit == -1 || stepCount >= stepLimit) || Math.abs(runnerX - goalX) + Math.abs(runnerY - goalY) <= 6 || firstSegment < 6 || lastSegment < 6
                || segments[lastSegment][7] != 6 || segments[lastSegment][8] % 1000 - segments[firstSegment][8] % 1000 <= 1 || Tools.random(0, 99) >= chance) {
            return false;
        }
        return true;
    }

    private static boolean isOutside(int x, int y) {
        // False only when y <= 266 - |x - 164|, that is, on or inside the wedge whose apex is at
        // (164, 266).
        if (y - 266 - x + 164 <= 0 && y - 266 + x - 164 <= 0) {
            return false;
        }
        return true;
    }

    private boolean canMove(int direction, int chance) {
        // Direction 2 is refused when runnerY is already at or past goalY, 1 when runnerX is below
        // goalX and 3 when runnerX is above it; any other direction is checked only for distance
        // and the roll.
        if (direction == 2 && runnerY >= goalY || direction == 1 && runnerX < goalX || direction == 3 && runnerX > goalX
                || Math.abs(runnerX - goalX) + Math.abs(runnerY - goalY) <= 6 || Tools.random(0, 99) >= chance) {
            return false;
        }
        return true;
    }

    /**
     * Returns the index of the first of the four base points equal to the point, or -1 when none
     * matches.
     */
    private int findBasePoint(int x, int y) {
        int result = -1;
        for (int index = 0; index < 4; index++) {
            if (x == basePoints[index][0] && y == basePoints[index][1]) {
                result = index;
                break;
            }
        }
        return result;
    }

    // Maps the direction between two points to one of twelve sectors.
    private static int getSector(int fromX, int fromY, int toX, int toY) {
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Slope is in hundredths with truncation; a vertical line skips the division and gets
        // sector 3 directly.
        int slope = deltaX == 0 ? 0 : 100 * deltaY / deltaX;
        int sector;
        if (deltaX == 0) {
            sector = 3;
        } else if (Math.abs(slope) >= 0 && Math.abs(slope) < 58) {
            sector = 0;
        } else if (Math.abs(slope) < 173) {
            sector = 1;
        } else {
            sector = 2;
        }
        // Mirroring with 5 - sector and then 11 - sector places all quadrants; from (0,0) to
        // (-10,-2) the slope is 20, giving 0, then 5, then 6.
        if (deltaX < 0) {
            sector = 5 - sector;
        }
        if (deltaY < 0) {
            sector = 11 - sector;
        }
        return sector;
    }

    // Rounded ratio in thousandths.
    private static int ratioPermille(int part, int total) {
        int result = 0;
        if (total != 0) {
            // Rounds on the next digit: 1/3 gives 3333, ends in 3, so 333; 2/3 gives 6666, ends in
            // 6, so 667. The product 10000 * part has to fit in an int.
            if (10000 * part / total % 10 >= 5) {
                result = 1000 * part / total + 1;
            } else {
                result = 1000 * part / total;
            }
        }
        return result;
    }

    // Rounded ratio scaled to 2700.
    private static int ratioScaled(int part, int total) {
        int result = 0;
        if (total != 0) {
            // Same rounding at 2700: 1/7 gives 3857, ends in 7, so 385 + 1 = 386.
            if (27000 * part / total % 10 >= 5) {
                result = 2700 * part / total + 1;
            } else {
                result = 2700 * part / total;
            }
        }
        return result;
    }

    // Draws a value given in hundredths, as text or with a digit font.
    private void drawNumber(int x, int y, int value, int font, int anchor) {
        int divisor = 10;
        int decimals;
        // Fewer decimals for larger values: 12345 shows as 123, 1234 as 12.3 and 345 as 3.45;
        // dropped digits are cut, not rounded.
        if (value >= 10000) {
            decimals = 0;
        } else if (value >= 1000) {
            decimals = 1;
        } else {
            decimals = 2;
        }
        if (font < 0) {
            this.textBuffer.setLength(0);
            this.textBuffer.append(value / 100);
            if (decimals > 0) {
                this.textBuffer.append(".");
                for (int digit = 0; digit < decimals; digit++) {
                    this.textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            }
            Text.draw(this.textBuffer.toString(), x, y, anchor);
            return;
        }
        short digitWidth = GameCanvas.digitFont.widths[font];
        short digitHeight = GameCanvas.digitFont.heights[font];
        int integerX;
        // The integer part moves right by one digit cell of width plus one pixel for each decimal
        // dropped, so 0, 1 or 2 cells, and the point sits one cell after it.
        int pointX = (integerX = x + (3 - decimals - 1) * digitWidth + (3 - decimals - 1) * 1) + digitWidth + 1;
        drawDigit(integerX, y, 1, value / 100, -1, font);
        if (decimals > 0) {
            // The decimal point is a single pixel on the bottom row of the digit cell, and the
            // fraction digits start two pixels to its right.
            Painter.fillRect(pointX, y + digitHeight - 1, 1, 1, 14417919);
            for (int digit = 0; digit < decimals; digit++) {
                drawDigit(pointX + 1 + 1 + digitWidth * digit + 1 * digit, y, 1, value / divisor % 10, 1, font);
                divisor /= 10;
            }
        }
    }

    // Draws a value given in thousandths as ".xyz", or "1.00" from 1000 on.
    private void drawRate(int x, int y, int value, int font, int anchor) {
        // Value is in thousandths: 375 draws as .375 and anything from 1000 on as 1.00; only a
        // negative font draws.
        int divisor = 100;
        if (font < 0) {
            textBuffer.setLength(0);
            if (value < 1000) {
                textBuffer.append(".");
                for (int digit = 0; digit < 3; digit++) {
                    textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            } else {
                textBuffer.append("1.00");
            }
            Text.draw(textBuffer.toString(), x, y, anchor);
        }
    }

    private void drawPlayer() {
        if (useAltSprite) {
            // The overlay frame, skipped when -1, goes under the main alternate frame.
            if (overlayFrame != -1) {
                SpriteDrawer.drawFrame(altSprite, drawX, drawY, overlayFrame);
            }
            SpriteDrawer.drawFrame(altSprite, drawX, drawY, frame);
        } else {
            SpriteDrawer.drawFrame(bodySprite, drawX, drawY, frame);
            if (GameData.displayFlags[0]) {
                drawEquipment(drawX, drawY, frame, showEquipment);
            }
        }
        // In scene 62, when the current team's score passes scoreThreshold, the effect alternates
        // frames 8 and 7 every two frame counts.
        if (sceneId == 62 && GameData.scores[GameData.currentTeam] > scoreThreshold) {
            SpriteDrawer.drawFrame(effectSprite, drawX, drawY, 7 + (Scene.frameCount % 4 < 2 ? 1 : 0));
        }
        // Frame 9 marks the last frame of the animation range animStart to animStart + animLength
        // - 1.
        if (showEndMarker && frame == animStart + animLength - 1) {
            SpriteDrawer.drawFrame(effectSprite, drawX, drawY, 9);
        }
    }

    private void drawEquipment(int x, int y, int spriteFrame, boolean visible) {
        if (visible) {
            // A slot value of -1 means nothing is worn; the items are drawn head, body, then hand
            // with the body's frame index, so each later layer covers the earlier ones.
            if (GameData.equipment[0][0] != -1) {
                drawHeadItem(x, y, spriteFrame);
            }
            if (GameData.equipment[0][1] != -1) {
                drawBodyItem(x, y, spriteFrame);
            }
            if (GameData.equipment[0][2] != -1) {
                drawHandItem(x, y, spriteFrame);
            }
        }
    }

    private void drawSecondary(int x, int y, int spriteFrame, int withEquipment) {
        SpriteDrawer.drawFrame(secondarySprite, x, y, spriteFrame);
        // Zero draws the secondary sprite without its item layers from equipment row 1.
        if (withEquipment == 0) {
            return;
        }
        if (GameData.equipment[1][0] != -1) {
            drawSecondaryHeadItem(x, y, spriteFrame);
        }
        if (GameData.equipment[1][1] != -1) {
            drawSecondaryBodyItem(x, y, spriteFrame);
        }
        if (GameData.equipment[1][2] != -1) {
            drawSecondaryHandItem(x, y, spriteFrame);
        }
    }

    private static void drawHeadItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[0], x, y, spriteFrame);
    }

    private static void drawBodyItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[1], x, y, spriteFrame);
    }

    private static void drawHandItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[2], x, y, spriteFrame);
    }

    private static void drawSecondaryHeadItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[3], x, y, spriteFrame);
    }

    private static void drawSecondaryBodyItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[4], x, y, spriteFrame);
    }

    private static void drawSecondaryHandItem(int x, int y, int spriteFrame) {
        SpriteDrawer.drawFrame(GameCanvas.equipmentSprites[5], x, y, spriteFrame);
    }

    private void showLoading(int type) {
        beginLoading(type);
    }

    private void beginLoading(int type) {
        // The loading fields are set before canvas.refresh(), so that repaint already sees the
        // loading state; types other than 0 keep the previous text.
        Scene.loading = true;
        Scene.loadProgress = 0;
        switch (type) {
            case 0:
                Scene.loadingText = "LOADING";
                break;
            default:
                break;
        }
        canvas.refresh();
        setLoadProgress(Scene.loadProgress);
    }

    private void endLoading() {
        Scene.loading = false;
    }

    private static void setLoadProgress(int progress) {
        if (Scene.loading) {
            Scene.loadProgress = progress;
            // The bar is 114 pixels wide at 100 percent, so 30 gives 34; progress is ignored once
            // loading has ended.
            Scene.loadBarWidth = 114 * progress / 100;
        }
    }

    final void init() {
        // resetState runs before the ids are read; remapParam is cleared after use, so the remap
        // happens once per request.
        resetState();
        sceneId = GameData.nextScene;
        if (GameData.remapParam) {
            targetIndex = resolveTarget(GameData.sceneParam);
            GameData.remapParam = false;
            return;
        }
        targetIndex = GameData.sceneParam;
    }

    final void release() {
        Sound.stopAll();
        releaseImages();
        clearPlayers();
        releaseSprites();
        releaseData();
    }

    final void load() {
        switch (sceneId) {
            case 60:
                // Coming from scenes 0, 11 or 83 means nothing is loaded yet, so the full load
                // below runs unless matchType is 2; other scenes reuse the loaded sprites and
                // stage.
                if (previousSceneId != 0 && previousSceneId != 11 && previousSceneId != 83) {
                    setLoadProgress(10);
                    if (isFinished(GameData.stage)) {
                        GameData.cleared[GameData.matchType] = true;
                    } else if (GameData.stage >= 3) {
                        resetCount();
                    }
                    setLoadProgress(30);
                    if (GameData.matchType != 2 && !GameData.cleared[GameData.matchType]) {
                        clearPlayers();
                        placePlayers();
                    }
                } else if (GameData.matchType != 2) {
                    resetCount();
                    setLoadProgress(10);
                    loadSprites();
                    setLoadProgress(20);
                    loadStage();
                    setLoadProgress(30);
                    placePlayers();
                }
                setLoadProgress(90);
                setLoadProgress(100);
                endLoading();
                return;
            case 83:
                GameData.matchTeams[0] = GameData.teamOrder[GameData.slot];
                // The seed adds 1 to 7 to the first team modulo 8, so the opponent differs from
                // teams 0 to 7; for example team 5 and seed 10 give (5 + 3 + 1) % 8 = 1.
                GameData.matchTeams[1] = (GameData.teamOrder[GameData.slot] + GameData.teamSeeds[GameData.slot] % 7 + 1) % 8;
                GameData.sideFlag = GameData.teamSeeds[GameData.slot] % 2;
                GameData.variant = GameData.teamSeeds[GameData.slot] % 4;
                setupMatch();
                resetCount();
                setLoadProgress(10);
                loadSprites();
                setLoadProgress(20);
                loadStage();
                setLoadProgress(30);
                placePlayers();
                setLoadProgress(90);
                versusImage = Tools.loadImage("vs");
                // The versus image is loaded and memory collected before the start order is set
                // and play starts.
                System.gc();
                setLoadProgress(95);
                ready = true;
                setStartIndex(computeOrder(GameData.activePlayer, GameData.playerOrders[GameData.activePlayer], GameData.matchType == 1, true));
                startPlay();
                setLoadProgress(100);
                endLoading();
                break;
            case 84:
                setLoadProgress(10);
                loadSprites();
                setLoadProgress(20);
                loadStage();
                setLoadProgress(30);
                placePlayers();
                setLoadProgress(90);
                ready = true;
                // restoreState runs after ready is set and before startPlay, and this path skips
                // resetCount.
                restoreState();
                setLoadProgress(95);
                startPlay();
                setLoadProgress(100);
                endLoading();
                return;
            default:
                break;
        }
    }

    private static void playSound(int sound, boolean loop) {
        Sound.play(sound, loop);
    }
}
