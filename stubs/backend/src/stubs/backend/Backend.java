/*
 * Stand-in for the app's backend, which can't be had here: a small server on the JDK's HTTP server,
 * listening on localhost at the port and path that the app's string base_url names. It keeps its data
 * in memory (Store), starting from stubs/backend/seed.json, and answers every call from that data and
 * the request. Run it with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.backend.Backend
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

	/** One backend call: answers a String (sent as HTML) or an object sent as JSON. */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	/** A request's parameters (query string, form body and multipart fields together) and uploaded files. */
	public static final class Req {
		public final String method;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		Req(String method) {
			this.method = method;
		}

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String fallback) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? fallback : v;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return fallback;
			}
		}
	}

	public static final class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final Store store;
	public final Map<String, Api> routes = new HashMap<String, Api>();
	private final File uploadDir;
	private final String contextPath;
	private HttpServer server;

	public Backend(Store store, String contextPath) throws IOException {
		this.store = store;
		this.contextPath = contextPath;
		this.uploadDir = Files.createTempDirectory("backend-upload").toFile();
		Users.register(this);
		Centre.register(this);
		Cars.register(this);
		Goods.register(this);
		Orders.register(this);
	}

	public void route(String name, Api api) {
		routes.put(name, api);
	}

	/** Keeps an uploaded file and answers the path, under base_url, that serves it. */
	public String saveFile(Upload upload) throws IOException {
		String name = System.nanoTime() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(new File(uploadDir, name).toPath(), upload.data);
		return "upload/" + name;
	}

	/** The base_url of the app's strings.xml, the one setting that app and backend share. */
	public static URI baseUrl() throws IOException {
		String xml = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"base_url\">([^<]+)<").matcher(xml);
		if (!m.find()) {
			throw new IOException("no base_url in strings.xml");
		}
		return URI.create(m.group(1).trim());
	}

	/** Starts a backend with fresh data from the seed at the port and path of base_url. */
	public static Backend start() throws IOException {
		URI base = baseUrl();
		Backend backend = new Backend(Store.fromSeed(new File("stubs/backend/seed.json")), base.getPath());
		backend.listen(base.getPort());
		return backend;
	}

	void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(contextPath, this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(contextPath.length());
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (name.startsWith("upload/")) {
				out = Files.readAllBytes(new File(uploadDir, new File(name).getName()).toPath());
				type = "application/octet-stream";
			} else {
				Api api = routes.get(name);
				if (api == null) {
					status = 404;
					out = ("no such call: " + name).getBytes(StandardCharsets.UTF_8);
				} else {
					Object answer = api.handle(parse(ex));
					if (answer instanceof String) {
						type = "text/html; charset=utf-8";
						out = ((String) answer).getBytes(StandardCharsets.UTF_8);
					} else {
						out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req(ex.getRequestMethod());
		addForm(req, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			addMultipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			addForm(req, new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void addForm(Req req, String form) throws IOException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			req.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void addMultipart(Req req, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				req.files.put(name.group(1), new Upload(file.group(1), data));
			} else {
				req.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend replacement answering at " + baseUrl());
	}
}
