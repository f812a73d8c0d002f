// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves; written for this build. The signed-in user; the callers only test whether there is one.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
