// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves; written for this build. The result of a sign-in task; the callers only check that the
// task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
