/*
 * Provides four network lookups (Whois, Finger, DNS and Time) as an AWT applet, or as a standalone
 * window when started through main. init builds one tab button and one card per entry of tcpNames,
 * and the per-tab parallel arrays it fills are indexed by funcIndex. action switches cards and, on
 * "Go" or Enter, calls exec, which dispatches on funcIndex to a perform_ method and writes its
 * text into that tab's text area. The socket-based lookups connect, read lines until the server
 * closes, report progress through stat, and then close the socket. m_fStandAlone must be set
 * before init, because it decides where status text goes and whether applet parameters are read.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;

public class tcpip extends Applet {
	
	public String AppName = "TCP/IP Utilities Version 2.0";
	public String copyright = AppName + " Copyright " + '\251' + " J. Smith -- http://www.author.example";
	
	/**
	 * True only when main starts the program; it selects label instead of browser status output
	 * and skips getParameter.
	 */
	private boolean m_fStandAlone = false;
	
	/**
	 * Last status text, kept so stat() can show it again on mouse entry.
	 */
	String statusString = "Connection Closed";
	
	InetAddress localHost;
	
	Panel pnl,localpnl,inputpnl,whoispnl;
	
	TextField localField;
	TextField inputField;
	
	TextArea ta;
	Button doit;
	Label stat;
	
	Color bgcolor;
	
	/**
	 * Array order fixes each tool's index: 0 Whois, 1 Finger, 2 DNS, 3 Time. exec's switch, the
	 * special cases in init and tcpHelp all depend on this order, and each name is also a button
	 * label and card key.
	 */
	String []tcpNames = {
		"Whois",
		"Finger",
		"DNS",
		"Time"
	};
	
	String []tcpHelp = {
		"Choose a Whois server at the left,\n" +
		"enter a host name in the middle,\n" +
		"press \"Go\"",
		
		"Enter a finger query\n" +
		"(example: host.com or name@host.com),\n" +
		"press \"Go\"",
		
		"Enter a DNS query\n" +
		"(example: host.com),\n" +
		"press \"Go\"",
		
		"Choose a time server name at the left,\n" +
		"or enter a time server name in the middle,\n" +
		"press \"Go\""
	};
	
	String []timeServerNames =  {
		"ns.arc.nasa.gov",
		"bigben.cac.washington.edu",
		"bitsy.mit.edu",
		"clock.llnl.gov",
		"time.nist.gov"
	};
	
	String []whoisServerNames = {
		"rs.internic.net",
		"nic.ddn.mil"
	};
	
	/**
	 * Parallel arrays with one slot per tab, sized from tcpNames in init.
	 */
	Panel[] panelStack;
	Panel[] controlPanelStack;
	TextField [] textFieldStack;
	TextArea [] textAreaStack;
	Button [] buttonStack;
	Panel cPanel;
	Panel dPanel;
	CardLayout cLayout;
	Button oldButton;
	/**
	 * Index of the visible tab; its initial value 0 matches the first card shown and the button
	 * made bold in init.
	 */
	int funcIndex;
	Choice whoisServerName;
	Choice timeServerName;
	
	public String perform_finger(String query) {
		String rval = "";
		
		int len = 0;
		int port = 79;
		
		// break out query in parts
		String queryData = "";
		int i = query.indexOf("@");
		if(i >= 0) {
			queryData = query.substring(0,i);
			query = query.substring(i+1);
		}
		
		Socket skt = null;
		try {
			InetAddress remoteHost = InetAddress.getByName(query);
			
			stat("Address resolved");
			
			skt = new Socket(remoteHost,port);
			
			stat("Socket Open");
			
			DataInputStream inStream = new DataInputStream(skt.getInputStream());
			PrintStream ps = new PrintStream(skt.getOutputStream());
			
			// The name is terminated with CRLF.
			ps.print(queryData+"\r\n");
			
			String s;
			
			// readLine returns null only once the server closes the stream; len counts characters
			// without line ends, so the "bytes" figure omits them.
			do {
				s = inStream.readLine();
				if(s != null) {
					len += s.length();
					rval += s + "\n";
					stat("" + len + " bytes");
				}
			} while (s != null);
			
			
		}
		catch (Exception e) {
			// Any failure replaces the partial output with the error text.
			rval = errorMsg(e.toString());
		}
		// Placed after the try so the socket is closed on both the success and the failure path.
		close(skt);
		
		stat("Connection Closed");
		return rval;
	}
	
  /**
   * Shows the last stored status again whenever the mouse enters the applet.
   */
  public boolean mouseEnter(Event event, int x1, int y1) {
    stat();
    return true;
  }

	
	/**
	 * Each resolved address is appended through InetAddress.toString, which yields
	 * "hostname/address", one per line.
	 */
	String perform_dns(String query) {
		stat("querying DNS");
		String rval = "Not Found\n";
		
		try {
			InetAddress[] remoteHost = InetAddress.getAllByName(query);
			
			stat("Address resolved");
			
			rval = "";
			for(int i = 0;i < remoteHost.length;i++) {
				rval += remoteHost[i] + "\n";
			}
		}
		catch (Exception e) {
			rval = errorMsg(e.toString());
		}
		
		stat("Connection Closed");
		return rval;
	}
	
	public void stop() {
	}
	
	public void msg(String s) {
		System.out.println(s);
	}
	
	void exec(int stage,String iput) {
		String oput = "";
		switch(stage) {
			case 1: {
				oput = perform_finger(iput);
				break;
			}
			
			case 2: {
				oput = perform_dns(iput);
				break;
			}
			
			case 0: {
				oput = perform_whois(iput);
				break;
			}
			
			case 3: {
				oput = perform_time(iput);
				break;
			}
		} // switch(stage)
		// The result goes to the text area of the current tab, followed by the copyright line.
		textAreaStack[funcIndex].setText(oput + "\n" + copyright);
		textAreaStack[funcIndex].invalidate();
		repaint();
	}
	

	
  public boolean mouseExit(Event event, int x, int y) {
    return true;
  }
  
	
	public void paint(Graphics g) {
	}

    /**
     * A null or empty string returns col unchanged.
     */
    public Color getColor(String str,Color col) {
      if(str != null && str.length() > 0){
        int val = 0;
        try {
          // The first character, such as '#', is skipped and the rest is read as hex. "#C0C0C0"
          // gives 0xC0C0C0, the same as the default 192,192,192. If parsing fails, col is kept.
          val = Integer.valueOf(str.substring(1),16).intValue();
        }
        catch(NumberFormatException e) {
          System.out.println(e.toString());
          return col;
        }
        col = new Color(val);
      }
      return col;
    }

    /**
     * Standalone runs have no applet parameters, so the default is used there.
     */
    public Color getColorParam(String pName,Color defVal) {
      if(!m_fStandAlone)
        return getColor(getParameter(pName),defVal);
      else
        return defVal;
    }

  public boolean mouseUp(Event event, int x, int y) {
    return true;
  }
	
	/**
	 * Connects to port 13 on the host named by query, sends nothing, and collects every line until
	 * the server closes.
	 */
	public String perform_time(String query) {
		String rval = "";
		
		int len = 0;
		int port = 13;
		
		Socket skt = null;
		try {
			InetAddress remoteHost = InetAddress.getByName(query);
			
			stat("Address resolved");
			
			skt = new Socket(remoteHost,port);
			
			stat("Socket Open");
			
			DataInputStream inStream = new DataInputStream(skt.getInputStream());
			
			String s;
			
			do {
				s = inStream.readLine();
				if(s != null) {
					len += s.length();
					rval += s + "\n";
					stat("" + len + " bytes");
				}
			} while (s != null);
			
			
		}
		catch (Exception e) {
			rval = errorMsg(e.toString());
		}
		close(skt);
		
		stat("Connection Closed");
		return rval;
	}
	
  public void destroy() {
  }

  /**
   * Showing and then hiding the frame creates its native peer, so insets() reports the border
   * sizes used to give a 500 by 400 content area. m_fStandAlone is set before init so that init's
   * color lookup and stat calls take the standalone path.
   */
  public static void main(String[] args) {
	tcpip ltcpip = new tcpip();
    tcpipFrame frame = new tcpipFrame(ltcpip.AppName);
    frame.show();
    frame.hide();
    frame.resize(frame.insets().left + frame.insets().right + 500,
        frame.insets().top + frame.insets().bottom + 400);
    frame.add("Center", ltcpip );
    ltcpip.m_fStandAlone = true;
    ltcpip.init();
    ltcpip.start();
    frame.show();
  }

  public void start() {
  }
	

  public String getAppletInfo() {
    return "Name: tcpip\r\n" +
           "Author: J. Smith\r\n" +
           "Created with Microsoft Visual J++ Version 1.1";
  }
	
	/**
	 * The host comes from the server Choice, not from query. query is sent as one line to port 43.
	 */
	public String perform_whois(String query) {
		String serverName = whoisServerName.getSelectedItem();
		String rval = "";
		
		int len = 0;
		int port = 43;
		
		Socket skt = null;
		try {
			InetAddress remoteHost = InetAddress.getByName(serverName);
			
			stat("Address resolved");
			
			skt = new Socket(remoteHost,port);
			
			stat("Socket Open");
			
			DataInputStream inStream = new DataInputStream(skt.getInputStream());
			PrintStream ps = new PrintStream(skt.getOutputStream());
			
			ps.println(query);
			
			String s;
			
			do {
				s = inStream.readLine();
				if(s != null) {
					len += s.length();
					rval += s + "\n";
					stat("" + len + " bytes");
				}
			} while (s != null);
			
		}
		catch (Exception e) {
			rval = errorMsg(e.toString());
		}
		close(skt);
		
		stat("Connection Closed");
		return rval;
		}
	
  /**
   * "Go" runs the current tab's tool, and Enter in a text field does the same. "Help" on the Whois
   * tab sends "help" as the query. Any other button is a tab button whose label is also its card
   * name.
   */
  public boolean action(Event event, Object arg) {
    if(event.target instanceof Button)
    {
			Button target = (Button)event.target;

			if(target.getLabel().equals("Go")) {
				exec(funcIndex, textFieldStack[funcIndex].getText());
			}
			else if(target.getLabel().equals("Help") && funcIndex == 0) {
				// help on Whois
				exec(funcIndex,"help");
			}
			else {
				cLayout.show(dPanel,target.getLabel());
				repaint();
				setBoldButton(target);
				// find the index of the chosen tab
				int i = 0;
				// Maps the tab label back to its index, e.g. "DNS" stops at 2.
				while(!target.getLabel().equals(tcpNames[i]) && i < tcpNames.length)
					i++;
				funcIndex = i;
			}
    }
	else if(event.target instanceof TextField) {
	  exec(funcIndex, textFieldStack[funcIndex].getText());
	}
	else if(event.target == timeServerName)
	  textFieldStack[funcIndex].setText(timeServerName.getSelectedItem());
    return true;
  }
	

	
	/**
	 * Keeps one bold tab button: the previous one is reset to plain with the same face and size,
	 * then b is bolded and remembered.
	 */
	void setBoldButton(Button b) {
		if(oldButton != null) {
			Font f = oldButton.getFont();
			oldButton.setFont(new Font(f.getName(),Font.PLAIN,f.getSize()));
		}
		
		Font f = b.getFont();
		b.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
		oldButton = b;
	}
	
  public boolean mouseDown(Event event, int x, int y) {
    return true;
  }
	
	String errorMsg(String s) {
		return "Network error --> " + s + 
		"\n\nBe sure you are connected to the Internet,\n" +
		"and try again.\n";
	}
	
	/**
	 * In standalone mode this writes to the label that init creates, so init creates that label
	 * before its first stat call.
	 */
	void stat(String s) {
		statusString = s;
		if(!m_fStandAlone) {
			showStatus(s);
		}
		else {
			stat.setText(s);
		}
	}
	
	void stat() {
		stat(statusString);
	}
	
	// Closes the socket of a query, if one was opened, on the normal and the error path alike.
	void close(Socket skt) {
		try {
			if(skt != null)
				skt.close();
		}
		catch (Exception e) {
		}
	}
	
	
	/**
	 * Cards are added under their tcpNames entry so that cLayout.show can find them by button
	 * label.
	 */
	public void init() {
	  bgcolor = getColorParam("bgcolor",Color.lightGray);
	  setBackground(bgcolor);
		cLayout = new CardLayout();
		setLayout(new BorderLayout());
		
		panelStack = new Panel[tcpNames.length];
		controlPanelStack = new Panel[tcpNames.length];
		textFieldStack = new TextField[tcpNames.length];
		textAreaStack = new TextArea[tcpNames.length];
		buttonStack = new Button[tcpNames.length];
		
		cPanel = new Panel();
		cPanel.setLayout(new GridLayout(1,tcpNames.length));
		
		dPanel = new Panel();
		dPanel.setLayout(cLayout);
		
		add("North",cPanel);
		add("Center",dPanel);
		
		for(int i = 0;i < tcpNames.length;i++) {
			buttonStack[i] = new Button(tcpNames[i]);
			cPanel.add(buttonStack[i]);
			
			panelStack[i] = new Panel();
			panelStack[i].setLayout(new BorderLayout());
			dPanel.add(tcpNames[i],panelStack[i]);
			
			controlPanelStack[i] = new Panel();
			panelStack[i].add("North",controlPanelStack[i]);
			// Only Whois (0) and Time (3) get a server Choice. The Time field is prefilled with
			// the first server, so "Go" works without typing.
			if(i == 0) {
				whoisServerName = new Choice();
				for(int j = 0;j < whoisServerNames.length;j++)
					whoisServerName.addItem(whoisServerNames[j]);
				controlPanelStack[i].add(whoisServerName);
			}
			else if(i == 3) {
				timeServerName = new Choice();
				for(int j = 0;j < timeServerNames.length;j++)
					timeServerName.addItem(timeServerNames[j]);
				controlPanelStack[i].add(timeServerName);
			}
			textFieldStack[i] = new TextField(22);
			controlPanelStack[i].add(textFieldStack[i]);
			textFieldStack[i].setBackground(Color.white);
			if(i == 3)
				textFieldStack[i].setText(timeServerNames[0]);
			controlPanelStack[i].add(new Button("Go"));
			if(i == 0)
				controlPanelStack[i].add(new Button("Help"));
			textAreaStack[i] = new TextArea();
			textAreaStack[i].setBackground(Color.white);
			textAreaStack[i].setEditable(false);
			panelStack[i].add("Center",textAreaStack[i]);
			// The help text stays in the text area until the first result replaces it.
			textAreaStack[i].setText(tcpHelp[i]);
		}		
		
		// Bolds the first tab to match the first card, which CardLayout shows initially.
		setBoldButton(buttonStack[0]);
		
		add("South",stat = new Label(""));
		stat("Connection Closed");
	}

  public boolean mouseDrag(Event event, int x, int y) {
    return true;
  }

  public boolean mouseMove(Event event, int x, int y) {
    return true;
  }
	
}
