package com.evdanix.qbankbase.helper;

import com.evdanix.qbankbase.session.QbankConfig;

import java.util.Locale;

/** The key the question-bank calls send first (header "apiKey"), and the voice time label of the analysis. */
public class ApiKeyProvider {

    public static String getApiKey() {
        return "qbank-" + QbankConfig.qbankType;
    }

    public static String getKey() {
        return getApiKey();
    }

    /** The time still to play of a voice of totalMs at positionMs, as "m:ss". */
    public static String formatVoiceTime(long totalMs, int positionMs) {
        long left = totalMs - positionMs;
        long seconds = left / 1000;
        return String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60);
    }
}
