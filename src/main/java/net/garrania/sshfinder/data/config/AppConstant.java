/*
 * Collects fixed app-wide values: ad click limits and timings, ad unit and app identifiers, and
 * contact details.
 */
package net.garrania.sshfinder.data.config;

import java.util.concurrent.TimeUnit;

public class AppConstant {
    /**
     * A plain count, unlike the two values below, which are durations in milliseconds.
     */
    public static final int MAX_ADS_CLICK_IN_INTERVAL = 5;
    /**
     * Five minutes converted through TimeUnit, giving 300,000 milliseconds.
     */
    public static final long CLICK_ADS_RESET_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    /**
     * Ten seconds converted the same way, giving 10,000 milliseconds.
     */
    public static final long RAPID_CLICK_ADS_DEBOUNCE_TIME = TimeUnit.SECONDS.toMillis(10);

    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_CREATE_BANNER_ID = "ca-app-pub-1111111111111111/2222222222";
    public static final String ADMOB_CREATE_INTERSTITIAL_ID = "ca-app-pub-1111111111111111/2222222222";
    public static final String ADMOB_MAIN_BANNER_ID = "ca-app-pub-1111111111111111/2222222222";

    public static final String ADMOB_SAMPLE_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String ADMOB_SAMPLE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";

    public static final String STARTAPP_ID = "000000000";

    public static final String FANPAGE_URL = "https://www.fanpage.example/";
    public static final String FEEDBACK_EMAIL = "feedback@mail.example";
}
