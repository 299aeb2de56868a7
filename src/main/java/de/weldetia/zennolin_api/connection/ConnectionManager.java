/*
 * Runs request tasks on a cached thread pool and merges duplicate requests. In execute, a request
 * whose URL, plus the parameters' URL suffix, matches a queued task ignoring case adds its
 * listener to that task instead of starting a second request. Each task is built with a reference
 * to this manager and stays in the queue until removeTask drops it or cancelAll clears the queue
 * and cancels every task. The session-error callback is static, so all managers share one
 * callback.
 */
package de.weldetia.zennolin_api.connection;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManager {
    /** Globaler Listener, der alle Fehler entgegen nimmt, die die Session betreffen (also z.B., ob
     * die Anwendung neu gestartet werden muss) */
    private static SessionErrorCallback sessionErrorCallback;
    private static final String TASK_TAG = ConnectionTaskManaged.class.getSimpleName();
    /**
     * Holds the tasks that execute has started; duplicate lookups and cancelAll both read this
     * queue.
     */
    private final ConcurrentLinkedQueue<ConnectionTaskManaged> tasks;
    /**
     * While true, execute cancels new tasks instead of running them; only cancelAll sets it, for
     * the length of its cancel loop.
     */
    private boolean shuttingDown;
    private final ExecutorService executor;


    protected ConnectionManager(){
        shuttingDown = false;
        tasks = new ConcurrentLinkedQueue<>();

        // The cached pool creates threads on demand and reuses idle ones; threads are named
        // "ConnectionTaskManaged-thread-0", "-1", and so on.
        executor = Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                .setNameFormat(TASK_TAG+"-thread-%d")
                .build());
    }


    private ConnectionTaskManaged findTask(String url, ConnectionData params){
        // Scans a snapshot copy, so tasks added or removed by other threads during the loop do not
        // disturb the iteration.
        for(ConnectionTaskManaged task : new ArrayList<>(tasks)){
            if(task != null){
                // With null params only the bare URL is compared; otherwise the task's request URL
                // must equal url followed by params.getUrlSuffix().
                if(params == null && task.getRequestUrl().equalsIgnoreCase(url)){
                    return task;
                }
                if(params != null && task.getRequestUrl().equalsIgnoreCase(url + params.getUrlSuffix())){
                    return task;
                }
            }
        }
        return null;
    }


    public static void setSessionErrorCallback(SessionErrorCallback callback) {
        sessionErrorCallback = callback;
    }


    public void reportSessionError(de.weldetia.zennolin_api.model.connection.Error error) {
        // Reads the static field once into a local, so a callback that is replaced or cleared
        // between the null check and the call cannot cause a NullPointerException.
        SessionErrorCallback callback = sessionErrorCallback;
        if (callback != null) {
            callback.onSessionError(error);
        }
    }


    public void cancelAll(){
        shuttingDown = true;
        // Copies the tasks and clears the queue before cancelling, so the cancel loop works on a
        // fixed list.
        LinkedList<ConnectionTaskManaged> tasksToCancel = new LinkedList<>(tasks);
        tasks.clear();
        for(ConnectionTaskManaged t : tasksToCancel){
            if(t != null){
                t.cancelRequest();
            }
        }
        shuttingDown = false;
    }


    public boolean execute(String url, ConnectionData params, ConnectionTaskManaged.listenerModel listener){
        // An empty URL does nothing; the method returns true on every path.
        if(!url.equalsIgnoreCase("")) {
            ConnectionTaskManaged task = findTask(url, params);
            if (task != null) {
                task.addListener(listener);
            } else {
                task = new ConnectionTaskManaged(url, this);
                task.addListener(listener);
                boolean allowExecuting = !shuttingDown;
                try{
                    if(allowExecuting){
                        tasks.add(task);

                        task.executeOnExecutor(executor, params);
                    } else {
                        task.cancelRequest();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    task.cancelRequest();
                }
            }
        }
        return true;
    }


    public void removeTask(ConnectionTaskManaged task){
        try {
            // remove returns false when the task is no longer queued, for example after cancelAll
            // has cleared it; the log line reports which case occurred.
            boolean taskRemoved = tasks.remove(task);
            LogUtils.printFormatted("ConnectionManager", "%s\nTask size: %d", taskRemoved ? "Task Removed" : "Nothing to remove", tasks.size());
        }catch (IndexOutOfBoundsException e){
            LogUtils.logError(TASK_TAG, "failed to remove task", e);
        }
    }


    /**
     * Interface callback for accessing API errors that are more of a general nature and somehow
     * affecting the current session. This could be errors like the necessity to restart the app, or
     * failed authentification.
     */
    public interface SessionErrorCallback {
        /**
         * For reporting any error that might affect or even corrupt the current session
         * @param error Error information
         */
        void onSessionError(de.weldetia.zennolin_api.model.connection.Error error);
    }
}
