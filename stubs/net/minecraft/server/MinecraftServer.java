// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

import org.apache.logging.log4j.LogManager;

/** The running server: its save, seed, worlds by dimension, players and commands. */
public class MinecraftServer implements ICommandSender {
    /**
     * Each new server becomes the one func_71276_C returns, which EntityPlayerMP uses to check
     * operators.
     */
    private static MinecraftServer instance;

    public final File save;
    public final long seed;
    public final Map<Integer, WorldServer> worlds = new HashMap<>();
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final CommandHandler commands = new CommandHandler();

    public MinecraftServer(File save, long seed) {
        this.save = save;
        this.seed = seed;
        instance = this;
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public ServerConfigurationManager func_71203_ab() {
        return players;
    }

    public CommandHandler func_71187_D() {
        return commands;
    }

    /**
     * Console chat goes to the log, and the console may use every command.
     */
    @Override
    public void func_145747_a(IChatComponent message) {
        LogManager.getLogger().info(message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return true;
    }
}
