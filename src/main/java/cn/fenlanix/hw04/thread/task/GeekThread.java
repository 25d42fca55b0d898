package cn.fenlanix.hw04.thread.task;

import cn.fenlanix.hw04.thread.ThreadPriority;

/** A task for GeekThreadManager; it runs at its priority. */
public class GeekThread implements Runnable {

    private final ThreadPriority priority;

    public GeekThread(ThreadPriority priority) {
        this.priority = priority;
    }

    public ThreadPriority getPriority() {
        return priority;
    }

    @Override
    public void run() {
    }
}
