/* Stand-in for the data behind the app's backend servers (AppServer, YouLanServer, ChatServer): an in-memory store
 * seeded from seed.json beside this file. Field names of the row classes are the JSON names the app's beans read;
 * transient fields stay on the server. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The seed file, relative to the working directory, which must be the project root. */
	static final String SEED = "stubs/server/stubserver/seed.json";

	static class User {
		transient String id, username, password;
		String RealName = "", AreaName = "", HighestDegreeID = "", Sex = "-1", Age = "0", WorkStartTime = "",
				SelfEvaluation = "", Email, ExpectSalary = "";
	}

	static class Company {
		String Pic, Company, LoginUserID;
		transient String prop, size, profile;
		transient List<String> pics = new ArrayList<>();
	}

	static class Job {
		String ID, JobTitle, JobStartSalary, JobEndSalary, city, address, CompanyName, TotalWorkYear,
				DegreeRequirements, SubordinateNumber, Count, JobDescription, xinchouQK, chizhuQK, fuli,
				ReportingObject, CompanyPropertiesId, CompanySizeId, CompanyProfile, LoginUserID, Jingdu, Weidu;
		List<String> enterprisePics;
		transient int id, start, end;
		transient double lat, lng;
		transient boolean board;
	}

	static class Banner { String Pic, Url; }

	static class Ad { String Pic, AddTime, Title, Url; }

	static class SysMsg { String AddTime, Content, Title; }

	static class Guwen { String Mobile, QQ, RealName, Pic, LoginUserID; }

	static class Applied {
		transient String userId;
		String AddTime, JobTitle, JobId;
	}

	static class Chat {
		String from, to, content, addTime;
		long seq;
	}

	final List<User> users = new ArrayList<>();
	final List<Company> companies = new ArrayList<>();
	final List<Job> jobs = new ArrayList<>();
	final Map<String, Job> jobById = new HashMap<>();
	final List<Banner> banners = new ArrayList<>();
	final List<Ad> ads = new ArrayList<>();
	final List<SysMsg> messages = new ArrayList<>();
	final List<Guwen> guwens = new ArrayList<>();
	final List<Applied> applied = new ArrayList<>();
	final List<Chat> chats = new ArrayList<>();
	final List<String[]> feedback = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	int nextUserId = 10001;
	long chatSeq;

	static String now() { return LocalDateTime.now().format(TIME); }

	static String hoursAgo(JsonElement h) { return LocalDateTime.now().minusHours(h.getAsLong()).format(TIME); }

	User user(String id) {
		for (User u : users) if (u.id.equals(id)) return u;
		return null;
	}

	User userByName(String name) {
		for (User u : users) if (u.username.equals(name)) return u;
		return null;
	}

	User addUser(String username, String password) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.username = u.Email = username;
		u.password = password;
		users.add(u);
		return u;
	}

	void chat(String from, String to, String content, String time) {
		Chat c = new Chat();
		c.from = from;
		c.to = to;
		c.content = content;
		c.addTime = time;
		c.seq = chatSeq++;
		chats.add(c);
	}

	/** Reads the seed file and fills a fresh store. */
	static Store seeded() {
		try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(r).getAsJsonObject());
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot read the seed " + Paths.get(SEED).toAbsolutePath(), e);
		}
	}

	Store(JsonObject s) {
		String pic = s.get("picBase").getAsString(), page = s.get("pageBase").getAsString();
		JsonArray cs = s.getAsJsonArray("companies");
		for (int i = 0; i < cs.size(); i++) {
			JsonArray a = cs.get(i).getAsJsonArray();
			Company c = new Company();
			c.Company = a.get(0).getAsString();
			c.prop = a.get(1).getAsString();
			c.size = a.get(2).getAsString();
			c.profile = "<p>" + c.Company + "成立于" + (1998 + i) + "年，" + a.get(3).getAsString() + "，诚邀您的加入。</p>";
			c.LoginUserID = String.valueOf(20001 + i);
			c.Pic = pic + "logo" + (i + 1) + ".png";
			for (int n = 1; n <= 3; n++) c.pics.add(pic + "corp" + (i + 1) + "_" + n + ".png");
			companies.add(c);
		}
		// jobs: every city gets 32, two per company, each from one of the company's job templates (cities interleaved)
		JsonArray cities = s.getAsJsonArray("cities"), tpl = s.getAsJsonArray("jobs");
		for (int k = 0; k < 32; k++) {
			for (int ci = 0; ci < cities.size(); ci++) {
				JsonArray city = cities.get(ci).getAsJsonArray();
				String[] districts = city.get(3).getAsString().split(" ");
				Company c = companies.get((k + ci) % companies.size());
				String[] own = cs.get((k + ci) % companies.size()).getAsJsonArray().get(4).getAsString().split(" ");
				JsonArray t = tpl.get(Integer.parseInt(own[(k / companies.size() + ci) % own.length])).getAsJsonArray();
				Job j = new Job();
				j.id = 1001 + jobs.size();
				j.ID = String.valueOf(j.id);
				j.JobTitle = t.get(0).getAsString();
				boolean negotiable = (k + ci) % 9 == 8;
				j.start = negotiable ? 0 : t.get(1).getAsInt() + (k % 3) * 500;
				j.end = negotiable ? 0 : t.get(2).getAsInt() + (k % 3) * 500;
				j.JobStartSalary = String.valueOf(j.start);
				j.JobEndSalary = String.valueOf(j.end);
				j.board = (k + ci) % 2 == 0;
				j.city = city.get(0).getAsString();
				j.address = j.city + "市" + districts[k % districts.length] + "建设路" + (k * 7 + 11) + "号";
				double r = 0.004 + 0.009 * k, angle = k * 2.4;
				j.lat = city.get(1).getAsDouble() + r * Math.sin(angle);
				j.lng = city.get(2).getAsDouble() + r * Math.cos(angle);
				j.Weidu = String.format(Locale.ROOT, "%.6f", j.lat);
				j.Jingdu = String.format(Locale.ROOT, "%.6f", j.lng);
				j.TotalWorkYear = String.valueOf((k + ci) % 7);
				j.DegreeRequirements = String.valueOf((k * 3 + ci) % 7);
				j.SubordinateNumber = String.valueOf(2 + (k * 7) % 19);
				j.Count = String.valueOf(1 + (k * 5) % 11);
				j.JobDescription = t.get(3).getAsString();
				j.xinchouQK = negotiable ? "薪资面议，按月发放" : "月薪制，每月15日前发放上月工资";
				j.chizhuQK = j.board ? "包吃包住，提供员工宿舍和工作餐" : "不包吃住，提供餐补";
				j.ReportingObject = (j.board ? "包吃 包住 " : "") + t.get(4).getAsString();
				j.fuli = "<p>" + j.ReportingObject.replace(" ", "、") + "</p>";
				j.CompanyName = c.Company;
				j.CompanyPropertiesId = c.prop;
				j.CompanySizeId = c.size;
				j.CompanyProfile = c.profile;
				j.LoginUserID = c.LoginUserID;
				j.enterprisePics = c.pics;
				jobs.add(j);
				jobById.put(j.ID, j);
			}
		}
		JsonArray bs = s.getAsJsonArray("banners");
		for (JsonElement e : bs) {
			Banner b = new Banner();
			b.Pic = pic + e.getAsJsonArray().get(0).getAsString();
			b.Url = page + e.getAsJsonArray().get(1).getAsString();
			banners.add(b);
		}
		JsonArray as = s.getAsJsonArray("ads");
		for (int i = 0; i < as.size(); i++) {
			Ad a = new Ad();
			a.Title = as.get(i).getAsJsonArray().get(0).getAsString();
			a.AddTime = hoursAgo(as.get(i).getAsJsonArray().get(1));
			a.Pic = pic + "ad" + (i + 1) + ".png";
			a.Url = page + "ad/" + (i + 1) + ".html";
			ads.add(a);
		}
		for (JsonElement e : s.getAsJsonArray("messages")) {
			SysMsg m = new SysMsg();
			m.Title = e.getAsJsonArray().get(0).getAsString();
			m.Content = e.getAsJsonArray().get(1).getAsString();
			m.AddTime = hoursAgo(e.getAsJsonArray().get(2));
			messages.add(m);
		}
		String sn = s.get("guwenSurnames").getAsString();
		for (int i = 0; i < sn.length(); i++) {
			Guwen g = new Guwen();
			g.RealName = sn.charAt(i) + "顾问";
			g.Mobile = String.valueOf(13900001001L + i);
			g.QQ = String.valueOf(800001 + i);
			g.Pic = pic + "guwen" + (i + 1) + ".png";
			g.LoginUserID = String.valueOf(9001 + i);
			guwens.add(g);
		}
		for (JsonElement e : s.getAsJsonArray("users")) {
			JsonArray a = e.getAsJsonArray();
			User u = addUser(a.get(0).getAsString(), a.get(1).getAsString());
			u.RealName = a.get(2).getAsString();
			u.Sex = a.get(3).getAsString();
			u.Age = a.get(4).getAsString();
			u.AreaName = a.get(5).getAsString();
			u.HighestDegreeID = a.get(6).getAsString();
			u.WorkStartTime = a.get(7).getAsString();
			u.ExpectSalary = a.get(8).getAsString();
			u.SelfEvaluation = a.get(9).getAsString();
		}
		for (JsonElement e : s.getAsJsonArray("applied")) {
			JsonArray a = e.getAsJsonArray();
			Applied p = new Applied();
			p.userId = a.get(0).getAsString();
			p.JobId = a.get(1).getAsString();
			p.JobTitle = jobById.get(p.JobId).JobTitle;
			p.AddTime = hoursAgo(a.get(2));
			applied.add(p);
		}
		for (JsonElement e : s.getAsJsonArray("chat")) {
			JsonArray a = e.getAsJsonArray();
			chat(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), hoursAgo(a.get(3)));
		}
	}
}
