/*
 * Implements the prospector pick. A right-click on the server scans a square of vein cells around
 * the player, marks every vein found as discovered through Known, and prints the count and up to
 * eight nearest veins in chat. under gives the same report for the single cell below a column and
 * discovers only that vein. Each chat line is built by line, which gives the distance, one of
 * eight compass directions, the depth relative to the player and the translated ore names.
 */
package su.fm.fineveins;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

import su.fm.fineveins.known.Known;

/**
 * The prospector pick. Right-click reports the veins in the cells around the
 * player in chat and marks them as discovered.
 */
public final class Prospector extends Item {

    /**
     * Indexed by the compass sector computed in line: 0 is south, then turning clockwise through
     * west, north and east, matching +z as south and +x as east.
     */
    private static final String[] SIDES = {
            "на юг", "на юго-запад", "на запад", "на северо-запад",
            "на север", "на северо-восток", "на восток", "на юго-восток" };

    /**
     * Each pick stacks to one and carries uses as its damage limit. The unlocalized name gets the
     * fineveins. prefix and the texture gets the fineveins: domain.
     */
    Prospector(String name, int uses, String texture) {
        func_77625_d(1);
        func_77656_e(uses);
        func_77655_b("fineveins." + name);
        func_111206_d("fineveins:" + texture);
        func_77637_a(CreativeTabs.field_78040_i);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // Only the server side scans and takes one point of damage, so the chat report and
        // discovery are not repeated on the client.
        if (!world.field_72995_K) {
            scan(player);
            stack.func_77972_a(1, player);
        }
        return stack;
    }

    /** Lists the nearest veins around the player in chat, closest first. */
    static void scan(EntityPlayer player) {
        World w = player.field_70170_p;
        int dim = w.field_73011_w.field_76574_g;
        // A dimension missing from the config gets a grey no-veins line and no discovery.
        if (!Veins.config.dimensions.contains(dim)) {
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.GRAY + "Здесь жил нет."));
            return;
        }
        // Math.floor before the cast makes negative coordinates round down. For example, x = -0.5
        // gives -1, which >> 4 turns into chunk -1, not 0.
        int px = (int) Math.floor(player.field_70165_t);
        int pz = (int) Math.floor(player.field_70161_v);
        int cx = Veins.cellOf(px >> 4), cz = Veins.cellOf(pz >> 4);
        // With prospectorCells = 2 the loop checks a 5 by 5 square of cells, 25 in all, centred on
        // the player's cell. Cells without a vein are skipped.
        int n = Veins.config.prospectorCells;

        // found and cells are filled in step, so index i of one names the vein and index i of the
        // other names its cell.
        List<Veins.Placed> found = new ArrayList<Veins.Placed>();
        List<int[]> cells = new ArrayList<int[]>();
        for (int i = -n; i <= n; i++) for (int j = -n; j <= n; j++) {
            Veins.Placed v = Veins.veinAt(Veins.seed(w), dim, cx + i, cz + j);
            if (v != null) { found.add(v); cells.add(new int[] {cx + i, cz + j}); }
        }
        // Scanned veins become discovered for the player.
        if (player instanceof EntityPlayerMP mp) {
            // Known gets a copy taken before the sort below, so its vein list stays aligned with
            // cells.
            Known.discoverAll(mp, dim, cells, new ArrayList<Veins.Placed>(found));
        }
        // Sorting by squared distance from the player's block column puts the closest vein first.
        found.sort(new Comparator<Veins.Placed>() {
            public int compare(Veins.Placed a, Veins.Placed b) {
                return Double.compare(dist2(a, px, pz), dist2(b, px, pz));
            }
        });
        // The header counts every vein found, but at most eight lines follow, and depth is
        // measured from the player's block y.
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD
                + "Жилы вокруг (" + found.size() + "):"));
        for (int i = 0; i < Math.min(8, found.size()); i++) {
            player.func_145747_a(line(found.get(i), px, (int) player.field_70163_u, pz));
        }
    }

    /** Reports the vein of the cell under the given column, if any. */
    static void under(EntityPlayer player, int x, int z) {
        World w = player.field_70170_p;
        // Uses the same chunk-then-cell mapping as scan, but for the given column rather than the
        // player's. It does not check the configured dimensions.
        Veins.Placed v = Veins.veinAt(Veins.seed(w), w.field_73011_w.field_76574_g, Veins.cellOf(x >> 4), Veins.cellOf(z >> 4));
        if (v == null) {
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY
                    + "Камушек без жилы под ним."));
            return;
        }
        IChatComponent msg = new ChatComponentText(EnumChatFormatting.GOLD + "Под камушком: "
                + EnumChatFormatting.RESET);
        msg.func_150257_a(line(v, x, (int) player.field_70163_u, z));
        player.func_145747_a(msg);
        // Only this one vein is marked discovered, with its cell taken from the column.
        if (player instanceof EntityPlayerMP mp) {
            Known.discoverOne(mp, w.field_73011_w.field_76574_g,
                    Veins.cellOf(x >> 4), Veins.cellOf(z >> 4), v);
        }
    }

    private static double dist2(Veins.Placed v, int x, int z) {
        double d = v.distance(x, z);
        return d * d;
    }

    private static IChatComponent line(Veins.Placed v, int x, int y, int z) {
        // dx and dz point from the given spot to the vein. For example, dx = -5 and dz = 5 give
        // atan2(5, 5) = pi/4, which is sector 1, south-west. floorMod turns a rounded -4 into 4,
        // north.
        int dx = v.x - x, dz = v.z - z;
        int d = v.distance(x, z);
        // Eight compass sectors of pi/4; distance zero means right here.
        String where = d == 0 ? "прямо здесь"
                : d + " м " + SIDES[Math.floorMod((int) Math.round(Math.atan2(-dx, dz) / (Math.PI / 4)), 8)];
        // Vein type, direction and depth, then its ores by their translated names.
        IChatComponent c = new ChatComponentText(EnumChatFormatting.YELLOW + v.kind.type.name
                + EnumChatFormatting.GRAY + " — " + where + ", глубина Y " + v.y
                + " (" + (y - v.y > 0 ? (y - v.y) + " вниз" : (v.y - y) + " вверх") + "): ");
        // The text before the ores gives depth relative to y: a vein at y 20 seen from y 64 reads
        // 44 down, and equal heights read 0 up. Ore names are ChatComponentTranslation keys built
        // from each stack's unlocalized name plus .name, so the client translates them; commas go
        // between them.
        for (int i = 0; i < v.kind.ores.size(); i++) {
            Veins.Ore o = v.kind.ores.get(i);
            if (i > 0) c.func_150257_a(new ChatComponentText(", "));
            ItemStack s = new ItemStack(o.block, 1, o.meta);
            IChatComponent name = new ChatComponentTranslation(s.func_77977_a() + ".name");
            name.func_150256_b().func_150238_a(EnumChatFormatting.WHITE);
            c.func_150257_a(name);
        }
        return c;
    }
}
