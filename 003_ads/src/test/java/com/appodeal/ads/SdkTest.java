package com.appodeal.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import adserver.AdServer;

/**
 * Drives the SDK as an app does, against the stand-in ad server serving the files a test writes.
 */
abstract class SdkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final List<String> events = new ArrayList<>();
    Activity activity;
    AdServer server;

    @Before
    public void app() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Appodeal.setCallbacks(new Appodeal.Callbacks() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad() {
                events.add("failed");
            }

            @Override
            public void onAdShown() {
                events.add("shown");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the ad list and the files beside it (name, content pairs), then starts the SDK on it. */
    void start(String adList, Object... files) throws IOException {
        Path list = folder.getRoot().toPath().resolve("ads.json");
        Files.write(list, adList.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files.length; i += 2) {
            Object content = files[i + 1];
            Files.write(list.resolveSibling((String) files[i]), content instanceof byte[]
                    ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
        }
        server = new AdServer(list);
        Appodeal.setServerUrl(server.url());
        Appodeal.initialize(activity, "app-key");
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    /** Shows the loaded ad and brings up the activity the SDK started for it, if any. */
    AdActivity show() {
        Appodeal.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (started == null || !AdActivity.class.getName().equals(started.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(AdActivity.class, started).setup().get();
    }

    /** What the server was asked for, awaited until it holds the line. */
    List<String> recorded(String line) throws InterruptedException {
        await(() -> server.recorded().contains(line));
        return server.recorded();
    }

    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
