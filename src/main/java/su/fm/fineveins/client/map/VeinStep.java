/*
 * Draws one vein on the map and handles its hover, tooltip and action key. Each frame, draw reads
 * the vein through its VeinLocation and its depleted and waypoint state from KnownVeins. It stores
 * the area rectangle and ring geometry in fields, and isMouseOver tests against those fields. The
 * tooltip builds ore shares and layer counts from the synced kind data. The action key only sends
 * a depleted toggle request to the server.
 */
package su.fm.fineveins.client.map;

import com.gtnewhorizons.navigator.api.NavigatorApi;
import com.gtnewhorizons.navigator.api.model.steps.UniversalInteractableStep;
import com.gtnewhorizons.navigator.api.util.DrawUtils;

import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

import su.fm.fineveins.FineVeins;
import su.fm.fineveins.client.ClientVeins;
import su.fm.fineveins.client.KnownVeins;
import su.fm.fineveins.net.SyncData;

/**
 * The on-map drawing of one vein: its area of actual blocks, an icon, the
 * marked circle, the crossed-out one when depleted, and a name under it when
 * there is room.
 */
final class VeinStep extends UniversalInteractableStep<VeinLocation> {

    private static final ResourceLocation UNMARKED = new ResourceLocation("fineveins", "textures/map/unmarked.png");
    private static final ResourceLocation MARKED = new ResourceLocation("fineveins", "textures/map/marked.png");
    private static final ResourceLocation DEPLETED = new ResourceLocation("fineveins", "textures/map/depleted.png");

    /** One hue per vein type. */
    private static final int[] PALETTE = { 0xB0B0B0, 0xE07B39, 0x9AD0C2, 0x3A3A3A, 0x7D8FA8, 0xF2C14E, 0xD9302C,
        0x2E5CB8, 0x6FE3E1, 0x8BD94C, 0xC8C8D8, 0x6D6D2B, 0xD8C8E8, 0x7B5EA7, 0xEDE6D6, 0xC27C5A, 0xB04CC7, 0x4CC7A0,
        0xF0E040, 0x5BC0DE, };

    /**
     * Area rectangle and ring center and size from the last draw call. They stay zero until the
     * first draw, so hover tests before then match nothing.
     */
    private double bx, by, bw, bh, ring, cx, cy;
    /**
     * Static, so the first drawing failure is logged once for all veins rather than once per
     * frame.
     */
    private static boolean failed;

    VeinStep(VeinLocation location) {
        super(location);
    }

    static int color(int kind) {
        // floorMod keeps the index in range for any kind: with 20 hues, kind 23 maps to 3 and kind
        // -1 maps to 19.
        return PALETTE[Math.floorMod(kind, PALETTE.length)];
    }

    @Override
    public void draw(double x, double y, float drawScale, double zoom) {
        try {
            KnownVeins.Vein v = location.vein();
            boolean dep = KnownVeins.depleted(v.cell);
            boolean mark = KnownVeins.isWaypoint(v.cell);

            // scale per block: JourneyMap's block size, one unit elsewhere
            double bs = isJourneyMap ? blockSize : 1;
            // Under JourneyMap the area is shifted half a block against the center, and scaled by
            // its block size.
            double base = isJourneyMap ? .5 : 0;
            int c = color(v.kind);

            // the area, in actual blocks — zoom out and it shrinks along with the map
            bx = x + (v.x0 - v.centerX() - base) * bs;
            by = y + (v.z0 - v.centerZ() - base) * bs;
            // Area widths and heights are inclusive. With bs 1 and base 0, x0 -4 and x1 51 give a
            // center of 23, bx at x-27 and a width of 56.
            bw = (v.x1 - v.x0 + 1) * bs;
            bh = (v.z1 - v.z0 + 1) * bs;
            cx = x;
            cy = y;

            // Depleted veins get a fainter fill and outline.
            DrawUtils.drawRect(bx, by, bw, bh, c, dep ? 25 : 70);
            DrawUtils.drawHollowRect(bx, by, bw, bh, c, dep ? 90 : 200);

            // The icon is 10 units on the minimap and 16 elsewhere. The ring is 1.6 times that, so
            // 16 or 25.6.
            double s = isMinimap() ? 10 : 16;
            ring = s * 1.6;

            int alpha = dep ? 130 : 255;

            IIcon icon = icon(v);
            if (icon != null) DrawUtils.drawQuad(icon, x - s / 2, y - s / 2, s, s, 0xFFFFFF, alpha);

            // the ring is always drawn; the marked one for the waypoint
            DrawUtils.drawQuad(mark ? MARKED : UNMARKED, x - ring / 2, y - ring / 2, ring, ring, 0xFFFFFF,
                mark ? 255 : 200);

            if (dep) {
                DrawUtils.drawQuad(DEPLETED, x - s / 2, y - s / 2, s, s, 0xFFFFFF, 230);
            }

            // The name is shown only on the full map, and only when a block is at least one unit
            // wide, so zoomed-out labels do not pile up.
            if (!isMinimap() && bs >= 1) {
                DrawUtils.drawLabel(
                    location.name(),
                    x,
                    y + ring / 2 + 3,
                    dep ? 0xA0A0A0 : 0xFFFFFF,
                    0,
                    true,
                    fontScale);
            }
        } catch (RuntimeException e) {
            if (!failed) {
                failed = true;
                FineVeins.LOG.error("Vein layer: drawing failed (logged once)", e);
            }
        }
    }

