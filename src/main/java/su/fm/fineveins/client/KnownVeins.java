package su.fm.fineveins.client;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.known.DepletedMessage;
import su.fm.fineveins.known.KnownMessage;
import su.fm.fineveins.net.Sync;
import su.fm.fineveins.net.SyncData;

/**
 * The client's cached vein set, as the server sent it. The waypoint is kept per
 * server in its own file under {@code config/fineveins/map/} (a line
 * {@code w <cell>}), so two servers never overwrite each other.
 */
public final class KnownVeins {

    /** Lock-free handoff from the netty threads to the client thread. */
    private static final ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<>();

    /**
     * One vein as decoded from the server. The bounds x0..x1 and z0..z1 are inclusive block
     * coordinates, and cell is the packed key the server uses.
     */
    public static final class Vein {

        public final long cell;
        public final int dim, kind;
        public final int x0, x1, z0, z1, y;
        /** This server's own count of the vein: #42, #43… */
        public final int number;
        public final boolean mine, depleted;

        Vein(long cell, int dim, int kind, int x0, int x1, int z0, int z1, int y, boolean mine, boolean depleted,
                int number) {
            this.cell = cell;
            this.depleted = depleted;
            this.number = number;
            this.dim = dim;
            this.kind = kind;
            this.x0 = x0;
            this.x1 = x1;
            this.z0 = z0;
            this.z1 = z1;
            this.y = y;
            this.mine = mine;
        }

        public int centerX() {
            // Integer division rounds toward zero, so for negative coordinates the center lands
            // one block east of the floor value: x0 = -20, x1 = -1 gives -10, not -11.
            return (x0 + x1) / 2;
        }

        public int centerZ() {
            return (z0 + z1) / 2;
        }

        public SyncData.Vein kindData() {
            SyncData d = ClientVeins.data();
            // Null until sync data has arrived, or when kind falls outside its list of vein types.
            return d == null || kind < 0 || kind >= d.veins.size() ? null : d.veins.get(kind);
        }
    }

    /** Known veins by cell. */
    private static final Map<Long, Vein> veins = new HashMap<>();

    /**
     * Long.MIN_VALUE means no waypoint, and saveLocal writes no "w" line for it.
     */
    private static long waypoint = Long.MIN_VALUE;

    /** This server's file name, null when the set is not bound to one yet. */
    private static String server;

    /** Bumped whenever the set changes: the map keys its render cache on this. */
    private static int version;

    /** Called after a change; the map repaints. */
    public static Runnable onChange;

    private KnownVeins() {}

    /** Safe to call from the netty threads: only queues. */
    public static void receive(int op, byte[] data) {
        queue.add(new Object[] { op, data });
    }

    /** Applies the queued edits and bumps the version once. */
    static void drain() {
        Object[] m;
        boolean changed = false;

        // Runs on the client thread, so all reads and writes of the vein map stay on one thread.
        // Edits are applied in arrival order, and the version is bumped once per drain, not once
        // per message.
        while ((m = queue.poll()) != null) {
            // Only RESET and REMOVE are checked, so every other op is treated as an add or update.
            apply((Integer) m[0], (byte[]) m[1]);
            changed = true;
        }

        if (changed) {
            version++;
            if (onChange != null) onChange.run();
        }
    }

    private static void apply(int op, byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);

        // the set starts over
        if (op == KnownMessage.RESET) {
            // A full reset re-reads this server's file, which also binds `server`. Until that
            // happens, setWaypoint is never saved.
            veins.clear();
            loadLocal();
            return;
        }

        // cells that are gone
        if (op == KnownMessage.REMOVE) {
            while (b.remaining() >= 8) veins.remove(b.getLong());
            return;
        }

