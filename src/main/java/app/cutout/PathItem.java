/*
 * Pairs a drawing path with an integer index.
 */
package app.cutout;

import android.graphics.Path;

public final class PathItem {
    public Path path;
    public int index;
}
