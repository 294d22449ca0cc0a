package com.cydatra.nfhelper.db;

import android.content.Context;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps one list per int key across restarts: each list is serialised (its items must be
 * Serializable) into a file of its own in the app's files folder.
 */
public class CommonService {
    private static final String FOLDER = "nf_common_service";

    private final File dir;

    public CommonService(Context context) {
        // Files under filesDir/nf_common_service, one per key: key 7 is stored as 7.ser.
        dir = new File(context.getApplicationContext().getFilesDir(), FOLDER);
    }

    /** The list saved under key, or null when none is. */
    public List getListData(int key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        Object object = SerializeUtil.deserializeObject(SUtils.readFileAsBytes(file.getAbsolutePath()));
        // A result that is not a List, or null, reads as no list.
        return object instanceof List ? (List) object : null;
    }

    /** Saves list under key in place of what was there; a null list removes it. */
    public void insert(int key, List list) {
        File file = file(key);
        if (list == null) {
            file.delete();
            return;
        }
        byte[] bytes = SerializeUtil.serializeObject(list);
        // When serialising gives null, the old file for this key stays as it was.
        if (bytes == null) {
            return;
        }
        // The folder is made only on the first write; reads only check for the file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Overwrites any old file for this key instead of adding to it.
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            Logs.i("CommonService", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File file(int key) {
        return new File(dir, key + ".ser");
    }
}
