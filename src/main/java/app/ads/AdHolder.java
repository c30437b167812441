/*
 * Deprecated abstract holder whose only member is an empty listener interface.
 */
package app.ads;

@Deprecated
public abstract class AdHolder {
    @Deprecated
    public interface AdHolderListener {
    }
}
