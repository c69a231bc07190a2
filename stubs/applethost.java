/*
 * A plain stand-in applet host, for trying tcpip in applet mode: Java 17 has no applet viewer.
 * It loads tcpip as an applet (not stand-alone) in a window, hands it the page's parameters from
 * name=value arguments and shows its showStatus text in a status line, as a browser's status bar
 * does. Only what the applet calls does anything.
 * Run from the project's root after the build:
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes stubs/applethost.java bgcolor=#FF8000
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class applethost extends Frame implements AppletStub, AppletContext {
	Properties params = new Properties();
	Label status = new Label("");
	
	public static void main(String[] args) {
		applethost host = new applethost();
		for(String arg : args)
			host.params.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		tcpip applet = new tcpip();
		applet.setStub(host);
		host.add("Center", applet);
		host.add("South", host.status);
		host.resize(500, 430);
		// The applet's components take their fonts from the window, so its peer comes first.
		host.addNotify();
		applet.init();
		applet.start();
		host.show();
	}
	
	applethost() {
		super("Applet host");
	}
	
	public boolean handleEvent(Event event) {
		if(event.id == Event.WINDOW_DESTROY)
			System.exit(0);
		return super.handleEvent(event);
	}
	
	public String getParameter(String name) {
		return params.getProperty(name);
	}
	
	public AppletContext getAppletContext() {
		return this;
	}
	
	public void showStatus(String s) {
		status.setText(s);
	}
	
	public boolean isActive() { return true; }
	/**
	 * This host gives null for the document and code base, where a browser gives the URLs of the
	 * page and the applet's code.
	 */
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public void appletResize(int width, int height) {}
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
