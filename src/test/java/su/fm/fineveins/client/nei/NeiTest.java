/*
 * Checks NEI's view of veins on one seeded game whose config lists Hidden among the handlers to
 * hide. The plugin config is loaded once before every test, as NEI itself does. The first test
 * checks that the vein page is the only crafting handler and the first usage handler, with two
 * prospectors as catalysts, the pebble item hidden and the page info posted on the Forge bus. The
 * second looks veins up by item, by the header's transfer rect, and by an ore that a received vein
 * table names only by block and meta. The third checks that the hidden handler leaves both of
 * NEI's lists while on the server and comes back after disconnecting.
 */
package su.fm.fineveins.client.nei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import codechicken.nei.api.API;
import codechicken.nei.event.NEIRegisterHandlerInfosEvent;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.Veins;
import su.fm.fineveins.client.ClientVeins;

/** The vein page in NEI and the hiding of other handlers, with NEI's part played here. */
public class NeiTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static Game game;

    /** Another mod's handler, which the server hides. */
    public static final class Hidden {
    }

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start(dir.getRoot(), 12345);
        // Handlers are named by their class name, so Hidden's full name is what the list must
        // hold.
        Veins.config.hideNEIHandlers.add(Hidden.class.getName());
        // NEI loads its plugins once
        new NEIFineVeinsConfig().loadConfig();
    }

    /**
     * Each call logs in a new player after clearing the same field Client.login clears, so each
     * test that joins gets its own login and the vein table that comes with it.
     */
    static void join() {
        Minecraft.func_71410_x().field_71439_g = null;
        game.login(UUID.randomUUID());
    }

    /**
     * Writes each cached recipe as vein id, "@" and its focus, for example "[coal@0, diamond@1]",
     * so a lookup's whole result is checked in one comparison.
     */
    static String names(TemplateRecipeHandler h) {
        List<String> l = new ArrayList<>();
        for (Object r : h.arecipes) l.add(((VeinsHandler.CachedVein) r).view.vein.id + "@" + ((VeinsHandler.CachedVein) r).focus);
        return l.toString();
    }

    @Test
    public void thePageIsRegisteredWithItsCatalystsAndInfo() {
        assertEquals(1, GuiCraftingRecipe.craftinghandlers.size());
        VeinsHandler h = (VeinsHandler) GuiCraftingRecipe.craftinghandlers.get(0);
        assertSame(h, GuiUsageRecipe.usagehandlers.get(0));
        assertEquals(FineVeins.prospector, API.catalysts.get(h).get(0).func_77973_b());
        assertEquals(FineVeins.prospectorDiamond, API.catalysts.get(h).get(1).func_77973_b());
        assertSame(Item.func_150898_a(FineVeins.pebble), API.hidden.get(0).func_77973_b());

        NEIRegisterHandlerInfosEvent e = new NEIRegisterHandlerInfosEvent();
        MinecraftForge.EVENT_BUS.post(e);
        NEIRegisterHandlerInfosEvent.Builder info = e.infos.get(VeinsHandler.class);
        assertSame(FineVeins.prospector, info.displayStack.func_77973_b());
        // The page info must set a height of 122 and two recipes to a page.
        assertEquals(122, info.height);
        assertEquals(2, info.maxRecipesPerPage);
    }

    @Test
    public void lookupsListTheVeinsFocusedOnTheOre() {
        join();
        VeinsHandler h = (VeinsHandler) GuiCraftingRecipe.craftinghandlers.get(0);
        int all = ClientVeins.views().size();
        // The server's table gives seven views. A diamond prospector's usage lookup and the
        // header's transfer rect must each list all of them.
        assertEquals(7, all);
        assertEquals(all, h.getUsageHandler("item", new ItemStack(FineVeins.prospectorDiamond)).arecipes.size());
        TemplateRecipeHandler.RecipeTransferRect header = h.transferRects.get(0);
        assertEquals(all, h.getRecipeHandler(header.outputId, header.results).arecipes.size());

        ItemStack coal = new ItemStack(Block.func_149684_b("coal_ore"), 1, 0);
        TemplateRecipeHandler found = h.getRecipeHandler("item", coal);
        // Coal ore with meta 0 lists the coal vein focused on its first ore and the diamond vein
        // focused on its second, in that order.
        assertEquals("[coal@0, diamond@1]", names(found));
        // The last argument picks recipe 1, the diamond vein. If its blocks were 300 with a 50%
        // share, the second line would read "≈150 блоков на жилу".
        List<String> tip = found.handleItemTooltip(null, coal, new ArrayList<>(), 1);
        ClientVeins.View diamond = ((VeinsHandler.CachedVein) found.arecipes.get(1)).view;
        assertEquals("§7Доля в жиле: 50%", tip.get(0));
        assertEquals("§7≈" + Math.round(diamond.blocks * 0.5) + " блоков на жилу", tip.get(1));

        // an ore that only the server's dictionary names: matched by item and meta
        Loader.activeModId = "Other";
        // The block is registered while Other is the active mod, which is the mod the table's
        // "Other:copper" refers to.
        Block copper = GameRegistry.registerBlock(new Block(Material.field_151576_e), "copper");
        ClientVeins.receive("{\"gridChunks\":3,\"emptyChance\":0.5,\"veins\":[{\"id\":\"copper\",\"name\":\"Медная\",\"weight\":1,"
                + "\"height\":6,\"density\":0.4,\"ores\":[{\"ore\":\"oreTin\",\"block\":\"minecraft:iron_ore\",\"meta\":0,\"weight\":1},"
                + "{\"ore\":\"oreCopper\",\"block\":\"Other:copper\",\"meta\":3,\"weight\":1}]}]}");
        // Meta 3 matches the vein's second ore, hence focus 1. Meta 2 matches nothing, so the same
        // item with another meta finds no vein.
        assertEquals("[copper@1]", names(h.getUsageHandler("item", new ItemStack(copper, 1, 3))));
        assertEquals("[]", names(h.getUsageHandler("item", new ItemStack(copper, 1, 2))));
    }

    @Test
    public void handlersTheServerNamesAreHiddenWhileOnIt() {
        join();
        Hidden hidden = new Hidden();
        // The handler is put into both lists by hand. After 40 ticks it must be gone from both,
        // and 40 ticks after disconnecting it must be back in both.
        GuiUsageRecipe.usagehandlers.add(hidden);
        GuiCraftingRecipe.serialCraftingHandlers.add(hidden);
        for (int i = 0; i < 40; i++) game.tick();
        assertFalse(GuiUsageRecipe.usagehandlers.contains(hidden) || GuiCraftingRecipe.serialCraftingHandlers.contains(hidden));
        game.disconnect();
        for (int i = 0; i < 40; i++) game.tick();
        assertTrue(GuiUsageRecipe.usagehandlers.contains(hidden) && GuiCraftingRecipe.serialCraftingHandlers.contains(hidden));
    }
}
