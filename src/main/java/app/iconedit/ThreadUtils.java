/*
 * Gives shared places to run work: a thread pool for background tasks and a main-thread Handler
 * for posting or running code on the UI thread. The pool is built and a HandlerThread is started
 * once in the static initializer. The worker Handler is declared after that block because static
 * fields initialize in source order, and getLooper needs the thread already started.
 */
package app.iconedit;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final HandlerThread workerThread = new HandlerThread("Alpha-WorkerThread");

    private static final AtomicInteger threadCounter = new AtomicInteger(0);

    private static Thread newWorkerThread(Runnable r) {
        // Pool threads are named al-poll-1, al-poll-2 and so on; the counter is atomic because the
        // pool can create threads from several callers.
        return new Thread(r, "al-poll-" + threadCounter.incrementAndGet());
    }

    private final static ExecutorService executor;

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, the pool is configured with 4 core threads and a maximum of 8.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2;

    static {
        executor = new ThreadPoolExecutor(
                CPU_COUNT,
                MAX_POOL_SIZE,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                ThreadUtils::newWorkerThread
        );

        workerThread.start();
    }

    private static final Handler workerHandler = new Handler(workerThread.getLooper());

    public static void execute(Runnable runnable) {
        // submit wraps the task in a Future that is dropped here, so any exception the runnable
        // throws is held in it and does not reach the thread.
        executor.submit(runnable);
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long timeMillis) {
        mainHandler.postDelayed(runnable, timeMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline before this call returns; from any other
        // thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
