/*
 * Top-level window for standalone runs; closing it disposes the window and ends the whole program.
 */
import java.awt.Event;
import java.awt.Frame;

class tcpipFrame extends Frame {
  public boolean handleEvent(Event event) {
    switch(event.id) {
      case Event.WINDOW_DESTROY:
        dispose();
        System.exit(0);
        return true;
    }
    return super.handleEvent(event);
  }
  
  public tcpipFrame(String strTitle) {
    super(strTitle);
  }
}
