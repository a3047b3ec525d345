import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteReaderTest {

    @Test
    public void readsBothByteOrders() {
        ByteReader reader = new ByteReader(new byte[] {0x12, 0x34, 0x56, (byte) 0x88});
        assertEquals(0x3412, reader.getShort(0));
        assertEquals((short) 0x8856, reader.getShort(2));
        assertEquals(0x88563412, reader.getInt(0));
        assertEquals(0x12345688, reader.getIntBigEndian(0));
        assertEquals((byte) 0x88, reader.getByte(3));
    }
}
