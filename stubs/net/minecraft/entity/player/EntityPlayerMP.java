// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    /** The chat lines that reached this player. */
    public final List<IChatComponent> chat = new ArrayList<>();

    public EntityPlayerMP(WorldServer world, UUID id) {
        super(world, id);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        chat.add(message);
    }

    /** Operators may use every command; others only those of level 0. */
    @Override
    public boolean func_70003_b(int level, String command) {
        MinecraftServer s = MinecraftServer.func_71276_C();
        return level == 0 || s != null && s.func_71203_ab().ops.contains(func_110124_au());
    }
}
