/*
 * Carries found-vein updates from server to client as an op code plus a payload that Known.send
 * packs. Handler passes it unparsed to the client proxy. On the wire: one op byte, an int length,
 * then the bytes.
 */
package su.fm.fineveins.known;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import su.fm.fineveins.FineVeins;

/** Server → client: the found veins of a player. */
public final class KnownMessage implements IMessage {

    /**
     * RESET carries no data; ADD packs ENTRY-byte records; REMOVE packs bare 8-byte cells.
     */
    public static final int RESET = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    /** One entry: cell, kind, x0, x1, z0, z1 (offsets from the cell's centre chunk), y, flags, number. */
    public static final int ENTRY = 8 + 1 + 4 + 1 + 1 + 4;

    public int op;
    public byte[] data = new byte[0];

    public KnownMessage() {}

    KnownMessage(int op, byte[] data) {
        this.op = op;
        this.data = data;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The op travels as a signed byte, so only values up to 127 survive the round trip.
        op = buf.readByte();
        data = new byte[buf.readInt()];
        buf.readBytes(data);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(op);
        buf.writeInt(data.length);
        buf.writeBytes(data);
    }

    public static final class Handler implements IMessageHandler<KnownMessage, IMessage> {
        @Override
        public IMessage onMessage(KnownMessage m, MessageContext ctx) {
            FineVeins.proxy.receiveKnown(m.op, m.data);
            return null;
        }
    }
}
