/*
 * Tests the placement hook of MixinWorldGenMinable on ore registered by another mod, calling the
 * hook directly through reflection rather than through WorldGenMinable. The test sets static state
 * (the active mod id and Veins.config) and resolves it. It then checks cancellation in two
 * dimensions, and again with suppression turned off.
 */
package su.fm.fineveins.mixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import su.fm.fineveins.OreSuppressor;
import su.fm.fineveins.VeinConfig;
import su.fm.fineveins.Veins;

public class MixinWorldGenMinableTest {

    /** What the code injected at the head of WorldGenMinable.func_76484_a does. */
    static CallbackInfoReturnable<Boolean> place(World world, Block block, int meta) throws Exception {
        // Block fields get the ore block and every other field gets meta as an Integer, so this
        // relies on the mixin declaring only those two kinds of field.
        MixinWorldGenMinable gen = new MixinWorldGenMinable();
        for (Field f : MixinWorldGenMinable.class.getDeclaredFields()) {
            f.setAccessible(true);
            f.set(gen, f.getType() == Block.class ? block : (Object) meta);
        }
        Method stop = MixinWorldGenMinable.class.getDeclaredMethod("fineveins$stop",
                World.class, Random.class, int.class, int.class, int.class, CallbackInfoReturnable.class);
        stop.setAccessible(true);
        // The callback must be cancellable, because the hook cancels it and cancelling a
        // non-cancellable callback throws.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("func_76484_a", true);
        stop.invoke(gen, world, new Random(), 0, 30, 0, cir);
        return cir;
    }

    @Test
    public void otherModsOresStopOnlyWhereVeinsAre() throws Exception {
        Loader.activeModId = "OtherMod";
        Block tin = GameRegistry.registerBlock(new Block(Material.field_151576_e), "tinOre");
        OreDictionary.registerOre("oreTin", new ItemStack(tin, 1, 0));
        Method resolve = Veins.class.getDeclaredMethod("resolve");
        resolve.setAccessible(true);
        // The config is replaced before resolve is invoked, so resolve sees this config and the
        // tin registration above.
        Veins.config = new VeinConfig();
        Veins.config.debugLog = true;
        resolve.invoke(null);

        CallbackInfoReturnable<Boolean> cir = place(new WorldServer(0, 1), tin, 0);
        assertTrue(cir.isCancelled());
        assertFalse(cir.getReturnValue());
        assertEquals("Stopped ore placements since the start (vanilla / other mods by WorldGenMinable): dim 0: 0 / 1;",
                OreSuppressor.report());

        // Dimension 7 is expected to let the placement through. Turning suppressOtherOres off
        // after resolve is expected to take effect without resolving again.
        assertFalse(place(new WorldServer(7, 1), tin, 0).isCancelled());
        Veins.config.suppressOtherOres = false;
        assertFalse(place(new WorldServer(0, 1), tin, 0).isCancelled());
    }
}
