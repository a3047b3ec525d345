/*
 * Stand-in for the game's ranking server (the real one is not available). It is a small TCP server
 * for the desktop JVM, run beside the emulator, not part of the MIDlet. It speaks the protocol of the
 * game's client (src/main/java/SocketClient.java and Menu.java) and keeps what teams upload and log in
 * with in memory, answering name checks, logins and rankings from that: no canned answers. Nothing is
 * kept on disk, so a restart forgets every team.
 *
 * Protocol, both ways: [LE16 total length incl. these 2 bytes][body]. Request body: [LE16 op]...
 * Reply body: [LE16 op echo][status byte]... Names are 12 bytes, zero padded; shorts are LE16.
 *   1280      name check: name[12]. Status 1 = free, -5 = a team already uploaded/logged in with it.
 *   512       upload: name[12] and the team record (363 bytes after the op). Stored; status 1.
 *   256, 258  login: name[12], (258 only: groupName[8]), LE16 v0..v4, text[10]. Stored; status 1.
 *             v0..v4 = wins, losses, leagueWins[..], careerFame[1], careerFame[0].
 *   260..266  choice, unregistered; 268..274 the same, registered: name[12], (registered: text[8]).
 *             Status 1, then LE32 own rank (0 = not ranked), u8 row count (at most 10), rows
 *             [rank byte][name[12]][n x LE16]. Menu mode per op: 260 -> 0, 262 -> 1, 264 -> 3, 266 -> 2.
 * Any other request gets status -1. Every request gets exactly one reply, in one write.
 */
package rankserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RankServer {

    public static final int DEFAULT_PORT = 29303;

    static final int OP_NAME_CHECK = 1280;
    static final int OP_UPLOAD = 512;
    static final int OP_LOGIN = 256;
    static final int OP_LOGIN_REGISTERED = 258;
    static final int OP_CHOICE = 260;
    static final int OP_CHOICE_REGISTERED = 268;

    static final int STATUS_OK = 1;
    static final int STATUS_NAME_EXISTS = -5;
    static final int STATUS_ERROR = -1;

    static final int NAME_LEN = 12;
    static final int MAX_ROWS = 10;

    private static final Charset BYTES = Charset.forName("ISO-8859-1");

    /** What the server holds for one team name. */
    private static final class Team {
        final String name;
        byte[] upload;          // last upload body after the opcode, as sent
        int[] values;           // last login values v0..v4, null before the first login
        boolean registered;
        String groupName = "";
        String text = "";

        Team(String name) {
            this.name = name;
        }
    }

    private final int port;
    private final Map<String, Team> teams = new LinkedHashMap<String, Team>();
    private final Set<Socket> clients = new HashSet<Socket>();
    private ServerSocket server;
    private Thread acceptor;
    private volatile boolean log;

    public RankServer(int port) {
        this.port = port;
    }

    public RankServer() {
        this(DEFAULT_PORT);
    }

    public static void main(String[] args) throws Exception {
        RankServer rs = new RankServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        rs.log = true;
        rs.start();
        System.out.println("Ranking server stand-in listening on 127.0.0.1:" + rs.getPort());
        rs.acceptor.join();
    }

    /** Binds 127.0.0.1:port (port 0 picks a free one, see getPort) and starts accepting. */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        final ServerSocket ss = server;
        acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop(ss);
            }
        }, "rankserver-accept");
        acceptor.start();
    }

    /** Closes the listening socket and every open connection. What is held stays until the object goes. */
    public void stop() {
        Thread t;
        synchronized (this) {
            if (server == null) {
                return;
            }
            closeQuietly(server);
            server = null;
            t = acceptor;
            acceptor = null;
        }
        synchronized (clients) {
            for (Socket s : clients) {
                closeQuietly(s);
            }
            clients.clear();
        }
        try {
            t.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The port actually bound (useful after start() with port 0), or the configured one. */
    public synchronized int getPort() {
        return server != null ? server.getLocalPort() : port;
    }

    /** True once a team has uploaded or logged in under this name. */
    public boolean isHeld(String name) {
        synchronized (teams) {
            return teams.containsKey(name);
        }
    }

    private void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            final Socket s;
            try {
                s = ss.accept();
            } catch (IOException e) {
                break;
            }
            synchronized (clients) {
                clients.add(s);
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    serve(s);
                }
            }, "rankserver-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    /** One connection: requests in order until the client closes it. */
    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[2];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    break;
                }
                int len = le16(header, 0) & 0xffff;
                byte[] body = new byte[Math.max(0, len - 2)];
                in.readFully(body);
                byte[] reply = handle(body);
                out.write(reply);   // one write per reply: the client reads 2 bytes, then the rest once
                out.flush();
            }
        } catch (IOException e) {
            // connection dropped or stop(); nothing to answer
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
            closeQuietly(s);
        }
    }

    /** Answers one request body with one complete reply packet. */
    byte[] handle(byte[] body) {
        if (body.length < 2) {
            return reply(0, STATUS_ERROR, null);
        }
        int op = le16(body, 0) & 0xffff;
        byte[] extra = null;
        int status;
        try {
            if (op == OP_NAME_CHECK) {
                status = isHeld(name(body, 2)) ? STATUS_NAME_EXISTS : STATUS_OK;
            } else if (op == OP_UPLOAD) {
                upload(body);
                status = STATUS_OK;
            } else if (op == OP_LOGIN || op == OP_LOGIN_REGISTERED) {
                login(body, op == OP_LOGIN_REGISTERED);
                status = STATUS_OK;
            } else if (op >= OP_CHOICE && op <= OP_CHOICE_REGISTERED + 6 && (op & 1) == 0) {
                int kind = ((op - OP_CHOICE) / 2) % 4;
                extra = ranking(name(body, 2), kind);
                status = STATUS_OK;
            } else {
                status = STATUS_ERROR;
            }
        } catch (IndexOutOfBoundsException e) {
            status = STATUS_ERROR;   // body shorter than its opcode needs
            extra = null;
        }
        if (log) {
            System.out.println("op " + op + " (" + body.length + " bytes) -> " + status);
        }
        return reply(op, status, extra);
    }

    private void upload(byte[] body) {
        String name = name(body, 2);
        byte[] record = new byte[body.length - 2];
        System.arraycopy(body, 2, record, 0, record.length);
        synchronized (teams) {
            team(name).upload = record;
        }
    }

    private void login(byte[] body, boolean registered) {
        String name = name(body, 2);
        int p = 2 + NAME_LEN;
        String groupName = "";
        if (registered) {
            groupName = text(body, p, 8);
            p += 8;
        }
        int[] v = new int[5];
        for (int i = 0; i < 5; i++) {
            v[i] = le16(body, p + 2 * i);   // signed, as the client casts to short
        }
        String text = text(body, p + 10, 10);
        synchronized (teams) {
            Team t = team(name);
            t.values = v;
            t.registered = registered;
            t.groupName = groupName;
            t.text = text;
        }
    }

    /**
     * The part of a choice reply after the status: own rank, row count, rows. kind is the opcode's
     * place (0..3 for 260/262/264/266): 0 ranks by wins v0 (fewer losses v1 first on a tie) and sends
     * [v0, v1]; 1 ranks by v2 and sends [v2, 0]; 2 ranks by v3 (careerFame[1], Menu mode 3) and 3 by v4
     * (careerFame[0], Menu mode 2), each sending that one value. Higher is better; equal keys share a rank.
     */
    private byte[] ranking(String own, final int kind) {
        List<Team> ranked = new ArrayList<Team>();
        synchronized (teams) {
            for (Team t : teams.values()) {
                if (t.values != null) {
                    Team c = new Team(t.name);
                    c.values = t.values.clone();
                    ranked.add(c);
                }
            }
        }
        final Comparator<Team> byKey = new Comparator<Team>() {
            public int compare(Team a, Team b) {
                return compareKey(a.values, b.values, kind);
            }
        };
        Collections.sort(ranked, new Comparator<Team>() {
            public int compare(Team a, Team b) {
                int c = byKey.compare(a, b);
                return c != 0 ? c : a.name.compareTo(b.name);
            }
        });
        int[] rankOf = new int[ranked.size()];
        int ownRank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            rankOf[i] = (i > 0 && byKey.compare(ranked.get(i - 1), ranked.get(i)) == 0) ? rankOf[i - 1] : i + 1;
            if (ranked.get(i).name.equals(own)) {
                ownRank = rankOf[i];
            }
        }
        int rows = Math.min(MAX_ROWS, ranked.size());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeLe16(b, ownRank);
        writeLe16(b, ownRank >>> 16);
        b.write(rows);
        for (int i = 0; i < rows; i++) {
            Team t = ranked.get(i);
            b.write(Math.min(255, rankOf[i]));
            byte[] n = t.name.getBytes(BYTES);
            for (int j = 0; j < NAME_LEN; j++) {
                b.write(j < n.length ? n[j] : 0);
            }
            if (kind == 0) {
                writeLe16(b, t.values[0]);
                writeLe16(b, t.values[1]);
            } else if (kind == 1) {
                writeLe16(b, t.values[2]);
                writeLe16(b, 0);
            } else {
                writeLe16(b, t.values[kind + 1]);
            }
        }
        return b.toByteArray();
    }

    /** Negative when a ranks above b. */
    private static int compareKey(int[] a, int[] b, int kind) {
        if (kind == 0) {
            if (a[0] != b[0]) {
                return a[0] > b[0] ? -1 : 1;
            }
            return a[1] < b[1] ? -1 : (a[1] > b[1] ? 1 : 0);
        }
        int k = kind + 1;
        return a[k] > b[k] ? -1 : (a[k] < b[k] ? 1 : 0);
    }

    private Team team(String name) {
        Team t = teams.get(name);
        if (t == null) {
            t = new Team(name);
            teams.put(name, t);
        }
        return t;
    }

    private static byte[] reply(int op, int status, byte[] extra) {
        int bodyLen = 3 + (extra == null ? 0 : extra.length);
        ByteArrayOutputStream b = new ByteArrayOutputStream(bodyLen + 2);
        writeLe16(b, bodyLen + 2);
        writeLe16(b, op);
        b.write(status);
        if (extra != null) {
            b.write(extra, 0, extra.length);
        }
        return b.toByteArray();
    }

    /** A fixed-width name field: bytes up to the first zero, trimmed as the client trims. */
    private static String name(byte[] body, int off) {
        return text(body, off, NAME_LEN);
    }

    private static String text(byte[] body, int off, int len) {
        if (off + len > body.length) {
            throw new IndexOutOfBoundsException("field at " + off + " past " + body.length);
        }
        int end = off;
        while (end < off + len && body[end] != 0) {
            end++;
        }
        return new String(body, off, end - off, BYTES).trim();
    }

    private static int le16(byte[] b, int off) {
        return (short) ((b[off] & 0xff) | (b[off + 1] & 0xff) << 8);
    }

    private static void writeLe16(ByteArrayOutputStream b, int v) {
        b.write(v & 0xff);
        b.write((v >>> 8) & 0xff);
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}
