/*
 * Groups a list of path items with an index and count.
 */
package app.cutout;

import java.util.List;

public final class ShapeFrame {
    public List<PathItem> paths;
    public int pathIndex;
    public int pathCount;
}
