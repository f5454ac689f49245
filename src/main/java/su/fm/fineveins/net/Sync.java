/*
 * Sets up the mod's network channel and, when a player logs in on the server, sends them one json
 * snapshot of the config and vein table, then hands the player to Known. init must run before
 * toServer or any login, since both use the channel it creates. json() builds the snapshot on its
 * first call and returns the same string afterwards, so every player receives identical data.
 */
package su.fm.fineveins.net;

import com.google.gson.Gson;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayerMP;

import su.fm.fineveins.VeinConfig;
import su.fm.fineveins.Veins;
import su.fm.fineveins.known.DepletedMessage;
import su.fm.fineveins.known.Known;
import su.fm.fineveins.known.KnownMessage;

/**
 * The mod's network channel. On login, a player gets the config and the vein
 * table as json ({@link #onLogin}), followed by what {@link Known} sends.
 */
public final class Sync {
    private Sync() {}

    private static SimpleNetworkWrapper channel;

    /** Sends a message from the client to the server over this mod's channel. */
    public static void toServer(IMessage m) { channel.sendToServer(m); }

    public static void init() {
        // Discriminators 0 to 2 identify each message type on the wire, so both ends must register
        // them with the same numbers; Known gets the channel only after all three are registered.
        channel = NetworkRegistry.INSTANCE.newSimpleChannel("fineveins");
        channel.registerMessage(VeinsMessage.Handler.class, VeinsMessage.class, 0, Side.CLIENT);
        channel.registerMessage(KnownMessage.Handler.class, KnownMessage.class, 1, Side.CLIENT);
        channel.registerMessage(DepletedMessage.Handler.class, DepletedMessage.class, 2, Side.SERVER);
        Known.init(channel);
        FMLCommonHandler.instance().bus().register(new Sync());
    }

    // Built once, on first use, and kept.
    private static String json;
    /**
     * Synchronized so that concurrent first calls build the string only once; config changes made
     * after that first call are not reflected.
     */
    static synchronized String json() {
        if (json == null) {
            VeinConfig c = Veins.config;
            SyncData d = new SyncData();
            d.gridChunks = c.gridChunks;
            d.emptyChance = c.emptyChance;
            d.dimensions.addAll(c.dimensions);
            if (c.hideNEIHandlers != null) d.hideNEIHandlers.addAll(c.hideNEIHandlers);
            if (c.dimensionNames != null) d.dimensionNames.putAll(c.dimensionNames);
            if (c.dimensionBoosts != null)
                for (VeinConfig.DimensionBoost b : c.dimensionBoosts)
                    if (b != null && c.dimensions.contains(b.dimension)) {
                        SyncData.Boost sb = new SyncData.Boost();
                        sb.dimension = b.dimension; sb.name = b.name;
                        // A negative boost empty chance falls back to the global one.
                        double empty = b.emptyChance >= 0 ? b.emptyChance : c.emptyChance;
                        // Richness compares the boost's fill rate with the global one: with global
                        // 0.5, boost 0.2, heightMul 1.5 and densityMul 1, it is 0.8 / 0.5 * 1.5 =
                        // 2.4; the 0.01 floor keeps the divisor above zero when the global empty
                        // chance is 1.
                        sb.richness = (1 - empty) / Math.max(0.01, 1 - c.emptyChance)
                                * b.heightMul * b.densityMul;
                        sb.heightMul = b.heightMul;
                        d.boosts.add(sb);
                    }
            // With the mod disabled the vein list stays empty, but the config part is still sent.
            if (c.enabled)
                for (Veins.Kind k : Veins.kinds()) {
                    SyncData.Vein v = new SyncData.Vein();
                    VeinConfig.VeinType t = k.type;
                    v.id = t.id; v.name = t.name; v.weight = t.weight;
                    v.yMin = t.yMin; v.yMax = t.yMax;
                    // spread is clamped as in Veins.veinAt, to the cell's room beside the core
                    v.spread = Math.max(0, Math.min(t.spread, (c.gridChunks - 1) / 2 * 16));
                    v.height = t.height; v.density = t.density;
                    for (Veins.Ore o : k.ores) {
                        GameRegistry.UniqueIdentifier id = GameRegistry.findUniqueIdentifierFor(o.block);
                        // Ores whose block has no registry identifier are left out.
                        if (id == null) continue;
                        SyncData.Ore so = new SyncData.Ore();
                        so.ore = o.name; so.block = id.modId + ":" + id.name; so.meta = o.meta;
                        so.weight = o.weight();
                        v.ores.add(so);
                    }
                    d.veins.add(v);
                }
            json = new Gson().toJson(d);
        }
        return json;
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        // Only server-side player objects get the snapshot.
        if (!(e.player instanceof EntityPlayerMP p)) return;
        channel.sendTo(new VeinsMessage(json()), p);
        // Called after the vein table is queued, so what Known sends follows it on the channel.
        Known.login(p);
    }
}
