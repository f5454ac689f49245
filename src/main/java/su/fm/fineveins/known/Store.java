package su.fm.fineveins.known;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import su.fm.fineveins.FineVeins;

/**
 * The found veins of all players in one file: a gzipped stream, written into a
 * temporary file and renamed over the old one.
 */
final class Store {

    /**
     * Both versions are read; only FVD2 is written.
     */
    private static final int FVD1 = 0x46564431; // players: own sets
    private static final int FVD2 = 0x46564432; // + depleted sets and veins numbered in discovery order

    private final Map<UUID, LongSet> own = new HashMap<>();
    /** Veins each player has marked as depleted. */
    private final Map<UUID, LongSet> depleted = new HashMap<>();
    /** Discovery number per vein, counted up in the server-wide order of the first finds. */
    private final Map<Long, Integer> numbers = new HashMap<>();
    private int next;

    private volatile boolean dirty;

    LongSet of(UUID id) {
        return own.get(id);
    }

    /** @return true if the vein was new to the player */
    boolean add(UUID id, long cell) {
        LongSet s = own.get(id);
        if (s == null) own.put(id, s = new LongSet());
        if (!s.add(cell)) return false;
        // A vein is numbered once, on its first find by anyone. Later finds by other players keep
        // that number.
        if (!numbers.containsKey(cell)) numbers.put(cell, ++next);
        dirty = true;
        return true;
    }

    /** The number of the vein in discovery order; 0 if it has none. */
    int number(long cell) {
        Integer n = numbers.get(cell);
        return n == null ? 0 : n;
    }

    boolean depleted(UUID id, long cell) {
        LongSet s = depleted.get(id);
        return s != null && s.contains(cell);
    }

    void setDepleted(UUID id, long cell, boolean value) {
        LongSet s = depleted.get(id);
        if (value) {
            if (s == null) depleted.put(id, s = new LongSet());
            // dirty is only set when the set actually changed, and "|=" never clears an earlier
            // true.
            dirty |= s.add(cell);
        } else if (s != null) {
            dirty |= s.remove(cell);
        }
    }

    boolean dirty() {
        return dirty;
    }

    /** Serializes the state and clears the dirty flag. */
    byte[] snapshot() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            out.writeInt(FVD2);
            // Players who only have depleted marks are written too. Every record holds both lists,
            // with a count of 0 for a missing one.
            Set<UUID> ids = new HashSet<>(own.keySet());
            ids.addAll(depleted.keySet());
            out.writeInt(ids.size());
            for (UUID id : ids) {
                out.writeLong(id.getMostSignificantBits());
                out.writeLong(id.getLeastSignificantBits());
                writeCells(out, own.get(id));
                writeCells(out, depleted.get(id));
            }
            out.writeInt(numbers.size());
            for (Map.Entry<Long, Integer> e : numbers.entrySet()) {
                out.writeLong(e.getKey());
                out.writeInt(e.getValue());
            }
        }
        // Reached only after the gzip stream closed without error. A failed snapshot leaves dirty
        // true.
        dirty = false;
        return bytes.toByteArray();
    }

    private static void writeCells(DataOutputStream out, LongSet s) throws IOException {
        long[] cells = s == null ? new long[0] : s.toArray();
        out.writeInt(cells.length);
        for (long c : cells) out.writeLong(c);
    }

    private static LongSet readCells(DataInputStream in) throws IOException {
        int n = in.readInt();
        LongSet s = new LongSet();
        for (int i = 0; i < n; i++) s.add(in.readLong());
        return s;
    }

    /** Writes a temporary file and moves it over the target; throws on failure. */
    static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        // The temporary file sits beside the target, so the move stays within one directory.
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), data);
        try {
            Files.move(tmp.toPath(), file.toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // If the file system cannot move atomically, the file is replaced non-atomically.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Reads the file; a damaged file resets the lists instead of blocking the server. */
    void load(File file) {
        own.clear();
        depleted.clear();
        numbers.clear();
        next = 0;
        dirty = false;
        // A missing file gives empty lists that are not dirty, so nothing is written until a
        // change.
        if (!file.isFile()) return;
        int cells = 0;
        try (InputStream raw = Files.newInputStream(file.toPath());
             DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            int magic = in.readInt();
            // A wrong header is handled like any damaged file.
            if (magic != FVD1 && magic != FVD2) throw new IOException("not a FineVeins file");
            int players = in.readInt();
            for (int p = 0; p < players; p++) {
                UUID id = new UUID(in.readLong(), in.readLong());
                LongSet s = readCells(in);
                // Players with no finds are not kept in own. Their count of 0 still adds nothing
                // to cells.
                if (s.size() > 0) own.put(id, s);
                cells += s.size();
                if (magic == FVD2) {
                    LongSet d = readCells(in);
                    if (d.size() > 0) depleted.put(id, d);
                }
            }
            // FVD1 files have no depleted lists and no numbers; these are filled in below.
            if (magic == FVD2) for (int n = in.readInt(); n > 0; n--) {
                long c = in.readLong();
                int num = in.readInt();
                numbers.put(c, num);
                // Numbering continues after the highest stored number, so new finds never reuse
                // one.
                next = Math.max(next, num);
            }
            // finds without a number get the next free one
            for (LongSet s : own.values()) for (long c : s.toArray())
                if (!numbers.containsKey(c)) {
                    numbers.put(c, ++next);
                    dirty = true;
                }
            FineVeins.LOG.info("Found veins: " + own.size() + " players, " + cells + " finds, "
                    + numbers.size() + " veins numbered (" + file + ")");
        } catch (IOException | RuntimeException e) {
            FineVeins.LOG.error("Could not read " + file + ", found veins start empty: " + e);
            // A partial read may already have filled the maps. dirty stays false, so the damaged
            // file stays on disk until the next change is saved over it.
            own.clear();
            depleted.clear();
            numbers.clear();
            next = 0;
        }
    }
}
