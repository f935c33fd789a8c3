package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the hot-update resource server (/ANDROID/): code_update/ holds the update zips,
 * named version_type.zip, and serves them (whole or the byte range asked for); code_update/latest_version.txt lists them as
 * {"datas":[{version, md5, size, fileName, type}]}, computed from the zips (404 while it holds none).
 */
public class HotUpdateServer implements HttpHandler {
    private static File folder;

    /** The server starts holding no update. */
    public HotUpdateServer() throws IOException {
        folder = Files.createTempDirectory("code_update").toFile();
        folder.deleteOnExit();
    }

    /**
     * Packs files (name to content) into the update zip of version and type (1 for everyone, 2 for
     * test clients), as the operators do; gives the zip the server now holds.
     */
    public static File publish(String version, int type, Map<String, String> files) throws IOException {
        File zip = new File(folder, version + "_" + type + ".zip");
        zip.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (Map.Entry<String, String> file : files.entrySet()) {
            out.putNextEntry(new ZipEntry(file.getKey()));
            out.write(file.getValue().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/ANDROID/code_update/", "");
        File[] zips = folder.listFiles((dir, file) -> file.endsWith(".zip"));
        if (name.equals("latest_version.txt") && zips.length > 0) {
            LocalServer.reply(exchange, list(zips));
        } else if (!name.contains("/") && name.endsWith(".zip") && new File(folder, name).isFile()) {
            zip(exchange, Files.readAllBytes(new File(folder, name).toPath()));
        } else {
            LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Sends the zip, or the part a "Range: bytes=first-[last]" header asks for (as the downloader's first probe does). */
    private static void zip(HttpExchange exchange, byte[] zip) throws IOException {
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            LocalServer.reply(exchange, 200, "application/zip", zip);
            return;
        }
        int first = Integer.parseInt(range.group(1));
        int last = range.group(2).isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(range.group(2)), zip.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + zip.length);
        LocalServer.reply(exchange, 206, "application/zip", Arrays.copyOfRange(zip, first, last + 1));
    }

    private static String list(File[] zips) throws IOException {
        try {
            JSONArray datas = new JSONArray();
            for (File zip : zips) {
                String base = zip.getName().substring(0, zip.getName().length() - ".zip".length());
                int cut = base.lastIndexOf('_');
                datas.put(new JSONObject().put("version", base.substring(0, cut))
                        .put("type", Integer.parseInt(base.substring(cut + 1)))
                        .put("md5", md5(Files.readAllBytes(zip.toPath())))
                        .put("size", zip.length()).put("fileName", zip.getName()));
            }
            return new JSONObject().put("datas", datas).toString();
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
