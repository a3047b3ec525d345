import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class SocketClient {
    private static int status;
    private static DataInputStream dis;
    private static DataOutputStream dos;
    private static StreamConnection con;
    private static ByteArrayOutputStream bos;
    private static byte payload[];
    private static byte packet[];
    private static byte response[];

    static {
        int values[] = {17, 17, 15, 15};
    }

    /**
     * On failure every partly opened stream is closed, so a false result leaves no open handles.
     */
    public final boolean connect(String host, int port) {
        try {
            con = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            dis = con.openDataInputStream();
            dos = con.openDataOutputStream();
            bos = new ByteArrayOutputStream();
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public static boolean close() {
        if (dis != null) {
            try {
                dis.close();
                dis = null;
            } catch (Exception e) {
            }
        }
        if (bos != null) {
            try {
                bos.close();
                bos = null;
            } catch (Exception e) {
            }
        }
        if (dos != null) {
            try {
                dos.close();
                dos = null;
            } catch (Exception e) {
            }
        }
        if (con != null) {
            try {
                con.close();
                con = null;
            } catch (Exception e) {
            }
        }
        // Returns true even when individual closes throw, since each failure is swallowed.
        System.gc();
        return true;
    }

    public final int requestNameCheck(String name) {
        try {
            writeWord(1280);
            writeString(name, 12);
            flushPacket();
            if (receivePacket()) {
                return status;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public final boolean login(String name, String tag, boolean registered, String password, int wins, int losses, int teamWins, int firstTeamRuns, int secondTeamRuns) {
        try {
            // Opcode 258 marks the variant that carries the extra 8-byte field; 256 omits it.
            short opcode = !registered ? (short) 256 : (short) 258;
            writeWord(opcode);
            writeString(name, 12);
            if (registered) {
                writeString(password, 8);
            }
            writeShort((short) wins);
            writeShort((short) losses);
            writeShort((short) teamWins);
            // The fourth and fifth values go out in the order secondTeamRuns then firstTeamRuns, not in
            // parameter order.
            writeShort((short) secondTeamRuns);
            writeShort((short) firstTeamRuns);
            writeString(tag, 10);
            flushPacket();
            if (receivePacket()) {
                if (status == 1)
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public final boolean sendChoice(String name, boolean registered, int choice, String password) {
        try {
            short opcode = 0;
            // Choices 0, 1, 3, 2 map to rising opcodes; any other choice sends opcode 0.
            if (!registered) {
                switch (choice) {
                    default:
                        break;

                    case 0:
                        opcode = 260;
                        break;

                    case 1:
                        opcode = 262;
                        break;

                    case 3:
                        opcode = 264;
                        break;

                    case 2:
                        opcode = 266;
                        break;
                }
            } else {
                switch (choice) {
                    default:
                        break;

                    case 0:
                        opcode = 268;
                        break;

                    case 1:
                        opcode = 270;
                        break;

                    case 3:
                        opcode = 272;
                        break;

                    case 2:
                        opcode = 274;
                        break;
                }
            }
            writeWord(opcode);
            writeString(name, 12);
            if (registered) {
                writeString(password, 8);
            }
            flushPacket();
            if (receivePacket()) {
                if (status == 1)
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Only buffers the opcode; sendPacketAndCheckStatus sends it and reads the reply.
     */
    public final void beginUpload() {
        writeWord(512);
    }

    public final boolean sendPacketAndCheckStatus() {
        flushPacket();
        if (receivePacket()) {
            if (status == 1)
                return true;
        }
        return false;
    }

    /**
     * Low byte first, matching the little-endian length header.
     */
    private static void writeWord(int word) {
        bos.write((byte) (word >>> 0 & 255));
        bos.write((byte) (word >>> 8 & 255));
    }

    public static void writeByte(byte value) {
        bos.write(value);
    }

    public static void writeShort(short value) {
        bos.write((byte) (value >>> 0 & 255));
        bos.write((byte) (value >>> 8 & 255));
    }

    // Writes the string as a fixed-length, zero-padded field
    public static void writeString(String text, int length) {
        byte bytes[] = text.getBytes();
        for (int j = 0; j < length; j++)
            if (j < bytes.length) {
                bos.write(bytes[j]);
            } else {
                bos.write(0);
            }

    }

    // Sends the buffered payload prefixed with its little-endian total length
    private static void flushPacket() {
        try {
            payload = bos.toByteArray();
            // Resetting before the send means a failed write drops this packet instead of
            // resending it with the next one.
            bos.reset();
            // Length counts the two header bytes as well; a 24-byte payload is sent as 26 with
            // header 0x1A,0x00.
            int length = payload.length + 2;
            packet = new byte[length];
            packet[0] = (byte) (length >>> 0 & 255);
            packet[1] = (byte) (length >>> 8 & 255);
            System.arraycopy(payload, 0, packet, 2, payload.length);
            dos.write(packet, 0, length);
            dos.flush();
            payload = null;
            packet = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    private boolean receivePacket() {
        try {
            // Waits in 200 ms steps until an input stream exists; if it never opens, this loops
            // forever.
            do {
                if (dis != null)
                    break;
                Thread.sleep(200L);
            } while (true);
            byte header[] = new byte[2];
            dis.read(header, 0, 2);
            // Two header bytes hold the total packet length little-endian, including the header
            // itself, so the body is the length minus 2; bytes 0x34,0x00 give 52, a 50-byte body.
            int length = (header[0] & 255) << 0 | (header[1] & 255) << 8;
            response = new byte[length - 2];
            for (int j = 0; j < response.length; j++)
                response[j] = 0;

            dis.read(response, 0, length - 2);
            // The status byte sits at body offset 2, after the body's leading opcode word.
            status = readByte(2);
            return true;
        } catch (Exception e) {
            // Any read failure closes the whole connection, so callers must reconnect before
            // sending again.
            close();
        }
        return false;
    }

    private static byte readByte(int offset) {
        return response[offset];
    }

    private static short readShort(int offset) {
        return (short) ((response[offset] & 255) << 0 | (response[++offset] & 255) << 8);
    }

    private static int readInt(int offset) {
        return (response[offset] & 255) << 0 | (response[++offset] & 255) << 8 | (response[++offset] & 255) << 16 | (response[++offset] & 255) << 24;
    }

    private static String readString(int offset, int length) {
        return new String(response, offset, length).trim();
    }

    public final int getOwnRank() {
        return readInt(3);
    }

    public final int getRankingRowCount() {
        return readByte(7);
    }

    public final String getRecordName(int valuesPerRecord, int recordIndex) {
        // Each record is 13 bytes plus 2 per value, with valuesPerRecord values per record, starting
        // after the 8-byte header plus one; for valuesPerRecord=3, record 2 starts at 8+2*19+1=47.
        return readString(8 + recordIndex * (13 + 2 * valuesPerRecord) + 1, 12);
    }

    public final int getRecordValue(int valuesPerRecord, int recordIndex, int valueIndex) {
        // Values are 16-bit little-endian fields following the 12-byte record name; this offset
        // steps valueIndex*valuesPerRecord, not valueIndex*2, so it matches the record stride only
        // when valuesPerRecord is 2.
        return readShort(8 + recordIndex * (13 + 2 * valuesPerRecord) + 1 + 12 + valueIndex * valuesPerRecord);
    }

}
