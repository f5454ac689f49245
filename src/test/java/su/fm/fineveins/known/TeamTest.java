/*
 * Checks how found veins move between players on one seeded game whose team is set through
 * FineClaimsServer. A teammate's finds are sent once the team is polled. A team change sends a
 * REMOVE of the old teammate's cells and an ADD of the new one's, and a depleted mark goes from
 * the client to the team and back. It also checks that a logged-out player is sent nothing and
 * that a disconnect empties the client. The helpers read each player's sent list, counting only
 * messages past a size taken earlier.
 */
package su.fm.fineveins.known;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineclaims.api.FineClaimsServer;
import su.fm.fineveins.client.ClientVeins;
import su.fm.fineveins.client.KnownVeins;
import su.fm.fineveins.net.Sync;

/** Teams, depleted marks, logout and disconnect. */
public class TeamTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static Game game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start(dir.getRoot(), 777);
    }

    /** The player goes there and uses his pick; answers the cells his client was sent. */
    static Set<Long> prospect(EntityPlayerMP p, double x, double z) {
        p.field_70165_t = x;
        p.field_70161_v = z;
        int before = Client.known(p).size();
        game.act(p, "use");
        return sentSince(p, before);
    }

    /**
     * Gathers the cells of every found-vein message past the first before messages, so only what
     * was sent since that count is returned.
     */
    static Set<Long> sentSince(EntityPlayerMP p, int before) {
        Set<Long> s = new HashSet<>();
        List<KnownMessage> m = Client.known(p);
        for (KnownMessage k : m.subList(before, m.size())) s.addAll(Client.cells(k));
        return s;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    @Test
    public void aTeammateGetsFindsAndATeamChangeSendsTheDifference() {
        // Only a logs in through Client.login. The client's own veins come from a, and veins from
        // others show as not its own.
        EntityPlayerMP a = Client.login(game, UUID.randomUUID()), b = game.login(UUID.randomUUID()), c = game.login(UUID.randomUUID());
        // The three prospect 1000 blocks apart, and the checks below rely on their finds not
        // overlapping.
        Set<Long> ofA = prospect(a, 0, 0), ofB = prospect(b, 1000, 0), ofC = prospect(c, -1000, 0);
        // before the session's first poll of the team revision
        FineClaimsServer.setTeam(Arrays.asList(a.func_110124_au(), b.func_110124_au()));
        int na = Client.known(a).size(), nb = Client.known(b).size();
        // After 100 ticks each teammate has been sent exactly the other's finds.
        ticks(100);
        assertEquals(ofB, sentSince(a, na));
        assertEquals(ofA, sentSince(b, nb));

        nb = Client.known(b).size();
        // A later find by a reaches b at once, with no ticks in between.
        Set<Long> more = prospect(a, 0, 1000);
        assertEquals(more, sentSince(b, nb));
        assertTrue(KnownVeins.all().size() > ofA.size() + ofB.size());

        // Swapping b for c sends a exactly two messages: a REMOVE of b's cells, then an ADD of
        // c's.
        FineClaimsServer.setTeam(Arrays.asList(a.func_110124_au(), c.func_110124_au()));
        na = Client.known(a).size();
        ticks(100);
        List<KnownMessage> m = Client.known(a);
        assertEquals(na + 2, m.size());
        assertEquals(KnownMessage.REMOVE, m.get(na).op);
        assertEquals(ofB, new HashSet<>(Client.cells(m.get(na))));
        assertEquals(KnownMessage.ADD, m.get(na + 1).op);
        assertEquals(ofC, new HashSet<>(Client.cells(m.get(na + 1))));
        // After a tick the client drops b's veins, keeps c's as not its own, and keeps a's as its
        // own.
        game.tick();
        assertFalse(KnownVeins.all().stream().anyMatch(v -> ofB.contains(v.cell)));
        assertFalse(KnownVeins.get(ofC.iterator().next()).mine);
        assertTrue(KnownVeins.get(ofA.iterator().next()).mine);
    }

    @Test
    public void aDepletedMarkGoesToTheTeamAndBack() {
        UUID ia = UUID.randomUUID(), ib = UUID.randomUUID();
        FineClaimsServer.setTeam(Arrays.asList(ia, ib));
        EntityPlayerMP a = Client.login(game, ia), b = game.login(ib);
        long cell = prospect(a, 0, -3000).iterator().next();
        game.tick();
        int na = Client.known(a).size(), nb = Client.known(b).size();
        // The toggle reaches the server at once. b is sent the cell with bit value 2 set in its
        // flags byte, and a is sent one message too.
        KnownVeins.toggleDepleted(cell);
        assertEquals(Arrays.asList(cell), Client.cells(Client.known(b).get(nb)));
        assertEquals(2, Client.flags(Client.known(b).get(nb)).get(0) & 2);
        assertEquals(na + 1, Client.known(a).size());
        // The mark shows on the client only after a tick, and a second toggle clears it the same
        // way.
        game.tick();
        assertTrue(KnownVeins.depleted(cell));
        KnownVeins.toggleDepleted(cell);
        game.tick();
        assertFalse(KnownVeins.depleted(cell));

        na = Client.known(a).size();
        nb = Client.known(b).size();
        // A mark for a cell nobody found, at 9999, 9999, is sent to no one.
        Sync.toServer(new DepletedMessage(Known.cell(0, 9999, 9999), true));
        assertEquals(na, Client.known(a).size());
        assertEquals(nb, Client.known(b).size());
    }

    @Test
    public void afterLogoutNothingIsSentAndADisconnectForgetsAll() {
        UUID ia = UUID.randomUUID(), ib = UUID.randomUUID();
        FineClaimsServer.setTeam(Arrays.asList(ia, ib));
        EntityPlayerMP a = Client.login(game, ia), b = game.login(ib);
        // Once b has logged out, a's new finds add nothing to b's sent list.
        game.logout(b);
        List<Object> sent = new ArrayList<>(b.field_71135_a.sent);
        assertFalse(prospect(a, 3000, 3000).isEmpty());
        assertEquals(sent, b.field_71135_a.sent);
        assertFalse(ClientVeins.views().isEmpty());
        assertFalse(KnownVeins.all().isEmpty());
        // A disconnect empties both the vein table views and the known veins on the client.
        game.disconnect();
        assertTrue(ClientVeins.views().isEmpty());
        assertTrue(KnownVeins.all().isEmpty());
    }
}
