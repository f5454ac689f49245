// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * A channel between the server and the client of one JVM. Every message is written with toBytes
 * and read into a new instance with fromBytes, as over the wire.
 */
public class SimpleNetworkWrapper {
    public final String name;
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> client = new HashMap<>(), server = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            (side == Side.CLIENT ? client : server).put(type, (IMessageHandler<IMessage, ?>) handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static IMessage copy(IMessage m) {
        ByteBuf buf = Unpooled.buffer();
        m.toBytes(buf);
        try {
            IMessage read = m.getClass().newInstance();
            read.fromBytes(buf);
            return read;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends to the player; his client gets it if he is the one this client plays as. */
    public void sendTo(IMessage m, EntityPlayerMP player) {
        IMessage read = copy(m);
        player.field_71135_a.sent.add(read);
        if (player == Minecraft.func_71410_x().field_71439_g)
            client.get(read.getClass()).onMessage(read, new MessageContext(null, Side.CLIENT));
    }

    public void sendToServer(IMessage m) {
        IMessage read = copy(m);
        server.get(read.getClass()).onMessage(read,
                new MessageContext(Minecraft.func_71410_x().field_71439_g.field_71135_a, Side.SERVER));
    }
}
