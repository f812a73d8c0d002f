/*
 * Callback contract reporting a finished task as a boolean result plus a message.
 */
package com.eldarel.listeners;

public interface ConnectionListener {
   void taskFinished(boolean result, String message);
}
