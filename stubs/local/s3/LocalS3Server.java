// Stand-in for the Amazon S3 service (a server, not a library Maven Central could serve): a small
// S3-compatible HTTP server on 127.0.0.1 that serves a local folder. Each first-level subfolder is
// a bucket and the files below it are its objects (key = path relative to the bucket folder).
// Path-style requests only; no authentication is checked. Supported: ListObjects v1
// by prefix (GET /bucket?prefix=), GET (with a single Range) and HEAD of an
// object, PUT of an object (plain or aws-chunked body). ETags are the hex MD5 of the file.
// Run by hand with: java local.s3.LocalS3Server <folder> [port]
package local.s3;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalS3Server {
    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;

    private LocalS3Server(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "LocalS3Server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the folder on a free port of 127.0.0.1. */
    public static LocalS3Server start(File root) throws IOException {
        return new LocalS3Server(root, 0);
    }

    /** "http://127.0.0.1:<port>". */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: LocalS3Server <folder> [port]");
            System.exit(2);
        }
        LocalS3Server s3 = new LocalS3Server(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s3.getEndpoint());
    }

    // ---- request handling ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = decode(exchange.getRequestURI().getRawPath());
            String rest = path.startsWith("/") ? path.substring(1) : path;
            int slash = rest.indexOf('/');
            String bucket = slash < 0 ? rest : rest.substring(0, slash);
            String key = slash < 0 ? "" : rest.substring(slash + 1);
            String method = exchange.getRequestMethod();
            File bucketDir = new File(root, bucket);
            if (bucket.isEmpty() || bucket.startsWith(".") || bucket.contains("\\")) {
                error(exchange, 400, "InvalidBucketName", "Bad bucket name: " + bucket);
            } else if (!bucketDir.isDirectory()) {
                error(exchange, 404, "NoSuchBucket", "No bucket " + bucket);
            } else if (key.isEmpty() && method.equals("GET")) {
                list(exchange, bucket, bucketDir, query(exchange.getRequestURI().getRawQuery()));
            } else if (key.isEmpty()) {
                error(exchange, 501, "NotImplemented", method + " on a bucket");
            } else {
                File file = objectFile(bucketDir, key);
                if (file == null) {
                    error(exchange, 400, "InvalidArgument", "Bad key: " + key);
                } else if (method.equals("GET") || method.equals("HEAD")) {
                    get(exchange, file, method.equals("HEAD"));
                } else if (method.equals("PUT")) {
                    put(exchange, file);
                } else {
                    error(exchange, 501, "NotImplemented", method + " on an object");
                }
            }
        } catch (Exception e) {
            try {
                error(exchange, 500, "InternalError", String.valueOf(e));
            } catch (IOException ignored) {
                // The response was already under way; the client sees a broken reply.
            }
        } finally {
            exchange.close();
        }
    }

    /** The file for a key, or null if the key would leave the bucket folder. */
    private static File objectFile(File bucketDir, String key) throws IOException {
        String relative = key;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        if (relative.isEmpty()) {
            return null;
        }
        File file = new File(bucketDir, relative).getCanonicalFile();
        return file.getPath().startsWith(bucketDir.getCanonicalPath() + File.separator) ? file : null;
    }

    private void get(HttpExchange exchange, File file, boolean head) throws IOException {
        if (!file.isFile()) {
            error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring("bytes=".length()).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                start = 0;
                end = length - 1;
                range = null;
            }
            if (range != null) {
                if (start >= length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    error(exchange, 416, "InvalidRange", "The requested range is not satisfiable");
                    return;
                }
                status = 206;
            }
        }
        Headers headers = exchange.getResponseHeaders();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        headers.set("Content-Type", type != null ? type : "application/octet-stream");
        headers.set("ETag", "\"" + md5Hex(file) + "\"");
        headers.set("Last-Modified", httpDate(file.lastModified()));
        headers.set("Accept-Ranges", "bytes");
        if (status == 206) {
            headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        if (head) {
            headers.set("Content-Length", Long.toString(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
        if (count > 0) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r");
                 OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                byte[] buffer = new byte[64 * 1024];
                while (count > 0) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    count -= read;
                }
            }
        }
    }

    private void put(HttpExchange exchange, File file) throws IOException {
        Headers request = exchange.getRequestHeaders();
        String encoding = String.valueOf(request.getFirst("Content-Encoding"));
        String sha = String.valueOf(request.getFirst("x-amz-content-sha256"));
        boolean chunked = encoding.contains("aws-chunked") || sha.startsWith("STREAMING-");
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        if (file.isDirectory()) {
            error(exchange, 409, "InvalidArgument", "Key names a folder");
            return;
        }
        Path temp = Files.createTempFile(root.toPath(), ".put-", ".tmp");
        try {
            try (InputStream in = exchange.getRequestBody();
                 OutputStream out = Files.newOutputStream(temp)) {
                if (chunked) {
                    copyAwsChunked(in, out);
                } else {
                    copy(in, out);
                }
            }
            Files.move(temp, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            Files.deleteIfExists(temp);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(file) + "\"");
        exchange.sendResponseHeaders(200, -1);
    }

    /** Strips the aws-chunked framing: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending at size 0. */
    private static void copyAwsChunked(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        while (true) {
            String header = readLine(in);
            int semicolon = header.indexOf(';');
            long size = Long.parseLong((semicolon < 0 ? header : header.substring(0, semicolon)).trim(), 16);
            if (size == 0) {
                return;
            }
            while (size > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, size));
                if (read < 0) {
                    throw new EOFException("aws-chunked body ends inside a chunk");
                }
                out.write(buffer, 0, read);
                size -= read;
            }
            readLine(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new EOFException("aws-chunked body ends inside a chunk header");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }

    private void list(HttpExchange exchange, String bucket, File bucketDir, Map<String, String> query)
            throws IOException {
        String prefix = query.getOrDefault("prefix", "");
        boolean urlEncoding = "url".equals(query.get("encoding-type"));
        List<String> keys = new ArrayList<>();
        collectKeys(bucketDir, "", keys);
        Collections.sort(keys);

        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
                .append("<Name>").append(xml(bucket)).append("</Name>")
                .append("<Prefix>").append(xml(encode(prefix, urlEncoding))).append("</Prefix>");
        if (urlEncoding) {
            body.append("<EncodingType>url</EncodingType>");
        }
        body.append("<IsTruncated>false</IsTruncated>");
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                File file = new File(bucketDir, key);
                body.append("<Contents><Key>").append(xml(encode(key, urlEncoding)))
                        .append("</Key><LastModified>").append(isoDate(file.lastModified()))
                        .append("</LastModified><ETag>&quot;").append(md5Hex(file))
                        .append("&quot;</ETag><Size>").append(file.length())
                        .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
            }
        }
        body.append("</ListBucketResult>");
        sendXml(exchange, 200, body.toString());
    }

    private static void collectKeys(File dir, String prefix, List<String> keys) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectKeys(child, prefix + child.getName() + "/", keys);
            } else if (child.isFile()) {
                keys.add(prefix + child.getName());
            }
        }
    }

    // ---- helpers ----

    private static void error(HttpExchange exchange, int status, String code, String message)
            throws IOException {
        sendXml(exchange, status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + xml(message) + "</Message><Resource>"
                + xml(exchange.getRequestURI().getRawPath()) + "</Resource><RequestId>local</RequestId></Error>");
    }

    private static void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1).replace('+', ' ')));
        }
        return params;
    }

    /** Percent-decoding as UTF-8; '+' stays '+' (it is a plain character in paths). */
    private static String decode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] encoded = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(encoded, 0, encoded.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** URL-encodes (for encoding-type=url) all but unreserved characters and '/'. */
    private static String encode(String text, boolean urlEncoding) {
        if (!urlEncoding) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~' || c == '/') {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String md5Hex(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String isoDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
