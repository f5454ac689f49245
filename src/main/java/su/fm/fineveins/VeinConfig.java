/*
 * Holds the settings from veins.json. Every default is a field initializer, so Gson, which builds
 * objects through the no-argument constructors, keeps the default for any key the file leaves out.
 * The nested types describe a vein type with its weighted ores and per-dimension overrides. load
 * parses the file and warns about a leftover "size" key. On a read or parse error it returns
 * defaults without touching the file. When the file is absent or yields no vein list, it writes
 * the defaults out.
 */
package su.fm.fineveins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Конфиг veins.json, читается Gson по полям.
 *
 * <p>Жилы - коробки с шириной spread. Поле {@code "size"} из старых файлов не читается, о нём пишется предупреждение.
 */
public final class VeinConfig {

    public static final class OreShare {
        public String ore;
        public int weight;

        /**
         * Gson uses this empty constructor; an omitted ore stays null and an omitted weight stays
         * 0.
         */
        OreShare() {}

        OreShare(String ore, int weight) {
            this.ore = ore;
            this.weight = weight;
        }
    }

    public static final class VeinType {
        public String id;
        public String name;
        public int weight;
        public int yMin, yMax;
        /** Ширина коробки; 0 - жила в одном чанке. */
        public int spread;

        /**
         * /fineveins cut uses height/2 + 2 as the half-height of the band it keeps ore in.
         */
        public int height;
        public double density;
        public List<OreShare> ores = new ArrayList<>();

        VeinType() {}

        VeinType(String id, String name, int weight, int yMin, int yMax, int spread, int height, double density, OreShare... ores) {
            this.id = id;
            this.name = name;
            this.weight = weight;
            this.yMin = yMin;
            this.yMax = yMax;
            this.spread = spread;
            this.height = height;
            this.density = density;
            // The varargs array is copied into a new ArrayList, so the list can grow or change
            // independently of the array.
            this.ores = new ArrayList<>(Arrays.asList(ores));
        }
    }

    public static final class DimensionBoost {
        public int dimension;
        public String name = "";

        /**
         * When the JSON omits them, emptyChance stays -1, both multipliers stay 1 and pebbles
         * stays true.
         */
        public double emptyChance = -1;
        public double heightMul = 1, densityMul = 1;
        public boolean pebbles = true;

        DimensionBoost() {}

        DimensionBoost(int dimension, String name, double emptyChance, double heightMul, double densityMul, boolean pebbles) {
            this.dimension = dimension;
            this.name = name;
            this.emptyChance = emptyChance;
            this.heightMul = heightMul;
            this.densityMul = densityMul;
            this.pebbles = pebbles;
        }
    }

    // ---- Фичи ----
    public boolean enabled         = true;
    /**
     * /fineveins gen appends OreSuppressor.report() only when this is true.
     */
    public boolean debugLog        = false; // решения хука пишутся в лог

    // ---- Размещение ----
    public List<Integer> dimensions = new ArrayList<>(Arrays.asList(0));
    /** Размер клетки сетки жил в чанках. */
    public int gridChunks = 3;

    public double emptyChance    = 0.3; // доля пустых клеток
    public int pebblesPerChunk   = 2;
    public boolean suppressOtherOres = true;
    public int prospectorCells    = 2;

    public List<String> preferMods = new ArrayList<>(Arrays.asList(
                    "minecraft",
                    "IC2",
                    "industrialupgrade",
                    "ImmersiveEngineering",
                    "Mekanism",
                    "Forestry",
                    "appliedenergistics2",
                    "Thaumcraft",
                    "BiomesOPlenty",
                    "Railcraft",
                    "BigReactors",
                    "EnergyAdditions"));
    public List<String> skipBlocks = new ArrayList<>(Arrays.asList(
                    "TConstruct:GravelOre",
                    "industrialupgrade:EndOre",
                    "industrialupgrade:NetherOre",
                    "industrialupgrade:endore1",
                    "industrialupgrade:netherore1",
                    "Railcraft:ore@2",
                    "Railcraft:ore@3",
                    "Railcraft:ore@4",
                    "Railcraft:ore@5",
                    "Railcraft:ore@7",
                    "Railcraft:ore@8",
                    "Railcraft:ore@9",
                    "Railcraft:ore@10",
                    "Railcraft:ore@11",
                    "netherlicious:*",
                    "TaintedMagic:*"));
    /** Обработчики NEI, которые скрываются. */
    public List<String> hideNEIHandlers = new ArrayList<>(Arrays.asList("neresources.nei.NEIOreHandler"));

