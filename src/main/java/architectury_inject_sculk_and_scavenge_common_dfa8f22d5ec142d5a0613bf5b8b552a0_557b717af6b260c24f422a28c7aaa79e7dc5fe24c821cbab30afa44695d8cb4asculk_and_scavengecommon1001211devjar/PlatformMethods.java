/*
 * Always returns the fixed string "neoforge" as the loader this build targets.
 */
package architectury_inject_sculk_and_scavenge_common_dfa8f22d5ec142d5a0613bf5b8b552a0_557b717af6b260c24f422a28c7aaa79e7dc5fe24c821cbab30afa44695d8cb4asculk_and_scavengecommon1001211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
