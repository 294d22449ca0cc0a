package com.cydatra.nfhelper.server;

import android.content.Context;

import com.cydatra.nfhelper.utils.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the data files the app ships in its assets.
 */
public class ServerFileUtils {

    /** The text of assets/folder/name, its lines joined by "\n", or null when it cannot be read. */
    public static String readFileByLineOnAsset(String name, String folder, Context context) {
        // With a null or empty folder, name is read from the assets root.
        String path = folder == null || folder.length() == 0 ? name : folder + "/" + name;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline goes only between lines, so there is none at the end, and \r\n line
                // ends come out as \n.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            Logs.i("ServerFileUtils", path + ": " + e);
            // A missing file and a read error both give null.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
