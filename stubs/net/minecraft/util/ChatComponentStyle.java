// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent {
    private final List<IChatComponent> siblings = new ArrayList<>();
    private final ChatStyle style = new ChatStyle();

    protected abstract String text();

    @Override
    public IChatComponent func_150257_a(IChatComponent sibling) {
        // Unlike Minecraft, the sibling's style does not take this style as its parent here.
        siblings.add(sibling);
        return this;
    }

    @Override
    public ChatStyle func_150256_b() {
        return style;
    }

    @Override
    public List<IChatComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public String func_150260_c() {
        StringBuilder b = new StringBuilder(text());
        for (IChatComponent s : siblings) b.append(s.func_150260_c());
        return b.toString();
    }
}
