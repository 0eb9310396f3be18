/*
 * Serialises objects with Kryo to files or byte arrays through one shared, lazily created
 * instance. The constructor configures the serialiser once: field-by-field serialisation by
 * default, a custom serialiser for lists, and fixed ids for the app's model classes. File methods
 * use the given path as is. Passing a null object to write deletes the file. read, asBytes and
 * fromBytes print caught failures and return null.
 */
package com.garmerex.manager;

import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.arc.search.model.SearchResult;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.FieldSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class KryoManager {
    /*
    	Statics
     */

    private static final AtomicReference<Object> instance = new AtomicReference<Object>();
    public static KryoManager getInstance() {
        // Double-checked locking: the read without the lock is the fast path. The second read
        // inside the lock stops two threads that both saw null from creating separate instances.
        Object object = instance.get();
        if (object == null) {
            synchronized (instance) {
                object = instance.get();
                if (object == null) {
                    object = new KryoManager();
                    instance.set(object);
                }
            }
        }

        return (KryoManager) object;
    }

    /*
    	Constructor
     */

    private Kryo serialiser = new Kryo();
    public Kryo getSerialiser() {
        return this.serialiser;
    }

    public KryoManager() {
        serialiser.setDefaultSerializer(FieldSerializer.class);
        // Covers every List implementation, and each element is written with its class, so lists
        // of mixed types can be read back.
        serialiser.addDefaultSerializer(List.class, new Serializer<List>() {
            @Override
            public void write(Kryo kryo, Output output, List list) {
                // The true flag tunes the encoding for non-negative sizes, e.g. a size of 3 takes
                // one byte.
                output.writeVarInt(list.size(), true);
                for (Object element : list) {
                    kryo.writeClassAndObject(output, element);
                }
            }

            @Override
            public List read(Kryo kryo, Input input, Class<List> type) {
                // The list is always rebuilt as an ArrayList, whatever List type was written.
                ArrayList list = new ArrayList();
                // The list is registered before its elements are read, so that an element that
                // refers back to the list can resolve it while the list is being built.
                kryo.reference(list);
                int length = input.readVarInt(true);
                list.ensureCapacity(length);
                for (int i = 0; i < length; i++) {
                    list.add(kryo.readClassAndObject(input));
                }
                return list;
            }
        });
        // These ids stand in for class names wherever class information is written, such as list
        // elements, so changing them makes data written earlier unreadable.
        serialiser.register(ArrayList.class, 10);
        serialiser.register(Bookmark.class, 11);
        serialiser.register(SearchResult.class, 12);
    }

    /*
    	File
     */

    public long getFileAge(String path) {
        if (fileExists(path)) {
            // Milliseconds since the last change, e.g. a file modified at 1,000 and checked at
            // 6,000 gives 5,000; -1 means the file does not exist.
            return System.currentTimeMillis() - new File(path).lastModified();
        }
        return -1;
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

	/*
		Data storage
	 */

    public void write(String path, Object object) {
        try {
            if (object == null) {
                // A null object removes the file rather than writing an empty record.
                new File(path).delete();
            } else {
                // Closing flushes the buffered output, and happens even when writing fails, so the
                // file is not left open.
                try (Output output = new Output(new FileOutputStream(path))) {
                    getSerialiser().writeObject(output, object);
                }
            }
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened is caught here; Kryo errors during writing reach
            // the caller.
            e.printStackTrace();
        }
    }

    public <T> T read(String path, Class<T> type) {
        // Returns null when the file is missing; errors while deserialising are not caught and go
        // to the caller.
        try (Input input = new Input(new FileInputStream(path))) {
            return getSerialiser().readObject(input, type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void remove(String path) {
        new File(path).delete();
    }

    /*
    	Bytes
     */

    public byte[] asBytes(Object object) {
        try {
            // 8192 is only the starting capacity, and the stream grows as needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
            Output output = new Output(bos);
            getSerialiser().writeObject(output, object);
            // Closing flushes Output's internal buffer into the stream; calling toByteArray before
            // this would miss the buffered bytes.
            output.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public <T> T fromBytes(byte[] bytes, Class<T> type) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            Input input = new Input(bis);
            T object = getSerialiser().readObject(input, type);
            input.close();
            return object;
        } catch (Exception e) {
            // Any failure, including malformed bytes or a null array, yields null.
            e.printStackTrace();
        }

        return null;
    }
}
