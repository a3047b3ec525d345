/**
 * Interface fields are static and final. Every implementing class shares these same array
 * instances, and their contents stay writable.
 */
public interface GameTables {
    /**
     * 1 degree sin() values table.
     */
    byte[] sinTable = new byte[161];

    int[] lookupTable = new int[72];

    byte[] moneyTextXs = new byte[] { 0x3e, 0x6d };

    byte[] keyTableB = new byte[] { 0x13, 0x52, 0x42, 0x64 };
    byte[] keyTableC = new byte[] { 0x2d, 0x3d };
    byte[] keyTableD = new byte[] { 0x3e, 0x4c };
    byte[] keyTableE = new byte[] { 0x25, 0x45, 0x42, 0x63 };
    int[] endingTextBox = new int[] { 0x24, 0x3d, 0xa6, 0x3f };

    /** Size of the 'tempBuffer'. */
    int TEMP_BUFFER_SIZE = 729;

    /** Temporary buffer. */
    byte[] tempBuffer = new byte[TEMP_BUFFER_SIZE];

    int[] mainMenuPieces = createMainMenuPieces();

    static int[] createMainMenuPieces() {
        return new int[] { 0x15, 0x17, 0x19, 0x1b, 0x2b, 0x10d, 0x1d, };
    }

    int[] mainMenuSelectedPieces = new int[] { 0x16, 0x18, 0x1a, 0x1c, 0x2c, 0x10e, 0x1e, };

    int[] pitchTableA = new int[] { 0x29, 0x1f, 0x2e, 0x21 };
    int[] pitchTableB = new int[] { 0x2a, 0x20, 0x2d, 0x22 };
    int[] pitchTableC = new int[] { 0x1f, 0x2e, 0x21 };
    int[] pitchTableD = new int[] { 0x20, 0x2d, 0x22 };
    int[] rangeTableA = new int[] { 0x23, 0x27 };
    int[] rangeTableB = new int[] { 0x24, 0x28 };
    int[] rangeTableC = new int[] { 0x23, 0x25 };
    int[] rangeTableD = new int[] { 0x24, 0x26 };

    byte[] animationPanelBounds = new byte[] { 0x7c, 0x49, 0x4f, 0x31 };

    short[] seedShorts = new short[] { 0x2e, 0x48, 0x93, 0x3b };

    /**
     * Box style ids of the sprite frames, indexed from a frame's base index: each box of a frame
     * is drawn with UiRenderer.drawStyledBox in the style found here.
     */
    int[] boxStyleIds = new int[720];
}
