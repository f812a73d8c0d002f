// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. Leaves a bean property out of the stored tree.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
