// Stand-in for Minecraft Forge 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraftforge.event.terraingen;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.world.World;

public class OreGenEvent extends Event {
    public final World world;

    public OreGenEvent(World world) {
        this.world = world;
    }

    public static class GenerateMinable extends OreGenEvent {
        public enum EventType {
            /**
             * Forge's enum also has DIRT, GRAVEL and QUARTZ types.
             */
            COAL, DIAMOND, GOLD, IRON, LAPIS, REDSTONE, CUSTOM
        }

        public final EventType type;

        public GenerateMinable(World world, EventType type) {
            super(world);
            this.type = type;
        }
    }
}
