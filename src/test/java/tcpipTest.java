/*
 * Launches the program through its main method, finds its window and drives each tab by
 * dispatching AWT events. It then checks the text areas and the status label. The whois (43),
 * finger (79) and daytime (13) servers are played by serve on a background thread, which records
 * what the program sent. start opens a fresh window for each test and close disposes it, so no
 * test sees another's window.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Starts the program as its users do and drives its own components; the servers are played here,
// on 127.0.0.1 (stubs/hosts points the names the program holds there).
public class tcpipTest {
	/**
	 * Set by start before each test; app is the program's panel inside frame.
	 */
	tcpipFrame frame;
	tcpip app;
	
	@Before
	public void start() {
		tcpip.main(new String[0]);
		// Frame.getFrames also returns the windows of earlier tests, which are disposed, so only
		// the displayable one is kept.
		for(Frame f : Frame.getFrames())
			if(f instanceof tcpipFrame && f.isDisplayable())
				frame = (tcpipFrame)f;
		// Relies on the panel being the frame's first child; if no frame matched, frame is null
		// and this throws.
		app = (tcpip)frame.getComponent(0);
	}
	
	@After
	public void close() {
		// Disposing makes this window undisplayable, so the next start skips it.
		frame.dispose();
	}
	
	// Accepts one connection, keeps the request line (daytime gets none), answers and closes.
	static StringBuffer serve(int port, String answer) throws Exception {
		ServerSocket ss = new ServerSocket();
		// Lets each test bind the same port again soon after the previous listener closed.
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress("127.0.0.1", port));
		StringBuffer got = new StringBuffer();
		new Thread(() -> {
			// Closing ss with the accepted socket frees the port for the next serve; any failure
			// is swallowed and leaves got as read so far.
			try(ss; Socket s = ss.accept()) {
				InputStream in = s.getInputStream();
				// The newline test runs before the read, so the newline is kept: "root\r\n" is
				// recorded whole.
				for(int c = 0; port != 13 && c != '\n' && (c = in.read()) >= 0; )
					got.append((char)c);
				// Closing the socket after the answer tells the program the answer has ended.
				s.getOutputStream().write(answer.getBytes());
			}
			catch(Exception e) {
			}
		}).start();
		// Filled later by the thread, but always before the answer is written, so the line is
		// complete once the program shows the answer.
		return got;
	}
	
	void send(AWTEvent e) throws Exception {
		// invokeAndWait returns only after the handler has run, so results can be read right after
		// a press.
		EventQueue.invokeAndWait(() -> ((Component)e.getSource()).dispatchEvent(e));
	}
	
	void press(Component c) throws Exception {
		send(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}
	
	Button button(int tab, String label) {
		for(Component c : app.controlPanelStack[tab].getComponents())
			if(c instanceof Button && ((Button)c).getLabel().equals(label))
				return (Button)c;
		// Null when no such button exists; pressing it then throws.
		return null;
	}
	
	/**
	 * Selects the tab, sets the field without an event, then presses that tab's Go.
	 */
	String query(int tab, String text) throws Exception {
		press(app.buttonStack[tab]);
		app.textFieldStack[tab].setText(text);
		press(button(tab, "Go"));
		return app.textAreaStack[tab].getText();
	}
	
	boolean bold(int tab) {
		// A bold label marks the selected tab.
		return app.buttonStack[tab].getFont().isBold();
	}
	
	@Test
	public void startShowsWhoisTab() {
		assertEquals("TCP/IP Utilities Version 2.0", frame.getTitle());
		assertEquals("Whois", app.buttonStack[0].getLabel());
		assertEquals("Time", app.buttonStack[3].getLabel());
		assertTrue(bold(0));
		assertTrue(app.panelStack[0].isVisible());
		assertTrue(app.textAreaStack[0].getText().startsWith("Choose a Whois server"));
		assertEquals("Connection Closed", app.stat.getText());
	}
	
	@Test
	public void tabsShowTheirCardAndGoActsForThem() throws Exception {
		press(app.buttonStack[1]);
		assertTrue(bold(1) && !bold(0) && app.panelStack[1].isVisible());
		String oput = query(2, "localhost");
		assertTrue(bold(2) && !bold(1) && app.panelStack[2].isVisible() && !app.panelStack[1].isVisible());
		assertTrue(oput.startsWith("localhost/127.0.0.1\n"));
		assertTrue(app.textAreaStack[1].getText().startsWith("Enter a finger query"));
	}
	
	@Test
	public void whoisAsksTheChosenServer() throws Exception {
		app.whoisServerName.select(1);
		assertEquals("nic.ddn.mil", app.whoisServerName.getSelectedItem());
		StringBuffer got = serve(43, "Domain Name: EXAMPLE.COM\r\nRegistrar: R\r\n");
		assertEquals("Domain Name: EXAMPLE.COM\nRegistrar: R\n\n" + app.copyright, query(0, "example.com"));
		assertEquals("example.com\n", got.toString());
	}
	
	@Test
	public void whoisHelpSendsHelp() throws Exception {
		StringBuffer got = serve(43, "usage\n");
		press(button(0, "Help"));
		assertEquals("help\n", got.toString());
		assertEquals("usage\n\n" + app.copyright, app.textAreaStack[0].getText());
	}
	
	@Test
	public void fingerSendsUserToHostAndEnterWorksLikeGo() throws Exception {
		StringBuffer got = serve(79, "Login: root\n");
		assertEquals("Login: root\n\n" + app.copyright, query(1, "root@localhost"));
		assertEquals("root\r\n", got.toString());
		got = serve(79, "No one logged on.\n");
		app.textFieldStack[1].setText("localhost");
		// An action event on the text field stands for Enter.
		press(app.textFieldStack[1]);
		// With no user before the host, only the line end is sent.
		assertEquals("\r\n", got.toString());
		assertTrue(app.textAreaStack[1].getText().startsWith("No one logged on.\n"));
	}
	
	@Test
	public void dnsListsAddressesOrTheError() throws Exception {
		assertEquals("localhost/127.0.0.1\n\n" + app.copyright, query(2, "localhost"));
		assertTrue(query(2, "no.such.host.invalid").startsWith("Network error --> java.net.UnknownHostException"));
	}
	
	@Test
	public void timeChoiceFillsFieldAndGoShowsDaytime() throws Exception {
		press(app.buttonStack[3]);
		app.timeServerName.select(4);
		// select fires no item event by itself, so the test sends one.
		send(new ItemEvent(app.timeServerName, ItemEvent.ITEM_STATE_CHANGED, "time.nist.gov", ItemEvent.SELECTED));
		assertEquals("time.nist.gov", app.textFieldStack[3].getText());
		serve(13, "Sat Dec 12 12:00:00 2026\r\n");
		press(button(3, "Go"));
		assertEquals("Sat Dec 12 12:00:00 2026\n\n" + app.copyright, app.textAreaStack[3].getText());
	}
	
	@Test
	public void nothingListeningShowsNetworkError() throws Exception {
		assertTrue(query(1, "localhost").startsWith("Network error --> java.net.ConnectException"));
		assertEquals("Connection Closed", app.stat.getText());
	}
	
	@Test
	public void appletTakesPageColorAndReportsToStatusBar() {
		List<Object> status = new ArrayList<>();
		AppletContext context = (AppletContext)Proxy.newProxyInstance(null, new Class<?>[] {AppletContext.class},
				(p, m, a) -> status.add(a[0]));
		tcpip applet = new tcpip();
		applet.setStub((AppletStub)Proxy.newProxyInstance(null, new Class<?>[] {AppletStub.class},
				(p, m, a) -> m.getName().equals("getAppletContext") ? context : "bgcolor".equals(a[0]) ? "#FF8000" : null));
		Frame page = new Frame();
		page.add(applet);
		page.addNotify();
		applet.init();
		page.dispose();
		assertEquals(new Color(0xFF8000), applet.getBackground());
		assertEquals("Connection Closed", status.get(0));
	}
	
	@Test
	public void getColorReadsHexElseDefault() {
		assertEquals(new Color(0x102030), app.getColor("#102030", Color.red));
		// A value without a leading hex form falls back to the default, as do null and empty.
		assertEquals(Color.red, app.getColor("blue", Color.red));
		assertEquals(Color.red, app.getColor(null, Color.red));
		assertEquals(Color.red, app.getColor("", Color.red));
	}
}
