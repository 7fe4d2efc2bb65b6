/*
 * Holds three mutable int fields and has no constructor, so all three start at 0, which for
 * selection means none.
 */
package selection;

/**
 * The versions found and the one chosen: -1 local, 0 none, 1 remote.
 */
public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
