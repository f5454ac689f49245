/*
 * Carries the json snapshot from server to client as a 4-byte length followed by that many UTF-8
 * bytes, and its handler passes the decoded string to the proxy's receiveVeins.
 */
package su.fm.fineveins.net;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import su.fm.fineveins.FineVeins;

/** Server -> client: config + vein table, as json. */
public final class VeinsMessage implements IMessage {
    String json = "";
    /**
     * The no-argument constructor lets the network wrapper create an empty instance before
     * fromBytes fills it.
     */
    public VeinsMessage() {}
    VeinsMessage(String json) { this.json = json; }

    @Override public void fromBytes(ByteBuf buf) {
        // The length counts bytes, not characters, matching what toBytes writes.
        byte[] b = new byte[buf.readInt()];
        buf.readBytes(b);
        json = new String(b, StandardCharsets.UTF_8);
    }

    @Override public void toBytes(ByteBuf buf) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(b.length);
        buf.writeBytes(b);
    }

    public static final class Handler implements IMessageHandler<VeinsMessage, IMessage> {
        @Override public IMessage onMessage(VeinsMessage message, MessageContext ctx) {
            FineVeins.proxy.receiveVeins(message.json);
            // Returning null sends no reply.
            return null;
        }
    }
}
