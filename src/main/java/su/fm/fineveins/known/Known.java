package su.fm.fineveins.known;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.world.BlockEvent;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.OreSuppressor;
import su.fm.fineveins.VeinConfig;
import su.fm.fineveins.Veins;

/**
 * Server side of "found veins". Remembers which veins every player has encountered and
 * tells the client only about those, so a nearby vein you never came across stays invisible.
 *
 * A vein is found the first time a player breaks one of its ores; it then stays on his
 * list and is shared with his team. The lists are kept in one file, saved periodically
 * by a background task, and sent to clients in chunks: the whole list on login, the
 * differences on team changes, and afterwards only newly found veins.
 */
public final class Known {

    /** Entries per client packet. */
    private static final int CHUNK = 1500;

    private static final Store store = new Store();

    /** Per online player: every vein already sent to his client. */
    private static final Map<UUID, LongSet> sent = new HashMap<>();

    /**
     * A single thread runs queued saves one after another, never two at once. As a daemon it does
     * not keep the JVM alive, so serverStopping waits for its save, queued after the others.
     */
    private static final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FineVeins IO");
        t.setDaemon(true);
        return t;
    });

    private static SimpleNetworkWrapper channel;
    private static File file;
    private static long teamRevision = Long.MIN_VALUE;
    private static int ticks;
    private static Map<Veins.Kind, Integer> kindIndex;

    private Known() {}

    public static void init(SimpleNetworkWrapper ch) {
        channel = ch;
        // The FML bus carries the login, logout and tick events. The Forge bus carries BlockEvent,
        // so the handler is registered on both.
        FMLCommonHandler.instance().bus().register(new Events());
        MinecraftForge.EVENT_BUS.register(new Events());
    }

    public static long cell(int dim, int cellX, int cellZ) {
        // Packs the position as 16 bits of dimension, 24 bits of cellX and 24 bits of cellZ, each
        // in two's complement. For example, dim -1, cellX -2, cellZ 3 gives 0xFFFF_FFFFFE_000003.
        // Cells outside -8388608..8388607 wrap.
        return (long) (dim & 0xffff) << 48 | (long) (cellX & 0xffffff) << 24 | (cellZ & 0xffffff);
    }

    /**
     * The short cast sign-extends, so 0xFFFF decodes back to -1.
     */
    public static int dimOf(long c)   { return (short) (c >>> 48); }
    /**
     * Shifting left by 16 drops the dimension. The arithmetic shift right by 40 then sign-extends
     * the 24-bit cellX.
     */
    public static int cellXOf(long c) { return (int) (c << 16 >> 40); }
    public static int cellZOf(long c) { return (int) (c << 40 >> 40); }

    // ---- lifecycle

    public static void serverStarted() {
        file = new File(DimensionManager.getCurrentSaveRootDirectory(), "fineveins/discovered.bin");
        store.load(file);
        sent.clear();
        // MIN_VALUE means no revision has been seen yet. The first login list of the session
        // records it, so a team change made after that login reaches the next poll.
        teamRevision = Long.MIN_VALUE;
        // Rebuilt lazily on first send, since the list of kinds can differ after a restart.
        kindIndex = null;
    }

    public static void serverStopping() {
        save(false);
        sent.clear();
    }

    private static void save(boolean async) {
        if (file == null || !store.dirty()) return;
        try {
            // The snapshot is taken on the calling thread, so the IO thread only writes a fixed
            // byte array. It also clears the dirty flag.
            byte[] data = store.snapshot();
            // Captured now, so a queued write still targets this save even if serverStarted later
            // replaces file.
            File f = file;
            Runnable w = () -> {
                try {
                    Store.write(f, data);
                } catch (Exception e) {
                    FineVeins.LOG.error("Could not save found veins to " + f + ": " + e);
                }
            };
            if (async) io.execute(w);
            else io.submit(w).get();
        } catch (Exception e) {
            FineVeins.LOG.error("Could not save found veins: " + e);
        }
    }

    // ---- discovery

    /**
     * Marks a vein as found by the player and sends it to him and to his online teammates
     * who do not have it yet.
     * @return true if the vein was new to the player's client
     */
    public static boolean discover(EntityPlayerMP p, int dim, int cellX, int cellZ, Veins.Placed v) {
        // Fake players never discover veins and never get chat lines.
        if (v == null || p == null || p instanceof FakePlayer) return false;
        long c = cell(dim, cellX, cellZ);
        UUID id = p.func_110124_au();
        // If the player already had the vein, no packets and no chat line follow.
        if (!store.add(id, c)) return false;
        LongSet s = sent.get(id);
        // Only true for an online player whose client lacked the cell. If a teammate's find
        // already delivered it, this is false, so no chat line appears.
        boolean fresh = s != null && s.add(c);
        // resent even if a teammate's find already showed it, so the "mine" flag updates
        if (s != null) send(p, KnownMessage.ADD, new long[]{c}, id);
        for (UUID m : TeamShare.members(id)) {
            if (m.equals(id)) continue;
            LongSet ms = sent.get(m);
            // Only teammates with a sent set, meaning ones who are logged in, are looked up among
            // online players.
            EntityPlayerMP mp = ms == null ? null : online(m);
            // Teammates who already show the vein get nothing: their own "mine" flag has not
            // changed.
            if (mp != null && ms.add(c)) send(mp, KnownMessage.ADD, new long[]{c}, m);
        }
        return fresh;
    }

    /** Discovers several veins at once and reports the number of new ones in one chat line. */
    public static void discoverAll(EntityPlayerMP p, int dim, List<int[]> cells, List<Veins.Placed> veins) {
        int fresh = 0;
        for (int i = 0; i < cells.size(); i++)
            if (discover(p, dim, cells.get(i)[0], cells.get(i)[1], veins.get(i))) fresh++;
        if (fresh > 0) p.func_145747_a(new ChatComponentText(
                "§6[Жилы] §7Новых жил на карте: §e" + fresh));
    }

    /** Discovers one vein and, if it is new, names it in chat with its number. */
    public static void discoverOne(EntityPlayerMP p, int dim, int cellX, int cellZ, Veins.Placed v) {
        if (discover(p, dim, cellX, cellZ, v)) p.func_145747_a(new ChatComponentText(
                "§6[Жилы] §7На карте: §e" + v.kind.type.name
                + " (#" + store.number(cell(dim, cellX, cellZ)) + ")"));
    }

    /** Sets or clears the depleted mark of a vein the player knows, for him and his team. */
    public static void setDepleted(EntityPlayerMP p, long c, boolean value) {
        if (p == null) return;
        UUID id = p.func_110124_au();
        LongSet s = sent.get(id);
        // Marks only veins already shown on this player's client.
        if (s == null || !s.contains(c)) return;
        List<UUID> who = new ArrayList<>(TeamShare.members(id));
        // members may not contain the player himself, so he is added.
        if (!who.contains(id)) who.add(id);
        // Every member gets the mark in his own set, so each keeps it after leaving the team.
        for (UUID m : who) store.setDepleted(m, c, value);
        // the new state goes out to everyone online who has this vein on the client
        for (UUID m : who) {
            LongSet ms = sent.get(m);
            // The caller's own entity is used directly; teammates are searched among online
            // players.
            EntityPlayerMP mp = ms != null && ms.contains(c) ? (m.equals(id) ? p : online(m)) : null;
            if (mp != null) send(mp, KnownMessage.ADD, new long[]{c}, m);
        }
    }

    /** Everything the player sees on his map: his own finds and those of his team. */
    private static LongSet visible(UUID id) {
        LongSet r = new LongSet();
        r.addAll(store.of(id));
        for (UUID m : TeamShare.members(id)) if (!m.equals(id)) r.addAll(store.of(m));
        return r;
    }

    public static void login(EntityPlayerMP p) {
        UUID id = p.func_110124_au();
        if (teamRevision == Long.MIN_VALUE) teamRevision = TeamShare.revision();
        LongSet vis = visible(id);
        // Stored before sending, so any discovery made afterwards is compared against this set.
        sent.put(id, vis);
        long[] all = vis.toArray();
        // An empty RESET first makes the client drop whatever list it held before.
        send(p, KnownMessage.RESET, new long[0], id);
        // Chunked by CHUNK entries. For example, 4000 veins go out as 1500, 1500 and 1000, and a
        // full packet holds 1500 × 19 = 28500 bytes.
        for (int i = 0; i < all.length; i += CHUNK) {
            long[] part = new long[Math.min(CHUNK, all.length - i)];
            System.arraycopy(all, i, part, 0, part.length);
            send(p, KnownMessage.ADD, part, id);
        }
    }

    /** Team membership changed: every online player gets exactly the difference. */
    private static void teamsChanged() {
        for (EntityPlayerMP p : players()) {
            UUID id = p.func_110124_au();
            LongSet old = sent.get(id);
            // Players without a sent set have not received their login list yet and are skipped.
            if (old == null) continue;
            LongSet now = visible(id);
            List<Long> add = new ArrayList<>(), gone = new ArrayList<>();
            for (long c : now.toArray()) if (!old.contains(c)) add.add(c);
            for (long c : old.toArray()) if (!now.contains(c)) gone.add(c);
            sent.put(id, now);
            // Removals go first, in one packet of 8 bytes per cell, and are not chunked.
            if (!gone.isEmpty()) send(p, KnownMessage.REMOVE, toArray(gone), id);
            for (int i = 0; i < add.size(); i += CHUNK)
                send(p, KnownMessage.ADD, toArray(add.subList(i, Math.min(add.size(), i + CHUNK))), id);
        }
    }

    private static long[] toArray(List<Long> l) {
        long[] a = new long[l.size()];
        for (int i = 0; i < a.length; i++) a[i] = l.get(i);
        return a;
    }

    // ---- network

    private static void send(EntityPlayerMP p, int op, long[] cells, UUID viewer) {
        // Sized for the largest case. Entries skipped below leave unused room, which is cut off at
        // the copy into data.
        ByteBuffer b = ByteBuffer.allocate(cells.length * (op == KnownMessage.REMOVE ? 8 : KnownMessage.ENTRY));
        LongSet mine = store.of(viewer);
        // the team is needed to merge the depleted marks of all members
        List<UUID> team = op == KnownMessage.REMOVE || cells.length == 0 ? null : TeamShare.members(viewer);
        for (long c : cells) {
            if (op == KnownMessage.REMOVE) {
                b.putLong(c);
                continue;
            }
            // the vein is recomputed from the seed to send its kind and real extent
            int dim = dimOf(c), cx = cellXOf(c), cz = cellZOf(c);
            Veins.Placed v = Veins.veinAt(seed(dim), dim, cx, cz);
            Integer kind = v == null ? null : kindIndex().get(v.kind);
            // A skipped entry shrinks the packet. An ADD left with no entries is not sent at all.
            if (kind == null) continue; // no vein here or an unknown kind
            // extents are sent as byte offsets from the cell's centre chunk
            int grid = Veins.config.gridChunks;
            // Block coordinate of the west edge of the cell's centre chunk. For example, grid 4
            // and cx 2 give chunk 10, which is block 160. The east offset is measured from block
            // 175, so v.x1 = 200 sends 25. Offsets outside -128..127 wrap in the byte cast.
            int x0 = (cx * grid + grid / 2) * 16;
            int z0 = (cz * grid + grid / 2) * 16;
            b.putLong(c).put((byte) kind.intValue())
                    .put((byte) (x0 - v.x0)).put((byte) (v.x1 - x0 - 15))
                    .put((byte) (z0 - v.z0)).put((byte) (v.z1 - z0 - 15))
                    .put((byte) v.y);
            // depleted if the viewer or any teammate has marked it
            boolean dep = store.depleted(viewer, c);
            if (!dep && team != null) for (UUID m : team)
                if (store.depleted(m, c)) { dep = true; break; }
            // Bit 1 means the viewer found the vein himself. Bit 2 means the viewer or a teammate
            // marked it depleted.
            b.put((byte) ((mine != null && mine.contains(c) ? 1 : 0)
                    | (dep ? 2 : 0)))
                    .putInt(store.number(c));
        }
        byte[] data = new byte[b.position()];
        b.flip();
        b.get(data);
        // An empty RESET still goes out; an ADD with no entries left does not.
        if (op == KnownMessage.ADD && data.length == 0) return;
        channel.sendTo(new KnownMessage(op, data), p);
    }

    private static Map<Veins.Kind, Integer> kindIndex() {
        if (kindIndex == null) {
            // Keyed by identity: veinAt must return the same Kind instances that Veins.kinds()
            // lists, and each index is a position in that list.
            Map<Veins.Kind, Integer> m = new IdentityHashMap<>();
            List<Veins.Kind> l = Veins.kinds();
            for (int i = 0; i < l.size(); i++) m.put(l.get(i), i);
            kindIndex = m;
        }
        return kindIndex;
    }

    private static long seed(int dim) {
        // falls back to the overworld if the dimension is not loaded, and to 0 without any world
        WorldServer world = DimensionManager.getWorld(dim);
        if (world == null) world = DimensionManager.getWorld(0);
        return world == null ? 0L : Veins.seed(world);
    }

    private static List<EntityPlayerMP> players() {
        MinecraftServer s = MinecraftServer.func_71276_C();
        // A copy, so callers can iterate it even if the player list changes.
        return s == null ? new ArrayList<>() : new ArrayList<>(s.func_71203_ab().field_72404_b);
    }

    private static EntityPlayerMP online(UUID id) {
        for (EntityPlayerMP p : players()) if (p.func_110124_au().equals(id)) return p;
        return null;
    }

    // ---- events

    public static final class Events {

        @SubscribeEvent
        public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
            // After logout, discover and setDepleted send nothing to this player until he logs in
            // again.
            sent.remove(e.player.func_110124_au());
        }

        @SubscribeEvent
        public void onTick(TickEvent.ServerTickEvent e) {
            if (e.phase != TickEvent.Phase.END) return;
            ticks++;
            // The team revision is checked every 100 ticks and only while someone is online. Saves
            // run every 1200 ticks and the report every 6000.
            if (ticks % 100 == 0 && !sent.isEmpty()) {
                long rev = TeamShare.revision();
                if (rev != teamRevision) {
                    teamRevision = rev;
                    teamsChanged();
                }
            }
            if (ticks % 1200 == 0) save(true);
            if (ticks % 6000 == 0) {
                // periodic report of the ore suppressor
                String r = OreSuppressor.report();
                if (r != null) FineVeins.LOG.info(r);
            }
        }

        /**
         * Breaking an ore of a vein the player has not found yet discovers it.
         * Runs at LOWEST priority so that cancelled breaks are skipped.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onBreak(BlockEvent.BreakEvent e) {
            if (e.isCanceled() || e.world == null || e.world.field_72995_K) return;
            if (!(e.getPlayer() instanceof EntityPlayerMP)
                    || e.getPlayer() instanceof FakePlayer) return;
            EntityPlayerMP p = (EntityPlayerMP) e.getPlayer();

            VeinConfig c = Veins.config;
            int dim = e.world.field_73011_w.field_76574_g;
            if (!c.enabled || !c.dimensions.contains(dim)
                    || !Veins.isDictionaryOre(e.block, e.blockMetadata)) return;

            // The shift turns a block coordinate into a chunk coordinate, rounding down, so x = -1
            // gives chunk -1.
            int cx = Veins.cellOf(e.x >> 4), cz = Veins.cellOf(e.z >> 4);
            LongSet own = store.of(p.func_110124_au());
            // Only the player's own finds stop the lookup. Breaking ore in a teammate's vein still
            // adds it to his own list.
            if (own != null && own.contains(cell(dim, cx, cz))) return;

            Veins.Placed v = Veins.veinAt(Veins.seed(e.world), dim, cx, cz);
            if (v == null || !v.covers(e.x, e.z, 0)) return;
            int h = Veins.height(dim, v.kind.type);
            // The accepted band is y0-1..y0+h. For example, v.y 40 and h 10 give y0 35 and accept
            // y 34..45.
            int y0 = v.y - h / 2;
            if (e.y < y0 - 1 || e.y > y0 + h) return;
            // Only the vein's own ores count, matched by block and meta. Other dictionary ores in
            // the same area do not.
            for (Veins.Ore o : v.kind.ores) if (o.block == e.block && o.meta == e.blockMetadata) {
                discoverOne(p, dim, cx, cz, v);
                return;
            }
        }
    }
}
