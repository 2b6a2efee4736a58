/*
 * Opens a media file, returns the format of its first video or audio track, and throws IOException
 * when no such track exists.
 */
package com.cysanix.cloudlive.customcapture.utils;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.IOException;

/**
 * Reads the format (size, duration, rotation) of a video file's video or audio track.
 */
public class MediaUtils {
    public static MediaFormat retriveMediaFormat(Context context, Uri uri, boolean video) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            String prefix = video ? "video/" : "audio/";
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first track whose MIME type starts with the prefix is returned. For example,
                // "video/avc" matches when video is true.
                if (mime != null && mime.startsWith(prefix)) {
                    return format;
                }
            }
            throw new IOException("no " + prefix + " track");
        } finally {
            // The extractor is released on return and on throw alike. The returned MediaFormat
            // stays usable.
            extractor.release();
        }
    }
}
