/* Stand-in for the app's backend servers (AppServer, YouLanServer, ChatServer on 203.0.113.10 / 203.0.113.35:8080).
 * Runs in-process on 127.0.0.1 and is reached as the JVM's HTTP proxy, so requests arrive with absolute URIs; every
 * endpoint is chosen by its servlet name (the last path segment), whatever the host or prefix. Form bodies (and a
 * query string, which a test's GET uses) are read as UTF-8, replies are UTF-8 JSON with HTTP 200 and a "code"; paths
 * under /pic/ get one placeholder PNG and anything else a 404. The data live in a Store seeded from seed.json. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAZklEQVR42u3QQREAAAQAMP1DKKOLGuRw9liBRVbPZyFAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgTct6ucYw2WJtTsAAAAAElFTkSuQmCC");
	private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*");
	private static final Pattern TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
	private static final String APPLIED = "申请成功", TWICE = "该职位已经被申请过了";

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Function<Map<String, String>, Map<String, Object>>> servlets = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private Store store = Store.seeded();

	/** Starts a server with a fresh store on a free port. */
	public static StubServer start() throws IOException {
		return start(0);
	}

	/** Starts a server with a fresh store on 127.0.0.1:port (0 = a free port); its threads are daemons. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(s.pool);
		// the JDK's dispatcher thread takes the daemon flag of the thread that starts it
		Thread starter = new Thread(s.http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return s;
	}

	/** Points this JVM's HTTP traffic (HttpURLConnection) at the stub server on the given port. */
	public static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubServer on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
		Thread.currentThread().join();
	}

	private StubServer() {
		servlets.put("LoginServlet", this::login);
		servlets.put("GetTokenServlet", this::token);
		servlets.put("ValidateCurrentUserServlet", this::validateCurrentUser);
		servlets.put("YanzhengmaServlet", this::verificationCode);
		servlets.put("ValidateUsernameServlet", this::validateUsername);
		servlets.put("RegisterServlet", this::register);
		servlets.put("SetNewPasswordServlet", this::setNewPassword);
		servlets.put("ModifyUsernameServlet", this::modifyUsername);
		servlets.put("ModifyPasswordServlet", this::modifyPassword);
		servlets.put("UserFeedbackServlet", this::feedback);
		servlets.put("UserInfoServlet", this::userInfo);
		servlets.put("SaveUserInfoServlet", this::saveUserInfo);
		servlets.put("HomepagePicServlet", p -> reply(200, "id", 0, "result", store.banners));
		servlets.put("HomepageNumberServlet", this::homeNumbers);
		servlets.put("JobListServlet", this::jobList);
		servlets.put("GetJobsServlet", p -> blank(p.get("loginUserId")) ? reply(203, "result", List.of()) : jobList(p));
		servlets.put("GetJobDetailServlet", this::jobDetail);
		servlets.put("CorpServlet", p -> page(p, 14, store.companies));
		servlets.put("JobYPServlet", this::apply);
		servlets.put("JobYPHistoryServlet", this::applications);
		servlets.put("AdvertisingServlet", p -> page(p, 5, store.ads));
		servlets.put("GuwenServlet", p -> page(p, 10, store.guwens));
		servlets.put("SystemMessageServlet", p -> page(p, 5, store.messages));
		servlets.put("SendMessageServlet", this::sendMessage);
		servlets.put("GetMessageServlet", this::getMessages);
		servlets.put("GetHistoryMessage", this::historyMessages);
	}

	// ---- transport

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			path = path == null ? "/" : path;
			String lower = path.toLowerCase(), name = path.substring(path.lastIndexOf('/') + 1);
			Function<Map<String, String>, Map<String, Object>> servlet = servlets.get(name);
			if (lower.startsWith("/pic/")) {
				send(ex, 200, "image/png", PNG);
			} else if (servlet != null) {
				Map<String, String> params = new HashMap<>();
				parse(ex.getRequestURI().getRawQuery(), params);
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
				String json;
				synchronized (this) {
					json = gson.toJson(servlet.apply(params));
				}
				send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "application/json;charset=UTF-8", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", "{\"code\":500}".getBytes(StandardCharsets.UTF_8));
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

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static Map<String, Object> reply(int code, Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	private static boolean blank(String... values) {
		for (String v : values) if (v == null || v.trim().isEmpty()) return true;
		return false;
	}

	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Paging: 0-based pageIndex, offset = pageIndex*pageSize; beyond the end an empty list. Throws on bad numbers. */
	private static <T> List<T> slice(Map<String, String> p, int defaultSize, List<T> all) {
		int index = blank(p.get("pageIndex")) ? 0 : Integer.parseInt(p.get("pageIndex").trim());
		int size = blank(p.get("pageSize")) ? defaultSize : Integer.parseInt(p.get("pageSize").trim());
		long from = Math.max(0L, (long) index * size);
		if (size <= 0 || from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	private static Map<String, Object> page(Map<String, String> p, int defaultSize, List<?> all) {
		try {
			return reply(200, "id", 0, "result", slice(p, defaultSize, all));
		} catch (NumberFormatException e) {
			return reply(203, "result", List.of());
		}
	}

	// ---- accounts

	private Map<String, Object> login(Map<String, String> p) {
		if (blank(p.get("username"), p.get("password"))) return reply(203);
		Store.User u = store.userByName(p.get("username"));
		return u == null || !u.password.equals(p.get("password")) ? reply(201) : reply(200, "ID", u.id);
	}

	private Map<String, Object> token(Map<String, String> p) {
		if (blank(p.get("userId"))) return reply(203);
		Store.User u = store.user(p.get("userId"));
		if (u == null) return reply(201);
		return reply(200, "token", "rongtoken-" + u.id + "-" + Long.toHexString(random.nextLong()), "userId", u.id);
	}

	private Map<String, Object> validateCurrentUser(Map<String, String> p) {
		if (blank(p.get("userId"), p.get("password"))) return reply(203);
		Store.User u = store.user(p.get("userId"));
		return u == null || !u.password.equals(p.get("password")) ? reply(201) : reply(200);
	}

	private Map<String, Object> verificationCode(Map<String, String> p) {
		if (blank(p.get("username"))) return reply(203);
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(p.get("username"), code);
		return reply(200, "yanzhengma", code);
	}

	/** 200 = the phone is free, 201 = already registered. */
	private Map<String, Object> validateUsername(Map<String, String> p) {
		String name = p.get("username");
		if (blank(name)) return reply(203);
		return reply(store.userByName(name) == null ? 200 : 201, "yanzhengma", store.codes.getOrDefault(name, ""));
	}

	private Map<String, Object> register(Map<String, String> p) {
		if (blank(p.get("username"), p.get("password"))) return reply(203);
		if (store.userByName(p.get("username")) != null) return reply(201);
		store.addUser(p.get("username"), p.get("password"));
		return reply(200);
	}

	private Map<String, Object> setNewPassword(Map<String, String> p) {
		if (blank(p.get("username"), p.get("newPassword"))) return reply(203);
		Store.User u = store.userByName(p.get("username"));
		if (u == null) return reply(201);
		u.password = p.get("newPassword");
		return reply(200);
	}

	/** Change of the login phone: 201 wrong user or password, 500 the new phone is taken. */
	private Map<String, Object> modifyUsername(Map<String, String> p) {
		if (blank(p.get("userId"), p.get("username"), p.get("password"))) return reply(203);
		Store.User u = store.user(p.get("userId")), other = store.userByName(p.get("username"));
		if (u == null || !u.password.equals(p.get("password"))) return reply(201);
		if (other != null && other != u) return reply(500);
		u.username = u.Email = p.get("username");
		return reply(200);
	}

	private Map<String, Object> modifyPassword(Map<String, String> p) {
		if (blank(p.get("userId"), p.get("oldPassword"), p.get("newPassword"))) return reply(203);
		Store.User u = store.user(p.get("userId"));
		if (u == null) return reply(201);
		if (!u.password.equals(p.get("oldPassword"))) return reply(500);
		u.password = p.get("newPassword");
		return reply(200);
	}

	private Map<String, Object> feedback(Map<String, String> p) {
		if (blank(p.get("userId"), p.get("content"))) return reply(203);
		if (store.user(p.get("userId")) == null) return reply(201);
		store.feedback.add(new String[] {p.get("userId"), p.get("content"), Store.now()});
		return reply(200);
	}

	// ---- profile

	private Map<String, Object> userInfo(Map<String, String> p) {
		if (blank(p.get("userId"))) return reply(203);
		Store.User u = store.user(p.get("userId"));
		return u == null ? reply(201) : reply(200, "result", u);
	}

	private Map<String, Object> saveUserInfo(Map<String, String> p) {
		if (blank(p.get("userId"))) return reply(203);
		Store.User u = store.user(p.get("userId"));
		if (u == null) return reply(201);
		String age = p.get("age");
		if (blank(age) || age.trim().equals("0")) {
			age = "0";
		} else {
			Matcher m = DATE.matcher(age.trim());
			try {
				if (!m.matches()) return reply(203);
				age = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
						+ " 00:00:00";
			} catch (java.time.DateTimeException e) {
				return reply(203);
			}
		}
		u.Age = age;
		if (p.get("realName") != null) u.RealName = p.get("realName");
		if (p.get("sex") != null) u.Sex = p.get("sex");
		if (p.get("phone") != null) u.Email = p.get("phone");
		if (p.get("expectSalary") != null) u.ExpectSalary = p.get("expectSalary");
		if (p.get("highestDegreeId") != null) u.HighestDegreeID = p.get("highestDegreeId");
		if (p.get("workTime") != null) u.WorkStartTime = p.get("workTime");
		if (p.get("selfEvaluation") != null) u.SelfEvaluation = p.get("selfEvaluation");
		if (p.get("city") != null) u.AreaName = p.get("city");
		return reply(200);
	}

	// ---- jobs

	/** Great-circle distance in km. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** The position filter applies when lat/lng are numbers, not both 0, and the radius is above 0. */
	private static double[] position(Map<String, String> p, double defaultRadius) {
		Double lat = number(p.get("lat")), lng = number(p.get("lng"));
		Double radius = p.get("radius") == null ? (Double) defaultRadius : number(p.get("radius"));
		if (lat == null || lng == null || radius == null || lat == 0 && lng == 0 || radius <= 0) return null;
		return new double[] {lat, lng, radius};
	}

	private Map<String, Object> homeNumbers(Map<String, String> p) {
		double[] at = position(p, 100);
		Map<String, String> n = new LinkedHashMap<>();
		n.put("dagong", String.valueOf(store.jobs.size()));
		n.put("fujin", String.valueOf(store.jobs.stream()
				.filter(j -> at == null || km(at[0], at[1], j.lat, j.lng) <= at[2]).count()));
		n.put("baochizhu", String.valueOf(store.jobs.stream().filter(j -> j.board).count()));
		n.put("corp", String.valueOf(store.companies.size()));
		return reply(200, "id", 0, "result", List.of(n));
	}

	/** Job search: every filter optional; newest (highest ID) first, or nearest first with a position. */
	private Map<String, Object> jobList(Map<String, String> p) {
		try {
			String city = p.get("cityName") == null ? "" : p.get("cityName").trim().replaceAll("市$", "");
			boolean anyCity = city.isEmpty() || city.equals("0") || city.equals("全国") || city.equals("城市");
			String title = p.getOrDefault("functionName", "").trim(), company = p.get("loginUserId");
			String size = blank(p.get("companySize")) ? "0" : p.get("companySize").trim();
			String years = blank(p.get("totalWorkYear")) ? "0" : p.get("totalWorkYear").trim();
			boolean anyYears = years.equals("0") || years.equals("6");
			long min = blank(p.get("jobStartSalary")) ? 0 : Long.parseLong(p.get("jobStartSalary").trim());
			long max = blank(p.get("jobEndSalary")) ? Long.MAX_VALUE : Long.parseLong(p.get("jobEndSalary").trim());
			double[] at = position(p, 0);
			List<Store.Job> found = store.jobs.stream()
					.filter(j -> blank(company) || j.LoginUserID.equals(company))
					.filter(j -> !"1".equals(p.get("type")) || j.board)
					.filter(j -> anyCity || j.city.equals(city))
					.filter(j -> j.JobTitle.contains(title))
					.filter(j -> j.start <= max && j.end >= min)
					.filter(j -> anyYears || j.TotalWorkYear.equals(years) || j.TotalWorkYear.equals("6"))
					.filter(j -> size.equals("0") || j.CompanySizeId.equals(size))
					.filter(j -> at == null || km(at[0], at[1], j.lat, j.lng) <= at[2])
					.sorted(at == null ? Comparator.comparingInt((Store.Job j) -> -j.id)
							: Comparator.comparingDouble((Store.Job j) -> km(at[0], at[1], j.lat, j.lng))
									.thenComparingInt(j -> -j.id))
					.collect(Collectors.toList());
			return reply(200, "id", 0, "result", slice(p, 15, found));
		} catch (NumberFormatException e) {
			return reply(203, "result", List.of());
		}
	}

	private Map<String, Object> jobDetail(Map<String, String> p) {
		Store.Job j = blank(p.get("jobId")) ? null : store.jobById.get(p.get("jobId").trim());
		return j == null ? reply(blank(p.get("jobId")) ? 203 : 201, "result", List.of()) : reply(200, "id", 0, "result", List.of(j));
	}

	/** Applying: 200 申请成功, a repeat 500 该职位已经被申请过了. */
	private Map<String, Object> apply(Map<String, String> p) {
		if (blank(p.get("userId"), p.get("jobId"))) return reply(203);
		Store.Job job = store.jobById.get(p.get("jobId"));
		if (store.user(p.get("userId")) == null || job == null) return reply(201);
		for (Store.Applied a : store.applied)
			if (a.userId.equals(p.get("userId")) && a.JobId.equals(job.ID)) return reply(500, "result", Map.of("content", TWICE));
		Store.Applied a = new Store.Applied();
		a.userId = p.get("userId");
		a.JobId = job.ID;
		a.JobTitle = job.JobTitle;
		a.AddTime = Store.now();
		store.applied.add(a);
		return reply(200, "result", Map.of("content", APPLIED));
	}

	/** All the user's applications in one list, newest first (the later of two at the same time first); 201 when there
	 * are none. */
	private Map<String, Object> applications(Map<String, String> p) {
		if (blank(p.get("userId"))) return reply(203, "result", List.of());
		List<Store.Applied> mine = store.applied.stream().filter(a -> a.userId.equals(p.get("userId")))
				.collect(Collectors.toList());
		Collections.reverse(mine);
		mine.sort(Comparator.comparing((Store.Applied a) -> a.AddTime).reversed());
		return mine.isEmpty() ? reply(201, "result", List.of()) : reply(200, "result", mine);
	}

	// ---- chat

	private Map<String, Object> sendMessage(Map<String, String> p) {
		if (blank(p.get("fromUserId"), p.get("toUserId"), p.get("content"))) return reply(203);
		String time = p.get("addTime") != null && TIME.matcher(p.get("addTime")).matches() ? p.get("addTime") : Store.now();
		store.chat(p.get("fromUserId"), p.get("toUserId"), p.get("content"), time);
		return reply(200);
	}

	/** Both directions between the two users, oldest first; messageType 1 = sent by fromUserId, 2 = received. */
	private List<Store.Chat> conversation(Map<String, String> p) {
		String me = p.get("fromUserId"), other = p.get("toUserId");
		return store.chats.stream()
				.filter(c -> c.from.equals(me) && c.to.equals(other) || c.from.equals(other) && c.to.equals(me))
				.sorted(Comparator.comparing((Store.Chat c) -> c.addTime).thenComparingLong(c -> c.seq))
				.collect(Collectors.toList());
	}

	private List<Map<String, Object>> rows(List<Store.Chat> chats, String me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Chat c : chats)
			rows.add(Map.of("content", c.content, "addTime", c.addTime, "messageType", c.from.equals(me) ? 1 : 2));
		return rows;
	}

	private Map<String, Object> getMessages(Map<String, String> p) {
		if (blank(p.get("fromUserId"), p.get("toUserId"))) return reply(203, "result", List.of());
		String since = p.getOrDefault("currentTime", "");
		List<Store.Chat> recent = conversation(p).stream().filter(c -> c.addTime.compareTo(since) >= 0)
				.collect(Collectors.toList());
		return reply(200, "result", rows(recent, p.get("fromUserId")));
	}

	/** Older messages by pages counted from the newest; each page oldest first. */
	private Map<String, Object> historyMessages(Map<String, String> p) {
		if (blank(p.get("fromUserId"), p.get("toUserId"))) return reply(203, "result", List.of());
		List<Store.Chat> all = conversation(p);
		Collections.reverse(all);
		try {
			List<Store.Chat> page = slice(p, 10, all);
			Collections.reverse(page);
			return reply(200, "result", rows(page, p.get("fromUserId")));
		} catch (NumberFormatException e) {
			return reply(203, "result", List.of());
		}
	}
}
