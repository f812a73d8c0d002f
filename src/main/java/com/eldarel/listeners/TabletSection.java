/*
 * Fragment base whose setNightMode hook does nothing unless a subclass overrides it.
 */
package com.eldarel.listeners;

import com.eldarel.fragments.BaseFragment;

public abstract class TabletSection extends BaseFragment{
 public void setNightMode(boolean isNight){
 }
}
