/*
 * The kinds of worker thread a task is handed to GeekThreadManager.execute with.
 */
package cn.fenlanix.hw04.thread;

public enum ThreadType {
    NORMAL_THREAD
}
