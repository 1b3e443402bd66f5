/*
 * Keeps one process-wide a_2 that sends events to a measurement client and holds at most one
 * listener registrar per origin. getInstance builds it lazily under double-checked locking. Later
 * calls return the same object and ignore their arguments. Logging (a) and registration (b) both
 * first check the origin with the connector's internal a_2 helper.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.r2_2;

import d5.n_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import v7.d_2;

import x6.f_2;

import app.analytics.a_2;

public class AnalyticsManager implements a_2 {
    /**
     * volatile, so the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile a_2 instance;
    private final r5.a_2 measurementClient;
    final Map listeners;

    private AnalyticsManager(r5.a_2 client) {
        n_2.l(client);
        this.measurementClient = client;
        this.listeners = new ConcurrentHashMap();
    }

    public static a_2 getInstance(f_2 options, Context context, d_2 registry) {
        n_2.l(options);
        n_2.l(context);
        n_2.l(registry);
        n_2.l(context.getApplicationContext());
        if (instance == null) {
            synchronized(AnalyticsManager.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from building two instances.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (options.u()) {
                        registry.a(x6.b_2.class, Runnable::run, event -> {
							throw null;
						});
                        bundle.putBoolean("dataCollectionDefaultEnabled", options.t());
                    }

                    instance = new AnalyticsManager(r2_2.g(context, null, null, null, bundle).y());
                }
            }
        }

        return instance;
    }

    /**
     * An empty origin always gives false; otherwise the origin counts as taken only if it maps to
     * a non-null registrar.
     */
    private final boolean hasListener(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    @Override
    public void a(String origin, String name, Bundle params) {
        Bundle bundle = params;
        if (params == null) {
            bundle = new Bundle();
        }

        // The event reaches the client only when all three checks pass; a failed check drops it
        // without any error.
        if (!com.google.firebase.analytics.connector.internal.a_2.f(origin)) {
        } else if (!com.google.firebase.analytics.connector.internal.a_2.c(name, bundle)) {
        } else if (!com.google.firebase.analytics.connector.internal.a_2.d(origin, name, bundle)) {
        } else {
            com.google.firebase.analytics.connector.internal.a_2.b(origin, name, bundle);
            this.measurementClient.n(origin, name, bundle);
        }
    }

    @Override
    public a_2.a_3 b(String origin, a_2.b_2 listener) {
        n_2.l(listener);
        if (!com.google.firebase.analytics.connector.internal.a_2.f(origin)) {
            return null;
        } else if (this.hasListener(origin)) {
            return null;
        } else {
            r5.a_2 client = this.measurementClient;
            Object registrar;
            // Only "fiam" and "clx" get a registrar; any other origin returns null and leaves the
            // map unchanged.
            if ("fiam".equals(origin)) {
                registrar = new com.google.firebase.analytics.connector.internal.d_2(client, listener);
            } else if (!"clx".equals(origin)) {
                registrar = null;
            } else {
                registrar = new com.google.firebase.analytics.connector.internal.f_2(client, listener);
            }

            if (registrar == null) {
                return null;
            } else {
                // Once stored, later calls with the same origin return null through hasListener.
                this.listeners.put(origin, registrar);
                return new a_2.a_3(){};
            }
        }
    }
}
