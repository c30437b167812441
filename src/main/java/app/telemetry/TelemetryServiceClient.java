/*
 * Binds to the client telemetry service in Google Play services, passing 270 and the connection
 * listeners to the base ServiceClient. Its overrides supply the start action, the service
 * descriptor, a minimum version, the feature list and the connection arguments, and they wrap the
 * returned binder in a TelemetryServiceProxy.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import common.ClientSettings;
import common.ServiceClient;
import common.TelemetryOptions;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

import features.ServiceFeatures;

import java.util.Objects;

public final class TelemetryServiceClient extends ServiceClient {
    public final TelemetryOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions options, ConnectionCallbacks connectedListener, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectedListener, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final Bundle getServiceArgs() {
        TelemetryOptions options = this.options;
        // A client built with null options fails here with NullPointerException.
        Objects.requireNonNull(options);
        Bundle bundle = new Bundle();
        String str = options.api;
        // The api key is added only when set, so null api yields an empty Bundle.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final boolean usesTelemetry() {
        return true;
    }

    @Override
    public final int getMinVersion() {
        return 203400000;
    }

    @Override
    public final Feature[] getFeatures() {
        return ServiceFeatures.ALL;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must match the descriptor queried in createServiceInterface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy proxy;
        // A null binder gives a null interface rather than a proxy.
        if (iBinder == null) {
            proxy = null;
        } else {
            // A binder in this process that already implements the descriptor as a
            // TelemetryServiceProxy is reused, and otherwise a new proxy wraps the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                proxy = new TelemetryServiceProxy(iBinder);
            }
        }
        return proxy;
    }
}
