package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend: a small working replacement on the JDK's HTTP server. The app
 * posts forms (url-encoded, or multipart with files) to SERVER_PATH + "sy/..../x.action"; the
 * reply is computed by {@link Routes} from the in-memory {@link Store}, which is loaded from
 * seed.json. Uploaded files are kept in memory and served back under /upload/.
 */
public class StubServer {

	private final HttpServer http;
	private final ExecutorService pool;
	final Store db;
	private final Routes routes;
	/** Uploaded files by relative path ("upload/12_a.jpg"). */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Session data by JSESSIONID. */
	final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
	/** Last SMS code sent to each phone number, for tests and for the console. */
	final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private int uploadSeq;

	private StubServer() throws IOException {
		db = Store.load();
		routes = new Routes(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 on a free port. */
	public static StubServer start() {
		try {
			return new StubServer();
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start", e);
		}
	}

	/** "http://127.0.0.1:PORT/", the value for StaticValues.SERVER_PATH. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The in-memory store, for tests that look at what a job created or changed. */
	public Store store() {
		return db;
	}

	/** The last SMS code sent to the phone, or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			// "//sy/x.action" would parse with "sy" as the authority: take the request target as sent
			String target = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("[?#].*$", "");
			String path = URLDecoder.decode(target, "UTF-8").replaceAll("/{2,}", "/");
			if (path.startsWith("/upload/")) {
				serveFile(ex, path.substring(1));
				return;
			}
			Routes.Handler h = routes.get(path);
			if (h == null) {
				reply(ex, 404, Routes.fail("没有这个接口: " + path));
				return;
			}
			Routes.Req req = new Routes.Req();
			req.session = session(ex);
			parseQuery(ex.getRequestURI().getRawQuery(), req.p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				parseMultipart(body, ct, req);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), req.p);
			}
			JSONObject out;
			synchronized (db) {
				out = h.handle(req);
			}
			reply(ex, 200, out);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, Routes.fail("服务器异常: " + e));
		}
	}

	private Map<String, String> session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		Map<String, String> s = new ConcurrentHashMap<>();
		sessions.put(sid, s);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		return s;
	}

	private void reply(HttpExchange ex, int code, JSONObject o) throws IOException {
		byte[] b = JSON.toJSONString(withUrls(o)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		send(ex, code, b);
	}

	private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** A copy of the reply with every "upload/..." path made an absolute URL of this server. */
	private Object withUrls(Object v) {
		if (v instanceof JSONObject) {
			JSONObject o = new JSONObject(true);
			for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
				o.put(e.getKey(), withUrls(e.getValue()));
			}
			return o;
		}
		if (v instanceof JSONArray) {
			JSONArray a = new JSONArray();
			for (Object x : (JSONArray) v) {
				a.add(withUrls(x));
			}
			return a;
		}
		if (v instanceof String && ((String) v).startsWith("upload/")) {
			return url() + v;
		}
		return v;
	}

	// ------------------------------------------------------------------ files

	/** Keeps an uploaded file; returns its relative path, which replies turn into a URL. */
	synchronized String keep(String filename, byte[] data) {
		String name = filename.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "upload/" + (++uploadSeq) + "_" + (name.isEmpty() ? "file" : name);
		files.put(path, data);
		return path;
	}

	/**
	 * Serves an uploaded file. Seed paths that were never uploaded get a generated stand-in: a
	 * small picture for image names, a short silent WAV for audio names.
	 */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] b = files.get(path);
		String lower = path.toLowerCase();
		if (b == null && lower.matches(".*\\.(png|jpg|jpeg|gif)$")) {
			b = png(path.hashCode());
		} else if (b == null && lower.matches(".*\\.(mp3|wav|amr)$")) {
			b = silentWav();
		}
		if (b == null) {
			send(ex, 404, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		send(ex, 200, b);
	}

	/** A 32×32 PNG of one colour, written without AWT. */
	private static byte[] png(int rgb) throws IOException {
		int size = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < size; x++) {
				raw.write((rgb >> 16) | 0x40);
				raw.write((rgb >> 8) | 0x40);
				raw.write(rgb | 0x40);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(o, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		be(o, data.length);
		o.writeBytes(t);
		o.writeBytes(data);
		be(o, (int) crc.getValue());
	}

	private static void be(ByteArrayOutputStream o, int v) {
		for (int i = 3; i >= 0; i--) {
			o.write((v >> (8 * i)) & 0xff);
		}
	}

	private static byte[] silentWav() {
		int n = 8000; // one second, 8 kHz, 8-bit mono
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes("RIFF".getBytes());
		le(o, 36 + n, 4);
		o.writeBytes("WAVEfmt ".getBytes());
		le(o, 16, 4);
		le(o, 1, 2);
		le(o, 1, 2);
		le(o, 8000, 4);
		le(o, 8000, 4);
		le(o, 1, 2);
		le(o, 8, 2);
		o.writeBytes("data".getBytes());
		le(o, n, 4);
		for (int i = 0; i < n; i++) {
			o.write(128);
		}
		return o.toByteArray();
	}

	private static void le(ByteArrayOutputStream o, int v, int len) {
		for (int i = 0; i < len; i++) {
			o.write((v >> (8 * i)) & 0xff);
		}
	}

	// ------------------------------------------------------------------ request bodies

	private static void parseQuery(String q, Map<String, String> into) throws IOException {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	/** multipart/form-data: text parts become params; file parts are kept and the param is their path. */
	private void parseMultipart(byte[] body, String ct, Routes.Req req) {
		String boundary = null;
		for (String part : ct.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary line
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the boundary
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					if (data.length > 0) {
						String path = keep(filename, data);
						req.p.put(name, path);
						req.files.put(name, path);
					}
				} else {
					req.p.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
