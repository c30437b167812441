package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares nothing itself; implementers take on MessageLiteOrBuilder and nothing more.
 */
public interface ProtoMarkerF extends MessageLiteOrBuilder {
}
