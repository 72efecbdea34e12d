/*
 * Builds short text requests, sends each as one UDP datagram to a server and turns the single
 * reply into a return value, using port 8001 unless a port is given. Most methods join an opcode
 * and fields with char code 2 and hand the string to SendMessageToServer. That method resolves the
 * host, sends, waits up to 10 seconds and checks who replied. adduser through getcrmuserpassword
 * repeat that sequence inline, with comma-separated fields and their own error codes.
 * GetMessageFromurl is a separate HTTP path used only by GetUserSMStxt, and no state is kept
 * between calls because every call opens and closes its own socket.
 */
package zalrozo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * Has no fields, so one instance can be shared and every method call stands alone.
 */
public class seamoonclient {

	/**
	 * Sends a fixed message to port 8001 and prints the raw reply before mapping it: a reply of at
	 * most two characters is parsed as the result, e.g. "0" gives 0, while a longer text gives -2.
	 */
	public int testuser(String serverip) {
		String sendmessage = "test,123456";
		String str=this.SendMessageToServer(serverip, sendmessage);
		System.out.println(str);
		// Only replies shorter than three characters are parsed; a short reply that is not a
		// number, such as "ok", makes parseInt throw NumberFormatException, which nothing here
		// catches.
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Joins the 3004 opcode, user id and password with char code 2 and applies the two-character
	 * rule; local failures from SendMessageToServer arrive as "6" or "7" and come back as 6 or 7.
	 */
	public int checkpasswordnew(String serverip, String userid, String password) {
		String sendmessage = new StringBuffer().append("3004").append((char)2).append(userid).append((char)2).append(password).toString();		
		String str=this.SendMessageToServer(serverip, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Sends the same 2001 request as the three-argument overload, but to the given port instead of
	 * 8001.
	 */
	public int checkpassword(String serverip, int port, String userid, String password) {
		String sendmessage = new StringBuffer().append("2001").append((char)2).append(userid).append((char)2).append(password).toString();		
		String str=this.SendMessageToServer(serverip, port, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Goes to port 8001; CheckMatrixPassword calls this overload with its combined password.
	 */
	public int checkpassword(String serverip, String userid, String password) {
		String sendmessage = new StringBuffer().append("2001").append((char)2).append(userid).append((char)2).append(password).toString();		
		String str=this.SendMessageToServer(serverip, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * The message order is user id, group, password, even though the parameters list the group
	 * first.
	 */
	public int checkpassword2(String serverip, String GroupName, String userid, String password) {
		String sendmessage = new StringBuffer().append("2002").append((char)2).append(userid).append((char)2).append(GroupName).append((char)2).append(password).toString();		
		String str=this.SendMessageToServer(serverip, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Here the user id comes before the group name in the parameters, unlike the other
	 * checkpassword2 overload; both put the user id first in the message.
	 */
	public int checkpassword2(String serverip, int port, String userid, String GroupName, String password) {
		String sendmessage = new StringBuffer().append("2002").append((char)2).append(userid).append((char)2).append(GroupName).append((char)2).append(password).toString();		
		String str=this.SendMessageToServer(serverip, port, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Uses its own socket and comma-separated fields. It returns 8 for an unresolved host or any
	 * other I/O error, including the 10-second timeout, and 7 for a SocketException. An empty
	 * reply, or one from another sender, gives 6; otherwise the two-character rule applies.
	 */
	public int adduser(String serverip, String userid, String sn,
			int ftype, String password) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return 8;
		}

		int serverPort = 8001;
                
		try(DatagramSocket clisocket = new DatagramSocket())
		{
			// An empty serial number is sent as "0", so the field is never empty; e.g. user "u",
			// sn "" and ftype 1 give "1001,u,0,1".
			if("".equals(sn))
				{
                                sn = "0";
				}
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("1001,").append(userid)
			.append(",").append(sn)
			.append(",").append(Integer.toString(ftype))
			.toString();
			// The password field is added only when it is non-empty, so the request has either
			// four or five fields.
			if(!"".equals(password))
			{
				sndStr = sndStr + "," + password;
			}
			// getBytes without a charset uses the platform default, whereas SendMessageToServer
			// always encodes UTF-8.
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return -5;
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			// receive cuts a reply longer than 1024 bytes down to the buffer size.
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			// The timeout must be set before receive. On expiry a SocketTimeoutException is
			// thrown; it is an IOException rather than a SocketException, so it yields 8.
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);	
			// Closed before the reply checks; the later try-with-resources close then has no
			// further effect on the closed socket.
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return 6;
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			// A reply counts only if it came from the exact address and port the request went to;
			// any other sender gives 6.
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return 6;
                        }                         
			// Decodes only the received length, not the whole buffer, using the platform default
			// charset.
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			if (rcvStr.length()<3) {
				return Integer.parseInt(rcvStr);
			} else {
				return - 2;
			}
		}
		catch(SocketException se)
		{            
			return 7;
		}
		catch(IOException ie)
		{
			return 8;
		}
	}

	/**
	 * Removes a user by id alone with opcode 2018; the three-argument overload uses 2004 and adds
	 * the group.
	 */
	public int deleteuser(String serverip, String UserID) {
		String sendmessage = new StringBuffer().append("2018").append((char)2).append(UserID).toString();		
		String str=this.SendMessageToServer(serverip, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	public int deleteuser(String serverip, String GroupName, String UserID) {
		String sendmessage = new StringBuffer().append("2004").append((char)2).append(UserID).append((char)2).append(GroupName).toString();		
		String str=this.SendMessageToServer(serverip, sendmessage);
		if (str.length()<3) {
			return Integer.parseInt(str);
		} else {
			return - 2;
		}
	}

	/**
	 * Sends "1007,user,password" with the same error codes as adduser. The whole reply is parsed
	 * as an integer with no length check, so any non-numeric reply throws NumberFormatException to
	 * the caller.
	 */
	public int checksinglepassword(String serverip, String userid, String password) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return 8;
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("1007,").append(userid)
			.append(",").append(password)
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return -5;
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return 6;
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return 6;
                        }                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			// Neither catch below handles NumberFormatException, so a non-numeric reply
			// propagates.
			return Integer.parseInt(rcvStr);
		}
		catch(SocketException se)
		{
			return 7;
		}
		catch(IOException ie)
		{
			return 8;
		}
	}
	/**
	 * Sends "1003,user,state", e.g. user "u" and state 0 give "1003,u,0"; the reply is handled as
	 * in checksinglepassword.
	 */
	public int changeuserstate(String serverip, String userid, int state) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return 8;
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("1003,").append(userid)
			.append(",").append(state)
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return -5;
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return 6;
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return 6;
                        }                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return Integer.parseInt(rcvStr);
		}
		catch(SocketException se)
		{
			return 7;
		}
		catch(IOException ie)
		{
			return 8;
		}
	}
	/**
	 * Sends the user id followed by a fixed literal second field. It returns the reply text
	 * unchanged, or the codes "8", "7" or "6" as strings.
	 */
	public String getusersn(String serverip, String userid) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "8";
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("1004,").append(userid)
			.append(",").append("fdsf")
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return "-5";
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return "6";
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return "6";
                        }                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "8";
		}
	}
	/**
	 * The opcode appears twice; e.g. tokensn "T1" and password "p" give "2010,2010,T1,p".
	 */
	public String checksnpassword(String serverip, String tokensn, String password) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "8";
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("2010").append(",2010,").append(tokensn)
			.append(",").append(password)
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return "-5";
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return "6";
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return "6";
                        }                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "8";
		}
	}
	/**
	 * Sends six comma-separated fields: the opcode twice, then serial, password, usetime and
	 * clock. It returns the reply text or a code string, as getusersn does.
	 */
	public String sntbpassword(String serverip, String tokensn, String password, String usetime, String clock) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "8";
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("2011").append(",2011,").append(tokensn)
			.append(",").append(password).append(",").append(usetime).append(",").append(clock)
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return "-5";
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return "6";
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return "6";
                        }                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "8";
		}
	}
        /**
         * The request is a fixed string that takes no caller input; the reply text is returned
         * unchanged.
         */
        public String getoneemptysn(String serverip) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "8";
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = "1005,fdsaf,fdsf";
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return "-5";
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return "6";
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return "6";
                        }
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "8";
		}
	}
	/**
	 * Makes the same exchange as getusersn, with opcode 1006, and returns the reply unchanged.
	 */
	public String getcrmuserpassword(String serverip, String userid) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "8";
		}

		int serverPort = 8001;
                
			try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        String sndStr;
                        sndStr = new StringBuffer().append("1006,").append(userid)
			.append(",").append("fdsf")
			.toString();
			sndBuf = sndStr.getBytes();
			if(serverPort==0)
                        {
                            return "-5";
                        }
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";                            
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			if(rcvPacket.getLength()<=0)
                        {
                            return "6";
                        }
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        {
                            return "6";
                        }
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "8";                        
		}
	}
	/**
	 * Entry point for port 8001, used by most of the request methods.
	 */
	public String SendMessageToServer(String serverip, String strMessage) {
		return this.SendMessageToServer(serverip, 8001, strMessage);
	}
	/**
	 * Resolves the host, sends the UTF-8 bytes of strMessage, waits up to 10 seconds for one
	 * datagram and returns its text. It reports an unresolved host, a socket error and a timeout
	 * all as "7", and an empty or foreign reply as "6".
	 */
	private String SendMessageToServer(String serverip, int serverPort, String strMessage) {
		InetAddress serverIP = null;
		try
		{
			serverIP = InetAddress.getByName(serverip);
		}
		catch(UnknownHostException e)
		{
			return "7";
		}

                try(DatagramSocket clisocket = new DatagramSocket())
		{
			byte[] sndBuf = new byte[1024];
                        // The 1024-byte array is replaced here, so the datagram is exactly as long
                        // as the encoded message.
                        sndBuf=strMessage.getBytes("utf-8");
			DatagramPacket sndPacket = new DatagramPacket(sndBuf, sndBuf.length, serverIP, serverPort);
                        clisocket.send(sndPacket);
			String rcvStr = "";
			byte[] rcvBuf = new byte[1024];
			DatagramPacket rcvPacket = new DatagramPacket(rcvBuf, rcvBuf.length);
			clisocket.setSoTimeout(10000);
			clisocket.receive(rcvPacket);
			clisocket.close();
			// A zero length means an empty datagram arrived; it is reported like a reply from the
			// wrong sender.
			if(rcvPacket.getLength()<=0)
                        return "6";
			InetAddress remoteIP = rcvPacket.getAddress();
			int remotePort = rcvPacket.getPort();
			// only accept a reply from the server that was asked
			if(!remoteIP.equals(serverIP) || remotePort != serverPort)
                        return "6";                        
			rcvStr = new String(rcvBuf,0,rcvPacket.getLength());
			return rcvStr;
		}
		catch(SocketException se)
		{
			return "7";
		}
		catch(IOException ie)
		{
			return "7";                        
		}		
	}
	/**
	 * Sends opcode 2012 with the fields in the order user id, group, SN, password, user type, user
	 * name, which differs from the parameter order. The reply text is returned unchanged.
	 */
	public String edituser(String serverip,String userid,String username,String SN,String groupname,String usertype,String password)
	{
		String s="",str="";
		str=new StringBuffer().append("2012").append((char)2).append(userid).append((char)2).append(groupname).append((char)2).append(SN).append((char)2).append(password).append((char)2).append(usertype).append((char)2).append(username).toString();
		s=this.SendMessageToServer(serverip,str);
		return s;
	}	
	/**
	 * The field order is user id, admin password, new password.
	 */
	public String changepassword(String serverip,String userid,String adminpassword,String newpassword)
	{
		String s="",str="";
		str=new StringBuffer().append("2013").append((char)2).append(userid).append((char)2).append(adminpassword).append((char)2).append(newpassword).toString();
		s=this.SendMessageToServer(serverip,str);
		return s;
	}
	/**
	 * Comma-separated, unlike its neighbours, with three fixed trailing fields:
	 * "2014,<userid>,1,1,1".
	 */
	public String checkuserid(String serverip,String userid)
	{
		String s="",str="";
		str=new StringBuffer().append("2014,").append(userid).append(",").append("1,1,1").toString();		
		s=this.SendMessageToServer(serverip,str);
		return s;
	}
	/**
	 * Adds a fixed final field "11" after the admin password.
	 */
	public String getuserinfo(String serverip,String userid,String adminpassword)
	{
		String s="",str="";
		str=new StringBuffer().append("2015").append((char)2).append(userid).append((char)2).append(adminpassword).append((char)2).append("11").toString();
		s=this.SendMessageToServer(serverip,str);
		return s;
	}
	/**
	 * Uses the same field layout as edituser, but with opcode 2003.
	 */
	public String addnewuser(String serverip,String userid,String username,String sn,String groupname,String usertype,String password)
	{
		String s="",str="";
		str=new StringBuffer().append("2003").append((char)2).append(userid).append((char)2).append(groupname).append((char)2).append(sn).append((char)2).append(password).append((char)2).append(usertype).append((char)2).append(username).toString();
		s=this.SendMessageToServer(serverip,str);
		return s;
	}
	/**
	 * The three overloads differ in opcode (3001, 3002, 3003) and in how many fields follow the
	 * user id. All return the raw reply or a code string from SendMessageToServer.
	 */
	public String getmobilesmspassword(String ServerIP, String UserID) {
		String sendmessage = new StringBuffer().append("3001").append((char)2).append(UserID).toString();		
		String str=this.SendMessageToServer(ServerIP, sendmessage);
		return str;		
	}
	/**
	 * Logincount is sent as its decimal text, e.g. 5 becomes "5".
	 */
	public String getmobilesmspassword(String ServerIP,String UserID,String EndDatetime,int Logincount) {
		String sendmessage = new StringBuffer().append("3002").append((char)2).append(UserID).append((char)2).append(EndDatetime).append((char)2).append(Integer.toString(Logincount)).toString();		
		String str=this.SendMessageToServer(ServerIP, sendmessage);
		return str;		
	}
	/**
	 * The group name sits between the user id and the end datetime.
	 */
	public String getmobilesmspassword(String ServerIP,String UserID,String GroupName,String EndDatetime,int Logincount) {
		String sendmessage = new StringBuffer().append("3003").append((char)2).append(UserID).append((char)2).append(GroupName).append((char)2).append(EndDatetime).append((char)2).append(Integer.toString(Logincount)).toString();		
		String str=this.SendMessageToServer(ServerIP, sendmessage);
		return str;
	}
	/**
	 * Opcode 3014 with the user id only; GetUserSMStxt fetches over HTTP instead.
	 */
	public String getusersmstxt(String ServerIP,String UserID) {
		String sendmessage = new StringBuffer().append("3014").append((char)2).append(UserID).toString();		
		String str=this.SendMessageToServer(ServerIP, sendmessage);
		return str;
	}
	/**
	 * An empty serial returns "-1" without any network traffic; any other value is sent with
	 * opcode 2030 and the reply is returned unchanged.
	 */
	public String checktokensnpassword(String ServerIP,String TokenSN,String PassWord) {
		if("".equals(TokenSN))
			return "-1";
                String str = "";
                String message=new StringBuffer().append("2030").append((char)2).append(TokenSN).append((char)2).append(PassWord).toString(); 
		str=this.SendMessageToServer(ServerIP,message);
		return str;
	}
	/**
	 * Opcode 2017 with only the user id.
	 */
	public String getusermessage(String ServerIP,String userid) {
                String str = "";
                String message=new StringBuffer().append("2017").append((char)2).append(userid).toString(); 
		str=this.SendMessageToServer(ServerIP,message);
		return str;
	}
	
	/**
	 * Reads the whole HTTP response body in 10-byte chunks, decodes it with the platform default
	 * charset and trims surrounding whitespace. Any exception, including a malformed URL or a
	 * failed connection, returns "-100".
	 */
	private String GetMessageFromurl(String url)
	{
		String str="";
		try
		{
		URL otpurl=new URL(url);
		URLConnection con=otpurl.openConnection();
		try(InputStream is=con.getInputStream();BufferedInputStream bis=new BufferedInputStream(is))
		{
		byte[] c=new byte[10];
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		int n=0;
		while((n=bis.read(c))!=-1)
		{
			bos.write(c,0,n);
		}
		str=bos.toString();
		bis.close();
		is.close();
		}
		}
		catch(Exception e)
		{
			return "-100";
		}
		return str.trim();
	}
	/**
	 * Appends the path and query straight onto otpurl, so the base must not end in a slash, and
	 * UserID is inserted without URL encoding.
	 */
	public String GetUserSMStxt(String otpurl,String UserID)
	{
		otpurl=otpurl+"/gettokensn.jsp?type=getusersmspassword&userid="+UserID;		
		String reval=this.GetMessageFromurl(otpurl);
		return reval;
	}
	/**
	 * Returns 0 without contacting the server unless the challenge has exactly 4 characters and
	 * the password exactly 6; otherwise it returns checkpassword's result for the combined string.
	 */
	public int CheckMatrixPassword(String ServerIP,String UserID,String Challenge,String PassWord)
	{
		if(Challenge.length()!=4)
			return 0;
		if(PassWord.length()!=6)
			return 0;
		// interleave challenge and password: 2 challenge chars, 3 password chars, 2 challenge chars, 3 password chars
		String newpwd=new StringBuffer().append(Challenge.substring(0, 2)).append(PassWord.substring(0, 3)).append(Challenge.substring(2, 4)).append(PassWord.substring(3,6)).toString();
		// For challenge "ABCD" and password "123456" the combined password is "AB123CD456", which
		// is checked through the port-8001 checkpassword.
		return this.checkpassword(ServerIP,UserID,newpwd);
	}

}
