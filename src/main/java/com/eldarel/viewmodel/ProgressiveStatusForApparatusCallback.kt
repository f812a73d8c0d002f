package com.eldarel.viewmodel

private/**
 * No-op callback used when retrieving progressive status data for an apparatus.
 */
class ProgressiveStatusForApparatusCallback : (() -> Unit) {

    /**
     * Completion has no effect here.
     */
    override fun invoke() {

    }
}
