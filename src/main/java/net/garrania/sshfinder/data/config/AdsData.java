/*
 * Holds banner, interstitial and app ad identifiers as a Lombok data class, which supplies
 * accessors, equals, hashCode and toString.
 */
package net.garrania.sshfinder.data.config;

import lombok.Data;

@Data
public class AdsData {
    public static final String LOCAL_FILE_NAME = "surface.srv";

    public String mainBanner;
    public String createBanner;
    public String createInterstitial;
    public String startAppId;

    public boolean canEqual(Object o) {
        return o instanceof AdsData;
    }
}
