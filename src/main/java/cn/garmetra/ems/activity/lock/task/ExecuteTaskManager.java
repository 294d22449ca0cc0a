package cn.garmetra.ems.activity.lock.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the lock screen's background tasks on one worker thread. init() runs from
 * BaseApplication.onCreate before the app context exists, so it needs no context.
 */
public class ExecuteTaskManager {
    private static ExecuteTaskManager instance;
    private ExecutorService executor;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ExecuteTaskManager getInstance() {
        if (instance == null) {
            instance = new ExecuteTaskManager();
        }
        return instance;
    }

    /**
     * Repeated calls keep the existing executor, and tasks run one at a time in submission order.
     */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }
}
