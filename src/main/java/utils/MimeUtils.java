/*
 * Classifies MIME types by prefix. Any video or audio type, or an HLS or DASH playlist type,
 * counts as a stream. Text, PDF, or any type containing document or msword counts as a document.
 * Null is neither.
 */
package utils;

import java.util.Arrays;
import java.util.List;

public final class MimeUtils {
    public static final List<String> MIME_TYPES = Arrays.asList("video/", "audio/", "application/x-mpegurl",
            "application/vnd.apple.mpegurl", "application/dash+xml");

    public static boolean isStreamType(String mimeType) {
        if (mimeType == null)
            return false;
        for (String type : MIME_TYPES)
            if (mimeType.startsWith(type))
                return true;
        return false;
    }

    public static boolean isDocumentType(String mimeType) {
        return mimeType != null && (mimeType.startsWith("text/") || mimeType.equals("application/pdf")
                || mimeType.contains("document") || mimeType.contains("msword"));
    }
}
