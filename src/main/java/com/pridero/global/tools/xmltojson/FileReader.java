/*
 * Reads a whole text source into one String, either an asset given by relative path or any
 * InputStream, and returns null when reading fails.
 */
package com.pridero.global.tools.xmltojson;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader{
    public static String readFileFromAsset(@NonNull Context context, @NonNull String relativePath){
        try {
            InputStream is = context.getAssets().open(relativePath);
            String text = readFileFromInputStream(is);
            is.close();

            return text;

        }catch (IOException e){
            e.printStackTrace();
        }

        // Reached when opening or closing the asset fails, so callers must handle null.
        return null;
    }

    /**
     * Lines are appended without their terminators, so "a\nb" becomes "ab", and the bytes are
     * decoded with the platform default charset. Closing the buffered reader in finally also
     * closes the caller's stream.
     */
    public static String readFileFromInputStream(@NonNull InputStream inputStream){
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder builder = new StringBuilder();
        String line;

        try {
            while ((line = bufferedReader.readLine()) != null){
                builder.append(line);
            }
            String text = builder.toString();
            return text;

        }catch (IOException e){
        }finally {
            try {
                bufferedReader.close();
            }catch (IOException e){
            }
            try {
                inputStreamReader.close();
            }catch (IOException e){
            }
        }

        return null;
    }
}
