public final class GameScreen extends BaseCanvas {

    public int gameMode;
    boolean paused;
    public int score;
    public int mode;
    public int bounceCount;
    public int animFrame;
    public int healthPoints;
    public int ballSpeed;
    public int lastVisibleSlot;
    public boolean actionEnabled;
    public int depthLimit;
    public int lastBase;
    public int batterSlot2;
    public int cursorCol;
    public int catchIndex;
    public int[] flagArrayB;
    public int[][] path;
    public int[][] dropPoints;
    public boolean contact;
    public int finalStep;
    public int apexStep;
    public int action;
    public int targetX;
    public int targetY;
    public int aimAngle;
    public int fieldX;
    public int fieldY;
    public boolean isPitchStart;
    public int opponentMode;
    public int minRange;
    public int PITCH_Y_BOTTOM;
    public int basisX;
    public int centerX;
    public int centerY;
    public int cellSize;
    public int hitPieceIndex;
    public int hintTicks;
    public int burstSize;
    public int burstHeight;
    public int bonusState;
    int ageA;
    int ageB;
    int blockedAt;
    public int lastBounce;
    public int baseStep;
    public int maxStep;
    public int lastSegment;
    public int firstBounce;
    public int targetSlot;
    public boolean helpShown;
    public boolean blocked;
    public boolean attacked;
    public boolean failed;
    public boolean escaped;
    public boolean defensive;
    public boolean fleeing;
    public boolean cleared;
    public boolean badCall;
    public boolean curved;
    public boolean chained;
    public int altCount;
    public int lastCell;
    public int activePiece;
    public int chosenDir;
    public int fallbackDir;
    public int chosenSide;
    public int attackType;
    public int chosenIndex;
    public int secondCell;
    public int homeSlot;
    public int extraCell;
    public int lastSide;
    public int chaserIndex;
    public int lastChaser;
    public int eatenPiece;
    public int flashCooldown;
    public int deathTimer;
    public int blinkTimer;
    public int lastCatch;
    public int[] altSlots;
    public boolean cancelled;
    public boolean resetNeeded;
    public boolean frightened;
    public boolean aggressive;
    public boolean blockedFlag;
    public boolean aborted;
    public boolean pitchSet;
    public int[][] cells;
    public int cellA;
    public int cellB;
    public int cellC;
    public int[] pending;
    public int[] limits;
    public boolean cannotAct;
    public boolean aimed;
    public int difficulty;
    public int aimMode;
    public boolean hasFlagB;
    public boolean hasFlagC;
    public int handicap;
    public int catchValue;
    public int threshold;
    public int[] tableData;
    public final int[][] basePositions;

