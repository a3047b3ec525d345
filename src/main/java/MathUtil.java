import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class MathUtil {
    /**
     * Parse byte array from jar.
     * 
     * @param filename
     *            filename of resources in JAR.
     * @return byte array or null if failed.
     */
    public static byte[] readResource(String filename) {
        // Reads exactly is.available() bytes in one read call. Any exception returns null,
        // including the NullPointerException raised when the resource is missing and the stream is
        // null.
        try {
            InputStream is = Screen.instance.getClass().getResourceAsStream(
                    filename);
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            System.gc();

            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Load an image from the resources. We append .png to the filename.
     */
    public static Image loadImage(String name) {
        byte[] data = null;
        StringBuffer stringBuffer = new StringBuffer();

        try {
            stringBuffer.setLength(0);
            stringBuffer.append("/").append(name).append(".png");
            data = readResource(stringBuffer.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // When readResource returns null, data.length throws NullPointerException to the caller.
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Shared buffer.
     */
    private static StringBuffer sharedBuffer;

    /**
     * @return a shared StringBuffer.
     */
    public static StringBuffer getSharedBuffer() {
        if (sharedBuffer == null) {
            sharedBuffer = new StringBuffer(400);
        } else {
            // Every call returns the same instance, so a caller must finish with its text before
            // anyone calls this again.
            sharedBuffer.delete(0, 400);
        }

        return sharedBuffer;
    }

    /**
     * Random generator.
     */
    private static Random random = new Random();

    /**
     * @return random number in min to max (inclusive).
     */
    public static int randomInRange(int min, int max) {
        // The remainder is folded to 0..|max-min|, so min 3, max 7 gives 3..7. With max below min,
        // the range runs upward from min: (5, 2) gives 5..8.
        return min
                + Math.abs(random.nextInt()
                        % (Math.abs(max - min) + 1));
    }

    /**
     * @return Random number from 0 to intValue - 1.
     */
    public static int randomInt(int intValue) {
        // An intValue of zero throws ArithmeticException.
        return Math.abs(random.nextInt()) % intValue;
    }

    /**
     * Return the random number for general purpose.
     */
    public static int nextRandom() {
        return random.nextInt();
    }

    /**
     * @return true if (x, y) is inside the rectangle.
     */
    public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        if (x >= rx && x < rx + rw) {
            if (y >= ry && y < ry + rh) {
                return true;
            }
        }

        return false;
    }

    /**
     * Angle in whole degrees; every branch indexes sinTable within 0..90.
     */
    public final static int sin(int angle) {
        int sin = 0;
        angle %= 360;

        int sign = angle < 0 ? angle + 360 : angle;

        if (sign < 90) {
            sin = GameTables.sinTable[0 + sign % 90];
        } else if (sign < 180) {
            sin = GameTables.sinTable[90 - sign % 90];
        } else if (sign < 270) {
            sin = -GameTables.sinTable[0 + sign % 90];
        } else {
            sin = -GameTables.sinTable[90 - sign % 90];
        }

        return sin;
    }

    public final static int cos(int angle) {
        // Shifts the angle by 90 degrees and reuses sin.
        return sin(angle + 90);
    }

    /**
     * Integer Newton iteration from 500: x1 = x0 - (x0*x0 - value) / (2*x0), repeated until x1
     * stops changing. For value 100 it goes 500, 251, 126, 64, 33, 19, 13, 11, then stops at 11
     * and returns 10. For value 0 it settles at 1 and returns 0.
     */
    public final static int computeRoot(int value) {
        int root = 0;
        int x1 = 500;
        int x0 = 0;
        int sub = 0;
        int div = 1;

        do {
            x0 = x1;
            div = twice(x0);

            // A zero estimate would divide by zero. It keeps x1 at 0, which ends the loop and
            // returns -1.
            if (div == 0) {
                sub = 0;
                div = 1;
            } else {
                sub = subtractFromSquare(x0, value);
            }

            x1 = x0 - sub / div;

        } while ((Math.abs(x1 - x0)) > 0);

        root = x1;
        return root - 1;
    }

    private static int subtractFromSquare(int x, int y) {
        return (x * x) - y;
    }

    private static int twice(int x) {
        return (x * 2);
    }
}
