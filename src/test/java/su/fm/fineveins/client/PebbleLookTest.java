/*
 * Starts its own world with seed 12345 in a separate folder, takes WorldTest.firstPebble, and
 * draws that pebble through RenderingRegistry with the pebble's render type into a RenderBlocks
 * that records each box it draws. It expects four boxes that alternate between stone and the ore's
 * top icon and all stay low. A pebble placed by hand draws only stone. The tile's update packet
 * must carry the ore block, the meta and the position to a new tile.
 */
package su.fm.fineveins.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.client.registry.RenderingRegistry;

import example.Game;

import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.world.World;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.TilePebble;
import su.fm.fineveins.WorldTest;

/** How a pebble looks, drawn as Minecraft's block renderer asks for its render type. */
public class PebbleLookTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    static RenderBlocks draw(World w, int x, int y, int z) {
        RenderBlocks r = new RenderBlocks();
        // True means a renderer is registered for the pebble's render id and that it drew the
        // block.
        assertTrue(RenderingRegistry.renderWorldBlock(r, w, x, y, z, FineVeins.pebble, FineVeins.pebble.func_149645_b()));
        return r;
    }

    @Test
    public void twoStonesWithTheOreOnTopAndTheOreReachesTheClient() throws Exception {
        Game game = Game.start(dir.getRoot(), 12345);
        World w = game.world;
        TilePebble tile = WorldTest.firstPebble(w);
        String ore = tile.oreBlock().func_149691_a(1, 0).func_94215_i();
        RenderBlocks r = draw(w, tile.field_145851_c, 64, tile.field_145849_e);
        assertEquals(4, r.drawn.size());
        for (int i = 0; i < 4; i++) {
            // Even boxes use the stone icon and odd ones the ore's top icon (side 1, meta 0).
            assertEquals(i % 2 == 0 ? "stone" : ore, r.drawn.get(i).icon.func_94215_i());
            // Every box stays below 0.13 at bounds[4], in line with the 0.125 height BlockPebble
            // sets.
            assertTrue(r.drawn.get(i).bounds[4] < 0.13);
        }
        assertTrue(!ore.equals("stone"));

        w.func_147465_d(500, 64, 500, FineVeins.pebble, 0, 2);
        // A pebble placed by hand has no ore from the generator, and every box it draws uses the
        // stone icon.
        for (RenderBlocks.Box b : draw(w, 500, 64, 500).drawn) assertEquals("stone", b.icon.func_94215_i());

        TilePebble client = new TilePebble();
        // The packet from the server tile is fed into a fresh tile with no network manager, the
        // way the client receives it.
        client.onDataPacket(null, (S35PacketUpdateTileEntity) tile.func_145844_m());
        assertSame(tile.oreBlock(), client.oreBlock());
        assertEquals(tile.oreMeta(), client.oreMeta());
        assertEquals(tile.field_145851_c, client.field_145851_c);
    }
}
