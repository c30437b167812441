package cutout

// A copy of kotlinx.coroutines' internal resume of a dispatched task and of Kotlin's internal
// Result failure helpers, moved here from CutoutUtils. It stays out of the build (compile-set.txt):
// it needs the libraries' internal DispatchedTask, DispatchedContinuation, thread-context and
// Result.Failure classes.

import continuations.Continuation
import coroutines.CoroutineContexts
import coroutines.DispatchedTask
import dispatch.DispatchedContinuation
import dispatch.ThreadContexts
import outcome.Outcome

fun dispatchResume(task: DispatchedTask<*>, clauses: Continuation<Any?>, useMode: Boolean) {
    // takeState is read exactly once and the same state is used for both the failure check
    // and the success value. A failure is wrapped as Outcome.Failure before resuming.
    val state = task.takeState(); val exception = task.getExceptionalResult(state)
    val result = if (exception != null) createFailure(exception) else task.getSuccessfulResult(state)

    when {
        useMode -> {
            // Resume within the delegate's thread context.
            val dispatched = clauses as DispatchedContinuation<*>
            val delegate = dispatched.continuation
            val value = dispatched.countOrElement
            val context = delegate.context
            val oldValue = ThreadContexts.updateThreadContext(context, value)
            // An undispatched completion is only recorded when updateThreadContext
            // actually installed thread elements.
            val undispatchedCompletedResult = if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) CoroutineContexts.updateUndispatchedCompletion(delegate, context, oldValue) else null
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                when {
                    undispatchedCompletedResult == null || undispatchedCompletedResult.clearThreadContext() -> ThreadContexts.restoreThreadContext(context, oldValue)
                }
            }
        }
        // Use direct resume.
        else -> clauses.resumeWith(result)
    }
}
fun createFailure(exception: Throwable): Any = Outcome.Failure(exception)
fun throwOnFailure(reById: Any?) {
    if (reById is Outcome.Failure) throw reById.exception
}

