package com.prisario.appwall;

import com.prisario.appwall.db.GiftDBManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** For tests: serves stubs/appwall-server at the configured address; answers put here come first. */
public class AppWallServer {
    public final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;

    public AppWallServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            File file = new File("stubs/appwall-server", path);
            // The map is checked before the disk, so an entry overrides a file of the same path
            // for as long as it stays in the map.
            byte[] body = answers.containsKey(path) ? answers.get(path).getBytes()
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 tells HttpServer that no body follows, which fits the 404 case.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets the singletons an earlier test made. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{AppWallManager.class, GiftDBManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // A static field is set with a null target, so each class must have a static field
            // named exactly instance.
            f.set(null, null);
        }
    }

    /** Waits for the wall's loader thread to finish. */
    public static void awaitLoad() throws Exception {
        // join(20000) returns after 20 s even if the thread is still running, and it does not fail
        // the test by itself.
        Field f = AppWallManager.Loader.class.getDeclaredField("thread");
        f.setAccessible(true);
        ((Thread) f.get(AppWallManager.getInstance().getLoader())).join(20000);
    }
}
