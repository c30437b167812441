package app.markers;

import com.google.protobuf.u0_2;

/**
 * Has no members; its only effect is the u0_2 supertype.
 */
public interface ProtoMarkerE extends u0_2 {
}
