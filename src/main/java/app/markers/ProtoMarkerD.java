package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Contributes no methods; any contract comes entirely from MessageLiteOrBuilder.
 */
public interface ProtoMarkerD extends MessageLiteOrBuilder {
}
