// Replaces the start class of the HP E-Speak core (an outside server that cannot be had here) that
// the E-Speak integration (001, unnamed.CoreProcessManager) launches: a plain stand-in that takes
// the launch's arguments, listens on the core's port and says it started. It runs no services.
package net.espeak.infra.core.startup;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the E-Speak core: "-rep <repository ini> -r -p TCP:<port>". It listens on the port
 * (default 12346), prints that it started and accepts connections until it is stopped; a port
 * already taken (a core already running) makes it say so and end.
 */
public class StartESCore {
    public static void main(String[] args) {
        String repository = null;
        int port = 12346;
        for (int i = 0; i < args.length; i++) {
            if ("-rep".equals(args[i]) && i + 1 < args.length) {
                repository = args[++i];
            } else if ("-p".equals(args[i]) && i + 1 < args.length) {
                String endpoint = args[++i];
                port = Integer.parseInt(endpoint.substring(endpoint.indexOf(':') + 1));
            }
        }
        ServerSocket server;
        try {
            server = new ServerSocket(port);
        } catch (IOException e) {
            System.err.println("E-Speak core can not listen on TCP:" + port + " : " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("E-Speak core started on TCP:" + port + " with repository " + repository);
        System.out.flush();
        while (true) {
            try {
                Socket client = server.accept();
                client.close();
            } catch (IOException e) {
                System.err.println("E-Speak core: " + e.getMessage());
            }
        }
    }
}
