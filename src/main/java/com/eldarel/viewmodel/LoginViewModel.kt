package com.eldarel.viewmodel

import androidx.lifecycle.ViewModel

/**
 * What the login form holds. It survives recreation, so the inputs are seeded from it and every
 * change is copied back; the login and retry read the credentials from here.
 */
class LoginViewModel : ViewModel() {
    var agencyName: String = ""
    var userName: String = ""
    var password: String = ""
}
