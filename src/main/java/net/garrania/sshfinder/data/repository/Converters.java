package net.garrania.sshfinder.data.repository;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Room type converters: a server's links and detail maps are stored as JSON text.
 */
public class Converters {
    public static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(HashMap<String, String> map) {
        return map == null ? null : GSON.toJson(map);
    }

    @TypeConverter
    public static HashMap<String, String> fromJson(String json) {
        return json == null ? null : GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    }
}
