/*
 * Turns the client's synced vein list into NEI reference pages, one CachedVein per vein with up to
 * eight ore slots. The load methods fill the inherited arecipes list, either with every vein from
 * ClientVeins.views() or with the veins containing a looked-up stack, remembering which slot
 * matched. drawBackground, drawExtras and handleItemTooltip then read those same entries by index.
 * Text values come from the vein record and from ClientVeins.data(), which may be null; then a 3×3
 * grid and a dash for dimensions are shown.
 */
package su.fm.fineveins.client.nei;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.opengl.GL11;

import su.fm.fineveins.Prospector;
import su.fm.fineveins.client.ClientVeins;
import su.fm.fineveins.net.SyncData;

/**
 * Страница-справка в NEI: для каждой жилы — её руды с долями, высота,
 * ширина, частота и измерения.
 */
public class VeinsHandler extends TemplateRecipeHandler {
    public static final String ID = "fineveins.veins";

    /**
     * Panel height in pixels, shared with NeiInfo so the registered tab height matches this
     * handler.
     */
    static final int HEIGHT = 122;
    // Положение первого слота и шаг между слотами.
    private static final int SLOT_X = 4, SLOT_Y = 13, STEP = 20;

    /** Один рецепт = одна жила + какую её руду мы выделили. */
    public class CachedVein extends CachedRecipe {
        final ClientVeins.View view;
        /**
         * Index of the highlighted ore slot; the -1 used by all() never equals a slot index, so no
         * frame turns orange.
         */
        final int focus;
        final List<PositionedStack> stacks = new ArrayList<>();

        CachedVein(ClientVeins.View view, int focus) {
            this.view = view;
            this.focus = focus;
            // At most eight slots: the last one starts at x = 4 + 7·20 = 144, and its frame ends
            // at 162, inside the 166-pixel title strip.
            for (int i = 0; i < view.stacks.size() && i < 8; i++) {
                stacks.add(new PositionedStack(view.stacks.get(i), SLOT_X + 1 + i * STEP, SLOT_Y + 1));
            }
        }

        @Override public PositionedStack getResult() { return null; }
        @Override public List<PositionedStack> getIngredients() { return stacks; }
    }

    @Override public String getRecipeName() { return "Рудные жилы"; }
    @Override public String getGuiTexture() { return "textures/gui/container/furnace.png"; }
    @Override public String getOverlayIdentifier() { return ID; }
    @Override public int recipiesPerPage() { return 2; }

    @Override
    public void loadTransferRects() {
        // Клик по строке заголовка открывает все жилы.
        transferRects.add(new RecipeTransferRect(new Rectangle(0, 0, 166, 11), ID));
    }

    @Override
    public void loadCraftingRecipes(String outputId, Object... results) {
        // Only the handler's own ID, which the title transfer rectangle sends, lists every vein;
        // any other ID goes to the base class.
        if (ID.equals(outputId)) all();
        else super.loadCraftingRecipes(outputId, results);
    }

    @Override
    public void loadUsageRecipes(String inputId, Object... ingredients) {
        if (ID.equals(inputId)) all();
        else super.loadUsageRecipes(inputId, ingredients);
    }

    @Override
    public void loadCraftingRecipes(ItemStack result) {
        matching(result);
    }

    @Override
    public void loadUsageRecipes(ItemStack ingredient) {
        // Пробоотборник «входит» во все жилы разом.
        if (ingredient != null && ingredient.func_77973_b() instanceof Prospector) all();
        else matching(ingredient);
    }

    private void all() {
        for (ClientVeins.View v : ClientVeins.views()) arecipes.add(new CachedVein(v, -1));
    }

