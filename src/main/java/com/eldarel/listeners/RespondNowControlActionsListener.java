/*
 * Callback contract with two no-argument methods: one for a left button press, one for a sent
 * response.
 */
package com.eldarel.listeners;

public interface RespondNowControlActionsListener {
   void leftButtonPressed();

   void onResponseSent();
}
