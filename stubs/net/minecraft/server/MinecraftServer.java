// Stand-in for Minecraft's server: runs tasks in order on one server thread, which keeps no program alive.
package net.minecraft.server;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MinecraftServer {
    private final Executor thread = Executors.newSingleThreadExecutor(task -> {
        Thread serverThread = new Thread(task, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });

    public void execute(Runnable task) {
        thread.execute(task);
    }
}
