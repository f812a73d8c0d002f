package com.eldarel.fragments

import androidx.lifecycle.Observer

/**
 * Adapter that wraps a lambda (newValue) -> Unit into an Observer<T>, allowing
 * LiveData to be observed using functions instead of the Observer class.
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>
{
    override fun onChanged(newValue: T) {
        function.invoke(newValue)
    }

    /**
     * Equality follows the wrapped function, so a new wrapper of the same lambda matches an
     * existing observer.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionObserver<*> && function == other.function
    override fun hashCode(): Int = function.hashCode()
}