    /**
     * JSON object keys are strings, hence the string keys. The LinkedHashMap keeps insertion
     * order, so a freshly written file lists dimension 0 first.
     */
    public Map<String, String> dimensionNames = new LinkedHashMap<>(defaultNames());

    private static Map<String, String> defaultNames() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("0", "Верхний мир");
        m.put("-1", "Нижний мир");
        m.put("1", "Край");
        m.put("-100", "Underdark");
        return m;
    }

    /**
     * In constructor order: dimension -100, emptyChance 0, heightMul 1.5, densityMul 1.4, pebbles
     * off.
     */
    public List<DimensionBoost> dimensionBoosts = new ArrayList<>(Arrays.asList(
                    new DimensionBoost(-100, "Underdark", 0, 1.5, 1.4, false)));

    /**
     * Each instance gets its own list from defaults(), so editing one config's veins never affects
     * another's.
     */
    public List<VeinType> veins = defaults();

    private static OreShare o(String ore, int w) {
        return new OreShare(ore, w);
    }

    /**
     * Builds a new list on every call. After id and display name, the arguments are weight, yMin,
     * yMax, spread, height and density, then the ores. For example, iron has weight 30, y from 10
     * to 55, spread 8, height 8 and density 0.45.
     */
    static List<VeinType> defaults() {
        return new ArrayList<>(Arrays.asList(
                        new VeinType("iron", "Железная жила", 30, 10, 55, 8, 8, 0.45,
                                o("oreIron", 5), o("oreMagnetite", 2), o("oreNickel", 1), o("orePyrite", 1)),
                        new VeinType("copper", "Медная жила", 28, 25, 58, 8, 8, 0.45,
                                o("oreCopper", 5), o("oreAzurite", 1), o("oreMalachite", 1), o("oreTin", 1)),
                        new VeinType("tin", "Оловянная жила", 22, 20, 56, 8, 7, 0.45,
                                o("oreTin", 5), o("oreZinc", 2), o("oreSmithsonite", 1)),
                        new VeinType("coal", "Угольный пласт", 30, 25, 58, 10, 6, 0.50,
                                o("oreCoal", 6), o("oreSulfur", 1), o("oreSaltpeter", 1)),
                        new VeinType("lead", "Свинцово-серебряная жила", 16, 15, 50, 8, 7, 0.40,
                                o("oreLead", 4), o("oreGalena", 3), o("oreSilver", 2)),
                        new VeinType("gold", "Золотая жила", 10, 5, 35, 6, 6, 0.40,
                                o("oreGold", 4), o("oreCalaverite", 2), o("oreQuartzite", 2)),
                        new VeinType("redstone", "Красная жила", 14, 5, 25, 8, 7, 0.45,
                                o("oreRedstone", 5), o("oreRuby", 1), o("oreCinnabar", 2)),
                        new VeinType("lapis", "Лазуритовая жила", 10, 10, 40, 6, 6, 0.40,
                                o("oreLapis", 4), o("oreApatite", 3), o("oreSapphire", 1)),
                        new VeinType("diamond", "Кимберлитовая трубка", 2, 5, 16, 4, 7, 0.35,
                                o("oreDiamond", 15), o("oreCoal", 20), o("oreEmerald", 5),
                                o("oreDraconium", 3)),
                        new VeinType("uranium", "Урановая жила", 7, 5, 40, 6, 6, 0.35,
                                o("oreUranium", 40), o("oreUranite", 20), o("oreThorium", 20),
                                o("oreYellorite", 20), o("oreAmericium", 2), o("oreNeptunium", 3),
                                o("oreCurium", 2)),
                        new VeinType("titanium", "Титановая жила", 9, 10, 45, 6, 6, 0.40,
                                o("oreTitanium", 3), o("oreVanady", 2), o("oreManganese", 2),
                                o("oreRhodonite", 2)),
                        new VeinType("tungsten", "Вольфрамово-хромовая жила", 8, 10, 40, 6, 6, 0.40,
                                o("oreTungsten", 3), o("oreChromium", 3), o("oreCobalt", 2),
                                o("oreMikhail", 2)),
                        new VeinType("magnesium", "Магниевая жила", 8, 20, 55, 6, 6, 0.40,
                                o("oreMagnesium", 3), o("oreSpinel", 2)),
                        new VeinType("osmium", "Осмиевая жила", 12, 10, 50, 8, 7, 0.40,
                                o("oreOsmium", 50), o("oreNickelite", 20), o("oreGermanium", 10),
                                o("orePlatinum", 4), o("oreIridium", 4)),
                        new VeinType("certus", "Кварцевая жила", 10, 15, 55, 6, 6, 0.40,
                                o("oreCertusQuartz", 4), o("oreChargedCertusQuartz", 1),
                                o("oreQuartzite", 2)),
                        new VeinType("bauxite", "Бокситовая жила", 10, 30, 58, 8, 6, 0.45,
                                o("oreAluminum", 5), o("oreAluminium", 2), o("oreTopaz", 1)),
                        new VeinType("magic", "Магическая жила", 9, 10, 55, 6, 6, 0.35,
                                o("oreInfusedAir", 1), o("oreInfusedFire", 1), o("oreInfusedWater", 1),
                                o("oreInfusedEarth", 1), o("oreInfusedOrder", 1), o("oreInfusedEntropy", 1),
                                o("oreAmber", 2), o("oreCinnabar", 1)),
                        new VeinType("rare", "Редкоземельная жила", 5, 5, 30, 4, 5, 0.35,
                                o("oreEuxenite", 3), o("oreAlfildit", 2), o("oreTanzanite", 1),
                                o("orePeridot", 1)),
                        new VeinType("energy", "Энергетическая жила", 4, 5, 30, 4, 5, 0.35,
                                o("oreEnergy", 3), o("oreRedstone", 2))));
    }

    /**
     * Читает veins.json. Если файла нет или в нём нет жил, пишет дефолты; если файл битый, берёт дефолты без записи.
     */
    static VeinConfig load(File file) {
        // Pretty printing keeps the written file readable, and disabling HTML escaping leaves
        // characters such as = and ' literal.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // fromJson returns null for an empty file; that case falls through and the file is
                // overwritten with defaults.
                VeinConfig read = gson.fromJson(in, VeinConfig.class);
                // veins is null only if the file sets it to null explicitly, because a missing key
                // keeps the list from the field initializer.
                if (read != null && read.veins != null) {
                    // The file is read a second time as raw text. Any quoted "size", even inside a
                    // string value, triggers the warning, and the parsed config is still returned
                    // unchanged.
                    if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"size\"")) {
                        FineVeins.LOG.warn(
                                "veins.json is from 0.1.x (round veins, \"size\"): 0.2.0 veins are boxes with " +
                                "\"spread\", missing there = 0 = one chunk. Delete the file to get the 0.2.0 defaults");
                    }
                    return read;
                }
            } catch (IOException | RuntimeException e) {
                FineVeins.LOG.error("veins.json is broken, the defaults are used this time: " + e);
                return new VeinConfig();
            }
        }
        VeinConfig fresh = new VeinConfig();
        try {
            // The parent directory is created so that a new config folder can receive the file. If
            // creation fails, the write below throws and is caught.
            file.getParentFile().mkdirs();
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                gson.toJson(fresh, out);
            }
        } catch (IOException e) {
            // A failed write is only logged; the in-memory defaults are returned anyway.
            FineVeins.LOG.warn("Could not write " + file + ": " + e);
        }
        return fresh;
    }
}
