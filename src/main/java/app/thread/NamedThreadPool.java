/*
 * Fixed-size executor whose workers are NamedThread instances sharing one name prefix; tasks that
 * arrive while every worker is busy wait in an unbounded queue.
 */
package app.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 可自定义线程名称的线程池
 */
public class NamedThreadPool extends ThreadPoolExecutor {

    public NamedThreadPool(int number, String name) {
        // Core and maximum size are both number, so the pool never grows past it. For example,
        // number 3 with name "io" runs at most three threads, each named "io-" plus its thread id.
        super(number, number, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(name));
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new NamedThread(runnable, name);
        }
    }
}
