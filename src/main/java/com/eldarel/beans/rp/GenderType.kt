/*
 * Two-value enum whose ordinal is 0 for Female and 1 for Male.
 */
package com.eldarel.beans.rp

enum class GenderType {
    Female, Male
}
