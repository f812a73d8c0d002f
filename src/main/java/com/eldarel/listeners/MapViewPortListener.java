/*
 * Callback contract receiving a map config key and a viewport size as a Point.
 */
package com.eldarel.listeners;

import android.graphics.Point;

public interface MapViewPortListener {
   void viewPortRetrieved(String mapConfigKey, Point viewportSize);
}
