/*
 * Maps the two user kinds to int codes 3 and 5.
 */
package com.eldarel.enums;

public enum UserType {

    Member(3),
    Apparatus(5);


    public int value;

    UserType(int value) {
        this.value = value;
    }


}
