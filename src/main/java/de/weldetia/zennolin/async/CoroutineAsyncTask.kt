/*
 * Runs a one-shot task in stages: executeOnDispatcher marks it RUNNING, then inside launchUi runs
 * onPreExecute, waits for it, runs doInBackground on the given dispatcher, and afterwards calls
 * onPostExecute and the finish listener and completes the shared result deferred. cancel and
 * publishProgress work with that flow through isCancelled and status. Each instance can be
 * executed only once; a second call throws.
 */
package de.weldetia.zennolin.async

import de.weldetia.zennolin.coroutines.launchUi
import de.jalvirio.zennolin.stashlog.logObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class CoroutineAsyncTask<Param, Progress, Result>(private val taskName: String) {

    /**
     * Both jobs are assigned inside the launchUi coroutine, so they stay null until that coroutine
     * reaches them; cancel treats null as not yet started.
     */
    private var preExecuteJob: Job? = null
    private var doInBackgroundJob: Job? = null

    private var taskFinishedListener: TaskFinishedListener? = null

    /**
     * Volatile because doInBackground reads it on the chosen dispatcher while cancel may write it
     * from another thread.
     */
    @Volatile
    protected var isCancelled: Boolean = false
    protected var status: ExecutionStatus = ExecutionStatus.PENDING

    /**
     * Completed only at the end of a run that was not cancelled; it is exposed read-only as
     * resultDeferred and returned by executeOnDispatcher.
     */
    private val result = CompletableDeferred<Result?>()
    val resultDeferred: Deferred<Result?> = result

    fun cancel(mayInterruptIfRunning: Boolean) {
        // doInBackgroundJob is assigned only after onPreExecute has joined, so a cancel during
        // onPreExecute takes this branch and does nothing.
        if (preExecuteJob == null || doInBackgroundJob == null) {
            logObject("$taskName has not yet started.")
            return
        }
        if (status == ExecutionStatus.FINISHED) {
            logObject("$taskName has already finished")
            return
        }
        if (!mayInterruptIfRunning) {
            // Ohne Unterbrechung nur abbrechen, wenn beide Jobs nicht mehr aktiv sind
            if (((preExecuteJob == null) || preExecuteJob!!.isActive)
                || ((doInBackgroundJob == null) || doInBackgroundJob!!.isActive)
            ) return
        }

        isCancelled = true
        status = ExecutionStatus.FINISHED
        // onCancelled is scheduled only when the background work has already completed, and it
        // first awaits result.
        if (doInBackgroundJob?.isCompleted == true) launchUi { onCancelled(result.await()) }
        preExecuteJob?.cancel(CancellationException("PreExecute: Coroutine Task cancelled"))
        doInBackgroundJob?.cancel(CancellationException("doInBackground: Coroutine Task cancelled"))

        logObject("task '$taskName' has been cancelled.")
    }

    /**
     * Wird vor dem Ausführen ausgeführt.
     */
    protected open fun onPreExecute() {}

    /**
     * Wird im Hintergrund ausgeführt. Erhält Parameter von aussen.
     *
     * Sollte im Intervall prüfen ob [isCancelled] wahr ist.
     */
    protected abstract fun doInBackground(vararg param: Param): Result?

    protected open fun onProgressUpdate(progress: Progress) {}

    protected open fun onPostExecute(result: Result?) {}
    protected open fun onCancelled(result: Result?) {}

    /**
     * Führt den Task auf dem angegebenen [dispatcher] asynchron aus.
     *
     * @param dispatcher der [CoroutineDispatcher], auf welchem dieser Task ausgeführt werden soll.
     * @return ein [Deferred] mit dem Ergebnis, das auch an [onPostExecute] übergeben wird.
     */
    @Throws(IllegalStateException::class)
    fun executeOnDispatcher(
        dispatcher: CoroutineDispatcher,
        vararg param: Param
    ): Deferred<Result?> {
        // Status becomes RUNNING here, before the coroutine starts, so a second call throws at
        // once; after a completed run it throws the once-only error.
        when (status) {
            ExecutionStatus.RUNNING -> throw IllegalStateException("Cannot execute task: '$taskName', the task is already running.")
            ExecutionStatus.FINISHED -> throw IllegalStateException("Cannot execute task: '$taskName', a task can only be executed once")
            else -> status = ExecutionStatus.RUNNING
        }

        launchUi {
            preExecuteJob = launch {
                this@CoroutineAsyncTask.logObject("$taskName onPreExecute started")
                onPreExecute()
                this@CoroutineAsyncTask.logObject("$taskName onPreExecute finished")
            }
            // Joining keeps doInBackground from starting until onPreExecute has returned.
            preExecuteJob?.join()
            val doInBackgroundResult = CompletableDeferred<Result?>()
            doInBackgroundJob = launch(dispatcher) {
                this@CoroutineAsyncTask.logObject("$taskName doInBackground started")
                doInBackgroundResult.complete(doInBackground(*param))
            }
            // A cancel that lands before this point skips onPostExecute, the listener and the
            // completion of result.
            if (isCancelled) return@launchUi
            val result = doInBackgroundResult.await()

            onPostExecute(result)
            this@CoroutineAsyncTask.logObject("doInBackground of task '$taskName' finished")
            // The order is onPostExecute, then FINISHED, then the listener, and only then is
            // result completed, so awaiting callers resume last.
            status = ExecutionStatus.FINISHED
            taskFinishedListener?.onTaskFinished(this@CoroutineAsyncTask)
            this@CoroutineAsyncTask.result.complete(result)
        }
        return result
    }

    /**
     * Führt den Task asynchron aus. Diese Funktion kehrt sofort zurück.
     *
     * @param param nimmt falls notwendig Parameter [Param] entgegen
     * @return ein [Deferred] mit dem Ergebnis, das auch an [onPostExecute] übergeben wird.
     */
    fun execute(vararg param: Param): Deferred<Result?> {
        return executeOnDispatcher(Dispatchers.Default, *param)
    }

    /**
     * May be called from doInBackground; the update is delivered through launchUi and dropped if
     * the task has been cancelled by then.
     */
    fun publishProgress(progress: Progress) {
        launchUi {
            if (isCancelled) return@launchUi
            onProgressUpdate(progress)
        }
    }

    fun setTaskFinishedListener(onTaskFinishedListener: TaskFinishedListener): CoroutineAsyncTask<Param, Progress, Result> {
        taskFinishedListener = onTaskFinishedListener
        return this
    }

    enum class ExecutionStatus {
        PENDING, RUNNING, FINISHED
    }

    interface TaskFinishedListener {
        fun onTaskFinished(task: CoroutineAsyncTask<*, *, *>)
    }

}
