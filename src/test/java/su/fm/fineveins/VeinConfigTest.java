/*
 * Covers the two ways VeinConfig.load can go wrong: a missing file in a folder that does not exist
 * yet, and a file holding broken JSON. A missing file is written with the defaults and reads back
 * with the same ids, ores and grid size. A broken file yields the defaults and keeps every one of
 * its bytes.
 */
package su.fm.fineveins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VeinConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void noFileWritesTheDefaultsAndReturnsThem() throws Exception {
        // The folder fineveins does not exist yet, so the file can only appear if load creates its
        // parent folder too.
        File f = new File(tmp.getRoot(), "fineveins/veins.json");
        VeinConfig c = VeinConfig.load(f);
        assertTrue(f.isFile());
        assertEquals(VeinConfig.defaults().size(), c.veins.size());
        VeinConfig read = VeinConfig.load(f);
        assertEquals(c.veins.get(0).id, read.veins.get(0).id);
        assertEquals(c.veins.get(0).ores.get(0).ore, read.veins.get(0).ores.get(0).ore);
        assertEquals(c.gridChunks, read.gridChunks);
    }

    @Test
    public void aBrokenFileGivesTheDefaultsAndIsLeftAsItWas() throws Exception {
        File f = tmp.newFile("veins.json");
        // The JSON is cut off partway; the 5 it contains must not get through, since the result
        // has the default grid of 3.
        byte[] broken = "{ \"gridChunks\": 5, \"veins\": [ {".getBytes(StandardCharsets.UTF_8);
        Files.write(f.toPath(), broken);
        VeinConfig c = VeinConfig.load(f);
        assertEquals(3, c.gridChunks);
        assertEquals(VeinConfig.defaults().size(), c.veins.size());
        // Comparing the raw bytes shows that the broken file was not replaced by the defaults.
        assertArrayEquals(broken, Files.readAllBytes(f.toPath()));
    }
}
