package net.garrania.sshfinder.data.config;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * The servers backend's address, read from the app's info page (form#app_endpoint action).
 */
public class ApiConfig {
    private static final String INFO_URL = "https://app-info.example/p/info.html";
    private static String baseUrl = "https://api.service.example/";

    /**
     * Reads the backend address from the info page; keeps the last one when the page has none.
     */
    public static void init() throws IOException {
        String endpoint = Jsoup.connect(INFO_URL).get().select("form#app_endpoint").attr("action");
        if (!endpoint.isEmpty())
            baseUrl = endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    public static String baseUrl() {
        return baseUrl;
    }
}
