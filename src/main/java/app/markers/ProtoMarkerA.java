package app.markers;

import com.google.protobuf.u0_2;

/**
 * Declares no members; implementers get only what u0_2 itself declares.
 */
public interface ProtoMarkerA extends u0_2 {
}
