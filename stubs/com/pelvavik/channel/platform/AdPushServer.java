// Stand-in for the ad-push server (not rebuilt): serves the given ad switch JSON
// at /osdk/gi.do on a free port of 127.0.0.1.
package com.pelvavik.channel.platform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdPushServer {
    public static HttpServer start(String adSwitch) throws IOException {
        final byte[] body = adSwitch.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/osdk/gi.do", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
