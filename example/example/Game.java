package example;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import su.fm.fineveins.FineVeins;

/**
 * Plays Minecraft's and FML's part for FineVeins in singleplayer, on the stand-ins in stubs/:
 * loads the mod, starts the integrated server, logs one operator in and runs his actions, one a
 * line from standard input: a command, "use", "click X Y Z" or "break X Y Z".
 */
public final class Game {
    private static Object mod;

    public final MinecraftServer server;
    public final WorldServer world;

    private Game(MinecraftServer server, WorldServer world) {
        this.server = server;
        this.world = world;
    }

    /** Loads the mod as FML does, once a JVM: proxy, preInit, init, postInit. */
    private static void load(File dir) throws ReflectiveOperationException {
        Loader.present("NotEnoughItems", "navigator", "Waila");
        Minecraft.func_71410_x().field_71412_D = dir;
        mod = new FineVeins();
        Loader.activeModId = FineVeins.class.getAnnotation(Mod.class).modid();
        // Singleplayer: the client and the integrated server share one JVM, so the client proxy.
        for (Field f : FineVeins.class.getFields())
            if (f.isAnnotationPresent(SidedProxy.class))
                f.set(null, Class.forName(f.getAnnotation(SidedProxy.class).clientSide()).newInstance());
        fire(new FMLPreInitializationEvent(new File(dir, "config")));
        fire(new FMLInitializationEvent());
        fire(new FMLPostInitializationEvent());
    }

    private static void fire(Object event) throws ReflectiveOperationException {
        for (Method m : mod.getClass().getMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0] == event.getClass())
                m.invoke(mod, event);
    }

    /** Starts the integrated server of the world in the game folder, the mod loaded first. */
    public static Game start(File dir, long seed) throws ReflectiveOperationException {
        if (mod == null) load(dir);
        MinecraftServer server = new MinecraftServer(new File(dir, "saves/world"), seed);
        DimensionManager.initDimension(0);
        WorldServer world = DimensionManager.getWorld(0);
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) world.field_73059_b.func_73158_c(x, z);
        fire(new FMLServerStartingEvent(server));
        fire(new FMLServerStartedEvent());
        return new Game(server, world);
    }

    /** An operator logs in at spawn holding an iron prospector pick; the first is this client's. */
    public EntityPlayerMP login(UUID id) {
        EntityPlayerMP p = new EntityPlayerMP(world, id);
        p.field_70165_t = 0.5;
        p.field_70163_u = world.func_72825_h(0, 0);
        p.field_70161_v = 0.5;
        p.func_70062_b(0, new ItemStack(FineVeins.prospector));
        server.func_71203_ab().ops.add(id);
        server.func_71203_ab().field_72404_b.add(p);
        if (Minecraft.func_71410_x().field_71439_g == null) Minecraft.func_71410_x().field_71439_g = p;
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** One action of the player, then a tick; answers the chat lines that reached him. */
    public List<String> act(EntityPlayerMP p, String line) {
        int seen = p.chat.size();
        String[] w = line.trim().split(" +");
        World at = p.field_70170_p;
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(p, line);
        } else if (w[0].equals("use") && p.func_70694_bm() != null) {
            ItemStack s = p.func_70694_bm();
            s.func_77973_b().func_77659_a(s, at, p);
            if (s.field_77994_a <= 0) p.func_70062_b(0, null);
        } else if (w.length == 4 && (w[0].equals("click") || w[0].equals("break"))) {
            int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]);
            Block b = at.func_147439_a(x, y, z);
            if (w[0].equals("click")) b.func_149727_a(at, x, y, z, p, 1, 0.5F, 0.5F, 0.5F);
            else if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, at, b, at.func_72805_g(x, y, z), p)))
                at.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
        } else {
            throw new IllegalArgumentException("Not an action: " + line);
        }
        tick();
        List<String> lines = new ArrayList<>();
        for (int i = seen; i < p.chat.size(); i++)
            lines.add(EnumChatFormatting.func_110646_a(p.chat.get(i).func_150260_c()));
        return lines;
    }

    /** One server tick and one client tick. */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void logout(EntityPlayerMP p) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.func_71203_ab().field_72404_b.remove(p);
    }

    /** The client leaves the server and goes on ticking in the menu. */
    public void disconnect() {
        Minecraft.func_71410_x().field_71439_g = null;
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void stop() throws ReflectiveOperationException {
        fire(new FMLServerStoppingEvent());
    }

    /** Arguments: the game folder and the world seed. */
    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        Game g = start(new File(args[0]), Long.parseLong(args[1]));
        EntityPlayerMP p = g.login(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                for (String s : g.act(p, line)) System.out.println(s);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        g.logout(p);
        g.disconnect();
        g.stop();
        System.exit(0);
    }
}