    private void computeArc() {
        int xInit, yInit, xStart, zStart, xFinal, zFinal;
        int step = 0;
        int slot = 0;
        int apex = 0;
        int accelX = this.tableData[156 + 4 * this.action + 0];
        int accelZ = this.tableData[156 + 4 * this.action + 1];
        if (this.action < 9)
            this.finalStep = this.tableData[156 + 4 * this.action + 2] + (1 - this.handicap) + MathUtil.randomRange(-1, 1) + (MatchState.scores[MatchState.currentTeam] > this.threshold ? 1 : 0);
        else
            this.finalStep = this.tableData[156 + 4 * this.action + 2];
        this.apexStep = this.tableData[156 + 4 * this.action + 3];
        // Now and then the throw strays far from its target
        if (MathUtil.random(100) < Math.min(80, 1 + (3 - this.catchValue) * 2 + Math.max(0, MatchState.scores[MatchState.currentTeam] - this.threshold) * 2)) {
            xInit = this.targetX + (MathUtil.random(1) == 0 ? -1 : 1) * MathUtil.randomRange(10, 15);
            yInit = Math.min(this.PITCH_Y_BOTTOM, this.targetY + (MathUtil.random(2) == 0 ? -1 : 1) * MathUtil.randomRange(10, 15));
            this.isPitchStart = true;
        } else {
            xInit = this.targetX + (MathUtil.random(1) == 0 ? -1 : 1) * MathUtil.random(2 + 2 * (5 - this.catchValue));
            yInit = Math.min(this.PITCH_Y_BOTTOM, this.targetY + (MathUtil.random(2) == 0 ? -1 : 1) * MathUtil.random(2 + 2 * (5 - this.catchValue)));
        }
        xStart = 1000 * (Screen.originX - this.basisX);
        // With hasFlagC set, the launch height is 8 lower.
        zStart = 1000 * (this.hasFlagC ? this.opponentMode - 8 : this.opponentMode);
        if (this.action == 11) {
            xFinal = 1000 * this.centerX;
            zFinal = 1000 * (this.PITCH_Y_BOTTOM - this.centerY);
        } else {
            // The aim is mirrored here and every point is mirrored again below, so the ball still
            // ends at xInit.
            if (this.hasFlagB)
                xFinal = 1000 * (Screen.width - xInit);
            else
                xFinal = 1000 * xInit;
            zFinal = 1000 * (this.PITCH_Y_BOTTOM - yInit);
        }
        // Solves x(T) = xFinal for the launch speed. With x(s) = v*s + a*(s-apex)^2/2 after the
        // apex, v = (2*(xFinal-xStart) - a*(T-apex)^2) / (2T). Values are in thousandths of a
        // pixel, and finalStep must be positive.
        int velX = (2 * (xFinal - xStart) - accelX * (this.finalStep - this.apexStep) * (this.finalStep - this.apexStep)) / (2 * this.finalStep);
        int velZ = (2 * (zFinal - zStart) - accelZ * (this.finalStep - this.apexStep) * (this.finalStep - this.apexStep)) / (2 * this.finalStep);
        for (step = 0; step < this.finalStep + 1; step++) {
            int dx, dy, dz;
            if (this.action != 11 || step <= this.apexStep) {
                dx = velX * step + (step > this.apexStep ? accelX * (this.apexStep - step) * (this.apexStep - step) / 2 : 0);
                dy = (this.PITCH_Y_BOTTOM - this.minRange) * step / this.finalStep;
                dz = velZ * step + (step > this.apexStep ? accelZ * (this.apexStep - step) * (this.apexStep - step) / 2 : 0);
            } else {
                dx = velX * (step - this.apexStep);
                dy = (this.PITCH_Y_BOTTOM - this.minRange) * step / this.finalStep;
                dz = velZ * (step - this.apexStep);
            }
            if (this.action == 8) {
                int wobble = step % 3 == 0 || step % 3 == 2 ? 0 : (step % 3 == 1 ? 2 : -2);
                dx += 1 * wobble * 1000;
            }
            // ease the offsets in with a cubic term
            this.path[slot][0] = (xStart + (dx * 2 + dx * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10) / 1000;
            this.path[slot][1] = this.minRange + (dy * 2 + dy * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10;
            this.path[slot][2] = (zStart + (dz * 2 + dz * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10) / 1000;
            // Action 9 writes every point twice, which is why finalStep is doubled after the loop.
            // The mirror and clamp below must also cover the copy at slot - 1.
            if (this.action == 9) {
                this.path[slot + 1][0] = this.path[slot][0];
                this.path[slot + 1][1] = this.path[slot][1];
                this.path[slot + 1][2] = this.path[slot][2];
                slot++;
            }
            if (this.hasFlagB) {
                if (this.action == 9)
                    this.path[slot - 1][0] = Screen.width - this.path[slot - 1][0];
                this.path[slot][0] = Screen.width - this.path[slot][0];
            }
            // For action 11 the velocity is re-aimed at the apex toward (xInit, yInit). After the
            // apex, step advances by two per slot, so the second leg fills about half the slots,
            // and the finalStep reduction below matches that count.
            if (this.action == 11) {
                if (step == this.apexStep) {
                    velX = 1000 * (xInit - this.path[slot][0]) / (this.finalStep - step);
                    velZ = 1000 * (this.PITCH_Y_BOTTOM - yInit - this.path[slot][2]) / (this.finalStep - step);
                } else if (step > this.apexStep) step++;
            }
            if (this.path[slot][2] < 0) this.path[slot][2] = 0;
            if (this.action == 9)
                if (this.path[slot - 1][2] < 0) this.path[slot - 1][2] = 0;
            slot++;
        }
        if (this.action == 11) {
            // hold the ball at the apex for five extra steps
            this.finalStep -= (this.finalStep - this.apexStep) / 2;
            // Entries are copied from the top down so each is moved before it is overwritten.
            // After this the path needs room for finalStep + 6 rows.
            for (step = this.finalStep, apex = this.apexStep; step > apex; step--) {
                this.path[step + 5][0] = this.path[step][0];
                this.path[step + 5][1] = this.path[step][1];
                this.path[step + 5][2] = this.path[step][2];
            }
            for (step = apex + 1; step < apex + 5 + 1; step++) {
                this.path[step][0] = this.path[apex][0];
                this.path[step][1] = this.path[apex][1];
                this.path[step][2] = this.path[apex][2];
            }
            this.finalStep += 5;
        } else if (this.action == 9)
            this.finalStep = this.finalStep * 2;
        // The last point is duplicated so finalStep can advance by one and still index a filled
        // row.
        this.path[this.finalStep + 1][0] = this.path[this.finalStep][0];
        this.path[this.finalStep + 1][1] = this.path[this.finalStep][1];
        this.path[this.finalStep + 1][2] = this.path[this.finalStep][2];
        this.finalStep++;
        this.fieldX = this.path[this.finalStep][0];
        // The landing spot's screen y is its ground y minus its height.
        this.fieldY = this.path[this.finalStep][1] - this.path[this.finalStep][2];
        // Both fields keep a history in 10-bit slots, with the newest in the low bits. After three
        // more shifts an entry is pushed out of the int, and extractField(value, 0) reads the
        // newest.
        this.healthPoints = this.healthPoints << 10 | this.action;
        // This is the grid cell relative to the center, with each axis offset by 5 into 0..9 and
        // packed as tens and units. Two cells right on the center row gives 10*7 + 5 = 75. Offsets
        // outside -5..4 spill into the other digit, and truncation toward zero maps anything
        // within one cell on either side to 5.
        this.ballSpeed = this.ballSpeed << 10 | 10 * ((this.fieldX - this.centerX) / this.cellSize + 5) + ((this.fieldY - this.centerY) / this.cellSize + 5);
    }

    private static int extractField(int stateValue, int index) {
        // Only 8 of the 10 bits are read, so stored values must stay below 256.
        return (stateValue >> 10 * index) & 0xFF;
    }

    /**
     * Clears the path and sets the bounce markers to -1, meaning none yet. Heading, speed and lift
     * are kept in burstSize, bonusState and burstHeight for simulateBounces.
     */
    private void startPath(int x, int y, int z, int heading, int speed, int lift) {
        for (int i = 0; i < this.path.length; i++) {
            int[] row = this.path[i];
            row[0] = 0;
            row[1] = 0;
            row[2] = 0;
        }
        maxStep = 0;
        baseStep = 0;
        firstBounce = -1;
        blockedAt = -1;
        lastSegment = -1;
        lastBounce = -1;
        this.path[0][0] = x;
        this.path[0][1] = y;
        this.path[0][2] = z;
        this.burstSize = heading;
        this.bonusState = speed;
        this.burstHeight = lift;
    }

    /**
     * Each step is integrated from the last bounce point, baseStep, with gravity of 2 units per
     * step squared. The loop stops at the first step where the ball rests on the ground and stores
     * it in maxStep. If the ball never rests within path.length, maxStep is left unchanged.
     */
    private void simulateBounces() {
        baseStep = 0;
        ageA = 0;
        int heading = this.burstSize;
        int velZ = this.burstHeight;
        int speed = this.bonusState;
        for (int step = 1; step < this.path.length; step++) {
            this.path[step][0] = this.path[baseStep][0] + (speed * MathUtil.cos(heading) * (step - baseStep)) / 100;
            this.path[step][1] = this.path[baseStep][1] - (speed * MathUtil.sin(heading) * (step - baseStep)) / 100;
            this.path[step][2] = this.path[baseStep][2] + velZ * (step - baseStep) + ((-2 * (step - baseStep) * (step - baseStep)) / 2);
            if (!MathUtil.pointInRect(this.path[step][0], this.path[step][1], 50, 53, 230, 236)) {
                // test the last move against each wall segment
                for (int wall = 0; wall < 14; wall++) {
                    int x1 = this.tableData[74 + 2 * wall + 0];
                    int y1 = this.tableData[74 + 2 * wall + 1];
                    int x2 = this.tableData[74 + 2 * (wall + 1) + 0];
                    int y2 = this.tableData[74 + 2 * (wall + 1) + 1];
                    // This skips a ball that has not moved, the wall it just bounced off (so it is
                    // not hit again at once), and moves whose bounding box misses the wall's. The
                    // walls are 14 segments joining 15 points in tableData[74..103].
                    if (((this.path[step - 1][0] != this.path[step][0] || this.path[step - 1][1] != this.path[step][1])) && this.lastSegment != wall && ((this.path[step - 1][0] >= Math.min(x1, x2) || this.path[step][0] >= Math.min(x1, x2)) && (this.path[step - 1][0] <= Math.max(x1, x2) || this.path[step][0] <= Math.max(x1, x2))) && ((this.path[step - 1][1] >= Math.min(y1, y2) || this.path[step][1] >= Math.min(y1, y2)) && (this.path[step - 1][1] <= Math.max(y1, y2) || this.path[step][1] <= Math.max(y1, y2)))) {
                        int sideBefore = (this.path[step - 1][1] - y1) * (x2 - x1) - (y2 - y1) * (this.path[step - 1][0] - x1);
                        int sideAfter = (this.path[step][1] - y1) * (x2 - x1) - (y2 - y1) * (this.path[step][0] - x1);
                        // The cross-product signs mean only a move from the non-negative to the
                        // non-positive side of the segment counts, so each wall bounces from one
                        // side only.
                        if (sideBefore >= 0 && sideAfter <= 0) {
                            int wallSlope = (100 * (y2 - y1)) / (x2 - x1);
                            int ballSlope;
                            int hitX;
                            if (this.path[step][0] == this.path[baseStep][0]) {
                                ballSlope = Integer.MAX_VALUE;
                                hitX = this.path[step][0];
                            } else {
                                ballSlope = (100 * (this.path[step][1] - this.path[baseStep][1])) / (this.path[step][0] - this.path[baseStep][0]);
                                hitX = (wallSlope * x1 - 100 * y1 - ballSlope * this.path[step][0] + 100 * this.path[step][1]) / (wallSlope - ballSlope);
                            }
                            int hitY;
                            if (Math.abs(ballSlope) > Math.abs(wallSlope)) {
                                hitY = (wallSlope * (hitX - x1) + 100 * y1) / 100;
                            } else {
                                hitY = (ballSlope * (hitX - this.path[step][0]) + 100 * this.path[step][1]) / 100;
                            }
                            int fraction;
                            if (Math.abs(this.path[step][1] - this.path[step - 1][1]) > Math.abs(this.path[step][0] - this.path[step - 1][0])) {
                                fraction = (100 * (hitY - this.path[step - 1][1])) / (this.path[step][1] - this.path[step - 1][1]);
                            } else {
                                fraction = (100 * (hitX - this.path[step - 1][0])) / (this.path[step][0] - this.path[step - 1][0]);
                            }
                            int hitZ = this.path[step - 1][2] - ((this.path[step - 1][2] - this.path[step][2]) * fraction) / 100;
                            // high enough to clear the wall
                            if (hitZ > 15) {
                                // The ball keeps flying, and blockedAt makes its next ground
                                // contact stop it dead.
                                blockedAt = step;
                                break;
                            }
                            speed = Math.max(speed / 2, 1);
                            int dz = -2 * (step - baseStep);
                            if (Math.abs(this.path[step][1] - this.path[step - 1][1]) > Math.abs(this.path[step][0] - this.path[step - 1][0])) {
                            }
                            // velZ + dz is the vertical speed at this step, the derivative of
                            // velZ*t - t^2. A wall keeps 4/5 of it and half the ground speed, but
                            // never less than 1.
                            velZ = 4 * (velZ + dz) / 5;
                            // reflect the heading off the wall's angle
                            heading = (heading + 2 * (this.tableData[113 + wall] - heading) + 360) % 360;
                            // The new heading is 2*tableData[113 + wall] - heading, mod 360, so
                            // heading 0 off a wall at 90 becomes 180.
                            lastBounce = step;
                            baseStep = step;
                            lastSegment = wall;
                            // The hit point replaces the overshooting position and becomes the new
                            // segment origin.
                            this.path[step][0] = hitX;
                            this.path[step][1] = hitY;
                            this.path[step][2] = hitZ;
                            if (firstBounce == -1) firstBounce = step;
                            break;
                        }
                    }
                }
            }
            // On ground contact the vertical speed reverses keeping 2/5, and the ground speed
            // keeps 5/6. Both truncate, so they reach 0; for example, speed 1 becomes 0.
            if (this.path[step][2] <= 0) {
                this.path[step][2] = 0;
                int dz = -2 * (step - baseStep);
                velZ = Math.abs((velZ + dz) * 2 / 5);
                speed = speed * 5 / 6;
                baseStep = step;
                if (blockedAt != -1) velZ = speed = 0;
                if (firstBounce == -1) firstBounce = step;
            }
            if (speed == 0 && velZ == 0 && this.path[step][2] == 0) {
                maxStep = step;
                break;
            }
        }
    }

    private void computeScreenPath() {
        int[] idleScale = new int[]{999, 1402, 1927};
        int cx = Screen.width / 2;
        int cy = this.PITCH_Y_BOTTOM;
        // Only the first 7 points are projected, or fewer when the ball rests earlier.
        altCount = Math.min(7, maxStep);
        for (int i = 0; i < altCount; i++) {
            // Coordinates are taken relative to (164, 286), with field y flipped so up-field is
            // positive.
            int relX = this.path[i][0] - 164;
            int relY = 286 - this.path[i][1];
            int px = relX;
            // tilt the field by 30 degrees and project it
            int depth = (MathUtil.cos(30) * relY - MathUtil.cos(30) * -20) / 100;
            int height = (MathUtil.sin(30) * relY + MathUtil.sin(30) * -20) / 100;
            int fx = (1000 * px) / (10 + depth);
            int fz = (1000 * height) / (10 + depth);
            this.dropPoints[i][0] = cx + (fx * idleScale[0]) / 10000;
            this.dropPoints[i][1] = cy - (fz * idleScale[1]) / 10000;
            this.dropPoints[i][2] = (100 * (this.path[i][2]) * 10) / (10 + depth) * idleScale[2] / 10000;
        }
        // All points are shifted so the first one sits at PITCH_Y_BOTTOM.
        int ty = this.dropPoints[0][1] - cy;
        for (int i = 0; i < altCount; i++) {
            this.dropPoints[i][1] = this.dropPoints[i][1] - ty;
        }
    }

    /**
     * Resets per-play state and places fielders and runners for phases 0..4. In cells rows, [0]
     * and [1] are the position, [2] and [3] the target, [7] a state code, and [8] the step at
     * which the ball is reached, with 1000 or 2000 added as a tag.
     */
    private void setupState(int phase) {
        this.ageB = 0;
        for (int i = 0; i < 4; i++) {
            this.pending[i] = 0;
        }
        this.animFrame = 0;
        this.bounceCount = 0;
        this.chained = this.cleared = this.curved = this.badCall = this.aborted = this.fleeing = this.defensive = this.escaped = this.failed = this.attacked = this.blocked = this.helpShown = this.blockedFlag = this.aggressive = this.frightened = this.resetNeeded = this.cancelled = false;
        this.chosenSide = this.fallbackDir = this.lastCatch = this.targetSlot = this.extraCell = this.activePiece = this.chosenDir = this.blinkTimer = this.deathTimer = this.eatenPiece = this.chaserIndex = this.lastSide = this.cellC = this.cellB = this.cellA = this.lastCell = this.hintTicks = this.hitPieceIndex = -1;
        this.secondCell = 0;
        this.chosenIndex = 0;
        for (int i = 0; i < 9; i++) {
            // start positions are packed as 9-bit fields
            this.cells[i][0] = this.cells[i][2] = (this.tableData[104 + i] >> 23) & 0x1ff;
            this.cells[i][1] = this.cells[i][3] = (this.tableData[104 + i] >> 14) & 0x1ff;
            this.cells[i][8] = -1;
            this.cells[i][4] = 0;
            this.cells[i][7] = 15;
        }
        for (int i = 0; i < 4; i++) {
            this.altSlots[i] = -1;
        }
        if (phase == 0) {
            assignCells();
            // helpShown is set when the chosen fielder reaches the ball by its first bounce.
            if (this.cells[this.chosenIndex][8] % 1000 <= this.firstBounce) this.helpShown = true;
        }
        for (int i = 0; i < 4; i++) {
            int cell;
            if (i != 2) {
                // Slots 0, 1 and 3 use cells 1, 2 and 4, and cell 0 takes over a slot whose cell
                // is chasing the ball.
                cell = 1 + i != this.chosenIndex ? 1 + i : 0;
            } else {
                // Headings 91..270 give slot 2 to cell 3, others to cell 5, with the other cell
                // taken when that one is chasing. The cell not chosen, unless it is chasing, backs
                // up at a homeSlot point from tableData[66..73].
                if (this.burstSize > 90 && this.burstSize <= 270) {
                    cell = this.chosenIndex == 3 ? 5 : 3;
                    if (this.cells[5][7] != 6 && cell != 5) {
                        this.extraCell = 5;
                        this.homeSlot = this.burstSize < 113 ? 2 : 3;
                    }
                } else {
                    cell = this.chosenIndex == 5 ? 3 : 5;
                    if (this.cells[3][7] != 6 && cell != 3) {
                        this.extraCell = 3;
                        this.homeSlot = this.burstSize < 68 ? 0 : 1;
                    }
                }
            }
            this.cells[cell][7] = 4;
            this.cells[cell][2] = basePositions[i][0];
            this.cells[cell][3] = basePositions[i][1];
            this.altSlots[i] = cell;
        }
        if (this.extraCell != -1) {
            this.cells[this.extraCell][7] = 5;
            this.cells[this.extraCell][2] = this.tableData[66 + 2 * this.homeSlot + 0];
            this.cells[this.extraCell][3] = this.tableData[66 + 2 * this.homeSlot + 1];
        }
        // Replaces the play with a fresh ball from (164, 266) and makes cell 1 the only chaser.
        if (phase == 1) {
            int startX = 164;
            int startY = 266;
            int heading = MathUtil.randomRange(230, 310), speed = MathUtil.randomRange(6, 8);
            int lift = MathUtil.randomRange(3, 4);
            startPath(startX, startY, 0, heading, speed, lift);
            simulateBounces();
            this.cells[this.chosenIndex][7] = 15;
            if (this.secondCell != -1) this.cells[this.secondCell][7] = 15;
            this.chosenIndex = 1;
            this.cells[1][7] = 6;
            this.cells[1][8] = nextNodeIndex(1, 2);
            // The target step is clamped to maxStep so it indexes a filled row.
            this.cells[1][2] = this.path[Math.min(this.cells[1][8] % 1000, this.maxStep)][0];
            this.cells[1][3] = this.path[Math.min(this.cells[1][8] % 1000, this.maxStep)][1];
            this.secondCell = -1;
            this.altSlots[0] = -1;
        }
        // With four runners nothing below runs, including the state change and the counters at the
        // end.
        if (MatchState.runnerCount == 4) return;
        if (phase == 0 || phase == 2 || (phase == 1 && this.contact)) {
            // Runners are copied from the top down so none is overwritten, and slot 0 becomes the
            // batter. & -2 clears bit 0 of [8].
            for (int slot = MatchState.runnerCount; slot > 0; slot--) {
                for (int i = 0; i < 9; i++) {
                    MatchState.runners[slot][i] = MatchState.runners[slot - 1][i];
                }
                if (phase != 2)
                    MatchState.runners[slot][7] = MatchState.runners[slot][2];
                else
                    MatchState.runners[slot][7] = -1;
                MatchState.runners[slot][8] = MatchState.runners[slot][8] & -2;
                this.limits[slot - 1] = MatchState.runners[slot][2];
            }
            MatchState.runners[0][0] = basePositions[0][0] * 100;
            MatchState.runners[0][1] = basePositions[0][1] * 100;
            if (this.aimed) {
                MatchState.runners[0][5] = getPitchInterval(computeHitChance(1, 2, true, true));
            } else {
                // Difficulty 0 gives 20, 1 gives 18 and 2 gives 16, or 4 less when cannotAct is
                // set and aimMode is nonzero.
                MatchState.runners[0][5] = 16 + (2 - this.difficulty) * 2 + (this.cannotAct && this.aimMode != 0 ? -4 : 0);
            }
            MatchState.runners[0][2] = 0;
            MatchState.runners[0][3] = 1;
            MatchState.runners[0][7] = 1;
            MatchState.runners[0][8] = MatchState.runners[0][8] | 1;
            // Bit 3 of [8] mirrors cannotAct.
            MatchState.runners[0][8] = this.cannotAct ? MatchState.runners[0][8] | 8 : MatchState.runners[0][8] & -9;
            MatchState.runnerCount++;
        } else if (phase == 4) {
            for (int i = 0; i < MatchState.runnerCount; i++) {
                if (MatchState.runners[i][3] > 0) {
                    // For example, finalStep 20 gives 3 + 4 = 7.
                    MatchState.runners[i][6] = 3 + (this.finalStep - 4) / 4;
                    MatchState.runners[i][7] = -1;
                }
                MatchState.runners[i][8] = MatchState.runners[i][8] & -2;
            }
        } else if (phase == 3) {
            for (int i = 0; i < MatchState.runnerCount; i++) {
                MatchState.runners[i][7] = -1;
                MatchState.runners[i][8] = MatchState.runners[i][8] & -2;
            }
        }
        for (int i = 1; i < MatchState.runnerCount; i++) {
            // The runner on base i is forced forward when the runner behind targets its base, or
            // with two outs outside mode 2. A runner on first also needs helpShown unset, a
            // targetSlot, or two outs.
            if (MatchState.runners[i][2] == i && ((MatchState.runners[i][2] == MatchState.runners[i - 1][3]) || (this.mode != 2 && MatchState.outs == 2)) && (MatchState.runners[i][2] != 1 || (!this.helpShown || this.targetSlot != -1 || MatchState.outs == 2))) {
                MatchState.runners[i][3] = MatchState.runners[i][2] + 1;
            }
        }
        switch (phase) {
            case 1:
                this.flashCooldown = 5;
                this.lastChaser = 1;
                changeState(35, false);
                break;
            // Phase 3 falls through to share the reset below, where it also adds one to the
            // current team's score.
            case 3:
                this.chosenSide = this.altSlots[this.attackType];
                for (int i = 0; i < MatchState.runnerCount; i++) {
                    if (MatchState.runners[i][2] == this.attackType) {
                        if (MathUtil.random(100) < 1) {
                            MatchState.runners[i][6] = MathUtil.randomRange(5, 6);
                        } else {
                            MatchState.runners[i][6] = MathUtil.randomRange(2, 4);
                        }
                    } else {
                        MatchState.runners[i][6] = MathUtil.randomRange(2, 4);
                    }
                    // The target is stored as the negative of the current base.
                    MatchState.runners[i][3] = -MatchState.runners[i][2];
                }
                // fall through
            case 2:
            case 4:
                if (phase == 3) {
                    this.chosenIndex = 0;
                    MatchState.scores[MatchState.currentTeam]++;
                } else if (phase == 2) {
                    this.chosenIndex = 1;
                } else if (phase == 4) {
                    this.chosenIndex = 1;
                }
                this.maxStep = 0;
                this.path[0][0] = this.cells[this.chosenIndex][0];
                this.path[0][1] = this.cells[this.chosenIndex][1];
                this.frightened = true;
                this.resetNeeded = true;
                this.cancelled = true;
                for (int i = 0; i < 4; i++) {
                    this.cells[this.altSlots[i]][0] = this.cells[this.altSlots[i]][2] = basePositions[i][0];
                    this.cells[this.altSlots[i]][1] = this.cells[this.altSlots[i]][3] = basePositions[i][1];
                    this.cells[this.altSlots[i]][7] = i;
                }
                break;
            default:
                break;
        }
        if (this.cannotAct && (this.aimMode == 1 || this.aimMode == 2))
            this.pitchSet = true;
        this.batterSlot2 = MatchState.runnerCount;
        this.flagArrayB[0] = MatchState.pitchCount[0];
        this.flagArrayB[1] = MatchState.pitchCount[1];
        this.cursorCol = MatchState.outs;
        this.catchIndex = -1;
    }

    /**
     * Chooses the fielder reaching the ball soonest (chosenIndex) and a runner-up (secondCell).
     * Both get state 6 and are sent to the ball's position at their step. A fielder covers 3 units
     * of Manhattan distance per step, plus 3 at the start.
     */
    private void assignCells() {
        int bestStep = Integer.MAX_VALUE, secondStep = Integer.MAX_VALUE, bestDist = Integer.MAX_VALUE,
                secondDist = Integer.MAX_VALUE;
        for (int cell = 0; cell < 9; cell++) {
            int reachStep = -1;
            int catchStep = -1;
            int distance = 0;
            int landed = 0;
            for (int step = 1; step < this.maxStep + 1; step++) {
                // Cell 1 cannot play the ball in the first two steps.
                if (cell != 1 || step >= 3) {
                    distance = Math.abs(this.cells[cell][0] - this.path[step][0]) + Math.abs(this.cells[cell][1] - this.path[step][1]);
                    // A catch needs the fielder in reach with the ball at height 11 or lower.
                    if (distance <= 3 * step + 3 && this.path[step][2] <= 11) {
                        catchStep = step;
                        break;
                    }
                    // offsets of 1000 and 2000 tag how the ball is reached
                    if (distance <= 3 * (step - 1) + 3 && this.path[step][2] <= 19) {
                        if (cell != 0) {
                            reachStep = 1000 + step;
                            if (landed != 0) break;
                        }
                    } else if (distance <= 3 * (step - 1) + 3 + 6 && this.path[step][2] <= 7 && Math.abs(this.path[step][0] - this.path[step - 1][0]) + Math.abs(this.path[step][1] - this.path[step - 1][1]) > 6) {
                        if (cell != 0) {
                            reachStep = 2000 + step;
                            if (landed != 0) break;
                        }
                    }
                    if (this.path[cell][2] == 0) landed = 1;
                }
            }
            // A catch wins if it comes no later than the first bounce, or if no reach was found.
            if (catchStep != -1 && (catchStep <= this.firstBounce || reachStep == -1)) this.cells[cell][8] = catchStep;
            else if (reachStep != -1) this.cells[cell][8] = reachStep;
            else
                this.cells[cell][8] = (distance / 3) + ((distance % 3 == 0) ? 0 : 1) - 1;
            // % 1000 strips the tag, and the result is clamped to the last filled step.
            int nearest = Math.min(this.maxStep, this.cells[cell][8] % 1000);
            int dist;
            // Using <= lets later cells win ties, and the previous best becomes the second choice.
            if ((dist = Math.abs(this.path[nearest][0] - this.cells[cell][0]) + Math.abs(this.path[nearest][1] - this.cells[cell][1])) <= bestDist) {
                secondDist = bestDist;
                secondStep = bestStep;
                this.secondCell = this.chosenIndex;
                bestDist = dist;
                bestStep = this.cells[cell][8] % 1000;
                this.chosenIndex = cell;
            } else if (dist <= secondDist) {
                secondDist = dist;
                secondStep = this.cells[cell][8] % 1000;
                this.secondCell = cell;
            }
        }
        int[] chosen = this.cells[this.chosenIndex];
        this.cells[this.secondCell][7] = 6;
        chosen[7] = 6;
        this.cells[this.chosenIndex][2] = this.path[Math.min(bestStep % 1000, this.maxStep)][0];
        this.cells[this.chosenIndex][3] = this.path[Math.min(bestStep % 1000, this.maxStep)][1];
        this.cells[this.secondCell][2] = this.path[Math.min(secondStep % 1000, this.maxStep)][0];
        this.cells[this.secondCell][3] = this.path[Math.min(secondStep % 1000, this.maxStep)][1];
    }
}
