package com.oblatec.core.model;

import com.oblatec.core.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base model: one instance per subclass, and a small object cache per subclass that is written to
 * the app's files directory, so stored objects (which must be Serializable) survive a restart.
 */
public class SuperModel {
    private static final Map<Class<?>, SuperModel> instances = new HashMap<>();
    private HashMap<String, Object> cache;

    protected static synchronized <T extends SuperModel> T getInstance(Class<T> clazz) {
        SuperModel model = instances.get(clazz);
        if (model == null) {
            try {
                model = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            instances.put(clazz, model);
        }
        return (T) model;
    }

    /* 缓存文件：每个 model 一个 */
    private File cacheFile() {
        return new File(Utils.getContext().getFilesDir(), "model_" + getClass().getName());
    }

    /**
     * Read from storage on first use; an unreadable file counts as an empty cache.
     */
    private synchronized HashMap<String, Object> cache() {
        if (cache == null) {
            cache = new HashMap<>();
            File file = cacheFile();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    cache = (HashMap<String, Object>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    file.delete();
                }
            }
        }
        return cache;
    }

    protected synchronized void putObject(String key, Object value) {
        cache().put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile()))) {
            out.writeObject(cache);
        } catch (IOException e) {
            throw new IllegalStateException("cannot store " + key, e);
        }
    }

    protected synchronized Object getObject(String key) {
        return cache().get(key);
    }

    /**
     * Drops every object this model stored, in memory and on storage.
     */
    protected synchronized void clearCacheObject() {
        cache = new HashMap<>();
        cacheFile().delete();
    }
}
