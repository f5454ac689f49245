// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.util;

import java.util.List;

public interface IChatComponent {
    IChatComponent func_150257_a(IChatComponent sibling);

    ChatStyle func_150256_b();

    List<IChatComponent> func_150253_a();

    /** The text of this component and its siblings, without styles. */
    String func_150260_c();
}
