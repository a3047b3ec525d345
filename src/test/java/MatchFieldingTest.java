import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Match jobs of the user's fielding side, played through key presses, in order, on one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchFieldingTest {

    @BeforeClass
    public static void toTheFirstBatter() throws Exception {
        GameFlowTest.startBehindWrapper();
        GameFlowTest.toMainMenu();
        // The other side bats first, so the user pitches.
        GameFlowTest.toExhibition(true);
        GameFlowTest.pressUntil(GameFlowTest.FIRE, 1061);
        assertFalse(GameStore.userBatting);
        assertTrue(GameStore.userFielding);
    }

    /** Plays on until the user's pitcher waits for a pitch type (state 62). */
    static void toPitch() throws InterruptedException {
        for (int i = 0; i < 300 && GameFlowTest.state() != 1062; i++) {
            if (GameFlowTest.state() == 1061) {
                GameFlowTest.press(GameFlowTest.FIRE);
            } else {
                Thread.sleep(100);
            }
        }
        GameFlowTest.waitFor(1062);
        assertTrue(GameStore.userFielding);
    }

    /** Throws the pitch aimed in state 63 and waits until it has reached the plate. */
    static void throwPitch() throws InterruptedException {
        GameFlowTest.press(GameFlowTest.FIRE);
        for (int i = 0; i < 100 && GameFlowTest.state() >= 1063 && GameFlowTest.state() <= 1065; i++) {
            Thread.sleep(50);
        }
    }

    /** Aims with key 9 at the low outside corner until the aim has left the strike zone. */
    static void aimOutside() throws InterruptedException {
        GameScreen m = GameFlowTest.match();
        GameFlowTest.press('9');
        for (int i = 0; i < 40 && (m.targetX <= m.strikeZoneX + m.strikeZoneSize || m.targetY <= m.strikeZoneY + m.strikeZoneSize); i++) {
            Thread.sleep(50);
        }
        assertTrue(m.targetX > m.strikeZoneX + m.strikeZoneSize && m.targetY > m.strikeZoneY + m.strikeZoneSize);
    }

    @Test
    public void a_throwBaseChosenWithArrows() throws Exception {
        for (int i = 0; i < 6 && !(GameFlowTest.state() == 1072 && GameFlowTest.match().playType == 1); i++) {
            toPitch();
            GameFlowTest.press(GameFlowTest.FIRE);
            GameFlowTest.waitFor(1063);
            aimOutside();
            // The 1-in-100 catcher miss is set in code: the pitch gets by him and the ball is live.
            GameFlowTest.match().catcherMissed = true;
            throwPitch();
            for (int j = 0; j < 40 && GameFlowTest.state() == 1066; j++) {
                Thread.sleep(50);
            }
        }
        GameFlowTest.waitFor(1072);
        assertEquals(1, GameFlowTest.match().playType);
        int second = GameFlowTest.match().baseCovers[2];
        GameFlowTest.press(GameFlowTest.UP);
        assertEquals(second, GameFlowTest.match().userThrowTarget);
        // The catcher gets the ball and throws it to the fielder on second.
        for (int i = 0; i < 60 && GameFlowTest.match().throwReceiver != second; i++) {
            Thread.sleep(50);
        }
        assertEquals(second, GameFlowTest.match().throwReceiver);
    }

    @Test
    public void b_aimAndThrowToAVerdict() throws Exception {
        int pitches = 0;
        // A ball the batter hits has no verdict: another pitch is thrown then.
        for (int i = 0; i < 6; i++) {
            toPitch();
            GameFlowTest.press(GameFlowTest.FIRE);
            GameFlowTest.waitFor(1063);
            aimOutside();
            pitches = GameStore.pitchCounts[GameStore.fieldingSideIndex];
            throwPitch();
            if (GameFlowTest.state() == 1066) {
                break;
            }
            assertEquals(1071, GameFlowTest.state());
        }
        assertEquals(1066, GameFlowTest.state());
        assertEquals(pitches + 1, GameStore.pitchCounts[GameStore.fieldingSideIndex]);
        // The verdict is given on the second tick of state 66.
        for (int i = 0; i < 20 && GameFlowTest.state() == 1066 && BaseScreen.timer < 2; i++) {
            Thread.sleep(50);
        }
        int verdict = GameFlowTest.match().verdict;
        assertTrue("verdict " + verdict, verdict >= 57 && verdict <= 62);
    }

    @Test
    public void c_pickoffAtFirst() throws Exception {
        toPitch();
        // No key puts a runner on base for certain: one runner on first is set in code.
        int[] row = GameStore.runners[0];
        row[0] = GameFlowTest.match().basePositions[1][0] * 100;
        row[1] = GameFlowTest.match().basePositions[1][1] * 100;
        row[2] = 1;
        row[3] = row[4] = row[6] = row[8] = 0;
        row[5] = 18;
        row[7] = -1;
        GameStore.runnerCount = 1;
        int pitches = GameStore.pitchCounts[GameStore.fieldingSideIndex];
        GameFlowTest.press('9');
        GameFlowTest.waitFor(1072);
        assertEquals(3, GameFlowTest.match().playType);
        // The pitcher (piece 0) throws; the fielder on first catches.
        for (int i = 0; i < 40 && (GameFlowTest.match().ballFielder == 0 || GameFlowTest.match().ballFielder != GameFlowTest.match().baseCovers[1]); i++) {
            Thread.sleep(50);
        }
        assertTrue(GameFlowTest.match().ballFielder != 0);
        assertEquals(GameFlowTest.match().baseCovers[1], GameFlowTest.match().ballFielder);
        assertEquals(pitches + 1, GameStore.pitchCounts[GameStore.fieldingSideIndex]);
    }

    @Test
    public void d_relieverComesIn() throws Exception {
        toPitch();
        GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        GameFlowTest.waitFor(1069);
        // The unused pitchers are listed in slot order; the last, slot 7, has a special pitch.
        for (int i = 0; i < 6; i++) {
            GameFlowTest.press(GameFlowTest.DOWN);
        }
        assertEquals(7, GameFlowTest.match().freeSlots[GameFlowTest.match().freeSlotCursor]);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.waitFor(1061);
        assertEquals(68, GameFlowTest.match().previousState);
        assertEquals(7, GameStore.currentPitcher[GameStore.fieldingSideIndex]);
        assertEquals(0, GameStore.pitchCounts[GameStore.fieldingSideIndex]);
    }

    @Test
    public void e_pitchTypeAndSpecialPitch() throws Exception {
        toPitch();
        GameFlowTest.press(GameFlowTest.LEFT);
        GameFlowTest.waitFor(1063);
        assertEquals(GameFlowTest.match().buttonCodes[1], GameFlowTest.match().pitchType);
        // Back to the pitch types, then the special pitch of the reliever from d.
        GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        GameFlowTest.waitFor(1062);
        int left = GameStore.specialPitches[GameStore.fieldingSideIndex];
        assertTrue(left > 0);
        GameFlowTest.press(GameFlowTest.DOWN);
        GameFlowTest.waitFor(1063);
        assertEquals(9 + GameStore.starChoices[0][0], GameFlowTest.match().pitchType);
        throwPitch();
        assertEquals(left - 1, GameStore.specialPitches[GameStore.fieldingSideIndex]);
    }

    @Test
    public void f_computerPinchHitterTakesAFreeSlotBelowAUsedOne() throws Exception {
        toPitch();
        // Slots 0 to 2 and 4 used, slot 3 free; the computer's call for a pinch hitter is set in code.
        synchronized (Screen.instance) {
            GameStore.pinchHitSlots[1] = 0x10111;
            GameFlowTest.match().nextState = 70;
        }
        for (int i = 0; i < 60 && (GameStore.pinchHitSlots[1] >> 12 & 0xf) == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue((GameStore.pinchHitSlots[1] >> 12 & 0xf) != 0);
        GameFlowTest.waitFor(1061);
    }
}
