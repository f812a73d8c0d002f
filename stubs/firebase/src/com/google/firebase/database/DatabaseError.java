// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. The in-memory database cancels no listener, so
// errors are only made by callers through fromStatus (firebase-ui's paging source does).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final String details;

    private DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public static DatabaseError fromStatus(String status, String reason, String details) {
        return new DatabaseError(reason != null ? reason : status, details);
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message
                + (details != null ? " (" + details + ")" : ""));
    }
}
