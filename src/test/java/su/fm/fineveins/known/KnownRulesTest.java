/*
 * Tests the rules beneath found-vein sync without a running game. It checks cell keys that pack a
 * dimension and two signed cell coordinates into one long, and the LongSet against a HashSet under
 * random adds and removes. It also checks that each network message is written to a buffer and
 * read back into a new instance.
 */
package su.fm.fineveins.known;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import su.fm.fineveins.net.VeinsMessage;

/** The rules found veins rest on: cell keys, the set of longs, the messages. */
public class KnownRulesTest {

    @Test
    public void cellsPackAndUnpackWithTheirSigns() {
        // The cases cover zero, negatives, and the signed 24-bit ends 8388607 and −8388608 for the
        // two cell coordinates.
        int[][] cases = {{0, 0, 0}, {-1, -2, 3}, {-100, 8388607, -8388608}, {7, -1, -1}};
        for (int[] c : cases) {
            long k = Known.cell(c[0], c[1], c[2]);
            assertEquals(c[0], Known.dimOf(k));
            assertEquals(c[1], Known.cellXOf(k));
            assertEquals(c[2], Known.cellZOf(k));
        }
        // The expected key shows the layout: z = 3 sits in the low 24 bits as 000003, x = −2 in
        // the next 24 bits as FFFFFE, and the dimension −1 in the top 16 bits as FFFF.
        assertEquals(0xFFFFFFFFFE000003L, Known.cell(-1, -2, 3));
    }

    @Test
    public void theSetKeepsEveryKeyThroughGrowthAndRemoval() {
        LongSet s = new LongSet();
        Set<Long> ref = new HashSet<>();
        Random r = new Random(5);
        for (int i = 0; i < 5000; i++) {
            // Each key is (n − 1500) << 24 for n below 3000, so keys repeat often. With about one
            // step in three removing, the set both grows and loses keys.
            long k = r.nextInt(3000) - 1500L << 24;
            // Each add or remove must report the same change that HashSet reports.
            if (r.nextInt(3) == 0) assertEquals(ref.remove(k), s.remove(k));
            else assertEquals(ref.add(k), s.add(k));
        }
        assertEquals(ref.size(), s.size());
        for (long k : ref) assertTrue(s.contains(k));
        Set<Long> back = new HashSet<>();
        for (long k : s.toArray()) back.add(k);
        assertEquals(ref, back);
        // 1 has a nonzero low bit, so it can't equal any key made above.
        assertFalse(s.contains(1));
    }

    /**
     * Reads the written bytes into a new instance made with the no-argument constructor, and fails
     * unless the reader consumes exactly what the writer wrote.
     */
    static <M extends IMessage> M again(M m) throws Exception {
        ByteBuf buf = Unpooled.buffer();
        m.toBytes(buf);
        @SuppressWarnings("unchecked")
        M read = (M) m.getClass().newInstance();
        read.fromBytes(buf);
        assertEquals(0, buf.readableBytes());
        return read;
    }

    @Test
    public void theMessagesReadBackWhatTheyWrote() throws Exception {
        KnownMessage k = again(new KnownMessage(KnownMessage.REMOVE, new byte[] {1, -2, 3}));
        assertEquals(KnownMessage.REMOVE, k.op);
        assertArrayEquals(new byte[] {1, -2, 3}, k.data);

        DepletedMessage d = again(new DepletedMessage(Known.cell(-1, -5, 9), true));
        assertEquals(Known.cell(-1, -5, 9), d.cell);
        assertTrue(d.value);

        VeinsMessage v = new VeinsMessage();
        // The json field is reached by reflection both to set it and to read it back. The Cyrillic
        // text checks that non-ASCII characters come through.
        Field json = VeinsMessage.class.getDeclaredField("json");
        json.setAccessible(true);
        json.set(v, "{\"name\":\"Жила\"}");
        assertEquals("{\"name\":\"Жила\"}", json.get(again(v)));
    }
}
