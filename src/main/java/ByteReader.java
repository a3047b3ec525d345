public final class ByteReader {
	/**
	 * Data for reading.
	 */
	public byte[] data;
	
	public ByteReader(byte[] data) {
		this.data = data;
	}
	
	/**
     * @return 8-bit integer from "data".
     */
    public final byte getByte(int p) {
        return data[p];
    }

    /**
     * @return 16-bit integer from "data".
     */
    public final short getShort(int p) {
        // Little-endian: bytes 0x34, 0x12 give 0x1234. Needs p+1 in range.
        return (short) (((0xff & data[p]) << 0) | ((0xff & data[++p]) << 8));
    }

    /**
     * @return 32-bit integer from "data".
     */
    public final int getInt(int p) {
        // Little-endian over p..p+3.
        return ((0xff & data[p]) << 0) | ((0xff & data[++p]) << 8)
                | ((0xff & data[++p]) << 16) | ((0xff & data[++p]) << 24);
    }

    /**
     * @return 32-bit integer from "data". Big endian (BE).
     */
    public final int getIntBigEndian(int p) {
        byte b0 = data[p];
        byte b1 = data[++p];
        byte b2 = data[++p];
        byte b3 = data[++p];

        // Bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678.
        return ((b3 & 0xff) << 0) | ((b2 & 0xff) << 8) | ((b1 & 0xff) << 16)
                | ((b0 & 0xff) << 24);
    }

    /**
     * @return decoded string from offset position, with length. Get rid of
     *         leading and trailing whitespaces.
     */
    public final String readString(int offset, int length) {
        String str = null;
        
        try {
            str = new String(data, offset, length);
        } catch (Exception e) {}

        // If the String constructor throws, str stays null and trim throws NullPointerException.
        return str.trim();
    }
}
