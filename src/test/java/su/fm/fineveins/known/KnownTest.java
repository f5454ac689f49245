/*
 * Runs one seeded game for two checks of found veins. The first records 1600 finds for a player
 * before his login, then checks what the login sends: the vein table, an empty RESET, and the
 * cells in parts of 1500 and 100. The client then turns these into numbered veins after a tick.
 * The second checks which actions find a vein: a cancelled break, a fake player and an ore outside
 * the vein's band find nothing, while a pebble click and a real ore break each find their vein
 * once, numbered in order. The game field is set once for both tests.
 */
package su.fm.fineveins.known;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.world.BlockEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.Veins;
import su.fm.fineveins.client.ClientVeins;
import su.fm.fineveins.client.KnownVeins;

/** Login sync and finding veins. */
public class KnownTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static final long SEED = 12345;
    static Game game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start(dir.getRoot(), SEED);
    }

    /** A protection mod that cancels every break while on. */
    public static final class Protection {
        /**
         * Kept static so the test can switch it while the instance registered on the bus handles
         * the events.
         */
        static boolean on;

        @SubscribeEvent
        public void onBreak(BlockEvent.BreakEvent e) {
            if (on) e.setCanceled(true);
        }
    }

    @Test
    public void loginSendsTheTableThenTheFoundVeinsInParts() {
        UUID id = UUID.randomUUID();
        // A player made without logging in lets finds be recorded under the id before the login.
        // Cells are walked from cx = 100 in columns of 40 z values, skipping empty cells, until
        // 1600 are found.
        EntityPlayerMP before = new EntityPlayerMP(game.world, id);
        List<Long> found = new ArrayList<>();
        for (int cx = 100; found.size() < 1600; cx++) for (int cz = 0; cz < 40 && found.size() < 1600; cz++) {
            Veins.Placed v = Veins.veinAt(SEED, 0, cx, cz);
            if (v == null) continue;
            Known.discover(before, 0, cx, cz, v);
            found.add(Known.cell(0, cx, cz));
        }
        EntityPlayerMP p = Client.login(game, id);

        assertEquals(7, ClientVeins.views().size());
        for (ClientVeins.View v : ClientVeins.views()) {
            assertFalse(v.stacks.isEmpty());
            assertTrue(v.chance > 0 && v.chance < 1);
            assertTrue(v.blocks > 0);
        }
        List<KnownMessage> m = Client.known(p);
        // The 1600 cells arrive after an empty RESET, here split into parts of 1500 and 100.
        assertEquals(3, m.size());
        assertEquals(KnownMessage.RESET, m.get(0).op);
        assertEquals(0, m.get(0).data.length);
        assertEquals(1500, Client.cells(m.get(1)).size());
        assertEquals(100, Client.cells(m.get(2)).size());

        // Received messages take effect on the client after a tick.
        game.tick();
        assertEquals(1600, KnownVeins.all().size());
        long c = found.get(0);
        KnownVeins.Vein k = KnownVeins.get(c);
        Veins.Placed v = Veins.veinAt(SEED, 0, Known.cellXOf(c), Known.cellZOf(c));
        // The client's bounds and y must equal what veinAt computes for the same seed and cell.
        assertEquals(v.x0 + " " + v.x1 + " " + v.z0 + " " + v.z1 + " " + v.y, k.x0 + " " + k.x1 + " " + k.z0 + " " + k.z1 + " " + k.y);
        assertEquals(v.kind.type.name, k.kindData().name);
        assertTrue(k.mine);
        // Numbers follow the order of discovery, so the second find is one past the first.
        assertEquals(KnownVeins.get(found.get(1)).number, k.number + 1);
    }

    /**
     * Scans the vein's columns from y 1 to 63 for its first ore's block and returns the first hit
     * as x, y, z. It fails if none is left.
     */
    static int[] oreOf(World w, Veins.Placed v) {
        for (int x = v.x0; x <= v.x1; x++) for (int z = v.z0; z <= v.z1; z++) for (int y = 1; y < 64; y++)
            if (w.func_147439_a(x, y, z) == v.kind.ores.get(0).block) return new int[] {x, y, z};
        throw new AssertionError("no ore");
    }

    @Test
    public void thePickAPebbleAndAnOreEachFindAVeinOnce() {
        // The handler stays on the bus for the rest of the run, but it cancels breaks only while
        // on is set.
        MinecraftForge.EVENT_BUS.register(new Protection());
        EntityPlayerMP p = Client.login(game, UUID.randomUUID());
        World w = game.world;
        Veins.Placed gold = Veins.veinAt(SEED, 0, 0, 0), coal = Veins.veinAt(SEED, 0, -1, -1);
        int[] ore = oreOf(w, gold);
        String at = ore[0] + " " + ore[1] + " " + ore[2];

        // a cancelled break, a fake player and an ore outside the band find nothing
        Protection.on = true;
        // The cancelled break sends no lines and leaves the ore in place.
        assertEquals("[]", game.act(p, "break " + at).toString());
        assertEquals(gold.kind.ores.get(0).block, w.func_147439_a(ore[0], ore[1], ore[2]));
        Protection.on = false;
        FakePlayer fake = new FakePlayer(game.world, UUID.randomUUID());
        game.act(fake, "break " + at);
        // With h from Veins.height, an ore placed at y − h/2 − 2 lies outside the vein's band, for
        // example y = 40 and h = 6 give 35, so breaking it finds nothing.
        int h = Veins.height(0, gold.kind.type);
        w.func_147465_d(gold.x, gold.y - h / 2 - 2, gold.z, gold.kind.ores.get(0).block, 0, 2);
        assertEquals("[]", game.act(p, "break " + gold.x + " " + (gold.y - h / 2 - 2) + " " + gold.z).toString());

        // Pebbles at y 64 are searched within 4 blocks of the coal vein, but only in chunks whose
        // cell is −1 on both axes, so the pebble found belongs to that vein's cell.
        int[] pebble = null;
        for (int x = coal.x0 - 4; x <= coal.x1 + 4 && pebble == null; x++) for (int z = coal.z0 - 4; z <= coal.z1 + 4; z++)
            if (w.func_147439_a(x, 64, z) == FineVeins.pebble && Veins.cellOf(x >> 4) == -1 && Veins.cellOf(z >> 4) == -1) {
                pebble = new int[] {x, z};
                break;
            }
        assertNotNull(pebble);
        List<String> lines = game.act(p, "click " + pebble[0] + " 64 " + pebble[1]);
        // The second line of the reply names the coal vein and carries its number, which is parsed
        // out. A second click returns one line, because the vein is already found.
        assertTrue(lines.get(1), lines.get(1).startsWith("[Жилы] На карте: " + coal.kind.type.name + " (#"));
        int number = Integer.parseInt(lines.get(1).replaceAll(".*#(\\d+)\\)", "$1"));
        assertEquals(1, game.act(p, "click " + pebble[0] + " 64 " + pebble[1]).size());

        // numbered after the coal: the fake player's break did not number it
        ore = oreOf(w, gold);
        // The first real gold break gets the next number and removes the block. The next ore in
        // the same vein finds nothing.
        assertEquals("[[Жилы] На карте: " + gold.kind.type.name + " (#" + (number + 1) + ")]",
                game.act(p, "break " + ore[0] + " " + ore[1] + " " + ore[2]).toString());
        assertEquals(Blocks.field_150350_a, w.func_147439_a(ore[0], ore[1], ore[2]));
        ore = oreOf(w, gold);
        assertEquals("[]", game.act(p, "break " + ore[0] + " " + ore[1] + " " + ore[2]).toString());

        lines = game.act(p, "use");
        // The second line holds the total of known veins. The first line reports new veins as that
        // total minus 2, leaving out the coal and gold veins found above.
        int n = Integer.parseInt(lines.get(1).replaceAll("\\D", ""));
        assertEquals("[Жилы] Новых жил на карте: " + (n - 2), lines.get(0));
        // A second use finds nothing new, so its first line has no "[Жилы]" prefix.
        assertFalse(game.act(p, "use").get(0).startsWith("[Жилы]"));
        assertEquals(n, KnownVeins.all().size());
        assertTrue(KnownVeins.get(Known.cell(0, 0, 0)).mine);
        assertEquals(number + 1, KnownVeins.get(Known.cell(0, 0, 0)).number);
    }
}
