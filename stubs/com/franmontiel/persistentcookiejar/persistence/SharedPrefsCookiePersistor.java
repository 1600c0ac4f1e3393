// Stand-in for com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
// (PersistentCookieJar, not served by any registry). Keeps cookies in the "CookiePersistence"
// SharedPreferences, one entry per cookie: its domain and its Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this.sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : sharedPreferences.getAll().values()) {
            String[] parts = String.valueOf(value).split("\n", 2);
            if (parts.length < 2) {
                continue;
            }
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(parts[0]).build();
            Cookie cookie = Cookie.parse(url, parts[1]);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Each entry holds the domain, a line break and the cookie's Set-Cookie text, where
            // the library stores a hex-encoded Java serialization of the cookie; a reloaded
            // cookie's expiry therefore keeps only whole seconds.
            editor.putString(createCookieKey(cookie), cookie.domain() + "\n" + cookie.toString());
        }
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.commit();
    }

    private static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
