package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members of its own, only the MessageLiteOrBuilder supertype.
 */
public interface ProtoMarkerB extends MessageLiteOrBuilder {
}
