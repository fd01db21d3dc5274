package com.cyrevel.wisdom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import readingserver.ReadingServer;

/**
 * Starts the server stand-in (stubs/server) on 127.0.0.1 and points the JVM's proxy at it (https
 * through its tunnel, trusting its certificate), so the app's own URLs reach it. One server a test class loader, started on first use.
 */
public final class StandInServer {
    private static ReadingServer server;

    private StandInServer() {
    }

    public static synchronized ReadingServer start() {
        if (server == null) {
            try {
                server = new ReadingServer(0, ReadingServer.readData(ReadingServer.defaultDataFile())).start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        try {
            System.setProperty("javax.net.ssl.trustStore", ReadingServer.keystore().getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", ReadingServer.KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    /** Runs the main looper until the condition holds (the server's answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
