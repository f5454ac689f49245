/*
 * Runs operator-only debug subcommands for the vein generator, chosen in func_71515_b by the first
 * argument. Most subcommands turn the player's block position into a chunk (>>4) and, for vein
 * lookups, into a grid cell through Veins.cellOf. They then scan blocks in a square of chunks, ask
 * Veins.veinAt about nearby cells, or teleport the player through the network handler. cut and
 * xray edit the world by setting blocks to air. Results go to the server log and, for some
 * subcommands, to the sender's chat.
 */
package su.fm.fineveins;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/**
 * {@code /fineveins near|count|go|cut|pebble|xray|cam|gen} - отладочные команды для проверки генератора жил.
 * Подробности пишутся в лог.
 */
public final class VeinCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "fineveins";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/fineveins <near|count|go|cut|pebble>";
    }

    /** Генерирует чанки вокруг точки и сообщает время и отчёт хука. */
    private static void gen(ICommandSender sender, int dim, int bx, int bz, int r) {
        // The loaded world is tried first; an unloaded dimension is initialised and looked up
        // again, and only a second null means the dimension does not exist.
        WorldServer w = DimensionManager.getWorld(dim);
        if (w == null) {
            DimensionManager.initDimension(dim);
            w = DimensionManager.getWorld(dim);
        }
        if (w == null) {
            sender.func_145747_a(new ChatComponentText("No dimension " + dim));
            return;
        }
        // The arithmetic shift rounds toward negative infinity, so block -1 falls in chunk -1 and
        // block 31 in chunk 1.
        int cx = bx >> 4,
                cz = bz >> 4;
        int n = 0;
        long t = System.currentTimeMillis();
        // The square reaches r+1 chunks each way, so it covers (2r+3)^2 chunks: with the default r
        // of 2 that is 7x7 = 49, which n ends at. Each chunk is requested from the chunk provider,
        // which loads or generates it, and the timer measures that work.
        for (int i = -r - 1; i <= r + 1; i++)
            for (int j = -r - 1; j <= r + 1; j++) {
                w.field_73059_b.func_73158_c(cx + i, cz + j);
                n++;
            }
        String msg = "fineveins gen: dim " + dim + ", " + n + " chunks around " + bx + " " + bz + " in "
                + (System.currentTimeMillis() - t) + " ms. "
                + (Veins.config.debugLog ? OreSuppressor.report() : "(debugLog off in veins.json: no hook decisions)");
        FineVeins.LOG.info(msg);
        sender.func_145747_a(new ChatComponentText(msg));
    }

    // Только для операторов.
    public int func_82362_a() {
        return 2;
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        // gen is matched before the sender is converted to a player, so it needs only the sender's
        // chat. The optional fifth argument is the radius, with a default of 2. A non-numeric
        // argument makes Integer.parseInt throw and aborts the command.
        if (args.length >= 4 && "gen".equals(args[0])) {
            gen(
                    sender,
                    Integer.parseInt(args[1]),
                    Integer.parseInt(args[2]),
                    Integer.parseInt(args[3]),
                    args.length > 4 ? Integer.parseInt(args[4]) : 2);
            return;
        }
        EntityPlayerMP player = func_71521_c(sender);
        // With no arguments, or with an unknown word, the near scan in the final branch runs.
        String what = args.length > 0 ? args[0] : "near";

        if ("count".equals(what)) {
            count(player);
        } else if ("go".equals(what)) {
            go(player);
        } else if ("cut".equals(what)) {
            // Before the cut, the player gets a 2400-tick effect at amplifier 0, which is two
            // minutes at 20 ticks per second.
            player.func_70690_d(new PotionEffect(Potion.field_76439_r.field_76415_H, 2400, 0));
            cut(player);
        } else if ("pebble".equals(what)) {
            pebble(player);
        } else if ("xray".equals(what)) {
            xray(player, args.length > 1 ? Integer.parseInt(args[1]) : 3);
        } else if ("cam".equals(what) && args.length >= 6) {
            player.field_71135_a.func_147364_a(
                    Double.parseDouble(args[1]),
                    Double.parseDouble(args[2]),
                    Double.parseDouble(args[3]),
                    Float.parseFloat(args[4]),
                    Float.parseFloat(args[5]));
        } else {
            Prospector.scan(player);
            World w = player.field_70170_p;
            // Cells are derived from chunk coordinates, so the 3x3 loop logs the vein, or "empty",
            // for the player's cell and its eight neighbours.
            int cx = Veins.cellOf((int) Math.floor(player.field_70165_t) >> 4),
                    cz = Veins.cellOf((int) Math.floor(player.field_70161_v) >> 4);
            for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) {
                Veins.Placed v = Veins.veinAt(
                                Veins.seed(w), w.field_73011_w.field_76574_g, cx + i, cz + j);
                FineVeins.LOG.info("[near] cell " + (cx + i) + "," + (cz + j) + ": " + (v == null
                                        ? "empty"
                                        : v.kind.type.id + " at " + v.x + " " + v.y + " " + v.z));
            }
        }
    }

    /** Считает блоки руд словаря в чанках 3x3 вокруг игрока. */
    private static void count(EntityPlayerMP player) {
        World w = player.field_70170_p;
        int cx = (int) Math.floor(player.field_70165_t) >> 4,
                cz = (int) Math.floor(player.field_70161_v) >> 4;
        Map<String, Integer> counts = new TreeMap<>();
        // Covers chunks cx-1 to cx+1, a 48x48 block area, at heights 1 to 127.
        for (int x = (cx - 1) * 16;
                x < (cx + 2) * 16;
                x++) for (int z = (cz - 1) * 16; z < (cz + 2) * 16; z++) for (int y = 1; y < 128; y++) {
            Block b = w.func_147439_a(x, y, z);
            int meta = w.func_72805_g(x, y, z);
            // Stone and air are skipped before the dictionary check, so only dictionary ores are
            // tallied.
            if (b == Blocks.field_150348_b || b == Blocks.field_150350_a || !Veins.isDictionaryOre(b, meta))
                continue;
            // Keys are the registry name plus "@meta". The TreeMap keeps them sorted for the chat
            // and log output.
            counts.merge(GameRegistry.findUniqueIdentifierFor(b) + "@" + meta, 1, Integer::sum);
        }
        player.func_145747_a(new ChatComponentText("Руды словаря в 3x3 чанках: " + counts));
        FineVeins.LOG.info("[count] chunks around " + cx + "," + cz + ": " + counts);
    }

    /** Вскрывает жилу в клетке игрока: в её коробке убирается всё, кроме руды, и игрок переносится к срезу. */
    private static void cut(EntityPlayerMP player) {
        World w = player.field_70170_p;
        int px = (int) Math.floor(player.field_70165_t), pz = (int) Math.floor(player.field_70161_v);
        Veins.Placed v = Veins.veinAt(
                        Veins.seed(w),
                        w.field_73011_w.field_76574_g,
                        Veins.cellOf(px >> 4),
                        Veins.cellOf(pz >> 4));
        if (v == null) {
            player.func_145747_a(new ChatComponentText("Здесь жилы нет"));
            return;
        }

        // For example, height 8 gives h = 6, so the box is cleared from v.y-6 to v.y+26, twenty
        // blocks above the ore band.
        int h = v.kind.type.height / 2 + 2;
        int left = 0;
        for (int x = v.x0; x <= v.x1; x++) for (int z = v.z0; z <= v.z1; z++) for (int y = v.y - h; y <= v.y + h + 20; y++) {
                Block b = w.func_147439_a(x, y, z);
                // Ores are kept and counted only up to v.y+h. Above that, everything becomes air,
                // ore included, and existing air is not rewritten.
                if (y <= v.y + h && Veins.isDictionaryOre(b, w.func_72805_g(x, y, z))) left++;
                else if (b != Blocks.field_150350_a) w.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2); // без обновлений соседей
            }
        // Встать в 6 блоках от западной стены коробки и смотреть на срез.
        player.field_71135_a.func_147364_a(v.x0 - 6 + 0.5, v.y + 6, v.z + 0.5, -90F, 20F);
        FineVeins.LOG.info(
                "[cut] " + v.kind.type.id + " at " + v.x + " " + v.y + " " + v.z + ": " + left + " ore blocks left");
        player.func_145747_a(new ChatComponentText("Вскрыта " + v.kind.type.name + ": " + left + " блоков руды"));
    }

    /** Ищет камешки в чанках 7x7 и переносит игрока к ближайшему. */
    private static void pebble(EntityPlayerMP player) {
        World w = player.field_70170_p;
        int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4;
        int n = 0;
        int[] best = null;
        double bestD = Double.MAX_VALUE;
        // Covers chunks cx-3 to cx+3, and checks only from two blocks below to one block above the
        // height-map value of each column.
        for (int x = (cx - 3) * 16;
                x < (cx + 4) * 16;
                x++) for (int z = (cz - 3) * 16; z < (cz + 4) * 16; z++) {
            int y = w.func_72976_f(x, z);
            for (int yy = y - 2; yy <= y + 1; yy++) {
                if (w.func_147439_a(x, yy, z) != FineVeins.pebble) continue;
                n++;
                double d = player.func_70092_e(x, yy, z);
                // Squared distances are enough for comparison; on a tie the first pebble found is
                // kept.
                if (d < bestD) {
                    bestD = d;
                    best = new int[] {x, yy, z};
                }
            }
        }
        String shows = "";
        if (best != null) {
            TileEntity entity = w.func_147438_o(best[0], best[1], best[2]);
            // The ore name is added only when the tile entity at the nearest pebble is a
            // TilePebble.
            if (entity instanceof TilePebble t) shows = " showing " + t.oreBlock().func_149739_a();
        }
        FineVeins.LOG.info("[pebble] " + n + " pebbles in 7x7 chunks"
                        + (best == null ? "" : ", nearest at " + best[0] + " " + best[1] + " " + best[2] + shows));
        // If no pebble is found, only the count is logged and the player stays put. Otherwise the
        // player lands two blocks above the pebble, looking straight down.
        if (best != null)
            player.field_71135_a.func_147364_a(best[0] + 0.5, best[1] + 2, best[2] + 0.5, 0F, 90F);
    }

    /** Убирает всё, кроме руд, в радиусе r чанков вокруг игрока. */
    private static void xray(EntityPlayerMP player, int r) {
        World w = player.field_70170_p;
        int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4;
        int left = 0;
        // The square covers (2r+1)^2 chunks, 7x7 for the default r of 3, at heights 1 to 127. r =
        // 0 clears only the player's chunk, and a negative r clears nothing.
        for (int x = (cx - r) * 16;
                x < (cx + r + 1) * 16;
                x++) for (int z = (cz - r) * 16; z < (cz + r + 1) * 16; z++) for (int y = 1; y < 128; y++) {
                Block b = w.func_147439_a(x, y, z);
                if (b == Blocks.field_150350_a) continue;
                if (Veins.isDictionaryOre(b, w.func_72805_g(x, y, z))) left++;
                else w.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
            }
        FineVeins.LOG.info("[xray] chunks " + cx + "," + cz + " r " + r + ": " + left + " ore blocks left");
    }

    /** Переносит игрока к ближайшей жиле в радиусе двух клеток, над которой нет жидкости. */
    private static void go(EntityPlayerMP player) {
        World w = player.field_70170_p;
        int px = (int) Math.floor(player.field_70165_t), pz = (int) Math.floor(player.field_70161_v);
        int cx = Veins.cellOf(px >> 4), cz = Veins.cellOf(pz >> 4);
        Veins.Placed best = null;
        double bestD = Double.MAX_VALUE;
        for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++) {
                Veins.Placed v =
                        Veins.veinAt(Veins.seed(w), w.field_73011_w.field_76574_g, cx + i, cz + j);
                if (v == null) continue;
                // A vein is skipped if either the top solid-or-liquid block above its centre or
                // the block just under it is a liquid.
                if (w.func_147439_a(v.x, w.func_72825_h(v.x, v.z) - 1, v.z)
                                .func_149688_o()
                                .func_76224_d()
                        || w.func_147439_a(v.x, w.func_72825_h(v.x, v.z), v.z)
                                .func_149688_o()
                                .func_76224_d()) continue; // под водой или лавой
                // This is the horizontal squared distance. d > 64 drops veins whose centre is
                // within 8 blocks; for example, an offset of 6,6 gives 72 and is kept.
                double d = (double) (v.x - px) * (v.x - px) + (double) (v.z - pz) * (v.z - pz);
                if (d > 64 && d < bestD) {
                    bestD = d;
                    best = v;
                }
            }
        if (best == null) {
            player.func_145747_a(new ChatComponentText("Рядом жил нет"));
            return;
        }
        // The player is placed eight blocks above the top block (+2, then +6) and pitched 70
        // degrees down toward the vein.
        int y = w.func_72825_h(best.x, best.z) + 2;
        player.field_71135_a.func_147364_a(best.x + 0.5, y + 6, best.z + 0.5, 0F, 70F);
        player.func_145747_a(new ChatComponentText(
                        "Над жилой: " + best.kind.type.name + " " + best.x + " " + best.y + " " + best.z));
    }
}
