// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.entity.player.EntityPlayerMP;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public File field_71412_D = new File(".");
    public final FontRenderer field_71466_p = new FontRenderer();
    /** The server joined; null in singleplayer. */
    public ServerData field_71422_O;
    /** The player this client plays as: in one JVM, the server's own entity of him. */
    public EntityPlayerMP field_71439_g;

    public static Minecraft func_71410_x() {
        return instance;
    }

    public ServerData func_147104_D() {
        return field_71422_O;
    }
}
