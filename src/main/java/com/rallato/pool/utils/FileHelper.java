/*
 * Reads a whole stream into one string, line by line.
 */
package com.rallato.pool.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHelper {

    public static String getFileAsString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        boolean done = false;
        try {
            while (!done) {

                String line = reader.readLine();
                // readLine drops line terminators, so lines are joined with no separator: "a\nb"
                // becomes "ab".
                done = (line == null);

                if (line != null) {
                    stringBuilder.append(line);
                }
            }
        } finally {
            // Runs even when reading throws, so both the reader and the caller's stream are always
            // closed.
            reader.close();
            is.close();
        }

        return stringBuilder.toString();
    }
}
