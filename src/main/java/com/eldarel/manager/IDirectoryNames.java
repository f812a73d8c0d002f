/*
 * Interface holding three directory-name string constants for other code to reference.
 */
package com.eldarel.manager;

public interface IDirectoryNames {
    String IAR_MAIN_DIRECTORY = "IaR";
    String IAR_AGENCY_DIRECTORY = "Agency";
    String IAR_LOGO_DIRECTORY = "Logo";

}
