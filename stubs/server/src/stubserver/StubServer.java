// Stand-in for the app's server: answers POSTs to /app/api.php on any host (http, and https through CONNECT) from stubs/server/data, and serves the pictures the data names.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One port, bound to 127.0.0.1, is the JVM's http and https proxy. A plain proxied request is
 * relayed to the HTTP server; a CONNECT is answered 200 and tunnelled to the HTTPS server. Both
 * servers share one handler. Commands live in the area classes listed in AREAS: each method named
 * c<code>(Req) answers that COMMANDCODE with the RESPONSE_RESULT it returns.
 */
public class StubServer {

	/** Area classes; a new area is one line here. Each has a constructor taking the StubServer. */
	static final Class<?>[] AREAS = { HotelCommands.class, UserCommands.class, MemberCommands.class,
			NoticeCommands.class,
			AboutCommands.class,
			OfferCommands.class,
			MoreCommands.class,
			OrderCommands.class,
			FavouriteCommands.class,
			CheckHereCommands.class };

	/** Status values the app compares with AppsEnv.Success and AppsEnv.Faild. */
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;

	/** Hosts of the https:// URLs in src/main/java, named in the certificate. */
	static final String[] HTTPS_HOSTS = { "api.example", "www.booking-service.example",
			"www.hostel-app.example", "www.hotelbooking.example", "www.app-service.example", "www.api.example",
			"www.app-host.example", "www.app-server.example", "www.hostel-api.example", "www.hostel-booking.example",
			"www.hostelapp.example", "www.travel-app.example" };

	static final String DATA_DIR = "stubs/server/data";
	static final String API_PATH = "/app/api.php";
	static final String PICS_PATH = "/pics/";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static SSLContext sslContext;

	/** Every stubs/server/data/*.json, by file name without ".json"; commands may change it in memory. */
	public final Map<String, JsonElement> data = new HashMap<>();
	/** Other in-memory state (users' actions), by name; a test's "answer CODE" is the next RESPONSE_RESULT to CODE. */
	public final Map<String, Object> state = new ConcurrentHashMap<>();

