/*
 * A small stand-in whois server, for trying the Whois tab here: no package serves a whois
 * database offline. It listens on 127.0.0.1:43, reads one query line per connection, answers the
 * records of stubs/whois.txt whose domain matches the query regardless of case, "No match for"
 * the query otherwise, and a short usage text for "help"; then it closes.
 * Run from the project's root, as root: java stubs/whoisd.java
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class whoisd {
	public static void main(String[] args) throws Exception {
		// Records are separated by a blank line; the first line of each names its domain.
		String[] records = new String(Files.readAllBytes(Paths.get("stubs/whois.txt"))).split("\n\n");
		ServerSocket ss = new ServerSocket(43, 50, InetAddress.getByName("127.0.0.1"));
		for(;;) {
			try(Socket skt = ss.accept()) {
				String query = new BufferedReader(new InputStreamReader(skt.getInputStream())).readLine();
				query = query == null ? "" : query.trim();
				String rval = "";
				if(query.equalsIgnoreCase("help"))
					rval = "Send a domain name, such as example.com, to get its record.\n";
				else
					for(String record : records)
						if(record.trim().split("\n")[0].equalsIgnoreCase("Domain Name: " + query))
							rval += record.trim() + "\n";
				if(rval.isEmpty())
					rval = "No match for \"" + query + "\".\n";
				PrintStream ps = new PrintStream(skt.getOutputStream());
				ps.print(rval.replace("\n", "\r\n"));
				ps.flush();
			}
			catch(Exception e) {
				System.out.println(e.toString());
			}
		}
	}
}
