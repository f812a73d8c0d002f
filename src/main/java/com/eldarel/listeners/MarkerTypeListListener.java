/*
 * Callback invoked with the MarkerType selected from a marker type list.
 */
package com.eldarel.listeners;

import com.eldarel.beans.MarkerType;

public interface MarkerTypeListListener {
    void markerTypeSelected(MarkerType markerType);
}
