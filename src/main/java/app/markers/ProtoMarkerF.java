package app.markers;

import com.google.protobuf.u0_2;

/**
 * Declares nothing itself; implementers take on u0_2 and nothing more.
 */
public interface ProtoMarkerF extends u0_2 {
}
