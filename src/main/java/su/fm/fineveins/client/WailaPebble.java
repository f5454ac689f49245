/*
 * Makes Waila show a pebble as the ore its tile holds. register binds one instance as the stack
 * provider for the BlockPebble class, and getWailaStack turns the tile's ore block and meta into a
 * one-item stack that Waila then names. The head, body and tail hooks and getNBTData hand back
 * what they are given unchanged, so they add no lines and no synced data.
 */
package su.fm.fineveins.client;

import java.util.List;

import mcp.mobius.waila.api.IWailaConfigHandler;
import mcp.mobius.waila.api.IWailaDataAccessor;
import mcp.mobius.waila.api.IWailaDataProvider;
import mcp.mobius.waila.api.IWailaRegistrar;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

import su.fm.fineveins.BlockPebble;
import su.fm.fineveins.TilePebble;

/** Waila shows a pebble as the ore it shows, so the hint names that ore. */
public final class WailaPebble implements IWailaDataProvider
{
    /** Called by Waila through the IMC message that ClientProxy sends. */
    public static void register(IWailaRegistrar r)
    {
        // A single shared instance serves every pebble; it keeps no state, so sharing it is
        // harmless.
        r.registerStackProvider(new WailaPebble(), BlockPebble.class);
    }

    @Override
    public ItemStack getWailaStack(IWailaDataAccessor accessor, IWailaConfigHandler config)
    {
        TileEntity entity = accessor.getTileEntity();

        // The accessor can hold no tile or some other kind of tile, and returning null then means
        // this provider offers no stack.
        if (!(entity instanceof TilePebble))
        {
            return null;
        }

        TilePebble tile = (TilePebble)entity;

        // The ore's meta goes in as the item damage, so an ore that shares a block with other
        // ores, such as one at meta 2, shows as that exact variant rather than as meta 0.
        return new ItemStack(tile.oreBlock(), 1, tile.oreMeta());
    }

    @Override
    public List<String> getWailaHead(ItemStack stack, List<String> tip, IWailaDataAccessor accessor, IWailaConfigHandler config)
    {
        return tip;
    }

    @Override
    public List<String> getWailaBody(ItemStack stack, List<String> tip, IWailaDataAccessor accessor, IWailaConfigHandler config)
    {
        return tip;
    }

    @Override
    public List<String> getWailaTail(ItemStack stack, List<String> tip, IWailaDataAccessor accessor, IWailaConfigHandler config)
    {
        return tip;
    }

    @Override
    public NBTTagCompound getNBTData(EntityPlayerMP player, TileEntity te, NBTTagCompound tag, World world, int x, int y, int z)
    {
        return tag;
    }
}
