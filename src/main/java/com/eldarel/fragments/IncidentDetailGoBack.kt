package com.eldarel.fragments

/**
 * "Back" callback of the incident detail: returns to the incidents carousel.
 */
class IncidentDetailGoBack(private val mapFragment: IncidentMappingFragment) : () -> Unit {
    /**
     * Same action as StructuredIncidentDetailGoBack, which is also a return to the carousel.
     */
    override fun invoke() {
        mapFragment.goBackToIncidentsCarousel()
    }
}
