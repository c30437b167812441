package app.markers;

import com.google.protobuf.u0_2;

/**
 * Contributes no methods; any contract comes entirely from u0_2.
 */
public interface ProtoMarkerD extends u0_2 {
}
