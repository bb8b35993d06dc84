/*
 * Tests InitConfigLoader against a local HttpServer on a system-chosen port, whose address reaches
 * the loader through the adsuite.ts.configUrl system property. serve starts a server that records
 * the raw query of each request to /ts/init and replies with a fixed status and body. stop shuts
 * the server down and clears the property after each test. fetchConfig must send the version, SDK
 * version, app key and device id as query parameters, parse the reply, and return null on an error
 * status, an empty or non-JSON body, or a refused connection.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mitavio.sdk.OmAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The test suite's config, asked of a config server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class InitConfigLoaderTest {
    /**
     * Contains entries that parsing drops: the number 7 in adpvs, the string "x" in adns, and
     * placements 12 (type 7) and 13 (no type). Only the well-formed entries survive.
     */
    private static final String CONFIG = "{\"appId\":\"a1\",\"plat\":1,\"appName\":\"Cooker\","
            + "\"adns\":[{\"id\":2,\"n\":\"AdMob\",\"descn\":\"Google\",\"adtype\":3,"
            + "\"adpvs\":[{\"adpv\":\"22.0\",\"adnvs\":[\"1.0\",\"1.1\"]},7]},\"x\"],"
            + "\"ms\":[{\"id\":1,\"n\":\"Mitavio\",\"k\":\"mk\"}],"
            + "\"pls\":[{\"id\":11,\"t\":2,\"n\":\"Reward\",\"ins\":[{\"id\":5,\"k\":\"ik\",\"m\":19,\"n\":\"Inst\"}]},"
            + "{\"id\":12,\"t\":7,\"n\":\"Unknown\"},{\"id\":13,\"n\":\"NoType\"}]}";

    private HttpServer server;
    private String query;

    private void serve(int code, String body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ts/init", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders takes -1 for a response with no body, whereas 0 would mean a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The loader is pointed at this server through the system property, which stop clears.
        System.setProperty("adsuite.ts.configUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ts/init");
    }

    @After
    public void stop() {
        // server is null when badRepliesAndNoServerGiveNull has already stopped it itself.
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("adsuite.ts.configUrl");
    }

    @Test
    public void fetchesAndParsesTheConfig() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The app key set here shows up as k in the query.
        SessionManager.getInstance().appKey = "key1";
        serve(200, CONFIG);
        AppConfig config = InitConfigLoader.fetchConfig(context);

        String did = ManifestInfo.getDeviceId(context);
        // did is empty when the device yields no id, so the expected query then ends in "did=".
        assertEquals("v=2&sdkv=" + OmAds.getSDKVersion() + "&k=key1&did=" + (did == null ? "" : did), query);
        assertEquals("a1", config.appId);
        assertEquals(1, config.platform);
        assertEquals("Cooker", config.appName);
        assertEquals(1, config.adNetworks.size());
        AppConfig.AdNetworkInfo network = config.adNetworks.get(0);
        assertEquals(2, network.id);
        assertEquals("Google", network.description);
        assertEquals(3, network.adType);
        assertEquals(1, network.placementAdInfos.size());
        assertEquals("22.0", network.placementAdInfos.get(0).value);
        assertEquals(Arrays.asList("1.0", "1.1"), network.placementAdInfos.get(0).networks);
        assertEquals("mk", config.mediations.get(0).key);
        // Placements of a type outside 0 to 4, or without a type, are dropped.
        assertEquals(1, config.placements.size());
        AppConfig.PlacementInfo placement = config.placements.get(0);
        assertEquals("Reward", placement.placement);
        assertEquals(2, placement.type);
        AppConfig.PlacementInfo.InstanceInfo instance = placement.instances.get(0);
        assertEquals(5, instance.id);
        assertEquals("ik", instance.key);
        assertEquals(19, instance.mediationType);
        assertEquals("Inst", instance.name);
        // headerBidding is absent from the JSON and defaults to 0.
        assertEquals(0, instance.headerBidding);
    }

    @Test
    public void badRepliesAndNoServerGiveNull() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        serve(500, CONFIG);
        assertNull(InitConfigLoader.fetchConfig(context));
        // Each reply needs a fresh server on a new port, so the running one is stopped before the
        // next is served.
        stop();
        serve(200, "");
        assertNull(InitConfigLoader.fetchConfig(context));
        stop();
        serve(200, "not json");
        assertNull(InitConfigLoader.fetchConfig(context));
        // The server is gone: its port refuses the connection.
        server.stop(0);
        // Nulling server makes the @After stop skip it.
        server = null;
        assertNull(InitConfigLoader.fetchConfig(context));
    }

    @Test
    public void emptyArraysLeaveListsNull() throws Exception {
        // Empty adns and pls arrays leave their lists null rather than empty, an absent ms does
        // the same, and a missing plat gives platform -1.
        AppConfig config = InitConfigLoader.parseConfig("{\"adns\":[],\"pls\":[]}");
        assertNull(config.adNetworks);
        assertNull(config.mediations);
        assertNull(config.placements);
        assertEquals(-1, config.platform);
        assertEquals("", config.appId);
    }
}
