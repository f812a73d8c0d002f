package com.eldarel.fragments

/**
 * "Back" callback of the structured incident detail: returns to the incidents carousel.
 */
class StructuredIncidentDetailGoBack(private val mapFragment: IncidentMappingFragment) : () -> Unit {
    /**
     * Same action as IncidentDetailGoBack, which is also a return to the carousel.
     */
    override fun invoke() {
        mapFragment.goBackToIncidentsCarousel()
    }
}
