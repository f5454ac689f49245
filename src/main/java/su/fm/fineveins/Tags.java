/*
 * Holds the mod version string that the @Mod annotation reports.
 */
package su.fm.fineveins;

public class Tags {

    public static final String VERSION = "0.4.6";

    private Tags() {}
}
