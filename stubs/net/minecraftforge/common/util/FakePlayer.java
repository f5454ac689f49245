// Stand-in for Minecraft Forge 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraftforge.common.util;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, UUID id) {
        super(world, id);
    }
}