    /** The icon of the vein's first ore block. */
    private static IIcon icon(KnownVeins.Vein v) {
        SyncData.Vein k = v.kindData();
        // No icon is drawn when the kind data is missing or lists no ores.
        if (k == null || k.ores.isEmpty()) return null;

        SyncData.Ore o = k.ores.get(0);
        Block b = (Block) Block.field_149771_c.func_82594_a(o.block);
        return b == null ? null : b.func_149691_a(1, o.meta);
    }

    @Override
    public boolean isMouseOver(int mouseX, int mouseY) {
        // The vein counts as hovered inside either the ring's square or the whole area rectangle.
        return Math.abs(mouseX - cx) <= ring / 2 && Math.abs(mouseY - cy) <= ring / 2
            || mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh;
    }

    @Override
    public void getTooltip(List<String> list) {
        KnownVeins.Vein v = location.vein();
        SyncData.Vein k = v.kindData();

        list.add(
            EnumChatFormatting.YELLOW + location.name()
                + (KnownVeins.depleted(v.cell) ? EnumChatFormatting.RED + " (выработана)" : ""));

        if (k != null) {
            int total = 0;
            // Shares are weights over their sum. For example, weights 3 and 1 give 75 % and 25 %.
            // Math.max guards the division when all weights are zero.
            for (SyncData.Ore o : k.ores) total += o.weight;

            StringBuilder line = new StringBuilder();
            for (SyncData.Ore o : k.ores) {
                Block b = (Block) Block.field_149771_c.func_82594_a(o.block);
                String name = b == null ? o.ore : new ItemStack(b, 1, o.meta).func_82833_r();
                list.add(
                    EnumChatFormatting.GRAY + " " + name + " " + percent((double) o.weight / Math.max(1, total)));
            }

            list.add(
                EnumChatFormatting.GRAY + "Глубина: Y " + v.y
                    + ", слоёв "
                    + layers(v, k)
                    + "; "
                    + (v.x1 - v.x0 + 1)
                    + "×"
                    + (v.z1 - v.z0 + 1)
                    + " блоков");
        }

        list.add(
            EnumChatFormatting.DARK_GRAY + (v.mine ? "Найдена вами" : "Найдена командой"));
        list.add(
            EnumChatFormatting.DARK_GRAY + "Двойной клик — метка в мире; "
                + Keyboard.getKeyName(NavigatorApi.ACTION_KEY.func_151463_i())
                + " — выработана");
    }

    /** The vein's layer count, scaled by this dimension's boost. */
    private static int layers(KnownVeins.Vein v, SyncData.Vein k) {
        SyncData d = ClientVeins.data();
        if (d != null) {
            for (SyncData.Boost x : d.boosts) {
                // The first boost for this dimension wins. Height 7 with multiplier 0.5 rounds 3.5
                // up to 4, and the result is never below 1.
                if (x.dimension == v.dim) return Math.max(1, (int) Math.round(k.height * x.heightMul));
            }
        }

        return k.height;
    }

    /** One decimal below 10 % unless whole, so small ores do not read as 0 %; decimal comma. */
    private static String percent(double share) {
        double p = share * 100;
        // Shares of 10 % or more are rounded to whole numbers, as are whole values: 33.3 gives 33
        // and 0 gives 0. A share of 2.5 stays as 2,5 after the comma swap.
        String s = p >= 10 || p == Math.rint(p) ? String.valueOf(Math.round(p))
            : String.format(Locale.ROOT, "%.1f", p);

        return s.replace('.', ',') + "%";
    }

    @Override
    public void onActionKeyPressed() {
        // The drawn state changes only once the server's reply updates the vein set.
        KnownVeins.toggleDepleted(location.vein().cell);
    }

}
