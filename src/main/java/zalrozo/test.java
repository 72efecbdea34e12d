package zalrozo;

public class test {
	public static void main(String args[])
	{
		seamoonclient sc=new seamoonclient();
		int i=0;
		i=sc.checkpassword("192.168.1.2","test","123456");
                System.out.println(i);
		i=sc.checkpassword2("192.168.1.2","默认用户组","test","123456");
                System.out.println(i);
		String str=sc.checktokensnpassword("192.168.1.2","795100000","123456");
                System.out.println(str);
	}

}
