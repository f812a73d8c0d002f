/*
 * Wraps a single location that Gson sets by reflection, since its setter is private.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class Geometry {
    @SerializedName("location")
    var location: GeometryLocation? = null
        private set
}
