package su.fm.fineveins.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import cpw.mods.fml.common.event.FMLInterModComms;

import example.Game;

import java.util.List;

import mcp.mobius.waila.api.IWailaDataProvider;
import mcp.mobius.waila.api.IWailaRegistrar;
import mcp.mobius.waila.api.impl.ModuleRegistrar;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineveins.BlockPebble;
import su.fm.fineveins.FineVeins;
import su.fm.fineveins.TilePebble;

public class WailaPebbleTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void wailaShowsThePebblesOre() throws Exception {
        Game game = Game.start(dir.getRoot(), 12345);
        // Waila's part: call the method its "register" message names, with its registrar
        ModuleRegistrar registrar = new ModuleRegistrar();
        List<FMLInterModComms.IMCMessage> messages = FMLInterModComms.fetchRuntimeMessages("Waila");
        assertEquals("register", messages.get(0).key);
        String name = messages.get(0).getStringValue();
        int dot = name.lastIndexOf('.');
        Class.forName(name.substring(0, dot)).getMethod(name.substring(dot + 1), IWailaRegistrar.class).invoke(null, registrar);
        IWailaDataProvider provider = registrar.stackProviders.get(BlockPebble.class).get(0);

        TilePebble pebble = null;
        for (int x = -64; x < 80 && pebble == null; x++) for (int z = -64; z < 80 && pebble == null; z++)
            if (game.world.func_147439_a(x, 64, z) == FineVeins.pebble) pebble = (TilePebble) game.world.func_147438_o(x, 64, z);
        assertNotNull(pebble);
        TilePebble tile = pebble;
        ItemStack stack = provider.getWailaStack(() -> tile, null);
        assertSame(Item.func_150898_a(tile.oreBlock()), stack.func_77973_b());
        assertEquals(tile.oreMeta(), stack.func_77960_j());
    }
}
