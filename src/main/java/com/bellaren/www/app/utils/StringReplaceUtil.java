package com.bellaren.www.app.utils;

/**
 * Hides the middle of a phone number or name for display.
 */
public class StringReplaceUtil {

    private StringReplaceUtil() {
    }

    /**
     * Seven characters or more keep their first 3 and last 4 ("13812345678" → "138****5678"); a
     * shorter one keeps only its first character ("张三" → "张*").
     */
    public static String userNameReplaceWithStar(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        int keepStart = text.length() >= 7 ? 3 : 1;
        int keepEnd = text.length() >= 7 ? 4 : 0;
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keepEnd)).toString();
    }
}
