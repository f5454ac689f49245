/*
 * Carries one packed vein cell and a depleted flag from client to server. On the server, the
 * handler passes the player from the connection's server handler to Known.setDepleted, together
 * with the cell and the flag.
 */
package su.fm.fineveins.known;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/** Client → server: a mark was made (or undone) on a vein. */
public final class DepletedMessage implements IMessage {

    /**
     * Cell key packed by Known.cell: dimension in the top 16 bits, then 24-bit cell X and Z.
     */
    long cell;
    boolean value;

    public DepletedMessage() {}

    public DepletedMessage(long cell, boolean value) {
        this.cell = cell;
        this.value = value;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Must read in the same order toBytes writes: an 8-byte long, then a boolean.
        cell = buf.readLong();
        value = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(cell);
        buf.writeBoolean(value);
    }

    public static final class Handler implements IMessageHandler<DepletedMessage, IMessage> {
        @Override
        public IMessage onMessage(DepletedMessage m, MessageContext ctx) {
            // Returning null sends no reply packet.
            Known.setDepleted(ctx.getServerHandler().field_147369_b, m.cell, m.value);
            return null;
        }
    }
}
