import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper. A modal dialog blocks the thread that opens it, so the tests open them through
 * async and act on them from the test's own thread.
 */
class SwingSupport {

	/** Runs r on the event dispatch thread, as the program's own events do, and waits for it. */
	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (RuntimeException) e.getCause();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs r on the event dispatch thread, waited for on a thread of its own. */
	static FutureTask<Void> async(Runnable r) {
		FutureTask<Void> t = new FutureTask<Void>(() -> edt(r), null);
		new Thread(t).start();
		return t;
	}

	/** Waits for t to end, and rethrows what it threw. */
	static void done(FutureTask<Void> t) throws Exception {
		t.get(10, TimeUnit.SECONDS);
	}

	/** Waits for t to end in System.exit, trapped by trapExit. */
	static void assertExits(FutureTask<Void> t) throws Exception {
		try {
			done(t);
			fail("no exit");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof SecurityException);
		}
	}

	/** Turns System.exit into a SecurityException, or back when off. */
	static void trapExit(boolean on) {
		System.setSecurityManager(!on ? null : new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	/** Returns the newest window on screen of that type, as a program's main leaves it. */
	static <T> T started(Class<T> type) {
		T last = null;
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				last = type.cast(w);
		if (last == null)
			throw new AssertionError("no " + type.getName() + " window");
		return last;
	}

	/** Waits for a dialog on screen that holds a component of that type, and returns it. */
	static <T> T dialog(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? in(w, type) : null;
				if (c != null) {
					// Lets the dialog handle its own "shown" event first: JOptionPane resets its value there.
					Thread.sleep(200);
					return c;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog with " + type.getName());
	}

	static <T> T in(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = in(k, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Answers the option dialog on screen with value, and returns its message. */
	static String answer(Object value) throws InterruptedException {
		JOptionPane p = dialog(JOptionPane.class);
		String message = String.valueOf(p.getMessage());
		edt(() -> p.setValue(value));
		return message;
	}

	/** Clicks b, answers the option dialog it opens with value, and returns its message. */
	static String clickAndAnswer(AbstractButton b, Object value) throws Exception {
		FutureTask<Void> t = async(b::doClick);
		String message = answer(value);
		done(t);
		return message;
	}

	/** Clicks b, picks f in the file chooser it opens, and returns the directory it opened at. */
	static File pick(AbstractButton b, File f) throws Exception {
		FutureTask<Void> t = async(b::doClick);
		File at = choose(f);
		done(t);
		return at;
	}

	/**
	 * Picks file in the file chooser on screen, or cancels it when file is null. Returns the
	 * directory that the chooser opened at.
	 */
	static File choose(File file) throws InterruptedException {
		JFileChooser c = dialog(JFileChooser.class);
		File opened = c.getCurrentDirectory();
		edt(() -> {
			if (file == null) {
				c.cancelSelection();
			} else {
				c.setSelectedFile(file);
				c.approveSelection();
			}
		});
		return opened;
	}
}
