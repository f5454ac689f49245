/*
 * Wires the mod into the Forge loader. preInit reads the vein config file and registers the pebble
 * block, its tile entity and the two prospector picks. init starts the proxy and network sync,
 * then adds the vein world generator, the ore suppressor and the pick recipes. postInit resolves
 * the vein data and checks the WorldGenMinable hook. Veins.config is shared static state set
 * first, because the suppressor and the picks read it later without loading it themselves. The
 * server lifecycle handlers start and stop the discovered-vein store and add the vein command.
 */
package su.fm.fineveins;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import su.fm.fineveins.known.Known;
import su.fm.fineveins.net.Sync;

/**
 * Fine Veins — veins of ores placed by a world generator, with pebbles and
 * prospector picks to find them.
 */
@Mod(
    modid = FineVeins.MODID,
    name = "FineVeins",
    version = Tags.VERSION,
    acceptedMinecraftVersions = "[1.7.10]"
)
public class FineVeins {

    public static final String MODID = "fineveins";
    public static final Logger LOG = LogManager.getLogger("FineVeins");

    /**
     * The client gets su.fm.fineveins.client.ClientProxy; a dedicated server gets CommonProxy,
     * whose hooks do nothing.
     */
    @SidedProxy(clientSide = "su.fm.fineveins.client.ClientProxy",
                serverSide = "su.fm.fineveins.CommonProxy")
    public static CommonProxy proxy;

    public static BlockPebble pebble;
    public static Prospector prospector;
    public static Prospector prospectorDiamond;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The file is fineveins/veins.json under the Forge config directory. It must be loaded
        // here, before init registers anything that reads Veins.config, since OreSuppressor.onOre
        // dereferences it without a null check.
        Veins.config = VeinConfig.load(
                new File(event.getModConfigurationDirectory(), "fineveins/veins.json"));
        pebble = new BlockPebble();
        GameRegistry.registerBlock(pebble, "pebble");
        GameRegistry.registerTileEntity(TilePebble.class, "fineveins.pebble");
        // The second argument is the number of uses before the pick breaks: 256 for the iron pick
        // and 1561 for the diamond one. The third is the texture name.
        prospector = new Prospector("prospector", 256, "iron_prospector_pick");
        GameRegistry.registerItem(prospector, "prospector");
        prospectorDiamond = new Prospector("prospector_diamond", 1561, "diamond_prospector_pick");
        GameRegistry.registerItem(prospectorDiamond, "prospector_diamond");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
        Sync.init();
        // The weight 1000 orders this generator among the other world generators registered with
        // Forge.
        GameRegistry.registerWorldGenerator(new VeinGenerator(), 1000);
        // The suppressor goes on the ore generation bus rather than the main event bus, because
        // OreGenEvent.GenerateMinable is posted there.
        MinecraftForge.ORE_GEN_BUS.register(new OreSuppressor());
        GameRegistry.addShapedRecipe(new ItemStack(prospectorDiamond),
                "DCD", " S ", " S ", 'D', Items.field_151045_i, 'C',
                Items.field_151111_aL, 'S', Items.field_151055_y);
        GameRegistry.addShapedRecipe(new ItemStack(prospector),
                "ICI", " S ", " S ", 'I', Items.field_151042_j, 'C',
                Items.field_151111_aL, 'S', Items.field_151055_y);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // resolve runs in postInit, after every mod has finished its init phase.
        Veins.resolve();
        // The WorldGenMinable hook is present if a method named fineveins$stop was injected into the class.
        boolean hooked = false;
        // Any declared method whose name contains the marker counts. The result only chooses
        // between an info line and an error line, and never stops loading.
        for (Method m : WorldGenMinable.class.getDeclaredMethods()) hooked |= m.getName().contains("fineveins$stop");
        if (hooked) LOG.info("WorldGenMinable hook on: ores of other mods placed by WorldGenMinable stop where veins are");
        else LOG.error("WorldGenMinable hook NOT applied: ores of other mods placed by WorldGenMinable are NOT stopped in vein dimensions");
    }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        // Known is started once the server is running and stopped as it begins to shut down, so
        // its state covers one server session.
        Known.serverStarted();
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        Known.serverStopping();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new VeinCommand());
    }
}
