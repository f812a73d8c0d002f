/*
 * Holds a property's water sources for fire-fighting; the hydrant and pond details are nullable.
 */
package com.eldarel.beans.rp

data class WaterSupply(
        val fireSprinklerSystem : Boolean,
        val haveAPool : Boolean,
        val hydrantNearTheProperty : HydrantNearTheProperty?,
        val pondAdjacentToTheProperty : PondAdjacentToTheProperty?
)
