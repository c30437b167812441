package androidx.fragment.app;

/**
 * App code parked under a library package name: the base of the beans that can be built from a
 * protobuf message. It keeps that message (null when the bean was built another way).
 */
public class q_2<V> {
    private final Object source;

    public q_2(Object source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public V getSource() {
        return (V) source;
    }
}
