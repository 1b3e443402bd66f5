/*
 * Tool entry whose icon, label, fragment class and permissions are fixed by the constructor and
 * handed back by the ActivityTool overrides.
 */
package app.toolbox;

/** A tool of the toolbox sheet: its icon and label, and the tool screen (a fragment) it opens. */
public class FragmentTool extends ActivityTool {
    /** The file tools read and delete files on the shared storage. */
    public static final String[] STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final int icon;
    private final int label;
    private final Class<?> fragmentClass;
    private final String[] permissions;

    public FragmentTool(int icon, int label, Class<?> fragmentClass, String... permissions) {
        this.icon = icon;
        this.label = label;
        this.fragmentClass = fragmentClass;
        // Kept as given: passing no permissions gives an empty array, and passing STORAGE stores
        // that same array.
        this.permissions = permissions;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    protected Class<?> getFragmentClass() {
        return fragmentClass;
    }

    @Override
    protected String[] getPermissions() {
        return permissions;
    }
}
