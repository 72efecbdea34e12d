/*
 * Runs three checks against the host given as the first argument, or a built-in default, and
 * prints each numeric or text result.
 */
package zalrozo;

public class test {
	public static void main(String args[])
	{
		seamoonclient sc=new seamoonclient();
		int i=0;
		String ip=args.length>0?args[0]:"192.168.1.2";
		i=sc.checkpassword(ip,"test","123456");
                System.out.println(i);
		i=sc.checkpassword2(ip,"默认用户组","test","123456");
                System.out.println(i);
		String str=sc.checktokensnpassword(ip,"795100000","123456");
                System.out.println(str);
	}

}
