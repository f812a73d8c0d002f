/*
 * Adapts a no-argument action to a callback that takes an optional string, and ignores that
 * string.
 */
package com.eldarel.fragments

internal class OnFinishedCallback(

    private val onFinished: () -> Unit

) : Function1<String?, Unit>  {


    override fun invoke(t: String?) {
        onFinished()
    }

}
