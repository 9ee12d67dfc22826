package it.fendano.tsc.util;

/**
 * Values that differ between build flavors; this is the production flavor (be_prod).
 */
public class BuildType {

    /**
     * API key of the door SDK (BlueID / baimos) for this flavor.
     */
    public static final String BAIMOS_API_KEY = "YOUR_BAIMOS_API_KEY_PRODUCTION";
}
