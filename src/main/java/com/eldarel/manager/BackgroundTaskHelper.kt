/*
 * Runs a task on the IO dispatcher and hands its result to a callback on the main thread. An
 * exception thrown by the task is printed and becomes a null result, so the callback still runs.
 */
package com.eldarel.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BackgroundTaskHelper {

    @JvmStatic
    fun <T> execute(task: () -> T?, onCompleted: ((T?) -> Unit)? = null) {
        // A new scope is made on each call and is not kept, so the caller cannot cancel this job.
        CoroutineScope(Dispatchers.IO).launch  {
            val result: T? = try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                onCompleted?.invoke(result)
            }
        }
    }

    @JvmStatic
    fun <T> execute(scope: CoroutineScope, task: () -> T?, onCompleted: (T?) -> Unit) {
        scope.launch(context = Dispatchers.IO) {
            val result: T? = try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                onCompleted(result)
            }
        }
    }
}
