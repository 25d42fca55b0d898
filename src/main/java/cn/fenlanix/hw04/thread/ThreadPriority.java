/*
 * Task priorities, each holding the Thread priority value a pool thread runs at.
 */
package cn.fenlanix.hw04.thread;

public enum ThreadPriority {
    NORMAL(Thread.NORM_PRIORITY);

    final int value;

    ThreadPriority(int value) {
        this.value = value;
    }
}
