package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call to the backend stand-in, with its body read into named fields.
 *
 * It reads the three shapes the app's APIInterface sends: multipart/form-data (string parts, and
 * file parts such as upload_receipt), application/x-www-form-urlencoded, and the JSON body of the
 * *_v2 bid calls, whose fields sit under "nameValuePairs" (Gson writing an org.json.JSONObject) or
 * at the top level. Query-string parameters are read too, which helps when trying calls by hand.
 */
final class Request {

    /** A file part of a multipart body. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A body that can't be read; the caller answers status false with the message. */
    static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"[^\"]+\"|[^;\\s]+)");

    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    /** The "data" member of a JSON body, as sent (array, object or string). */
    private JsonElement jsonData;

    private Request() {
    }

    static Request parse(String contentType, byte[] body, String rawQuery) throws BadRequest {
        Request r = new Request();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            r.readUrlEncoded(rawQuery);
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (body.length == 0) {
            return r;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (!m.find()) {
                throw new BadRequest("Multipart body without a boundary");
            }
            r.readMultipart(body, m.group(1).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            r.readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                r.readJson(text);
            } else {
                r.readUrlEncoded(text);
            }
        }
        return r;
    }

    /** The trimmed text of a field, or "" when it was not sent. */
    String get(String key) {
        String v = fields.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return fields.containsKey(key);
    }

    FilePart file(String name) {
        return files.get(name);
    }

    /**
     * The bids of a bid call, each as a JSON object of string values (point, open_digit,
     * close_panna, session, ...). They come from the JSON "data" member (an array of JSON-object
     * texts, an array of objects, or a string holding an array), from a "data" or "list" form
     * field, or, for the one-bid multipart calls, from the fields themselves.
     */
    List<JsonObject> bids() throws BadRequest {
        List<JsonObject> out = new ArrayList<>();
        if (jsonData != null) {
            collect(jsonData, out);
        } else if (looksLikeJson(get("data"))) {
            collect(parseJson(get("data")), out);
        } else if (looksLikeJson(get("list"))) {
            // {"userId":..,"gameId":..,"bid1":{...},"bid2":{...}}
            JsonElement list = parseJson(get("list"));
            if (list.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : list.getAsJsonObject().entrySet()) {
                    if (e.getKey().startsWith("bid")) {
                        collect(e.getValue(), out);
                    }
                }
            } else {
                collect(list, out);
            }
        } else {
            JsonObject single = new JsonObject();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                single.addProperty(e.getKey(), e.getValue());
            }
            out.add(single);
        }
        return out;
    }

    /** The text of a member of a bid object, trimmed, or "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static void collect(JsonElement e, List<JsonObject> out) throws BadRequest {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collect(item, out);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement inner = o.get("nameValuePairs");
            out.add(inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : o);
        } else if (looksLikeJson(e.getAsString().trim())) {
            collect(parseJson(e.getAsString().trim()), out);
        } else {
            throw new BadRequest("Unreadable bid: " + e);
        }
    }

    private static boolean looksLikeJson(String s) {
        return s.startsWith("[") || s.startsWith("{");
    }

    private static JsonElement parseJson(String text) throws BadRequest {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new BadRequest("Malformed JSON: " + e.getMessage());
        }
    }

    private void readJson(String text) throws BadRequest {
        JsonElement root = parseJson(text);
        if (!root.isJsonObject()) {
            throw new BadRequest("JSON body is not an object");
        }
        JsonObject o = root.getAsJsonObject();
        JsonElement inner = o.get("nameValuePairs");
        if (inner != null && inner.isJsonObject()) {
            o = inner.getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().equals("data")) {
                jsonData = v;
            } else if (v.isJsonPrimitive()) {
                fields.put(e.getKey(), v.getAsString());
            } else if (!v.isJsonNull()) {
                fields.put(e.getKey(), v.toString());
            }
        }
    }

    private void readUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Splits a multipart body on its boundary. Each part is headers, a blank line, and content up
     * to the CRLF before the next boundary line. A part with a filename is a file, any other a
     * UTF-8 string field.
     */
    private void readMultipart(byte[] body, String boundary) throws BadRequest {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new BadRequest("Multipart body without its boundary");
        }
        while (true) {
            int afterDelimiter = pos + delimiter.length;
            if (afterDelimiter + 1 < body.length && body[afterDelimiter] == '-' && body[afterDelimiter + 1] == '-') {
                return; // closing boundary
            }
            int partStart = skipLineEnd(body, afterDelimiter);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                throw new BadRequest("Multipart body is not closed");
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            } else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
                partEnd -= 1;
            }
            readPart(body, partStart, partEnd);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int contentStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            contentStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (header.equalsIgnoreCase("Content-Disposition")) {
                Matcher n = NAME.matcher(value);
                if (n.find()) {
                    name = n.group(1);
                }
                Matcher f = FILE_NAME.matcher(value);
                if (f.find()) {
                    fileName = f.group(1);
                }
            } else if (header.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            files.put(name, new FilePart(fileName, contentType, content));
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