        SyncData d = ClientVeins.data();
        // Falls back to 3 chunks per grid cell before sync data arrives.
        int grid = d == null ? 3 : d.gridChunks;
        // Each record is 19 bytes: cell (8), kind, w, e, n, s, y, flags (1 each), number (4). A
        // trailing partial record is ignored.
        while (b.remaining() >= KnownMessage.ENTRY) {
            long c = b.getLong();
            // Kind and y are read unsigned (0..255). The four edges and the flags stay signed
            // bytes.
            int kind = b.get() & 0xff;
            int w = b.get(), e = b.get(), n = b.get(), s = b.get();
            int y = b.get() & 0xff, flags = b.get();
            boolean mine = (flags & 1) != 0;
            boolean dep = (flags & 2) != 0;
            int number = b.getInt();
            // Cell layout: the top 16 bits are the dimension as a signed short. Bits 47..24 are cx
            // and the low 24 bits are cz, both sign-extended by the arithmetic shift. A cx of -1
            // is stored as 0xFFFFFF and reads back as -1.
            int dim = (short) (c >>> 48);
            int cx = (int) (c << 16 >> 40), cz = (int) (c << 40 >> 40);
            // Block x of the first block in the grid cell's middle chunk. With grid 3 and cx 2:
            // (2*3 + 1)*16 = 112.
            int x = (cx * grid + grid / 2) * 16, z = (cz * grid + grid / 2) * 16;

            // The middle chunk is widened by w blocks west, e east, n north and s south. Negative
            // edges shrink it.
            veins.put(c, new Vein(c, dim, kind, x - w, x + 15 + e, z - n, z + 15 + s, y, mine, dep, number));
        }
    }

    /** Forgets the queue, the set and the waypoint. */
    public static void clear() {
        // Queued edits from the old session are dropped so they cannot land after the reset. A
        // null server stops saving until the next op 0.
        queue.clear();
        veins.clear();
        server = null;
        version++;
        if (onChange != null) onChange.run();
        // Forgotten only after the layer is told, so it drops its mark. With no server bound, the
        // mark file stays for the next visit.
        waypoint = Long.MIN_VALUE;
    }

    public static int version() {
        return version;
    }

    public static Collection<Vein> all() {
        return veins.values();
    }

    /** Loaded veins of a dimension that touch a square, block coords. */
    public static List<Vein> in(int dim, int minX, int minZ, int maxX, int maxZ) {
        List<Vein> l = new ArrayList<>();
        for (Vein v : veins.values()) {
            // Overlap test with inclusive bounds on both sides.
            if (v.dim == dim && v.x1 >= minX && v.x0 <= maxX && v.z1 >= minZ && v.z0 <= maxZ) l.add(v);
        }
        return l;
    }

    public static Vein get(long cell) {
        return veins.get(cell);
    }

    // --- depleted: the toggle is a request to the server, not a local flip ---

    public static boolean depleted(long cell) {
        Vein v = veins.get(cell);
        return v != null && v.depleted;
    }

    public static void toggleDepleted(long cell) {
        Vein v = veins.get(cell);
        // The local flag is left as it is. The new state only shows once the server sends the vein
        // back.
        if (v != null) Sync.toServer(new DepletedMessage(cell, !v.depleted));
    }

    // --- the waypoint: on this machine only, so it is saved to disk ---

    public static boolean isWaypoint(long cell) {
        return waypoint == cell;
    }

    public static long waypoint() {
        return waypoint;
    }

    public static void setWaypoint(long cell) {
        // Skips the disk write when nothing changed.
        if (waypoint == cell) return;

        waypoint = cell;
        saveLocal();
    }

    // --- persistence, per server ---

    private static File localFile() {
        ServerData sd = Minecraft.func_71410_x()
            .func_147104_D();
        // Anything outside [A-Za-z0-9._-] becomes "_", so the ":" before a port is replaced. With
        // no server data the name is "local".
        String name = sd != null && sd.field_78845_b != null ? sd.field_78845_b.replaceAll("[^A-Za-z0-9._-]", "_")
            : "local";
        return new File(
            Minecraft.func_71410_x().field_71412_D,
            "config/fineveins/map/" + name + ".txt");
    }

    private static void loadLocal() {
        // Reset first, so a missing file leaves no waypoint carried over from another server.
        waypoint = Long.MIN_VALUE;

        File f = localFile();
        server = f.getName();
        if (!f.isFile()) return;

        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] t = line.trim()
                    .split(" ");
                // Only two-token lines are read, so the multi-word header line is skipped. A
                // non-numeric value throws and stops reading the rest of the file.
                if (t.length != 2) continue;

                long c = Long.parseLong(t[1]);
                if (t[0].equals("w")) waypoint = c;
            }
        } catch (Exception e) {
            FineVeins.LOG.warn("Could not read " + f + ": " + e);
        }
    }

    private static void saveLocal() {
        // Nothing is written before op 0 binds the set to a server, or after clear().
        if (server == null) return;

        File f = localFile();
        StringBuilder s = new StringBuilder("# FineVeins: the vein set as the waypoint on this client (w <cell>)\n");

        if (waypoint != Long.MIN_VALUE) s.append("w ")
            .append(waypoint)
            .append('\n');

        try {
            f.getParentFile()
                .mkdirs();
            Files.write(f.toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            FineVeins.LOG.warn("Could not write " + f + ": " + e);
        }
    }
}
