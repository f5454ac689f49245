/*
 * Checks discovered.bin across restarts, with a fresh game folder for each test. The first test
 * finds veins and waits for the minute's write. It then holds the store's IO executor so that a
 * later write is still queued when the game stops, and checks that the next start restores every
 * vein. The second writes a file by hand and checks that login sends both of its cells. It then
 * replaces the file with three bytes and checks that they survive a start and a quiet minute, and
 * that they are overwritten only after a new find.
 */
package su.fm.fineveins.known;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.Game;

import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPOutputStream;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineveins.Veins;
import su.fm.fineveins.client.KnownVeins;

/** discovered.bin: written every minute and at stop, read at the next start. */
public class StoreTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    static File file(File game) {
        return new File(game, "saves/world/fineveins/discovered.bin");
    }

    @Test
    public void savedEveryMinuteAndAtStopThenReadAtTheNextStart() throws Exception {
        File d = dir.newFolder();
        Game game = Game.start(d, 1);
        UUID id = UUID.randomUUID();
        EntityPlayerMP p = Client.login(game, id);
        game.act(p, "use");
        int found = KnownVeins.all().size();
        // 1200 ticks make one minute at 20 ticks a second. The write runs on another thread, so
        // the file is polled up to 100 times at 20 ms.
        for (int i = 0; i < 1200; i++) game.tick();
        for (int i = 0; i < 100 && !file(d).isFile(); i++) Thread.sleep(20);
        assertTrue(file(d).isFile());

        // the IO thread is held back, so the next minute's write is still queued at the stop
        Field f = Known.class.getDeclaredField("io");
        f.setAccessible(true);
        ExecutorService io = (ExecutorService) f.get(null);
        // An interrupt during the sleep is rethrown unchecked, since the Runnable lambda can't
        // throw a checked exception.
        io.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Moving to x 2000 and then 4000 before each use finds veins the first use didn't, so the
        // count grows.
        p.field_70165_t = 2000;
        game.act(p, "use");
        for (int i = 0; i < 1200; i++) game.tick();
        p.field_70165_t = 4000;
        game.act(p, "use");
        int more = KnownVeins.all().size();
        assertTrue(more > found);
        game.logout(p);
        game.disconnect();
        game.stop();
        // Waiting on an empty task submitted last gives the queued write time to finish before the
        // restart reads the file.
        io.submit(() -> {}).get();

        game = Game.start(d, 1);
        Client.login(game, id);
        game.tick();
        assertEquals(more, KnownVeins.all().size());
    }

    @Test
    public void anOlderFileIsReadAndADamagedOneIsLeftUntilAChange() throws Exception {
        File d = dir.newFolder();
        UUID id = UUID.randomUUID();
        Game game = Game.start(d, 3);
        game.stop();
        long[] cells = new long[2];
        // Walks cells (cx, −cx) from cx = 0 until two of them hold a vein for seed 3, so both keys
        // are real veins in this game.
        for (int cx = 0, n = 0; n < 2; cx++) if (Veins.veinAt(3, 0, cx, -cx) != null) cells[n++] = Known.cell(0, cx, -cx);
        long a = cells[0], b = cells[1];
        file(d).getParentFile().mkdirs();
        // The file is gzip-compressed and holds a fixed int, then 1, the player's UUID as two
        // longs, a count of 2 and the two cell keys.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file(d).toPath())))) {
            out.writeInt(0x46564431);
            out.writeInt(1);
            out.writeLong(id.getMostSignificantBits());
            out.writeLong(id.getLeastSignificantBits());
            out.writeInt(2);
            out.writeLong(a);
            out.writeLong(b);
        }
        game = Game.start(d, 3);
        List<KnownMessage> m = Client.known(Client.login(game, id));
        // Login sends a RESET and one part with both cells. After a tick their numbers must sum to
        // 3, as 1 and 2 would.
        assertEquals(2, m.size());
        assertEquals(2, Client.cells(m.get(1)).size());
        game.tick();
        assertEquals(3, KnownVeins.get(a).number + KnownVeins.get(b).number);
        game.disconnect();
        game.stop();

        byte[] damaged = {1, 2, 3};
        // Three bytes that don't parse: login then sends only the RESET, and a minute with no new
        // find leaves the file unchanged byte for byte.
        Files.write(file(d).toPath(), damaged);
        game = Game.start(d, 3);
        EntityPlayerMP p = Client.login(game, id);
        assertEquals(1, Client.known(p).size());
        for (int i = 0; i < 1200; i++) game.tick();
        game.stop();
        assertArrayEquals(damaged, Files.readAllBytes(file(d).toPath()));

        game = Game.start(d, 3);
        p = Client.login(game, id);
        // A use finds veins, so stopping the game rewrites the file, and the next login again
        // sends a RESET and one part.
        game.act(p, "use");
        game.stop();
        assertFalse(Files.readAllBytes(file(d).toPath()).length == damaged.length);
        game = Game.start(d, 3);
        assertEquals(2, Client.known(Client.login(game, id)).size());
    }
}
