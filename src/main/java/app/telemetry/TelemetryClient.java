/*
 * API handle for sending telemetry data to the Google Play services telemetry service. A static
 * ApiInfo ties the API name to a TelemetryClientBuilder and a client key, and sendTelemetryData
 * wraps the data in a remote call that requires ServiceFeatures.FEATURE before executing it.
 */
package app.telemetry;

import android.content.Context;

import api.ApiHandle;
import api.ApiInfo;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import common.TelemetryOptions;

import connection.TaskCall;

import features.ServiceFeatures;

import tasks.Result;

public final class TelemetryClient extends ApiHandle<TelemetryOptions> {
    /**
     * Initialized before the static block, which needs it non-null to build API.
     */
    public static final TelemetryClientBuilder CLIENT_BUILDER = new TelemetryClientBuilder();
    public static final ApiInfo<TelemetryOptions> API;
    public final Result<Void> sendTelemetryData(TelemetryData telemetryData) {
        TaskCall.Builder builder = new TaskCall.Builder();
        builder.features = new Feature[]{ServiceFeatures.FEATURE};
        builder.autoResolve = false;
        builder.call = new TelemetryRemoteCall(telemetryData, 0);
        // Hands the built call to execute with code 2 and returns its Result.
        return execute(2, builder.build());
    }
    public TelemetryClient(Context context) {
        super(context, API, TelemetryOptions.DEFAULT, ApiHandle.Settings.DEFAULT);
    }

    static {
        ApiInfo.ClientKey clientKey = new ApiInfo.ClientKey<>();
        API = new ApiInfo<>("ClientTelemetry.API", CLIENT_BUILDER, clientKey);
    }
}