	private final Map<String, Object[]> commands = new HashMap<>();
	private final Map<String, Function<String, String>> pages = new ConcurrentHashMap<>();
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		return t;
	});
	private ServerSocket front;
	private HttpServer http;
	private HttpsServer https;

	/** An error answer: RESPONSE_CODE code with RESPONSE_CODE_INFO info. */
	public static class Fail extends RuntimeException {
		public final int code;

		public Fail(int code, String info) {
			super(info);
			this.code = code;
		}
	}

	/** A success answer whose RESPONSE_CODE_INFO is not the usual one. */
	public static class Reply {
		final String info;
		final Object result;

		public Reply(String info, Object result) {
			this.info = info;
			this.result = result;
		}
	}

	/** The posted form: text fields and attached files. */
	public static class Req {
		public final Map<String, String> fields = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		/** The field, or "" when absent. */
		public String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v;
		}

		/** The field; a missing or empty one answers 403. */
		public String need(String name) {
			String v = get(name);
			if (v.isEmpty())
				throw new Fail(403, "缺少参数 " + name);
			return v;
		}

		public long getLong(String name, long def) {
			try {
				return Long.parseLong(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer();
		s.load();
		s.open(port);
		String p = String.valueOf(s.getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", p);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", p);
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		return s;
	}

	public int getPort() {
		return front.getLocalPort();
	}

	public void stop() {
		String p = String.valueOf(getPort());
		if (p.equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on port " + s.getPort());
		Thread.currentThread().join();
	}

	// ---- data and state

	/** The data file name.json as an object (an empty one when there is no such file). */
	public JsonObject data(String name) {
		JsonElement e = data.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** The state list under name, made empty on first use. */
	@SuppressWarnings("unchecked")
	public <T> List<T> list(String name) {
		return (List<T>) state.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<T>()));
	}

	/** A JSON object built from key, value pairs, in that order. */
	public static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	/** The member as text, or "" when absent or null. */
	public static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private void load() throws IOException {
		File[] files = new File(DATA_DIR).listFiles((d, n) -> n.endsWith(".json"));
		if (files == null)
			throw new IOException("no data folder " + new File(DATA_DIR).getAbsolutePath());
		for (File f : files) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				data.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseReader(r));
			}
		}
		for (Class<?> area : AREAS) {
			Object instance;
			try {
				instance = area.getDeclaredConstructor(StubServer.class).newInstance(this);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(area + " needs a constructor taking StubServer", e);
			}
			for (Method m : area.getDeclaredMethods()) {
				if (m.getName().matches("c\\d+") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Req.class) {
					m.setAccessible(true);
					if (commands.put(m.getName().substring(1), new Object[] { instance, m }) != null)
						throw new IllegalStateException("command " + m.getName() + " defined twice");
				}
			}
		}
	}

	/** Serves HTML at paths starting with prefix: html gives the page for a path, or null when there is none. */
	public void page(String prefix, Function<String, String> html) {
		pages.put(prefix, html);
	}

	/** The page of the longest prefix path starts with; runs like a command, under the server's lock. */
	private synchronized String page(String path) {
		String best = null;
		for (String prefix : pages.keySet())
			if (path != null && path.startsWith(prefix) && (best == null || prefix.length() > best.length()))
				best = prefix;
		return best == null ? null : pages.get(best).apply(path);
	}

	/** Serves picture (PNG or JPEG bytes) at path, which starts with PICS_PATH. */
	public void putPicture(String path, byte[] picture) {
		pictures.put(path, picture);
	}

	/** For tests only, standing in for the billing service: the user's unpaid member card order is paid. False when there is none. */
	public synchronized boolean markCardPaid(String userName) {
		return new MemberCommands(this).paid(userName);
	}

	// ---- listeners

	private void open(int port) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		https.createContext("/", this::handle);
		https.setExecutor(pool);
		https.start();
		front = new ServerSocket(port, 50, loopback);
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					Socket client = front.accept();
					pool.execute(() -> relay(client));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	/** CONNECT goes to the HTTPS server, anything else to the HTTP server. */
	private void relay(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String first = readLine(in);
			if (first == null) {
				client.close();
				return;
			}
			Socket target;
			if (first.startsWith("CONNECT ")) {
				for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
					// skip the CONNECT headers
				}
				target = new Socket(InetAddress.getByName("127.0.0.1"), https.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				target = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort());
				target.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			pool.execute(() -> pipe(target, client));
			pipe(client, target);
		} catch (IOException e) {
			close(client);
		}
	}

	/** Copies from one socket to the other until either ends, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0)
				return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
			if (c != '\r')
				b.write(c);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	/** Key pair made once per JVM with keytool; the same context serves and trusts it. */
	private static synchronized SSLContext ssl() throws Exception {
		if (sslContext != null)
			return sslContext;
		Path dir = Files.createTempDirectory("stubserver");
		Path store = dir.resolve("stub.p12");
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost");
		for (String host : HTTPS_HOSTS)
			san.append(",dns:").append(host);
		char[] pass = "stubpass".toCharArray();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
				"-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=stubserver", "-ext",
				san.toString(), "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "stubpass",
				"-keypass", "stubpass", "-noprompt").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + out);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, pass);
		}
		Files.delete(store);
		Files.delete(dir);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("stub", keys.getCertificate("stub"));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, pass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		sslContext = ctx;
		return ctx;
	}

	// ---- requests

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String html;
			if (API_PATH.equals(path)) {
				byte[] body = ex.getRequestBody().readAllBytes();
				send(ex, 200, "application/json; charset=UTF-8", answer(parse(ex.getRequestHeaders().getFirst("Content-Type"), body)));
			} else if (path != null && path.startsWith(PICS_PATH)) {
				byte[] picture = pictures.computeIfAbsent(path, StubServer::picture);
				send(ex, 200, picture.length > 0 && picture[0] == (byte) 0xFF ? "image/jpeg" : "image/png", picture);
			} else if ((html = page(path)) != null) {
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The JSON answer to one form. */
	byte[] answer(Req req) {
		Map<String, Object> json = new LinkedHashMap<>();
		try {
			String code = req.get("COMMANDCODE");
			String device = req.get("DEVICEID");
			if (device.length() < 8 || !md5(code + device.substring(0, 8) + "123456").equals(req.get("CHECKSUM")))
				throw new Fail(401, "CHECKSUM 错误");
			Object[] command = commands.get(code);
			if (command == null)
				throw new Fail(402, "未知的 COMMANDCODE " + code);
			Object result = state.remove("answer " + code);
			if (result == null)
				synchronized (this) {
					result = ((Method) command[1]).invoke(command[0], req);
				}
			String info = "RESPONSE_STATUS_OK";
			if (result instanceof Reply) {
				info = ((Reply) result).info;
				result = ((Reply) result).result;
			}
			json.put("RESPONSE_CODE", 200);
			json.put("RESPONSE_CODE_INFO", info);
			json.put("RESPONSE_RESULT", result);
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			json.put("RESPONSE_CODE", t instanceof Fail ? ((Fail) t).code : 500);
			json.put("RESPONSE_CODE_INFO", t instanceof Fail ? t.getMessage() : "RESPONSE_STATUS_FAIL " + t);
			if (!(t instanceof Fail))
				t.printStackTrace();
		}
		return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads an url-encoded or multipart form. */
	static Req parse(String contentType, byte[] body) {
		Req req = new Req();
		String type = contentType == null ? "" : contentType;
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (type.toLowerCase().startsWith("multipart/") && boundary.find()) {
			// ISO-8859-1 keeps every byte as one char
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0)
					continue;
				String head = part.substring(0, split);
				String content = part.substring(split + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find())
					continue;
				if (head.contains("filename="))
					req.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
				else
					req.fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				req.fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return req;
	}

	/** A solid colour PNG, the colour taken from the path. */
	static byte[] picture(String path) {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0x3ff) / 1024f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
