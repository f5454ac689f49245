package su.fm.fineveins.known;

import example.Game;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

/** What the tests of found veins share: who the client plays as, and what players were sent. */
final class Client {
    private Client() {}

    /** Logs the player in as the one this client plays as. */
    static EntityPlayerMP login(Game game, UUID id) {
        Minecraft.func_71410_x().field_71439_g = null;
        return game.login(id);
    }

    static List<KnownMessage> known(EntityPlayerMP p) {
        List<KnownMessage> l = new ArrayList<>();
        for (Object m : p.field_71135_a.sent) if (m instanceof KnownMessage) l.add((KnownMessage) m);
        return l;
    }

    /** The cells of a message. */
    static List<Long> cells(KnownMessage m) {
        List<Long> l = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(m.data);
        int size = m.op == KnownMessage.REMOVE ? 8 : KnownMessage.ENTRY;
        for (int i = 0; i + size <= m.data.length; i += size) l.add(b.getLong(i));
        return l;
    }

    /** The flags byte of each entry of an ADD message. */
    static List<Integer> flags(KnownMessage m) {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < m.data.length; i += KnownMessage.ENTRY) l.add((int) m.data[i + 14]);
        return l;
    }
}
