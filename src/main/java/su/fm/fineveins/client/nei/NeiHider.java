package su.fm.fineveins.client.nei;

import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;

import java.util.ArrayList;
import java.util.List;

import su.fm.fineveins.FineVeins;

/**
 * Прячет обработчики NEI, чьи имена классов переданы в списке, и возвращает
 * их, когда список пуст.
 */
public final class NeiHider {
    // Пара «список, откуда убрали» + handler.
    private static final class Taken {
        final List<Object> list;
        final Object handler;
        Taken(List<Object> list, Object handler) { this.list = list; this.handler = handler; }
    }

    // Что мы забрали прямо сейчас — чтобы вернуть обратно.
    private static final List<Taken> taken = new ArrayList<>();

    private NeiHider() {}

    /**
     * Точка входа. names == null или пусто → вернуть всё как было.
     * Иначе — спрятать обработчики с этими именами классов.
     */
    public static void update(List<String> names) {
        // Null and empty both mean restore. With nothing taken this does nothing.
        if (names == null || names.isEmpty()) {
            if (!taken.isEmpty()) giveBack();
            return;
        }
        // A second call with other names adds to what is already hidden. Earlier removals are not
        // given back first.
        hide(lists(), names);
    }

    private static List<List<Object>> lists() {
        List<List<Object>> l = new ArrayList<>();
        l.add(GuiUsageRecipe.usagehandlers);
        l.add(GuiUsageRecipe.serialUsageHandlers);
        l.add(GuiCraftingRecipe.craftinghandlers);
        l.add(GuiCraftingRecipe.serialCraftingHandlers);
        return l;
    }

    private static void hide(List<List<Object>> lists, List<String> names) {
        for (List<Object> list : lists) {
            // Any of the four lists may be null and is then skipped.
            if (list == null) continue;
            // С конца, чтобы удаление не сбивало индексы.
            for (int i = list.size() - 1; i >= 0; i--) {
                Object h = list.get(i);
                if (h == null) continue;
                // Матчим по имени класса handler'а.
                if (names.contains(h.getClass().getName())) {
                    list.remove(i);
                    taken.add(new Taken(list, h));
                    FineVeins.LOG.info("NEI handler hidden while on this server: " + h.getClass().getName());
                }
            }
        }
    }


    private static void giveBack() {
        for (Taken t : taken) {
            // A handler already back in its list is not added twice. Restored handlers go to the
            // end of the list, not their old index.
            if (!t.list.contains(t.handler)) t.list.add(t.handler);
        }
        FineVeins.LOG.info("NEI handlers given back: " + taken.size());
        // Cleared so the next update starts from an empty record.
        taken.clear();
    }
}
