/*
 * Drives the EditMessage window through its own main in two modes. With no arguments it is a plain
 * text editor; with the four ACCOUNT values it is a message editor that sends through a GreenMail
 * SMTP server on the test port. Each test clicks menus and buttons on the event dispatch thread
 * and answers the modal choosers and option dialogs from the test thread. It then checks the
 * editor text, the colour of the status label and the mail received. The server and the
 * System.exit trap last for the whole class, while windows and mail are cleared after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The editor, started by its main; the message editor sends through GreenMail on 127.0.0.1:3025. */
public class EditMessageTest extends SwingSupport {

	/**
	 * Positional arguments for main: sender address, also used as the login, then password, host
	 * and port. The port matches ServerSetupTest.SMTP, so the editor reaches this server.
	 */
	static final String[] ACCOUNT = { "moi@localhost", "secret", "127.0.0.1", "3025" };
	/**
	 * Exact foreground colours expected on the status label etat1 for an error and for a sent
	 * message. They are compared by equality, so they must follow any change in the editor's
	 * colours.
	 */
	static final Color RED = new Color(210, 1, 1), GREEN = new Color(3, 150, 10);
	static GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startSmtp() {
		smtp.start();
		// The user is registered with ACCOUNT's login and password so that the login succeeds.
		// Another password, as in sendErrorsAreReportedInRedAndNothingIsSent, is refused.
		smtp.setUser(ACCOUNT[0], ACCOUNT[0], ACCOUNT[1]);
		// Quitting ends in System.exit; with the trap on, it throws SecurityException instead of
		// stopping the JVM, and assertExits checks for that.
		trapExit(true);
	}

	@AfterClass
	public static void stopSmtp() {
		trapExit(false);
		smtp.stop();
	}

	@After
	public void close() throws Exception {
		// Disposes every window, even those a failing test left open, so started() in the next
		// test finds only that test's editor.
		for (Window w : Window.getWindows())
			w.dispose();
		// Index 0 of getReceivedMessages and the zero-count check then refer only to the current
		// test's mail.
		smtp.purgeEmailFromAllMailboxes();
	}

	/**
	 * When one test opens several editors, started returns the last one shown, which is the one
	 * this call created.
	 */
	static EditMessage start(String... args) {
		EditMessage.main(args);
		return started(EditMessage.class);
	}

	File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	static void setText(EditMessage ed, String text) {
		// Runs on the event dispatch thread; tests use it to leave unsaved text, which brings up
		// the save prompt on open or close.
		edt(() -> ed.editMess.setText(text));
	}

	@Test
	public void startsAsTextEditorOrAsMessageEditor() {
		// Without arguments the send controls are never created, so envoyer and gomail are null
		// rather than hidden.
		EditMessage ed = start();
		assertTrue(ed.editMess.isShowing());
		assertNull(ed.envoyer);
		assertNull(ed.gomail);
		EditMessage mess = start(ACCOUNT);
		assertTrue(mess.importMess.isShowing() && mess.joindre.isShowing() && mess.envoyer.isShowing());
		assertTrue(mess.gomail.isShowing() && mess.godate.isShowing() && mess.goobj.isShowing());
	}

	@Test
	public void openShowsTheFileFromMenuAndToolbar() throws Exception {
		EditMessage ed = start();
		// pick returns the directory the chooser opened at, pinning that opening starts in the
		// working directory.
		File at = pick(ed.openMenu, file("un.txt", "ligne 1\nligne 2"));
		assertEquals(System.getProperty("user.dir"), at.getPath());
		// Each line read gets a newline, so two lines give "ligne 1\nligne 2\n", and an empty file
		// gives an empty text.
		assertEquals("ligne 1\nligne 2\n", ed.editMess.getText());
		pick(ed.openButton, file("vide.txt", ""));
		assertEquals("", ed.editMess.getText());
	}

	@Test
	public void openRefusesBigAndMissingFilesAndOffersToSaveFirst() throws Exception {
		EditMessage ed = start();
		char[] big = new char[10001];
		Arrays.fill(big, 'a');
		// The click runs on its own thread because the chooser and then the warning are modal and
		// block it; choose and answer act on them from here.
		FutureTask<Void> t = async(ed.openMenu::doClick);
		choose(file("gros.txt", new String(big)));
		assertTrue(answer(0).contains("TROP VOLUMINEUX"));
		done(t);
		assertEquals("", ed.editMess.getText());

		// A missing file brings no dialog, only a red status starting with ERREUR.
		pick(ed.openMenu, new File(tmp.getRoot(), "absent.txt"));
		assertTrue(ed.etat1.getText().startsWith(" ERREUR"));
		assertEquals(RED, ed.etat1.getForeground());

		setText(ed, "brouillon");
		// With unsaved text, opening first asks whether to save. "NON" moves on to the chooser,
		// and cancelling it with choose(null) leaves the draft untouched.
		t = async(ed.openButton::doClick);
		assertTrue(answer("NON").contains("enregistrer"));
		choose(null);
		done(t);
		assertEquals("brouillon", ed.editMess.getText());
	}

