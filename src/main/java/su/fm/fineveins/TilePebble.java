/*
 * Keeps a pebble's ore as a registry name string plus meta. That lets it survive saving to NBT and
 * reach clients through the description packet, and oreBlock turns the name back into a block
 * whenever it is read.
 */
package su.fm.fineveins;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * A pebble's tile entity. It stores the ore block and meta it shows and
 * sends them to clients. It does not tick.
 */
public final class TilePebble extends TileEntity {

    /**
     * Starts as stone, so a pebble never given an ore shows stone.
     */
    private String ore = "minecraft:stone";
    private int meta;

    /**
     * A block without a registry identifier is stored as stone. func_70296_d marks the tile
     * changed so the new value gets saved.
     */
    void set(Block block, int meta) {
        GameRegistry.UniqueIdentifier id = GameRegistry.findUniqueIdentifierFor(block);
        this.ore = id == null ? "minecraft:stone" : id.toString();
        this.meta = meta;
        func_70296_d();
    }

    /** Falls back to stone when the stored block name is unknown. */
    public Block oreBlock() {
        Block b = Block.func_149684_b(ore);
        return b == null ? Blocks.field_150348_b : b;
    }

    public int oreMeta() {
        return meta;
    }

    @Override
    public boolean canUpdate() {
        return false;
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74778_a("ore", ore);
        tag.func_74768_a("meta", meta);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        ore = tag.func_74779_i("ore");
        meta = tag.func_74762_e("meta");
    }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound tag = new NBTTagCompound();
        func_145841_b(tag);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, tag);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) {
        // After reading the packet, the block is marked for an update so the pebble is redrawn
        // with its new ore. This is skipped while the tile has no world.
        func_145839_a(packet.func_148857_g());
        if (field_145850_b != null) {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }
}
