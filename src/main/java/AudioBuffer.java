/**
 * Holds three short arrays of the size given to the constructor, plus int tables sized as
 * multiples of length. allocateBuffers fills both the four box tables and the four aux tables,
 * while allocateTables fills only the box tables. partTotal and boxTotal are not set here.
 */
final class AudioBuffer {

    public short[] partPieces;
    public short[] partXs;
    public short[] partYs;
    public int length;
    public byte boxTotal;
    public int[] boxXs;
    public int[] boxYs;
    public int[] boxWidths;
    public int[] boxHeights;
    public int[] auxA;
    public int[] auxB;
    public int[] auxC;
    public int[] auxD;

    public int partTotal;

    public AudioBuffer(int size) {
        partPieces = new short[size];
        partXs = new short[size];
        partYs = new short[size];
        length = partPieces.length;
        // Only size 0 gets here, since a negative size already throws at the first allocation.
        // Clamping length to 1 keeps length * count tables non-empty while the part arrays stay
        // empty.
        if(length <= 0) {
            length = 1;
        }
    }

    public final void allocateBuffers(int tableCount, int auxCount) {
        allocateTables(tableCount);
        auxA = new int[length * auxCount];
        auxB = new int[length * auxCount];
        auxC = new int[length * auxCount];
        auxD = new int[length * auxCount];
    }

    public final void allocateTables(int count) {
        boxXs = new int[length * count];
        boxYs = new int[length * count];
        boxWidths = new int[length * count];
        boxHeights = new int[length * count];
    }
}
