/*
 * Empty public class in the beans package; it declares no fields or methods.
 */
package com.eldarel.beans;

public class ResponderDataHelper {
}
