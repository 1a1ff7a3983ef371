// Stand-in for Google Play services' GoogleApiClient: the sign-in service is not here. connect()
// answers on the main looper: connected, or failed with the result a test gave failNextConnect.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class with a private constructor here; the library's GoogleApiClient is abstract and
 * also offers isConnecting, reconnect and blockingConnect.
 */
public class GoogleApiClient {
    private static ConnectionResult nextFailure;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;
    private boolean connecting;

    /** Only tests call this: the next connect fails with this result. */
    public static void failNextConnect(ConnectionResult result) {
        nextFailure = result;
    }

    private GoogleApiClient(Builder builder) {
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
    }

    /** Does nothing while connected or already connecting. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final ConnectionResult failure = nextFailure;
        nextFailure = null;
        // Even a connect made on the main thread answers on a later main-looper turn.
        // onConnectionSuspended is never called by this stub, where the library calls it when the
        // service connection drops.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return; // disconnected meanwhile
            }
            connecting = false;
            if (failure != null) {
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(failure);
                }
                return;
            }
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** The APIs and scopes are names only: the stand-in serves every API. */
    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        /**
         * The context is ignored here.
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The library's addApi takes an Api object, not a String; here the name is dropped.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
