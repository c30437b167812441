package app.markers;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Has no members; its only effect is the MessageLiteOrBuilder supertype.
 */
public interface ProtoMarkerE extends MessageLiteOrBuilder {
}
