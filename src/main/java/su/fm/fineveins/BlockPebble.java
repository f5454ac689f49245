package su.fm.fineveins;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * The pebble the generator places over a vein. It shows the vein's ore
 * through its tile, and a right-click reports the vein under it.
 */
public final class BlockPebble extends BlockContainer {

    /** Set by the client proxy before any pebble renders. */
    public static int renderId;

    BlockPebble() {
        super(Material.field_151576_e);
        func_149711_c(0.0F);
        func_149658_d("stone");
        func_149663_c("fineveins.pebble");
        // A low flat box under the two stones the renderer draws.
        func_149676_a(0.25F, 0.0F, 0.25F, 0.75F, 0.125F, 0.75F);
    }

    @Override
    public int func_149645_b() {
        return renderId;
    }

    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public boolean func_149686_d() {
        return false;
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TilePebble();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K) {
            Prospector.under(player, x, z);
        }
        return true;
    }
}
