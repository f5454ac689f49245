/*
 * Drives the vein map layer through one seeded game in which two teammates prospect 1000 blocks
 * apart, reading the layer's fullscreen cache as JourneyMap would. It checks that the layer is
 * registered first and active and that prospecting refreshes it. It checks that a step's drawing,
 * hit test and tooltip describe its vein and who found it. It then marks a vein depleted with the
 * action key and follows a waypoint through a disconnect, a new login and the finder leaving the
 * team, via the file under config/fineveins/map. The helpers use the static game field, so it must
 * be set before they run.
 */
package su.fm.fineveins.client.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gtnewhorizons.navigator.api.NavigatorApi;
import com.gtnewhorizons.navigator.api.model.SupportedMods;
import com.gtnewhorizons.navigator.api.model.layers.UniversalInteractableRenderer;
import com.gtnewhorizons.navigator.api.model.steps.UniversalInteractableStep;
import com.gtnewhorizons.navigator.api.model.waypoints.Waypoint;

import example.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import su.fm.fineclaims.api.FineClaimsServer;
import su.fm.fineveins.client.KnownVeins;

/** The vein layer on the map, with Navigator's part played here. */
public class MapLayerTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    static Game game;

    /**
     * Writes x and z into the player's two position fields, then runs the game's use action there,
     * and returns the same player so it can wrap a login.
     */
    static EntityPlayerMP use(EntityPlayerMP p, double x, double z) {
        p.field_70165_t = x;
        p.field_70161_v = z;
        game.act(p, "use");
        return p;
    }

    /**
     * Rebuilds the layer's cache for a 200 by 200 box around x, z, for example x = 1000, z = 0
     * gives 900, −100 to 1100, 100, and copies the renderer's steps into a list of its own.
     */
    static List<UniversalInteractableStep<?>> view(int x, int z) {
        return new ArrayList<>(((UniversalInteractableRenderer) VeinsLayer.INSTANCE.recacheFullscreenMap(
                SupportedMods.JourneyMap, x - 100, z - 100, x + 100, z + 100, 0)).steps);
    }

    /**
     * The step fills a list it is given rather than returning one, so each call gets a fresh list.
     */
    static List<String> tooltip(UniversalInteractableStep<?> step) {
        List<String> l = new ArrayList<>();
        step.getTooltip(l);
        return l;
    }

    @Test
    public void theLayerShowsFoundVeinsMarksThemAndKeepsTheWaypoint() throws Exception {
        game = Game.start(dir.getRoot(), 4242);
        assertSame(VeinsLayer.INSTANCE, NavigatorApi.layerManagers.get(0));
        assertTrue(VeinsLayer.INSTANCE.isLayerActive());
        UUID ia = UUID.randomUUID(), ib = UUID.randomUUID();
        FineClaimsServer.setTeam(Arrays.asList(ia, ib));
        // Clears the same field Client.login clears before its login, so the login of ia below is
        // handled the same way.
        Minecraft.func_71410_x().field_71439_g = null;
        // Taken before prospecting so that a larger count afterwards shows the layer was
        // refreshed.
        int refreshes = VeinsLayer.INSTANCE.refreshes;
        EntityPlayerMP a = use(game.login(ia), 0, 0);
        use(game.login(ib), 1000, 0);
        assertTrue(VeinsLayer.INSTANCE.refreshes > refreshes);

        List<UniversalInteractableStep<?>> mine = view(0, 0), team = view(1000, 0);
        // The steps near the origin must match the count KnownVeins.in gives for the box from −132
        // to 132, which is wider than the view's ±100.
        assertEquals(KnownVeins.in(0, -132, -132, 132, 132).size(), mine.size());
        // The first step near x = 1000 is the teammate's vein. After it is drawn at 300, 200, it
        // must be hit at that point and missed at 1000, 200.
        VeinStep step = (VeinStep) team.get(0);
        step.draw(300, 200, 1, 1);
        assertTrue(step.isMouseOver(300, 200));
        assertFalse(step.isMouseOver(1000, 200));
        List<String> tip = tooltip(step);
        KnownVeins.Vein v = step.getLocation().vein();
        // The first line is a yellow name with a number such as "(#3)". The second is a grey line
        // ending in a percentage with at most one decimal after a comma, such as "12,5%".
        assertTrue(tip.get(0), tip.get(0).matches("§e.+ \\(#\\d+\\)"));
        assertTrue(tip.get(1), tip.get(1).matches("§7 .+ \\d+(,\\d)?%"));
        // Width and length count both ends: x0 = 10 and x1 = 13 give 4 blocks.
        assertTrue(tip.contains("§7Глубина: Y " + v.y + ", слоёв " + v.kindData().height + "; "
                + (v.x1 - v.x0 + 1) + "×" + (v.z1 - v.z0 + 1) + " блоков"));
        assertTrue(tip.contains("§8Найдена командой"));
        assertTrue(tooltip(mine.get(0)).contains("§8Найдена вами"));
        // The last line must end with the DELETE hint, and onActionKeyPressed below is what acts
        // on it.
        assertTrue(tip.get(tip.size() - 1).endsWith("DELETE — выработана"));

        // The press takes effect after one tick, when the vein is depleted and the first tooltip
        // line ends with a red suffix.
        step.onActionKeyPressed();
        game.tick();
        assertTrue(KnownVeins.depleted(v.cell));
        assertTrue(tooltip(step).get(0).endsWith("§c (выработана)"));

        // a waypoint on the teammate's vein: saved for this server, restored in the next session
        VeinsLayer.INSTANCE.setActiveWaypoint(step.getLocation().toWaypoint());
        File saved = new File(dir.getRoot(), "config/fineveins/map/local.txt");
        // The waypoint is stored as a line made of "w " and the vein's cell key.
        assertTrue(Files.readAllLines(saved.toPath()).contains("w " + v.cell));
        Waypoint before = VeinsLayer.INSTANCE.getActiveWaypoint();
        // Disconnecting clears the active waypoint but keeps its line in the file, which is what
        // lets the next session restore it.
        game.disconnect();
        assertFalse(VeinsLayer.INSTANCE.hasActiveWaypoint());
        assertTrue(Files.readAllLines(saved.toPath()).contains("w " + v.cell));
        Minecraft.func_71410_x().field_71439_g = null;
        game.logout(a);
        // After the new login and one tick, the waypoint is rebuilt from the file as a new object
        // centred on the vein's x.
        a = game.login(ia);
        game.tick();
        assertTrue(KnownVeins.isWaypoint(v.cell));
        assertNotEquals(before, VeinsLayer.INSTANCE.getActiveWaypoint());
        assertEquals(v.centerX(), VeinsLayer.INSTANCE.getActiveWaypoint().blockX);

        // the vein goes with the team, and the waypoint with it
        for (int i = 0; i < 100; i++) game.tick();
        // The 100 ticks before and after the teammate leaves give the team change time to be seen.
        // The vein is then gone, so the waypoint is cleared and its line is removed from the file.
        FineClaimsServer.leave(ib);
        for (int i = 0; i < 100; i++) game.tick();
        assertFalse(VeinsLayer.INSTANCE.hasActiveWaypoint());
        assertFalse(Files.readAllLines(saved.toPath()).contains("w " + v.cell));
    }
}
