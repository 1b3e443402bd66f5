package restarter;

/**
 * Not final, so the tag key can be reassigned at runtime; every setRegistryOwner call reads its
 * current value.
 */
public abstract class ViewTagKeys {
    // View tag id under which the registry owner is stored
    public static int viewTagKey = 2131362768;
}
