/*
 * Shows an icon with a tooltip and an empty popup menu in the desktop system tray, doing the work
 * on the event dispatch thread. The image is read by file path relative to the working directory.
 * When the platform has no tray, or adding the icon fails, an error line goes to standard error
 * instead.
 */
import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

   public class TestSystemTrayIcon {
 
	   public static void main(String[] args) {
	 
	     EventQueue.invokeLater(new Runnable() {
	 
	       @Override
	       public void run()  {
	  
	     if (SystemTray.isSupported()) {
	     // get the SystemTray instance
	     SystemTray tray = SystemTray.getSystemTray();
	     // load an image
	     Image image =  Toolkit.getDefaultToolkit().getImage("icon/DE1.gif");
	     // create a popup menu
	     PopupMenu popup = new PopupMenu();
	     
	     TrayIcon trayIcon = new TrayIcon(image, "DispatchExpert", popup);
	     // Scales the image to whatever size the tray slot uses.
	     trayIcon.setImageAutoSize(true);
	     try {
	     tray.add(trayIcon);
	     }
	     catch (AWTException e) {
	     System.err.println("Exception est lancée");
	     }
	 
	     } else {
	     System.err.println("Fontion SystemTray non supportée");
	     }
	     
	  }
	 
	  });
}
}
