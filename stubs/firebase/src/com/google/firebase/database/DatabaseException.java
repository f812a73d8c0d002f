// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. Thrown when a stored value cannot be converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
