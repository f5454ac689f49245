package su.fm.fineveins.client;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import su.fm.fineveins.client.nei.NeiHider;
import su.fm.fineveins.net.SyncData;

/**
 * Client side housekeeping: forgetting the server's veins on disconnect,
 * draining the known veins and updating the hidden NEI handlers.
 */
public final class ClientEvents
{
    private static final boolean NEI = Loader.isModLoaded("NotEnoughItems");

    private int ticks;
    /**
     * The disconnect event and the client tick run on different threads. The flag hands the
     * clearing over to the tick.
     */
    private volatile boolean disconnected;

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e)
    {
        ClientVeins.clear();
        this.disconnected = true;
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e)
    {
        if (e.phase != TickEvent.Phase.END)
        {
            return;
        }

        // the known veins are cleared here on the client thread, not in the disconnect handler

        if (this.disconnected)
        {
            this.disconnected = false;
            KnownVeins.clear();
        }

        KnownVeins.drain();

        // The NEI handlers are updated every 40 ticks. Null is passed when there is no data or no
        // veins.
        if (NEI && ++this.ticks % 40 == 0)
        {
            SyncData d = ClientVeins.data();
            NeiHider.update(d == null || d.veins.isEmpty() ? null : d.hideNEIHandlers);
        }
    }
}
