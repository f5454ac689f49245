/*
 * Keeps the server's vein data on the client. receive parses the JSON into SyncData and builds a
 * View per vein, keeping only ores whose blocks exist here and dropping veins left with none. The
 * views are published before the data through volatile fields, so a reader that sees the new data
 * also sees its views. clear empties both, and ClientEvents calls it on disconnect.
 */
package su.fm.fineveins.client;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.net.SyncData;

/** What the server sent about the veins. */
public final class ClientVeins
{
    /** A vein with the stacks of its ores present on this client and their shares. */
    public static final class View
    {
        public final SyncData.Vein vein;
        public final List<ItemStack> stacks = new ArrayList<ItemStack>();
        public final List<SyncData.Ore> ores = new ArrayList<SyncData.Ore>();
        public final int totalWeight;
        public final double chance;
        public final int blocks;

        View(SyncData d, SyncData.Vein v, int allWeight)
        {
            this.vein = v;

            int t = 0;

            for (SyncData.Ore o : v.ores)
            {
                // A block name missing from this client's registry gives null, and that ore is
                // skipped.
                Block b = (Block)Block.field_149771_c.func_82594_a(o.block);
                Item i = b == null ? null : Item.func_150898_a(b);

                if (i == null)
                {
                    // not installed in this client
                    continue;
                }

                this.stacks.add(new ItemStack(i, 1, o.meta));
                this.ores.add(o);
                t += o.weight;
            }

            // The weight is at least 1 so that share never divides by zero. A view with no ores is
            // dropped in receive anyway.
            this.totalWeight = Math.max(1, t);
            // This is the odds that a cell holds this vein. For example, empty chance 0.25, weight
            // 2 and all weights 8 gives 0.75 * 0.25 = 0.1875.
            this.chance = allWeight <= 0 ? 0.0 : (1.0 - d.emptyChance) * v.weight / (double)allWeight;
            this.blocks = ClientVeins.meanBlocks(v);
        }

        public double share(int i)
        {
            // The index i follows both ores and stacks, which are filled together. Weights 3 and 1
            // give shares 0.75 and 0.25.
            return this.ores.get(i).weight / (double)this.totalWeight;
        }
    }

    private static volatile SyncData data;
    private static volatile List<View> views = Collections.emptyList();

    private ClientVeins()
    {}

    public static void receive(String json)
    {
        try
        {
            // If parsing or building any view fails, the previous data and views are kept.
            SyncData d = new Gson().fromJson(json, SyncData.class);
            int all = 0;

            for (SyncData.Vein v : d.veins)
            {
                // The sum counts every received vein, including those dropped below, so the
                // chances stay as the server weighs them.
                all += v.weight;
            }

            List<View> list = new ArrayList<View>();

            for (SyncData.Vein v : d.veins)
            {
                View view = new View(d, v, all);

                if (!view.stacks.isEmpty())
                {
                    list.add(view);
                }
            }

            ClientVeins.views = Collections.unmodifiableList(list);
            ClientVeins.data = d;

            FineVeins.LOG.info("Veins of the server: " + list.size() + " kinds");
        }
        catch (RuntimeException e)
        {
            FineVeins.LOG.warn("Bad veins data from the server: " + e);
        }
    }

    public static void clear()
    {
        ClientVeins.data = null;
        ClientVeins.views = Collections.emptyList();
    }

    public static SyncData data()
    {
        return ClientVeins.data;
    }

    public static List<View> views()
    {
        return ClientVeins.views;
    }

    /**
     * About how many ore blocks the vein has: the cells of its square, on
     * each cell the density of its depth from the edge, times the height.
     */
    static int meanBlocks(SyncData.Vein v)
    {
        // The side is 16 + spread, which is the mean side of a placed vein, since each rim reaches
        // out by a draw of 0..spread.
        int w = 16 + v.spread;
        double s = 0.0;

        for (int x = 0; x < w; x++)
        {
            for (int z = 0; z < w; z++)
            {
                // This is the depth from the nearest rim, the same value as edge in the generator.
                // For example, w 16, density 0.5 and height 8 gives rings of 60, 52 and 44 cells
                // plus 100 inner cells, which comes to about 827 blocks.
                int e = Math.min(Math.min(x, w - 1 - x), Math.min(z, w - 1 - z));

                s += v.density * (0.4 + 0.6 * Math.min(1.0, (e + 1) / 4.0));
            }
        }

        return (int)Math.round(s * v.height);
    }
}
