package com.eldarel.model;

/**
 * Makes a file name safe to use as an uploaded blob's name.
 */
public class removeCharacters {

    /**
     * Drops every character other than ASCII letters, digits, '.', '_' and '-'; for example
     * "my photo (1).jpg" gives "myphoto1.jpg".
     */
    public static String replaceCharacters(String fileName) {
        return fileName.replaceAll("[^A-Za-z0-9._-]", "");
    }
}
