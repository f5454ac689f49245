/*
 * Runs each form of /fineveins through the server's command handler in one world that is started
 * once for the class with WorldTest's seed. Every test therefore sees the changes earlier tests
 * made to the world. Each test logs in a new operator under a random UUID, who starts at spawn,
 * and checks either the chat lines Game.act returns or the state of the world and the player
 * afterwards. Console sends commands as a sender that is not a player, which tests the paths that
 * need no player.
 */
package su.fm.fineveins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.potion.Potion;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each form of /fineveins, run through the server's command handler. */
public class CommandTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    /**
     * Shared by all tests; its world stays changed from one test to the next.
     */
    static Game game;

    /** A sender that is not a player: the server console. */
    static final class Console implements ICommandSender {
        final List<String> lines = new ArrayList<>();

        @Override
        public void func_145747_a(IChatComponent message) {
            lines.add(message.func_150260_c());
        }

        @Override
        public boolean func_70003_b(int level, String command) {
            // Every permission check passes, so any failure seen from the console comes from the
            // command needing a player, not from a missing permission.
            return true;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start(dir.getRoot(), WorldTest.SEED);
    }

    static EntityPlayerMP player() {
        return game.login(UUID.randomUUID());
    }

    /**
     * Maps a block coordinate to a chunk by flooring and shifting right 4, then to a cell through
     * cellOf; for the spawn position x 0.5 this gives block 0, chunk 0, cell 0.
     */
    static Veins.Placed underfoot(EntityPlayerMP p) {
        return Veins.veinAt(WorldTest.SEED, 0, Veins.cellOf((int) Math.floor(p.field_70165_t) >> 4),
                Veins.cellOf((int) Math.floor(p.field_70161_v) >> 4));
    }

    @Test
    public void nearIsTheDefault() {
        EntityPlayerMP p = player();
        // An explicit "near", a bare command and an unknown word all have to produce the vein
        // listing.
        for (String line : new String[] {"/fineveins near", "/fineveins", "/fineveins what"})
            assertTrue(game.act(p, line).stream().anyMatch(s -> s.startsWith("Жилы вокруг (")));
    }

    @Test
    public void countNamesTheOresAround() {
        EntityPlayerMP p = player();
        Veins.Ore ore = underfoot(p).kind.ores.get(0);
        String line = game.act(p, "/fineveins count").get(0);
        assertTrue(line, line.startsWith("Руды словаря в 3x3 чанках: {"));
        // Each ore is listed as its registry name, then "@", its meta, then "=" and a count.
        assertTrue(line, line.contains(cpw.mods.fml.common.registry.GameRegistry.findUniqueIdentifierFor(ore.block) + "@" + ore.meta + "="));

        // a vein far from spawn, in chunks that nothing loaded before
        Veins.Placed far = Veins.veinAt(WorldTest.SEED, 0, 8, 7);
        // Moves the player onto a distant vein so that count must take in chunks that no earlier
        // step loaded.
        game.act(p, "/fineveins cam " + far.x + " 70 " + far.z + " 0 0");
        ore = far.kind.ores.get(0);
        line = game.act(p, "/fineveins count").get(0);
        assertTrue(line, line.contains(cpw.mods.fml.common.registry.GameRegistry.findUniqueIdentifierFor(ore.block) + "@" + ore.meta + "="));
    }

    @Test
    public void goFliesOverANearbyVein() {
        EntityPlayerMP p = player();
        // The reply starts with "Над" and ends with the x coordinate, a separator word and then z,
        // so x is the third token from the end.
        String[] w = game.act(p, "/fineveins go").get(0).split(" ");
        assertEquals("Над", w[0]);
        int x = Integer.parseInt(w[w.length - 3]), z = Integer.parseInt(w[w.length - 1]);
        assertEquals(x + 0.5, p.field_70165_t, 0);
        assertEquals(z + 0.5, p.field_70161_v, 0);
        // The target must lie more than 8 blocks from the origin; the squares are taken in doubles
        // so they cannot overflow int.
        assertTrue((double) x * x + (double) z * z > 64);
    }

    @Test
    public void cutClearsTheVeinBoxButTheOre() {
        EntityPlayerMP p = player();
        Veins.Placed v = underfoot(p);
        String line = game.act(p, "/fineveins cut").get(0);
        World w = game.world;
        // Checks the vein box from h below the centre to h plus 20 above it, where h is half the
        // type's height plus 2; every block that is not air must be a dictionary ore no higher
        // than v.y + h.
        int h = v.kind.type.height / 2 + 2, left = 0;
        for (int x = v.x0; x <= v.x1; x++) for (int z = v.z0; z <= v.z1; z++) for (int y = v.y - h; y <= v.y + h + 20; y++) {
            Block b = w.func_147439_a(x, y, z);
            if (b != Blocks.field_150350_a) {
                assertTrue(y <= v.y + h && Veins.isDictionaryOre(b, w.func_72805_g(x, y, z)));
                left++;
            }
        }
        // The count in the reply must equal the ore blocks the scan found left in the box.
        assertEquals("Вскрыта " + v.kind.type.name + ": " + left + " блоков руды", line);
        assertTrue(p.func_82165_m(Potion.field_76439_r.field_76415_H));
        // Cut also leaves the player at x0 − 5.5, outside the cleared box.
        assertEquals(v.x0 - 5.5, p.field_70165_t, 0);
    }

    @Test
    public void pebbleTakesThePlayerToOne() {
        EntityPlayerMP p = player();
        game.act(p, "/fineveins pebble");
        // The pebble is found at the player's floored x and z, two blocks below his feet.
        assertSame(FineVeins.pebble, game.world.func_147439_a((int) Math.floor(p.field_70165_t),
                (int) p.field_70163_u - 2, (int) Math.floor(p.field_70161_v)));
    }

    @Test
    public void xrayLeavesOnlyOres() {
        EntityPlayerMP p = player();
        // Sets the position exactly; the y of 70 shows up unchanged on the player.
        game.act(p, "/fineveins cam -40 70 -40 0 0");
        assertEquals(-40, p.field_70165_t, 0);
        assertEquals(70, p.field_70163_u, 0);
        game.act(p, "/fineveins xray 0");
        World w = game.world;
        // x and z from -48 to -33 are exactly chunk -3, the chunk that holds -40; after "xray 0",
        // every block there from y 1 to 127 must be air or a dictionary ore.
        for (int x = -48; x < -32; x++) for (int z = -48; z < -32; z++) for (int y = 1; y < 128; y++) {
            Block b = w.func_147439_a(x, y, z);
            assertTrue(b == Blocks.field_150350_a || Veins.isDictionaryOre(b, w.func_72805_g(x, y, z)));
        }
    }

    @Test
    public void genWorksFromAnySenderAndTheOtherFormsNeedAPlayer() {
        Console console = new Console();
        // Run from the console, gen loads dimension -1 by itself and answers with a line that
        // starts by naming the dimension and the 9 chunks.
        game.server.func_71187_D().func_71556_a(console, "/fineveins gen -1 100 -100 0");
        assertNotNull(DimensionManager.getWorld(-1));
        assertTrue(console.lines.toString(), console.lines.get(0).startsWith("fineveins gen: dim -1, 9 chunks around 100 -100 in "));
        game.server.func_71187_D().func_71556_a(console, "/fineveins gen 7 0 0 0");
        // remove takes the second message out of the list, so index 1 next holds the reply to the
        // following command.
        assertEquals("No dimension 7", console.lines.remove(1));
        EntityPlayerMP p = player();
        assertTrue(game.act(p, "/fineveins gen 0 0 0 0").get(0).startsWith("fineveins gen: dim 0, 9 chunks"));

        game.server.func_71187_D().func_71556_a(console, "/fineveins count");
        // The player-only forms fail from the console with the server's standard message, which
        // keeps its red formatting code because Console stores the text without stripping it.
        assertEquals("§cYou must specify which player you wish to perform this action on.", console.lines.get(1));
    }
}
