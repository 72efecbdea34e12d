/*
 * otpserver: a plain stand-in for the one-time-password authentication server that
 * zalrozo.seamoonclient asks. It is not that server and rebuilds none of it: it keeps users
 * and tokens in memory, loaded from a data file, and computes every answer from them.
 * It answers UDP on 127.0.0.1 port 8001 (or the port a test gives) and HTTP on 127.0.0.1 port 8080 (see README.md).
 * Start: java stubs/zalrozo/otpserver.java [datafile]   (default stubs/users.txt)
 */
package zalrozo;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

public class otpserver {
	static final String defaultgroup = "\u9ed8\u8ba4\u7528\u6237\u7ec4";

	static class user {
		String userid, group, sn, password, usertype, username, sms;
		int state, smscount;
		long smsend;
	}

	LinkedHashMap<String, user> users = new LinkedHashMap<String, user>();
	ArrayList<String> tokens = new ArrayList<String>();
	Random random = new Random();
	DatagramSocket udp;
	HttpServer http;

	public otpserver(String datafile) throws IOException {
		this(datafile, 8001);
	}

	public otpserver(String datafile, int port) throws IOException {
		// a line holds a free token's sn, or sn,userid,group,password,usertype,username (sn 0: no token)
		for (String line : Files.readAllLines(Paths.get(datafile), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(",", -1);
			if (!"0".equals(f[0]) && !"".equals(f[0]))
				tokens.add(f[0]);
			if (f.length > 5)
				users.put(f[1], set(new user(), f[1], f[2], f[0], f[3], f[4], f[5]));
		}
		InetAddress local = InetAddress.getLoopbackAddress();
		udp = new DatagramSocket(port, local);
		http = HttpServer.create(new InetSocketAddress(local, 8080), 0);
		http.createContext("/", ex -> {
			String query = ex.getRequestURI().getQuery();
			byte[] b = reply(new String[] {"3014", query.substring(query.indexOf("userid=") + 7)}).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		http.start();
		new Thread(this::serve).start();
	}

	public static void main(String[] args) throws IOException {
		new otpserver(args.length > 0 ? args[0] : "stubs/users.txt");
	}

	public void close() {
		udp.close();
		http.stop(0);
	}

	void serve() {
		byte[] buf = new byte[1024];
		while (!udp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				String m = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				byte[] b = reply(m.split(m.indexOf(2) >= 0 ? "\u0002" : ",", -1)).getBytes(StandardCharsets.UTF_8);
				udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
			} catch (IOException e) {
			}
		}
	}

	synchronized String reply(String[] f) {
		try {
			return answer(f);
		} catch (Exception e) {
			return "-1";
		}
	}

	String answer(String[] f) throws Exception {
		user u = users.get(f.length > 1 ? f[1] : "");
		switch (f[0]) {
		case "1007": case "2001": case "3004": return check(u, f[2]);
		case "2002": return check(ingroup(u, f[2]), f[3]);
		case "2030": return check(holder(f[1]), f[2]);
		case "2010": case "2011": return check(holder(f[2]), f[3]);
		case "1001": return add(f[1], defaultgroup, f[2], f.length > 4 ? f[4] : "", f[3], "");
		case "2003": return add(f[1], f[2], f[3], f[4], f[5], f[6]);
		case "2012":
			if (u == null)
				return "-1";
			String r = tokenstate(f[3], u);
			if ("1".equals(r))
				set(u, f[1], f[2], f[3], f[4], f[5], f[6]);
			return r;
		case "2004": u = ingroup(u, f[2]); // then as 2018
		case "2018":
			if (u == null)
				return "-1";
			users.remove(u.userid);
			return "1";
		case "1003":
			if (u == null)
				return "-1";
			u.state = Integer.parseInt(f[2]);
			return "1";
		case "2013":
			if (u == null)
				return "-1";
			if (!f[2].equals(adminpassword()))
				return "0";
			u.password = f[3];
			return "1";
		case "2014": return u == null ? "-1" : "1";
		case "2015": return u == null ? "-1" : f[2].equals(adminpassword()) ? info(u, true) : "0";
		case "2017": return u == null ? "-1" : info(u, false);
		case "1004": return u == null ? "-1" : u.sn;
		case "1006": return u == null ? "-1" : u.password;
		case "1005":
			for (String sn : tokens)
				if (holder(sn) == null)
					return sn;
			return "-1";
		case "3001": return sms(u, null, "1");
		case "3002": return sms(u, f[2], f[3]);
		case "3003": return sms(ingroup(u, f[2]), f[3], f[4]);
		case "3014": return u == null || u.sms == null ? "-1" : "Your SMS password is " + u.sms;
		default: return check(users.get(f[0]), f[1]);
		}
	}

	// 1 right, 0 wrong, -1 no such user, 2 locked; an SMS password is spent one login at a time
	String check(user u, String password) {
		if (u == null)
			return "-1";
		if (u.state != 0)
			return "2";
		if (u.password.equals(password))
			return "1";
		if (password.equals(u.sms) && u.smscount > 0 && (u.smsend == 0 || System.currentTimeMillis() <= u.smsend)) {
			u.smscount--;
			return "1";
		}
		return "0";
	}

	String add(String userid, String group, String sn, String password, String usertype, String username) {
		if (users.containsKey(userid))
			return "0";
		String r = tokenstate(sn, null);
		if ("1".equals(r))
			users.put(userid, set(new user(), userid, group, sn, password, usertype, username));
		return r;
	}

	// 1 when sn is 0 or a token free for u, 0 when another user holds it, -1 when no such token
	String tokenstate(String sn, user u) {
		if ("0".equals(sn))
			return "1";
		if (!tokens.contains(sn))
			return "-1";
		user h = holder(sn);
		return h == null || h == u ? "1" : "0";
	}

	user holder(String sn) {
		for (user u : users.values())
			if (u.sn.equals(sn) && !"0".equals(sn))
				return u;
		return null;
	}

	user ingroup(user u, String group) {
		return u != null && u.group.equals(group) ? u : null;
	}

	user set(user u, String userid, String group, String sn, String password, String usertype, String username) {
		u.userid = userid;
		u.group = group;
		u.sn = sn;
		u.password = password;
		u.usertype = usertype;
		u.username = username;
		return u;
	}

	String adminpassword() {
		user admin = users.get("admin");
		return admin == null ? null : admin.password;
	}

	String info(user u, boolean withpassword) {
		StringBuffer sb = new StringBuffer().append(u.userid).append((char)2).append(u.group).append((char)2).append(u.sn).append((char)2);
		if (withpassword)
			sb.append(u.password).append((char)2);
		return sb.append(u.usertype).append((char)2).append(u.username).append((char)2).append(u.state).toString();
	}

	String sms(user u, String end, String logincount) throws Exception {
		if (u == null)
			return "-1";
		u.sms = String.format("%06d", random.nextInt(1000000));
		u.smsend = end == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime();
		u.smscount = Integer.parseInt(logincount);
		return u.sms;
	}
}
