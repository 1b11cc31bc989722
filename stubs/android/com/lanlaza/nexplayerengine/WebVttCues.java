// Stand-in for the NexPlayer engine's caption loading: finds the WebVTT subtitles of an HLS stream and reads their cues.
package com.lanlaza.nexplayerengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebVttCues {

    /** Largest playlist or caption file read, in bytes. */
    private static final int MAX_TEXT = 1 << 20;
    private static final Pattern URI = Pattern.compile("URI=\"([^\"]*)\"");

    static final class Cue {
        final int start;
        final int end;
        final String text;

        Cue(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private WebVttCues() {
    }

    /**
     * Reads the cues of the stream at url: the SUBTITLES rendition named by an HLS master playlist
     * (a .vtt file or a playlist of .vtt segments), or the stream itself when it is a WebVTT file.
     * Anything that cannot be read gives no cues.
     */
    static List<Cue> loadForStream(String url, Map<String, String> headers) {
        List<Cue> cues = new ArrayList<>();
        try {
            String text = fetch(url, headers);
            if (text == null) return cues;
            if (text.startsWith("WEBVTT")) {
                parse(text, cues);
                return cues;
            }
            if (!text.startsWith("#EXTM3U")) return cues;
            for (String line : text.split("\r?\n")) {
                if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=SUBTITLES")) {
                    Matcher m = URI.matcher(line);
                    if (m.find()) {
                        loadSubtitles(new URL(new URL(url), m.group(1)).toString(), headers, cues);
                        break;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            cues.clear();
        }
        return cues;
    }

    private static void loadSubtitles(String url, Map<String, String> headers, List<Cue> cues) throws IOException {
        String text = fetch(url, headers);
        if (text == null) return;
        if (text.startsWith("WEBVTT")) {
            parse(text, cues);
        } else if (text.startsWith("#EXTM3U")) {
            for (String line : text.split("\r?\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String segment = fetch(new URL(new URL(url), line).toString(), headers);
                if (segment != null && segment.startsWith("WEBVTT")) {
                    parse(segment, cues);
                }
            }
        }
    }

    /**
     * Returns the text at url, or null when the answer is not 200 or begins with binary data.
     */
    private static String fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0 && out.size() < MAX_TEXT) {
                    out.write(buffer, 0, read);
                    if (out.size() >= 7 && !looksLikeText(out.toByteArray())) return null;
                }
                String text = out.toString("UTF-8");
                return text.startsWith("\uFEFF") ? text.substring(1) : text;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean looksLikeText(byte[] data) {
        String start = new String(data, 0, Math.min(data.length, 16), java.nio.charset.StandardCharsets.UTF_8);
        return start.startsWith("WEBVTT") || start.startsWith("#EXTM3U") || start.startsWith("\uFEFF");
    }

    /**
     * Adds the cues of one WebVTT file: every block with a "start --> end" line, its text lines
     * joined by newlines with markup tags removed.
     */
    static void parse(String vtt, List<Cue> cues) {
        String[] blocks = vtt.replace("\r\n", "\n").split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.split("\n");
            for (int i = 0; i < lines.length; i++) {
                int arrow = lines[i].indexOf("-->");
                if (arrow < 0) continue;
                int start = toMillis(lines[i].substring(0, arrow).trim());
                String rest = lines[i].substring(arrow + 3).trim();
                int space = rest.indexOf(' ');
                int end = toMillis(space < 0 ? rest : rest.substring(0, space));
                StringBuilder text = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++) {
                    if (text.length() > 0) text.append('\n');
                    text.append(lines[j].replaceAll("<[^>]*>", ""));
                }
                if (start >= 0 && end > start) {
                    cues.add(new Cue(start, end, text.toString()));
                }
                break;
            }
        }
    }

    /** "hh:mm:ss.ttt" or "mm:ss.ttt" to milliseconds; -1 when malformed. */
    private static int toMillis(String time) {
        try {
            String[] parts = time.split(":");
            int dot = parts[parts.length - 1].indexOf('.');
            String secondsPart = parts[parts.length - 1];
            int millis = 0;
            if (dot >= 0) {
                millis = Integer.parseInt(secondsPart.substring(dot + 1));
                secondsPart = secondsPart.substring(0, dot);
            }
            int seconds = Integer.parseInt(secondsPart);
            int minutes = Integer.parseInt(parts[parts.length - 2]);
            int hours = parts.length > 2 ? Integer.parseInt(parts[parts.length - 3]) : 0;
            return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Index of the cue covering position, or -1. */
    static int indexAt(List<Cue> cues, int position) {
        for (int i = 0; i < cues.size(); i++) {
            Cue cue = cues.get(i);
            if (position >= cue.start && position < cue.end) return i;
        }
        return -1;
    }
}