	@Test
	public void saveAsMakesTheFileCurrentForSave() throws Exception {
		EditMessage ed = start();
		File a = new File(tmp.getRoot(), "a.txt"), b = new File(tmp.getRoot(), "b.txt");
		setText(ed, "un");
		// With no current file, save opens a chooser. After that a.txt is current, and the menu
		// save writes to it without a dialog.
		pick(ed.saveButton, a);
		setText(ed, "deux");
		done(async(ed.saveMenu::doClick));
		assertEquals("deux", read(a));
		// Save as makes b.txt current, so the next plain save writes to b and leaves a holding
		// "deux".
		pick(ed.saveasMenu, b);
		setText(ed, "trois");
		done(async(ed.saveButton::doClick));
		assertEquals("deux", read(a));
		assertEquals("trois", read(b));
	}

	@Test
	public void undoAndRedoFromMenuKeysAndPopup() throws Exception {
		EditMessage ed = start();
		edt(() -> ed.editMess.replaceSelection("mot"));
		edt(ed.annulMenu::doClick);
		assertEquals("", ed.editMess.getText());
		assertFalse(ed.annulMenu.isEnabled());
		assertTrue(ed.repetMenu.isEnabled());
		// The Ctrl shortcuts must redo and undo the same edit as the menu and popup items.
		ctrl(ed, KeyEvent.VK_Y);
		assertEquals("mot", ed.editMess.getText());
		ctrl(ed, KeyEvent.VK_Z);
		assertEquals("", ed.editMess.getText());
		edt(ed.repetPopup::doClick);
		assertEquals("mot", ed.editMess.getText());
		assertFalse(ed.repetMenu.isEnabled());
		edt(ed.annulPopup::doClick);
		assertEquals("", ed.editMess.getText());
	}

