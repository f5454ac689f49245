// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    /** The messages sent to this player's client. */
    public final List<Object> sent = new ArrayList<>();

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.field_70165_t = x;
        field_147369_b.field_70163_u = y;
        field_147369_b.field_70161_v = z;
    }
}
