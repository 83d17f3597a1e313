package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import core.classes.Util;

/**
 * Stores data objects as JSON (Util.getJsonConfig) in the game's preferences. The key is the
 * class name unless one is given.
 */
public class DataStorage {
    private static final String PREFERENCES_NAME = "game_data";

    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFERENCES_NAME);
    }

    public static <T> T loadData(Class<T> classType) {
        return loadData(classType, classType.getName());
    }

    /**
     * A new object from the class's no-arg constructor stands in when nothing is stored under the
     * key or the stored text does not parse.
     */
    public static <T> T loadData(Class<T> classType, String key) {
        String json = getPreferences().getString(key, null);
        if (json != null) {
            try {
                T data = Util.getJsonConfig().fromJson(classType, json);
                if (data != null) {
                    return data;
                }
            } catch (SerializationException e) {
                Gdx.app.error("DataStorage", "Stored data does not parse: " + key, e);
            }
        }
        try {
            return ClassReflection.newInstance(classType);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
    }

    public static <T> boolean saveData(T data, Class<T> classType) {
        return saveData(data, classType, classType.getName());
    }

    public static <T> boolean saveData(T data, Class<T> classType, String key) {
        return save(key, Util.getJsonConfig().toJson(data, classType));
    }

    /**
     * Stores the text as it is, e.g. JSON that loadData reads later under the same key.
     */
    public static void saveFile(String name, String content) {
        save(name, content);
    }

    private static boolean save(String key, String content) {
        try {
            Preferences preferences = getPreferences();
            preferences.putString(key, content);
            preferences.flush();
            return true;
        } catch (GdxRuntimeException e) {
            Gdx.app.error("DataStorage", "Could not save: " + key, e);
            return false;
        }
    }
}
