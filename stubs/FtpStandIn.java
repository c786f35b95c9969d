// Stand-in for the FTP file server that FILE_HANDLE_MODE 1 and the FTP_* system parameters name
// (the seed points them at 127.0.0.1:2121, user bi/bi). Apache FtpServer over a folder (argument 1),
// passive ports 2122-2130. Started by stubs/ftp-server.sh.
import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {
	public static void main(String[] args) throws Exception {
		File root = new File(args[0]);
		root.mkdirs();
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassivePorts("2122-2130");
		data.setPassiveAddress("127.0.0.1");
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(2121);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("bi");
		user.setPassword("bi");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		userManager.save(user);
		FtpServerFactory server = new FtpServerFactory();
		server.addListener("default", listener.createListener());
		server.setUserManager(userManager);
		server.createServer().start();
		System.out.println("FTP stand-in on 127.0.0.1:2121 over " + root.getAbsolutePath());
	}
}
