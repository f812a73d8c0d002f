/*
 * Callback contract with three no-argument methods: two button presses and one sent response.
 */
package com.eldarel.listeners;

public interface RespondNowIncidentsControlActionsListener {
   void leftButtonPressed();

   void leftButton2Pressed();

   void onResponseSent();
}
