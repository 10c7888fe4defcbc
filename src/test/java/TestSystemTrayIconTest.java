import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Needs a system tray on the display: trayer, as the README's test command starts it. */
public class TestSystemTrayIconTest {

	@Test
	public void putsTheIconWithItsTooltipInTheTray() throws Exception {
		TestSystemTrayIcon.main(new String[0]);
		EventQueue.invokeAndWait(() -> {
		});
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icons.length);
		assertFalse(icons[0].getToolTip().isEmpty());
		assertEquals(16, new ImageIcon(icons[0].getImage()).getIconWidth());
		SystemTray.getSystemTray().remove(icons[0]);
	}
}
