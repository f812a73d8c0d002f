/*
 * Holds the compile-time version number for the incident mapping onboarding.
 */
package com.eldarel.constants

object OnboardingVersions {
    const val INCIDENT_MAPPING_ONBOARDING_VERSION = 1
}
