/*
 * Callback contract with one no-argument method for handling a back press.
 */
package com.eldarel.listeners;

public interface BackPressedListener {
    void onBackPressed();
}
