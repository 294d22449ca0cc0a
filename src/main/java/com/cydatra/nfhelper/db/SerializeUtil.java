package com.cydatra.nfhelper.db;

import com.cydatra.nfhelper.utils.Logs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation to and from bytes.
 */
public class SerializeUtil {

    /** The bytes of object, or null when it cannot be serialised. */
    public static byte[] serializeObject(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream's buffered data into bytes, so toByteArray has to come
            // after it.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // An object that is not Serializable throws NotSerializableException, an IOException,
            // so it ends here as null.
            Logs.i("SerializeUtil", e.toString());
            return null;
        }
    }

    /** The object in bytes, or null when bytes is null or does not hold one. */
    public static Object deserializeObject(byte[] bytes) {
        // Nothing is read for null, so the caller cannot tell it apart from bytes that hold no
        // object.
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                // The finally closes the stream whether the read succeeds or throws. If the close
                // itself fails, the read object is dropped and null comes back.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            Logs.i("SerializeUtil", e.toString());
            return null;
        }
    }
}
