/*
 * Holds one digital alert for a detail screen; it stays null until a caller assigns it.
 */
package com.eldarel.viewmodel

import androidx.lifecycle.ViewModel
import com.eldarel.beans.DigitalAlertData

class DigitalAlertDetailViewModel : ViewModel() {
    var alert: DigitalAlertData? = null
}
