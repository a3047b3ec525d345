import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Career jobs played through key presses, in order, on one running game (a starting pitcher). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerJobsTest {

    private static GameScreen2 menu;

    @BeforeClass
    public static void toTheMainMenu() throws Exception {
        // The same properties with Cheat-Support ON, for the game count key in the match.
        GameFlowTest.startBehindWrapper("Cheat-Support: OFF", "Cheat-Support: ON");
        GameFlowTest.toMainMenu();
        menu = GameFlowTest.menu();
    }

    @Test
    public void a_createPlayer() throws Exception {
        GameFlowTest.pressUntil(GameFlowTest.FIRE, 4);
        for (int i = 0; i < 3; i++) {
            GameFlowTest.press(GameFlowTest.DOWN);
        }
        GameFlowTest.press(GameFlowTest.FIRE);
        // Pitcher, then a team.
        GameFlowTest.closeDialog(22);
        GameFlowTest.waitFor(8);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.pressUntil(GameFlowTest.FIRE, 26);
        for (int i = 0; i < 6; i++) {
            GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        }
        GameFlowTest.press(GameFlowTest.FIRE);
        assertEquals(26, GameFlowTest.state());
        assertEquals(0, menu.cursor);
        // B, O, B on the multi-tap keys.
        int[] keys = {50, 50, 54, 54, 54, 50, 50};
        for (int key : keys) {
            GameFlowTest.press(key);
        }
        GameFlowTest.press(GameFlowTest.FIRE);
        assertEquals("BOB", GameStore.careerPlayerName[0]);
        // Starter, then left-handed, then the first style.
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.press(GameFlowTest.LEFT);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.closeDialog(23);
        GameFlowTest.waitFor(25);
        assertTrue(GameStore.careerPlayerCreated[0]);
        assertEquals(0, GameStore.pitcherRole);
        assertTrue(GameStore.careerLeftHanded[0]);
    }

    @Test
    public void b_trainingRaisesAStat() throws Exception {
        int control = GameStore.careerAbilities[0][0];
        GameFlowTest.hubItem(1);
        GameFlowTest.closeDialog(25);
        GameFlowTest.waitFor(40);
        GameFlowTest.waitForDialog(32);
        assertTrue(GameStore.careerAbilities[0][0] >= control + 5);
        GameFlowTest.closeDialog(32);
        GameFlowTest.waitFor(25);
    }

    @Test
    public void c_shopBuysWithEnoughMoney() throws Exception {
        int money = GameStore.careerMoney[0];
        GameFlowTest.hubItem(2);
        GameFlowTest.closeDialog(27);
        GameFlowTest.waitFor(31);
        // Slot 0, item 0.
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.press(GameFlowTest.FIRE);
        assertEquals(28, menu.dialogId);
        GameFlowTest.press(GameFlowTest.LEFT);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.closeDialog(29);
        assertEquals(money - menu.bonusValues[18], GameStore.careerMoney[0]);
        assertTrue(GameStore.careerMoney[0] < money);
        assertEquals(0, GameStore.equippedItems[0][0]);
        GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        GameFlowTest.pressUntil(GameFlowTest.RIGHT_SOFT, 25);
    }

    @Test
    public void d_shopRefusesWithoutMoney() throws Exception {
        int money = GameStore.careerMoney[0];
        GameFlowTest.hubItem(2);
        GameFlowTest.closeDialog(27);
        GameFlowTest.waitFor(31);
        // Slot 0, item 7, dearer than the money left.
        GameFlowTest.press(GameFlowTest.FIRE);
        for (int i = 0; i < 7; i++) {
            GameFlowTest.press(GameFlowTest.RIGHT);
        }
        assertTrue(menu.bonusValues[18 + 7] > money);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.closeDialog(30);
        assertEquals(money, GameStore.careerMoney[0]);
        assertEquals(0, GameStore.equippedItems[0][0]);
        GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
        GameFlowTest.pressUntil(GameFlowTest.RIGHT_SOFT, 25);
    }

    @Test
    public void e_matchToResultAndBackToHub() throws Exception {
        GameFlowTest.hubItem(4);
        GameFlowTest.closeDialog(33);
        GameFlowTest.waitFor(1083);
        // Cheat keys 1 and 3, then # sets the game count to 34: this game ends the stage, so the
        // result leads to the hub (through the salary page) instead of the next game.
        GameFlowTest.press(49);
        GameFlowTest.press(51);
        GameFlowTest.press(35);
        assertEquals(34, GameStore.careerSeasonGames[0]);
        GameFlowTest.press(GameFlowTest.FIRE);
        // Each time the pitcher comes up, stop pitching (dialog 38) and let the game run on.
        long end = System.currentTimeMillis() + 90000;
        while (GameFlowTest.state() != 1080 && System.currentTimeMillis() < end) {
            if (GameFlowTest.state() == 1060) {
                GameFlowTest.press(GameFlowTest.FIRE);
            } else if (GameFlowTest.state() == 1061) {
                GameFlowTest.press(GameFlowTest.RIGHT_SOFT);
                GameFlowTest.press(GameFlowTest.LEFT);
                GameFlowTest.press(GameFlowTest.FIRE);
            } else {
                Thread.sleep(100);
            }
        }
        GameFlowTest.waitFor(1080);
        GameFlowTest.press(GameFlowTest.FIRE);
        GameFlowTest.waitFor(30);
        menu = GameFlowTest.menu();
        for (int i = 0; i < 20 && GameFlowTest.state() == 30; i++) {
            GameFlowTest.press(GameFlowTest.FIRE);
        }
        GameFlowTest.pressUntil(GameFlowTest.FIRE, 25);
        assertFalse(GameStore.careerActionUsed[0]);
    }

    @Test
    public void f_activityChangesMorale() throws Exception {
        int morale = GameStore.careerMorale[0];
        assertTrue(morale < 100);
        GameFlowTest.hubItem(3);
        GameFlowTest.closeDialog(31);
        GameFlowTest.waitFor(41);
        GameFlowTest.waitForDialog(32);
        // Success (outcome 0) raises morale, failure lowers it; it was below 100 here.
        if (menu.activityOutcome == 0) {
            assertTrue(GameStore.careerMorale[0] > morale);
        } else {
            assertTrue(GameStore.careerMorale[0] < morale);
        }
        GameFlowTest.closeDialog(32);
        GameFlowTest.waitFor(25);
    }

    @Test
    public void g_groupNameIsStored() throws Exception {
        GameFlowTest.hubItem(5);
        // Registered ranking, then yes to the group name.
        GameFlowTest.press(GameFlowTest.RIGHT);
        GameFlowTest.closeDialog(36);
        GameFlowTest.closeDialog(3);
        GameFlowTest.waitFor(42);
        // D, O, G on the multi-tap keys.
        int[] keys = {51, 54, 54, 54, 52};
        for (int key : keys) {
            GameFlowTest.press(key);
        }
        GameFlowTest.press(GameFlowTest.FIRE);
        assertEquals("DOG", GameStore.groupName);
        // No user name yet: its entry comes next; cancel it back to the hub.
        GameFlowTest.waitFor(100);
        GameFlowTest.pressUntil(GameFlowTest.RIGHT_SOFT, 25);
    }
}
