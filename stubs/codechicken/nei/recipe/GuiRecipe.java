// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.recipe;

public abstract class GuiRecipe<H> {
}
