package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members; implementers get only what MessageLiteOrBuilder itself declares.
 */
public interface ProtoMarkerA extends MessageLiteOrBuilder {
}
