package app.markers;

import com.google.protobuf.u0_2;

/**
 * Adds no members of its own, only the u0_2 supertype.
 */
public interface ProtoMarkerB extends u0_2 {
}