    /** Жилы, в которых есть этот стек: совпадение по OreDict или по
     *  предмету и метаданным. */
    private void matching(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) return;
        Set<String> names = new HashSet<>();
        // OreDict names of the looked-up stack, so any item sharing a name with a vein's ore entry
        // matches.
        for (int id : OreDictionary.getOreIDs(stack)) names.add(OreDictionary.getOreName(id));
        for (ClientVeins.View v : ClientVeins.views()) {
            // Walks ores by index and reads stacks at the same index, so both lists must be
            // aligned, and stacks must be at least as long as ores.
            for (int i = 0; i < v.ores.size(); i++) {
                ItemStack s = v.stacks.get(i);
                if (names.contains(v.ores.get(i).ore)
                        || (s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j())) {
                    arecipes.add(new CachedVein(v, i));
                    // One page per vein; the first matching slot becomes the focus.
                    break;
                }
            }
        }
    }

    @Override
    public void drawBackground(int recipe) {
        CachedVein c = (CachedVein) arecipes.get(recipe);
        for (int i = 0; i < c.stacks.size(); i++) {
            int x = SLOT_X + i * STEP, y = SLOT_Y;
            boolean focus = i == c.focus;
            // Рамка слота; выделенная руда — оранжевой рамкой.
            Gui.func_73734_a(x,     y,     x + 18, y + 18, focus ? 0xFFFFAA00 : 0xFF373737);
            Gui.func_73734_a(x + 1, y + 1, x + 18, y + 18, focus ? 0xFFFFAA00 : 0xFFFFFFFF);
            Gui.func_73734_a(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        }
        GL11.glColor4f(1, 1, 1, 1);
    }

    @Override
    public void drawExtras(int recipe) {
        CachedVein c = (CachedVein) arecipes.get(recipe);
        SyncData.Vein v = c.view.vein;
        SyncData d = ClientVeins.data();
        FontRenderer f = Minecraft.func_71410_x().field_71466_p;

        f.func_78276_b(v.name, 2, 2, 0x202020);

        // Слот — 18 px. Процент в полный размер не влезает, уменьшаем.
        GL11.glPushMatrix();
        // Text drawn after this scale is 0.75 size, so real positions are divided by 0.75: slot
        // 0's centre x 13 becomes 17, and y 44 lands at 33 real pixels, just under the slot frames
        // that end at 31.
        GL11.glScalef(0.75f, 0.75f, 1f);
        for (int i = 0; i < c.stacks.size(); i++) {
            String p = percent(c.view.share(i));
            int x = SLOT_X + i * STEP + 9;
            f.func_78276_b(p, (int) (x / 0.75f) - f.func_78256_a(p) / 2, 44, i == c.focus ? 0x8A5A00 : 0x404040);
        }
        GL11.glPopMatrix();

        int grid = d == null ? 3 : d.gridChunks;
        int y = 44;
        y = line(f, "Высота: Y " + v.yMin + "–" + v.yMax + ", слоёв " + v.height, y);
        // Width is 16 + 2·spread: spread 2 gives "16–20", while spread 0 gives just "16".
        y = line(f, "Ширина: " + (16 + (v.spread > 0 ? "–" + (16 + 2 * v.spread) : "")) + " блоков", y);
        y = line(f, "Руды в жиле: ≈" + c.view.blocks + " блоков", y);
        y = line(f, "Частота: " + percent(c.view.chance) + " клеток " + grid + "×" + grid, y);
        // Обратная прикидка: сколько чанков приходится на одну жилу.
        if (c.view.chance > 0) y = line(f, "≈1 жила на " + Math.round(grid * grid / c.view.chance) + " чанков", y);
        // The dimension list is wrapped at 162 pixels, and each wrapped piece takes its own
        // 10-pixel line.
        for (Object part : f.func_78271_c("Где: " + dims(d), 162))
            y = line(f, (String) part, y);
    }

    private static int line(FontRenderer f, String s, int y) {
        f.func_78276_b(s, 2, y, 0x404040);
        return y + 10;
    }

    /** Целые и значения от 10% — без дробной части, остальные — с одним
     *  знаком после запятой. Запятая вместо точки. */
    private static String percent(double share) {
        double p = share * 100;
        // Examples: 0.25 gives "25%", 0.125 rounds to "13%", and 0.034 gives "3,4%".
        String s = p >= 10 || p == Math.rint(p) ? String.valueOf(Math.round(p)) : String.format(Locale.ROOT, "%.1f", p);
        return s.replace('.', ',') + "%";
    }

    private static String dims(SyncData d) {
        if (d == null || d.dimensions.isEmpty()) return "—";
        StringBuilder b = new StringBuilder();
        for (int dim : d.dimensions) {
            if (b.length() > 0) b.append(", ");
            SyncData.Boost boost = null;
            // When several boosts share a dimension, the last one in the list wins.
            for (SyncData.Boost x : d.boosts) if (x.dimension == dim) boost = x;
            // Имя измерения: из присланной таблицы, иначе из буста, иначе стандартное.
            String name = d.dimensionNames == null ? null : d.dimensionNames.get(String.valueOf(dim));
            if (name == null || name.isEmpty()) name = boost == null || boost.name == null || boost.name.isEmpty() ? null : boost.name;
            if (name == null || name.isEmpty()) name = dim == 0 ? "Верхний мир" : dim == -1 ? "Нижний мир" : dim == 1 ? "Край" : "изм. " + dim;
            b.append(name);
            // Richness is shown only when it differs from 1 by more than 0.05: 1.5 appends "
            // ×1,5", while 1.03 appends nothing.
            if (boost != null && Math.abs(boost.richness - 1) > 0.05) {
                b.append(" ×").append(String.format(Locale.ROOT, "%.1f", boost.richness).replace('.', ','));
            }
        }
        return b.toString();
    }

    /** Доля руды и число её блоков на жилу в подсказке к слоту. */
    @Override
    public List<String> handleItemTooltip(GuiRecipe<?> gui, ItemStack stack, List<String> tip, int recipe) {
        if (stack != null && recipe >= 0 && recipe < arecipes.size()) {
            CachedVein c = (CachedVein) arecipes.get(recipe);
            for (int i = 0; i < c.view.stacks.size(); i++) {
                ItemStack s = c.view.stacks.get(i);
                // Matches by item and damage value only, not by OreDict name as matching() does.
                if (s.func_77973_b() != stack.func_77973_b() || s.func_77960_j() != stack.func_77960_j()) continue;
                tip.add("§7Доля в жиле: " + percent(c.view.share(i)));
                // Example: a 120-block vein and a share of 0.25 give about 30 blocks.
                tip.add("§7≈" + Math.round(c.view.blocks * c.view.share(i)) + " блоков на жилу");
                break;
            }
        }
        return super.handleItemTooltip(gui, stack, tip, recipe);
    }
}
