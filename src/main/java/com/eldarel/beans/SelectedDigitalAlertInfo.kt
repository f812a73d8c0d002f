package com.eldarel.beans

/**
 *
 * This holds the info for what digital alert has been selected, and from what page
 *
 */
data class SelectedDigitalAlertInfo(var digitalAlert: DigitalAlertData, var source: SourcesThatOpenDigitalAlertDetail)
{
}
