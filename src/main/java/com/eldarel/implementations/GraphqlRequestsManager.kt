package com.eldarel.implementations

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

 object GraphqlRequestsManager {
    @JvmStatic
    fun <D : Query.Data> executeQuery(
        apolloClient: ApolloClient,
        query: Query<D>,
        onCompleted: (ApolloResponse<D>?) -> Unit
    ) {
        // Each call opens its own IO scope, so the request runs off the main thread and its result
        // is always delivered on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                apolloClient.query(query).execute()
            }
            catch (e: Exception) {
                e.printStackTrace()

                // Any exception from the request reaches the callback as null, so callers must treat null as
                // failure.
                null
            }

            deliver(response, onCompleted)
        }
    }

    @JvmStatic
    fun <D : Mutation.Data> executeMutation(
        apolloClient: ApolloClient,
        mutation: Mutation<D>,
        onCompleted: (ApolloResponse<D>?) -> Unit
    ) {
        // Same contract as executeQuery: callback on Main, null on exception.
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                apolloClient.mutation(mutation).execute()
            }
            catch (e: Exception) {
                e.printStackTrace()

                null
            }

            deliver(response, onCompleted)
        }
    }

    /**
     * Hands the response to the callback on Main. An exception from the callback is printed, as in
     * HTTPRequestManager, so the callback is never called a second time.
     */
    private suspend fun <D : Operation.Data> deliver(response: ApolloResponse<D>?, onCompleted: (ApolloResponse<D>?) -> Unit) =
        withContext(Dispatchers.Main) {
            try {
                onCompleted(response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
}
