package listener;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Told, on the main thread, the message decoded from a saved photo's proto file.
 */
public interface DecodePbFileListener {
    void onPbDecoded(GeneratedMessageLite message);
}
