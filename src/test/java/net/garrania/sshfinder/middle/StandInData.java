/*
 * Loads the JSON file stubs/standin-data.json with Gson, parsing it afresh on each call to read.
 * Any IOException becomes an AssertionError, so a missing file fails the test. proxies
 * deserializes the file's "proxies" array into a List<Proxy>.
 */
package net.garrania.sshfinder.middle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

import net.garrania.sshfinder.domain.proxy.Proxy;

/** What the stand-in serves, read from its data file. */
final class StandInData {
    static JsonObject read() {
        try (Reader in = new FileReader("stubs/standin-data.json")) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<Proxy> proxies() {
        return new Gson().fromJson(read().get("proxies"), new TypeToken<List<Proxy>>() {}.getType());
    }
}
