/*
 * Single-method callback contract that hands its implementer the selected File.
 */
package com.eldarel.listeners;

import java.io.File;

public interface OnFileSelectedListener {
    void onFileSelected(File file);
}
