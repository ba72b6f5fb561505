package com.zentetec.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Amazon S3: objects kept in memory by bucket and key, path-style and virtual-host style. */
final class S3 {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    void handle(HttpExchange ex, String host) throws IOException {
        String sub = host.substring(0, host.length() - "amazonaws.com".length());
        String path = ex.getRequestURI().getPath();
        String bucketKey = sub.startsWith("s3.") || sub.startsWith("s3-") ? path.substring(1)
                : sub.substring(0, Math.max(0, sub.indexOf(".s3"))) + path;
        int slash = bucketKey.indexOf('/');
        String method = ex.getRequestMethod();
        // Any bucket answers this HEAD with 200 and region us-east-1 in this stub, whereas Amazon
        // S3 gives 404 for a bucket that does not exist and names the bucket's own region.
        if (slash > 0 && slash == bucketKey.length() - 1 && method.equals("HEAD")) {
            ex.getResponseHeaders().set("x-amz-bucket-region", "us-east-1");
            ex.sendResponseHeaders(200, -1);
            return;
        }
        if (slash <= 0 || slash == bucketKey.length() - 1) {
            error(ex, 400, "InvalidRequest", "bucket and key needed");
            return;
        }
        Map<String, String> q = StubServer.query(ex);
        if (method.equals("PUT")) {
            byte[] data = body(ex);
            if (q.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
                if (parts == null) {
                    error(ex, 404, "NoSuchUpload", q.get("uploadId"));
                    return;
                }
                parts.put(Integer.parseInt(q.get("partNumber")), data);
            } else {
                objects.put(bucketKey, data);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                types.put(bucketKey, type == null ? "application/octet-stream" : type);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("POST") && q.containsKey("uploads")) {
            body(ex);
            String id = UUID.randomUUID().toString();
            uploads.put(id, new TreeMap<>());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            types.put(bucketKey, type == null ? "application/octet-stream" : type);
            xml(ex, "<InitiateMultipartUploadResult><Bucket>" + bucketKey.substring(0, slash) + "</Bucket><Key>"
                    + bucketKey.substring(slash + 1) + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (method.equals("POST") && q.containsKey("uploadId")) {
            body(ex);
            // Completion here ignores the part list in the request body and joins every uploaded
            // part in part-number order, and the ETag is the MD5 of the whole object; Amazon S3
            // uses only the listed parts, checks their ETags and minimum size, and derives the
            // ETag from the parts' own digests.
            TreeMap<Integer, byte[]> parts = uploads.remove(q.get("uploadId"));
            if (parts == null) {
                error(ex, 404, "NoSuchUpload", q.get("uploadId"));
                return;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) all.write(part);
            objects.put(bucketKey, all.toByteArray());
            xml(ex, "<CompleteMultipartUploadResult><Bucket>" + bucketKey.substring(0, slash) + "</Bucket><Key>"
                    + bucketKey.substring(slash + 1) + "</Key><ETag>\"" + md5(all.toByteArray()) + "-" + parts.size()
                    + "\"</ETag></CompleteMultipartUploadResult>");
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects.get(bucketKey);
            if (data == null) {
                error(ex, 404, "NoSuchKey", bucketKey);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", types.get(bucketKey));
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                // Range headers are ignored here, so GET always sends the whole object, unlike
                // Amazon S3, which answers a range with 206 and only that slice.
                StubServer.send(ex, 200, data);
            }
        } else if (method.equals("DELETE")) {
            objects.remove(bucketKey);
            ex.sendResponseHeaders(204, -1);
        } else {
            error(ex, 405, "MethodNotAllowed", method);
        }
    }

    /** The request body; an aws-chunked one ("hex-size;chunk-signature=...\r\n data \r\n" ... 0) is unframed. */
    private static byte[] body(HttpExchange ex) throws IOException {
        byte[] raw = StubServer.read(ex.getRequestBody());
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (!(sha != null && sha.startsWith("STREAMING-")) && !(encoding != null && encoding.contains("aws-chunked"))) {
            return raw;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < raw.length) {
            int eol = i;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) eol++;
            String header = new String(raw, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(raw, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        StubServer.send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String name, String detail) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        StubServer.send(ex, code, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + name + "</Code><Message>"
                + StubServer.escape(detail) + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
