package zalrozo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// one test a job of ../shared/jobs.md, each against a fresh stand-in loaded from stubs/users.txt
public class seamoonclienttest {
	static final String ip = "127.0.0.1", group = "默认用户组", admin = "admin888";
	seamoonclient sc = new seamoonclient();
	otpserver server;

	@BeforeEach
	void start() throws Exception {
		server = new otpserver("stubs/users.txt");
	}

	@AfterEach
	void stop() {
		server.close();
	}

	@Test
	void exampleprintsoneoneone() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			test.main(new String[] {ip});
		} finally {
			System.setOut(out);
		}
		assertArrayEquals(new String[] {"1", "1", "1"}, printed.toString().split("\\R"));
	}

	@Test
	void testuserchecksthetestuser() {
		assertEquals(1, sc.testuser(ip));
		sc.changepassword(ip, "test", admin, "654321");
		assertEquals(0, sc.testuser(ip));
	}

	@Test
	void passwordcheck() throws Exception {
		assertEquals(1, sc.checkpassword(ip, "test", "123456"));
		assertEquals(1, sc.checkpasswordnew(ip, "test", "123456"));
		assertEquals(1, sc.checksinglepassword(ip, "test", "123456"));
		assertEquals(0, sc.checkpassword(ip, "test", "654321"));
		assertEquals(-1, sc.checksinglepassword(ip, "nobody", "123456"));
		server.close();
		server = new otpserver("stubs/users.txt", 8002);
		assertEquals(1, sc.checkpassword(ip, 8002, "test", "123456"));
	}

	@Test
	void passwordcheckinagroup() throws Exception {
		assertEquals(1, sc.checkpassword2(ip, group, "test", "123456"));
		assertEquals(-1, sc.checkpassword2(ip, "other", "test", "123456"));
		server.close();
		server = new otpserver("stubs/users.txt", 8002);
		assertEquals(1, sc.checkpassword2(ip, 8002, "test", group, "123456"));
	}

	@Test
	void matrixcard() {
		sc.addnewuser(ip, "card", "card", "0", group, "1", "ab123cd456");
		assertEquals(1, sc.CheckMatrixPassword(ip, "card", "abcd", "123456"));
		assertEquals(0, sc.CheckMatrixPassword(ip, "card", "abdc", "123456"));
	}

	@Test
	void tokenpassword() {
		assertEquals("1", sc.checktokensnpassword(ip, "795100000", "123456"));
		assertEquals("1", sc.checksnpassword(ip, "795100000", "123456"));
		assertEquals("1", sc.sntbpassword(ip, "795100000", "123456", "60", "0"));
		assertEquals("0", sc.checktokensnpassword(ip, "795100000", "654321"));
		assertEquals("-1", sc.checksnpassword(ip, "795100001", "123456"));
	}

	@Test
	void adduser() {
		assertEquals(1, sc.adduser(ip, "new", "", 1, "pw"));
		assertEquals(1, sc.checkpassword(ip, "new", "pw"));
		assertEquals(1, sc.adduser(ip, "tok", "795100001", 1, ""));
		assertEquals("795100001", sc.getusersn(ip, "tok"));
		assertEquals(0, sc.adduser(ip, "other", "795100001", 1, "pw"));
		assertEquals("1", sc.addnewuser(ip, "newer", "Newer", "0", "g2", "2", "pw2"));
		assertEquals(1, sc.checkpassword2(ip, "g2", "newer", "pw2"));
		assertEquals("0", sc.addnewuser(ip, "new", "New", "0", group, "1", "pw"));
	}

	@Test
	void edituser() {
		assertEquals("1", sc.edituser(ip, "test", "Test", "795100001", "g2", "2", "654321"));
		assertEquals(1, sc.checkpassword2(ip, "g2", "test", "654321"));
		assertEquals("795100001", sc.getusersn(ip, "test"));
		assertEquals("795100000", sc.getoneemptysn(ip));
	}

	@Test
	void deleteuser() {
		assertEquals(1, sc.deleteuser(ip, "test"));
		assertEquals(-1, sc.checkpassword(ip, "test", "123456"));
		assertEquals("795100000", sc.getoneemptysn(ip));
		assertEquals(-1, sc.deleteuser(ip, "other", "admin"));
		assertEquals(1, sc.deleteuser(ip, group, "admin"));
		assertEquals(-1, sc.deleteuser(ip, "admin"));
	}

	@Test
	void lockandunlock() {
		assertEquals(1, sc.changeuserstate(ip, "test", 1));
		assertEquals(2, sc.checkpassword(ip, "test", "123456"));
		assertEquals(1, sc.changeuserstate(ip, "test", 0));
		assertEquals(1, sc.checkpassword(ip, "test", "123456"));
	}

	@Test
	void changepassword() {
		assertEquals("0", sc.changepassword(ip, "test", "wrong", "654321"));
		assertEquals("1", sc.changepassword(ip, "test", admin, "654321"));
		assertEquals(1, sc.checkpassword(ip, "test", "654321"));
	}

	@Test
	void lookup() {
		assertEquals("1", sc.checkuserid(ip, "test"));
		assertEquals("-1", sc.checkuserid(ip, "nobody"));
		assertEquals("795100000", sc.getusersn(ip, "test"));
		assertEquals("123456", sc.getcrmuserpassword(ip, "test"));
		assertEquals(String.join("\u0002", "test", group, "795100000", "1", "test", "0"), sc.getusermessage(ip, "test"));
		assertEquals(String.join("\u0002", "test", group, "795100000", "123456", "1", "test", "0"), sc.getuserinfo(ip, "test", admin));
		assertEquals("0", sc.getuserinfo(ip, "test", "wrong"));
	}

	@Test
	void getoneemptysn() {
		assertEquals("795100001", sc.getoneemptysn(ip));
		sc.adduser(ip, "new", "795100001", 1, "pw");
		assertEquals("-1", sc.getoneemptysn(ip));
	}

	@Test
	void smspassword() {
		String pw = sc.getmobilesmspassword(ip, "test");
		assertTrue(pw.matches("\\d{6}"));
		assertEquals(1, sc.checkpassword(ip, "test", pw));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String later = format.format(new Date(System.currentTimeMillis() + 60000));
		pw = sc.getmobilesmspassword(ip, "test", later, 2);
		assertEquals(1, sc.checkpassword(ip, "test", pw));
		assertEquals(1, sc.checkpassword(ip, "test", pw));
		assertEquals(0, sc.checkpassword(ip, "test", pw));
		pw = sc.getmobilesmspassword(ip, "test", format.format(new Date(System.currentTimeMillis() - 60000)), 1);
		assertEquals(0, sc.checkpassword(ip, "test", pw));
		pw = sc.getmobilesmspassword(ip, "test", group, later, 1);
		assertEquals(1, sc.checkpassword(ip, "test", pw));
		assertEquals("-1", sc.getmobilesmspassword(ip, "test", "other", later, 1));
	}

	@Test
	void smstext() {
		String pw = sc.getmobilesmspassword(ip, "test");
		assertTrue(sc.getusersmstxt(ip, "test").contains(pw));
		assertTrue(sc.GetUserSMStxt("http://127.0.0.1:8080", "test").contains(pw));
	}

	@Test
	void sendmessagetoserver() {
		assertEquals("1", sc.SendMessageToServer(ip, "2014,test"));
	}

	@Test
	void answerswithoutaskingorwithoutserver() {
		server.close();
		assertEquals("-1", sc.checktokensnpassword(ip, "", "123456"));
		assertEquals(0, sc.CheckMatrixPassword(ip, "test", "abc", "123456"));
		assertEquals(0, sc.CheckMatrixPassword(ip, "test", "abcd", "12345"));
		assertEquals("7", sc.SendMessageToServer(ip, "2014,test"));
		assertEquals("7", sc.SendMessageToServer("nosuchhost.invalid", "2014,test"));
		assertEquals(8, sc.adduser("nosuchhost.invalid", "new", "", 1, "pw"));
	}
}
