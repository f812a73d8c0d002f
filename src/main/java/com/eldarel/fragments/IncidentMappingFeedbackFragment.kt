package com.eldarel.fragments

private const val ROW_TYPE_INPUT = 1
private const val ROW_TYPE_DETAIL = 2
private const val ROW_TYPE_IMAGE = 3

/**
 * Fixed positions 0 to 3, one distinct index per field.
 */
private const val DEVICE_TYPE_INDEX = 0
private const val DEVICE_MODEL_INDEX = 1
private const val DEVICE_OS_INDEX = 2
private const val APP_VERSION_INDEX = 3
