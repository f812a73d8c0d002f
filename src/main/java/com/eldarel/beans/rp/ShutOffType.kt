/*
 * Lists exactly two shut-off positions: Inside and Outside.
 */
package com.eldarel.beans.rp

enum class ShutOffType {
    Inside,
    Outside
}
