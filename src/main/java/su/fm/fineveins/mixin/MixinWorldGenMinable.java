/*
 * Runs first in WorldGenMinable's generate method and reads the generator's ore block and meta
 * through two shadowed fields. It passes them to OreSuppressor.stop along with the world; on a
 * true answer it cancels the method with a false result, so the feature places no blocks.
 * Otherwise the vanilla body runs as usual.
 */
package su.fm.fineveins.mixin;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenMinable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import su.fm.fineveins.OreSuppressor;

/**
 * The WorldGenMinable hook: before it places anything, asks
 * {@link OreSuppressor#stop(World, Block, int)} and places nothing when told to.
 */
@Mixin(WorldGenMinable.class)
public class MixinWorldGenMinable {

    /**
     * With remap off, the field names are looked up exactly as written here.
     */
    @Shadow(remap = false)
    private Block field_150519_a;

    @Shadow(remap = false)
    private int mineableBlockMeta;

    @Inject(method = "func_76484_a", at = @At("HEAD"), cancellable = true, remap = false)
    private void fineveins$stop(World world, Random random, int x, int y, int z, CallbackInfoReturnable<Boolean> cir) {
        if (OreSuppressor.stop(world, field_150519_a, mineableBlockMeta)) {
            // Setting a return value on a cancellable callback ends the method at its head, so
            // none of its body runs and the caller gets false.
            cir.setReturnValue(false);
        }
    }
}
