final class AudioBuffer {

    public short[] levels;
    public short[] prevLevels;
    public short[] nextLevels;
    public int length;
    public byte mode;
    public int[] offsetsA;
    public int[] offsetsB;
    public int[] offsetsC;
    public int[] offsetsD;
    public int[] auxA;
    public int[] auxB;
    public int[] auxC;
    public int[] auxD;

    public int frameCount;

    public AudioBuffer(int size) {
        levels = new short[size];
        prevLevels = new short[size];
        nextLevels = new short[size];
        length = levels.length;
        // length is kept at least 1, so the tables sized from it are never empty even when size is
        // 0. The level arrays themselves keep the requested size.
        if(length <= 0) {
            length = 1;
        }
    }

    public final void allocateBuffers(int tableCount, int auxCount) {
        allocateTables(tableCount);
        // Each aux array holds auxCount entries per level slot. For example, length 4 and auxCount
        // 3 give 12 ints.
        auxA = new int[length * auxCount];
        auxB = new int[length * auxCount];
        auxC = new int[length * auxCount];
        auxD = new int[length * auxCount];
    }

    public final void allocateTables(int count) {
        // The offset tables likewise hold count entries per level slot.
        offsetsA = new int[length * count];
        offsetsB = new int[length * count];
        offsetsC = new int[length * count];
        offsetsD = new int[length * count];
    }
}
