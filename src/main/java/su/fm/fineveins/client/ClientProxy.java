/*
 * Client side of the proxy. In init it wires the pebble renderer, the client tick handler and the
 * optional mod hooks. It passes the vein and known-vein packets on to ClientVeins and KnownVeins.
 * It draws each pebble as two low boxes in the stone texture. When the pebble's tile names an ore,
 * each box is drawn again slightly larger with the ore's icon, and for one mod's custom ores a
 * third, tinted layer is added.
 */
package su.fm.fineveins.client;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLInterModComms;

import java.lang.reflect.Field;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.MinecraftForge;

import su.fm.fineveins.BlockPebble;
import su.fm.fineveins.CommonProxy;
import su.fm.fineveins.FineVeins;
import su.fm.fineveins.TilePebble;
import su.fm.fineveins.client.nei.NeiInfo;

public final class ClientProxy extends CommonProxy implements ISimpleBlockRenderingHandler
{
    /**
     * The render id taken in init. The same value is stored in BlockPebble.renderId and returned
     * by getRenderId.
     */
    private int id;

    @Override
    protected void init()
    {
        this.id = RenderingRegistry.getNextAvailableRenderId();

        // The id must be set before registering, because registerBlockHandler reads getRenderId
        // from the handler.
        BlockPebble.renderId = this.id;

        RenderingRegistry.registerBlockHandler(this);

        FMLCommonHandler.instance().bus().register(new ClientEvents());

        // NEI is optional

        if (Loader.isModLoaded("NotEnoughItems"))
        {
            MinecraftForge.EVENT_BUS.register(new NeiInfo());
        }

        // the vein layer on the maps is also optional: by reflection we only
        // touch the maps classes when they are actually among the mods

        if (Loader.isModLoaded("navigator"))
        {
            try
            {
                // Naming the class as a string means MapLayer is loaded only when the mod is
                // present. Any failure, including a linkage error, is logged and init carries on.
                Class.forName("su.fm.fineveins.client.map.MapLayer").getMethod("init").invoke(null);
            }
            catch (Throwable t)
            {
                FineVeins.LOG.warn("No vein layer on the maps: " + t);
            }
        }

        if (Loader.isModLoaded("Waila"))
        {
            // The message names a static method by string, and it is sent only when that mod is
            // loaded.
            FMLInterModComms.sendMessage("Waila", "register", "su.fm.fineveins.client.WailaPebble.register");
        }
    }

    @Override
    public void receiveVeins(String json)
    {
        ClientVeins.receive(json);
    }

    @Override
    public void receiveKnown(int op, byte[] data)
    {
        KnownVeins.receive(op, data);
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer)
    {}

    /** A little stone of two boxes with the ore of the vein on the faces. */
    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks r)
    {
        IIcon icon = null;
        IIcon overlay = null;
        int overlayColor = 0xFFFFFF;
        // If the block has no TilePebble, both icons stay null and only the plain stones are
        // drawn.
        TileEntity entity = world.func_147438_o(x, y, z);

        if (entity instanceof TilePebble)
        {
            TilePebble tile = (TilePebble)entity;

            // If reading the ore's icon throws, for example when the tile holds no block, the icon
            // is dropped and the overlay is never looked up.
            try
            {
                icon = tile.oreBlock().func_149691_a(1, tile.oreMeta());

                int[] c = new int[1];
                overlay = ClientProxy.overlayOf(tile.oreBlock(), tile.oreMeta(), c);
                overlayColor = c[0];
            }
            catch (RuntimeException e)
            {
                icon = null;
            }
        }

        // The seed is 0..3 even for negative coordinates. For example, x 1, z 0 gives 31 & 3 = 3,
        // so ox is 0.15 and oz is 0.
        int seed = ((x * 31 + z * 17) & 3);
        double ox = seed * 0.05;
        double oz = (3 - seed) * 0.05;

        // With that seed the first stone spans x 0.43..0.73, z 0.30..0.56 and height 0.12, and the
        // second spans x 0.35..0.55, z 0.52..0.70 and height 0.08.
        stone(r, block, x, y, z, icon, overlay, overlayColor, 0.28 + ox, 0.30 + oz, 0.58 + ox, 0.12, 0.56 + oz);
        stone(r, block, x, y, z, icon, overlay, overlayColor, 0.50 - ox, 0.52 - oz, 0.70 - ox, 0.08, 0.70 - oz);

        // These two calls undo the texture and the small box that stone leaves on the shared
        // renderer, so blocks drawn after this one don't inherit them.
        r.func_147771_a();
        r.func_147782_a(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);

        return true;
    }

    /**
     * Each layer keeps its bottom at 0 and grows outward by 0.002 and then 0.004, so the coplanar
     * faces of the three passes don't fight.
     */
    private static void stone(RenderBlocks r, Block block, int x, int y, int z, IIcon icon, final IIcon overlay, final int color, double x0, double z0, double x1, double h, double z1)
    {
        r.func_147757_a(Blocks.field_150348_b.func_149691_a(1, 0));
        r.func_147782_a(x0, 0.0, z0, x1, h, z1);
        r.func_147784_q(block, x, y, z);

        if (icon != null)
        {
            double e = 0.002;

            r.func_147757_a(icon);
            r.func_147782_a(x0 - e, 0.0, z0 - e, x1 + e, h + e, z1 + e);
            r.func_147784_q(block, x, y, z);
        }

        if (overlay != null)
        {
            // over the icon, tinted with the color of the mineral

            double e = 0.004;

            r.func_147757_a(overlay);
            r.func_147782_a(x0 - e, 0.0, z0 - e, x1 + e, h + e, z1 + e);
            // The color is 0xRRGGBB split into fractions, so 0xFF8000 gives 1.0, about 0.5 and
            // 0.0.
            r.func_147736_d(block, x, y, z, (color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F);
        }
    }

    // Thaumcraft's ore classes are looked up by reflection, once

    private static Class<?> tcOre;
    private static Field tcIcons;
    private static int[] tcColors;

    /**
     * This is set before the lookup, so a failed lookup is never retried. Clearing tcOre on
     * failure turns the overlay off for good.
     */
    private static boolean tcTried;

    private static IIcon overlayOf(Block b, int meta, int[] color)
    {
        if (!tcTried)
        {
            tcTried = true;

            try
            {
                tcOre = Class.forName("thaumcraft.common.blocks.BlockCustomOre");
                tcIcons = tcOre.getField("icon");
                tcColors = (int[])Class.forName("thaumcraft.common.blocks.BlockCustomOreItem").getField("colors").get(null);
            }
            catch (Throwable t)
            {
                tcOre = null;
            }
        }

        // Only metas 1..6 are handled, and meta indexes the color table directly. A short table
        // throws, and that is caught below.
        if (tcOre != null && tcOre.isInstance(b) && meta >= 1 && meta <= 6)
        {
            try
            {
                IIcon[] icons = (IIcon[])tcIcons.get(b);
                color[0] = tcColors[meta];

                // the third icon is the overlay, drawn with the color of the ore

                return icons.length > 2 ? icons[2] : null;
            }
            catch (Throwable t)
            {
                return null;
            }
        }

        return null;
    }

    @Override
    public boolean shouldRender3DInInventory(int modelId)
    {
        return false;
    }

    @Override
    public int getRenderId()
    {
        return this.id;
    }
}
