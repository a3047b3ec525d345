import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void sineKeepsTheSignInEveryQuadrant() {
        for (int k = 0; k <= 90; k++) {
            GameTables.sinTable[k] = (byte) Math.round(100 * Math.sin(Math.toRadians(k)));
        }
        assertEquals(50, MathUtil.sin(150));
        assertEquals(-50, MathUtil.sin(210));
        assertEquals(-87, MathUtil.sin(300));
        assertEquals(-50, MathUtil.sin(-30));
        assertEquals(100, MathUtil.cos(0));
        assertEquals(-100, MathUtil.cos(180));
    }
}
