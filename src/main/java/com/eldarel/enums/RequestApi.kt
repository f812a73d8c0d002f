/*
 * Names the request API targets as plain constants with no attached values.
 */
package com.eldarel.enums

enum class RequestApi {
    Api,
    Coordinator,
    MyLS,
    ApiGateway,
    Tracking,
    Auth
}
