/*
 * Titled group for the toolbox sheet; it holds its tools in the inherited items list, in
 * constructor order.
 */
package app.toolbox;

/** A titled group of tools in the toolbox sheet. */
public class ToolCategory extends ToolGroup {
    private final int label;

    public ToolCategory(int label, ToolItem... tools) {
        this.label = label;
        for (ToolItem tool : tools) {
            // Appended in argument order; with no tools given, the list is left as it was.
            items.add(tool);
        }
    }

    /** A group shows its title only. */
    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getLabel() {
        return label;
    }
}
