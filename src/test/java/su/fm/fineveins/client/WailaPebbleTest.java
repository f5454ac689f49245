/*
 * Plays Waila's side of inter-mod registration and checks the pebble's stack. It reads the first
 * runtime message queued for "Waila", expects the key "register", and splits the message's string
 * at its last dot into a class name and a static method name. It calls that method with a new
 * ModuleRegistrar, takes the first stack provider registered for BlockPebble, and checks the stack
 * it builds for the world's first pebble tile.
 */
package su.fm.fineveins.client;

import static org.junit.Assert.assertEquals;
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
import su.fm.fineveins.TilePebble;
import su.fm.fineveins.WorldTest;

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
        // For a value such as a.b.C.m, the last dot splits it into class a.b.C and method m.
        // Because invoke gets null as its target, the named method must be static and take one
        // IWailaRegistrar.
        Class.forName(name.substring(0, dot)).getMethod(name.substring(dot + 1), IWailaRegistrar.class).invoke(null, registrar);
        IWailaDataProvider provider = registrar.stackProviders.get(BlockPebble.class).get(0);

        TilePebble tile = WorldTest.firstPebble(game.world);
        // The provider gets a lambda returning the tile and null as its second argument, so this
        // check passes only if building the stack needs nothing beyond the tile.
        ItemStack stack = provider.getWailaStack(() -> tile, null);
        assertSame(Item.func_150898_a(tile.oreBlock()), stack.func_77973_b());
        // The stack must carry the tile's ore block as its item and the tile's ore meta as its
        // damage, so the shown stack is the hidden ore.
        assertEquals(tile.oreMeta(), stack.func_77960_j());
    }
}
