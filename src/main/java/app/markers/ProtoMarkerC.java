package app.markers;

import com.google.protobuf.u0_2;

/**
 * Empty body, so implementing it means only implementing u0_2.
 */
public interface ProtoMarkerC extends u0_2 {
}