	/**
	 * Shortcut bindings match a KEY_PRESSED event that carries the Ctrl modifier and no character.
	 */
	static void ctrl(EditMessage ed, int key) {
		edt(() -> ed.editMess.dispatchEvent(new KeyEvent(ed.editMess, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void cutCopyPasteFromMenuToolbarAndPopup() {
		EditMessage ed = start();
		// A right-button press with popupTrigger true, at (5,5) with one click, opens the text
		// area's popup menu.
		edt(() -> ed.editMess.dispatchEvent(
				new MouseEvent(ed.editMess, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		assertTrue(ed.popupP.isVisible());
		for (AbstractButton[] b : new AbstractButton[][] { { ed.cutMenu, ed.copyMenu, ed.pasteMenu },
				{ ed.cutButton, ed.copyButton, ed.pasteButton }, { ed.cutPopup, ed.copyPopup, ed.pastePopup } })
			edt(() -> {
				ed.editMess.setText("ab");
				ed.editMess.select(0, 1);
				b[0].doClick();
				assertEquals("b", ed.editMess.getText());
				b[2].doClick();
				ed.editMess.select(1, 2);
				b[1].doClick();
				ed.editMess.setCaretPosition(2);
				b[2].doClick();
				assertEquals("abb", ed.editMess.getText());
			});
	}

	@Test
	public void textSizeGrowsAndShrinks() {
		EditMessage ed = start();
		// Default font size; each grow control adds one point and each shrink control takes one
		// away, giving 16, 17, 16, 15.
		int size = 15;
		for (AbstractButton b : new AbstractButton[] { ed.tailleP, ed.taillePButton, ed.tailleM, ed.tailleMButton }) {
			edt(b::doClick);
			size += b == ed.tailleP || b == ed.taillePButton ? 1 : -1;
			assertEquals(size, ed.editMess.getFont().getSize());
		}
	}

	@Test
	public void bothInfoButtonsOpenTheHelpPage() throws Exception {
		EditMessage ed = start(ACCOUNT);
		for (JButton b : new JButton[] { ed.infoGene, ed.irepse }) {
			FutureTask<Void> t = async(b::doClick);
			aideXEL aide = dialog(aideXEL.class);
			assertTrue(in(aide, JEditorPane.class).getText().contains("Joindre un fichier"));
			edt(aide::dispose);
			done(t);
		}
	}

	@Test
	public void importPutsTheMessageInTheEditor() throws Exception {
		EditMessage ed = start(ACCOUNT);
		pick(ed.importMess, file("recu.txt", "Bonjour"));
		assertEquals("Bonjour\n", ed.editMess.getText());
	}

	@Test
	public void attachesUpToTwoFiles() throws Exception {
		EditMessage ed = start(ACCOUNT);
		// Each attachment shows its name on the next free button. After the second, joindre is
		// disabled.
		pick(ed.joindre, file("a.txt", "A"));
		assertTrue(ed.bpj1.isShowing());
		assertFalse(ed.bpj2.isShowing());
		assertEquals("a.txt", ed.bpj1.getText());
		pick(ed.joindre, file("b.txt", "B"));
		assertTrue(ed.bpj2.isShowing());
		assertEquals("b.txt", ed.bpj2.getText());
		assertFalse(ed.joindre.isEnabled());
	}

	@Test
	public void sendsTheTextWithTwoAttachments() throws Exception {
		EditMessage ed = start(ACCOUNT);
		pick(ed.joindre, file("a.txt", "piece A"));
		pick(ed.joindre, file("b.txt", "piece B"));
		// edt waits until this task, including the send, ends, so the status and the mailbox can
		// be read right after.
		edt(() -> {
			ed.gomail.setText("toi@localhost");
			ed.goobj.setText("Rendez-vous");
			ed.editMess.setText("Corps du message");
			ed.envoyer.doClick();
		});
		assertTrue(ed.etat1.getText().endsWith("Envoyé"));
		assertEquals(GREEN, ed.etat1.getForeground());
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("toi@localhost", m.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("moi@localhost", m.getFrom()[0].toString());
		assertEquals("Rendez-vous", m.getSubject());
		// Body text comes first, then the attachments as parts 1 and 2 in the order they were
		// joined.
		MimeMultipart parts = (MimeMultipart) m.getContent();
		assertEquals(3, parts.getCount());
		assertEquals("Corps du message", parts.getBodyPart(0).getContent());
		assertEquals("b.txt", parts.getBodyPart(2).getFileName());
		assertEquals("piece A", parts.getBodyPart(1).getContent());
	}

	@Test
	public void sendErrorsAreReportedInRedAndNothingIsSent() throws Exception {
		// An empty address and password mean no active account, so the editor shows a message box
		// and does not contact the server.
		EditMessage noAccount = start("", "", "127.0.0.1", "3025");
		assertTrue(clickAndAnswer(noAccount.envoyer, 0).contains("Aucun compte actif"));

		assertSendError(start(ACCOUNT), "pas une adresse", "Adresse invalide");
		assertSendError(start("moi@localhost", "faux", "127.0.0.1", "3025"), "toi@localhost",
				"Paramètres de connexion erronés");
		EditMessage ed = start(ACCOUNT);
		// A missing attachment is accepted when joined and fails only when the send reads it.
		pick(ed.joindre, new File(tmp.getRoot(), "absent.txt"));
		assertSendError(ed, "toi@localhost", "Impossible de lire le fichier joint");
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	static void assertSendError(EditMessage ed, String to, String error) {
		edt(() -> {
			ed.gomail.setText(to);
			ed.envoyer.doClick();
		});
		assertTrue(ed.etat1.getText(), ed.etat1.getText().contains(error));
		assertEquals(RED, ed.etat1.getForeground());
	}

	@Test
	public void annulerClosesTheMessage() {
		EditMessage ed = start(ACCOUNT);
		edt(ed.annuler::doClick);
		// The editor is disposed and the program keeps running, since no exit is trapped.
		assertFalse(ed.isDisplayable());
	}

	@Test
	public void closingAndQuitterOfferToSave() throws Exception {
		EditMessage ed = start();
		File kept = new File(tmp.getRoot(), "garde.txt");
		setText(ed, "a garder");
		// The close event runs on another thread because the save prompt it raises is modal.
		FutureTask<Void> t = async(() -> ed.dispatchEvent(new WindowEvent(ed, WindowEvent.WINDOW_CLOSING)));
		assertTrue(answer("OUI").contains("enregistrer"));
		choose(kept);
		done(t);
		assertEquals("a garder", read(kept));
		assertFalse(ed.isDisplayable());

		EditMessage other = start();
		setText(other, "brouillon");
		// "NON" skips saving, and quitting then calls System.exit, which the trap turns into
		// SecurityException.
		t = async(other.quitMenu::doClick);
		answer("NON");
		assertExits(t);
	}
}
