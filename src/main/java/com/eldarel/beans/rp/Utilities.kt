/*
 * Groups four required, non-null utility details into one immutable value record.
 */
package com.eldarel.beans.rp

data class Utilities (
    val automaticBackupGenerator: AutomaticBackupGenerator,
    val electricalShutOffLocation: ElectricalShutOffLocation,
    val heatSource: HeatSource,
    val waterShutOffLocation: WaterShutOffLocation
)
