package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Empty body, so implementing it means only implementing MessageLiteOrBuilder.
 */
public interface ProtoMarkerC extends MessageLiteOrBuilder {
}
