package cn.fenlanix.hw04.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.fenlanix.hw04.thread.task.GeekThread;

/** The app's worker threads: each task runs on a pool thread set to the task's priority. */
public class GeekThreadManager {

    private static final GeekThreadManager INSTANCE = new GeekThreadManager();

    private final ExecutorService normal = Executors.newCachedThreadPool();

    public static GeekThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(GeekThread task, ThreadType type) {
        normal.execute(() -> {
            Thread.currentThread().setPriority(task.getPriority().value);
            task.run();
        });
    }
}
