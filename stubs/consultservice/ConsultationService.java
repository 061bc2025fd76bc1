/*
 * Stand-in for the consultation service that MyConsult's URLs name, which can't be had here:
 * a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver).
 * - basic/getBasicDataByType.html: the entries of basic-data.json for the posted type;
 * - getCaptcha.html: checks the sign and the session, makes a random code for the phone and
 *   prints it as the SMS it stands in for;
 * - consultInfo/save.html: accepts only the code sent to that phone, keeps and prints the form.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=consultservice.ConsultationService -Dexec.args=PORT
 */
package consultservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsultationService {
	/** The app's Configs.WANT_LOGIN_CODE: the caller has no session. */
	static final int WANT_LOGIN_CODE = 1001;

	private final Gson gson = new Gson();
	private final Map<String, List<Object>> basicData;
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final List<Map<String, String>> consultations = new CopyOnWriteArrayList<Map<String, String>>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;

	public ConsultationService(int port) throws IOException {
		try (InputStreamReader in = new InputStreamReader(
				getClass().getResourceAsStream("basic-data.json"), StandardCharsets.UTF_8)) {
			basicData = gson.fromJson(in, new TypeToken<Map<String, List<Object>>>() {}.getType());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to put in Configs.serviceUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The phone's inbox: the code last sent to it, or null. */
	public String smsCode(String phone) {
		return codes.get(phone);
	}

	public List<Map<String, String>> consultations() {
		return consultations;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// The app's paths carry a double slash: the raw path is read with its slashes folded.
		String path = exchange.getRequestURI().toString().replaceAll("/+", "/");
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		Map<String, Object> answer = new TreeMap<String, Object>();
		if (path.endsWith("/basic/getBasicDataByType.html")) {
			answer.put("code", "0");
			answer.put("data", Map.of("dataList", basicData.getOrDefault(form.get("type"), new ArrayList<Object>())));
		} else if (path.endsWith("/getCaptcha.html")) {
			captcha(form, answer);
		} else if (path.endsWith("/consultInfo/save.html")) {
			save(form, answer);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private void captcha(Map<String, String> form, Map<String, Object> answer) {
		StringBuilder pairs = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (!entry.getKey().equals("sign")) {
				pairs.append(pairs.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		if (!md5(pairs.toString()).equals(form.get("sign"))) {
			answer.put("code", 2);
			answer.put("message", "签名错误");
		} else if (form.getOrDefault("sessionId", "").isEmpty()) {
			answer.put("code", WANT_LOGIN_CODE);
			answer.put("message", "会话无效");
		} else {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(form.get("phone"), code);
			System.out.println("[SMS to " + form.get("phone") + "] 您的验证码是 " + code);
			answer.put("code", 0);
		}
	}

	private void save(Map<String, String> form, Map<String, Object> answer) {
		String phone = form.get("linkmanPhone");
		if (form.getOrDefault("sessionId", "").isEmpty()) {
			answer.put("code", String.valueOf(WANT_LOGIN_CODE));
			answer.put("msg", "会话无效");
		} else if (phone == null || !codes.remove(phone, form.get("captcha"))) {
			answer.put("code", "1");
			answer.put("msg", "验证码错误");
		} else {
			consultations.add(form);
			System.out.println("[consultation saved] " + form);
			answer.put("code", "0");
			answer.put("msg", "提交成功");
		}
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("consultation service on " + new ConsultationService(Integer.parseInt(args[0])).url());
	}
}
