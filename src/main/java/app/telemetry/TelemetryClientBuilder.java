/*
 * Factory registered in the telemetry ApiInfo that creates the service client, casting the generic
 * options object to TelemetryOptions.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiInfo;

import common.ClientSettings;
import common.TelemetryOptions;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

public final class TelemetryClientBuilder extends ApiInfo.ClientBuilder {
    @Override
    public final ApiInfo.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectedListener, ConnectionFailedListener connectionFailedListener) {
        // Options of any other type throw ClassCastException here, while null passes the cast.
        return new TelemetryServiceClient(context, looper, clientSettings, (TelemetryOptions) apiOptions, connectedListener, connectionFailedListener);
    }
}
