/*
 * Drives the InstallDataDE wizard through its main in a temporary working directory, across its
 * steps: welcome, then base directory with required and free space, then confirmation. Suivant and
 * Precedent are clicked straight from the test thread, while choosers and message boxes go through
 * the async helpers. OK creates the data_dispex tree under the chosen base and writes the base
 * path to conf/settings/data_dispex.dat. The tests cover success, each refusal, and exit through
 * Quitter, Fermer and closing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The installer wizard, started by its main in a temporary working directory. */
public class InstallDataDETest extends SwingSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Saved before workDir changes user.dir, so close can restore it for the classes that run
	 * later.
	 */
	String userDir = System.getProperty("user.dir");
	File target;

	@BeforeClass
	public static void trapExit() {
		trapExit(true);
	}

	@AfterClass
	public static void allowExit() {
		trapExit(false);
	}

	@Before
	public void workDir() throws Exception {
		// The default base, and where conf/settings is looked for, follow user.dir, so installs
		// stay inside the temporary folder.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		// The settings file needs this folder; okReportsFoldersOrSettingsItCannotWrite deletes it
		// to make that write fail.
		tmp.newFolder("conf", "settings");
		target = new File(tmp.getRoot(), "data_dispex");
		// Static, so it outlives each window; reset so every test starts on the welcome step.
		InstallDataDE.etape = 0;
	}

	@After
	public void close() {
		System.setProperty("user.dir", userDir);
		for (Window w : Window.getWindows())
			w.dispose();
	}

	static InstallDataDE start() {
		InstallDataDE.main(new String[0]);
		return started(InstallDataDE.class);
	}

	@Test
	public void opensOnWelcomeStep() {
		InstallDataDE fen = start();
		assertTrue(fen.Bienvenue.isShowing() && fen.SuivantB.isShowing() && fen.QuitterB.isShowing());
		assertFalse(fen.PrecedentB.isShowing() || fen.OKB.isShowing());
	}

	@Test
	public void suivantAndPrecedentCrossTheSteps() {
		InstallDataDE fen = start();
		fen.SuivantB.doClick();
		assertEquals(target.getPath(), fen.repertoire.getText());
		assertTrue(fen.necessaire.isShowing() && fen.disponible.isShowing() && fen.esp_disp.isShowing());
		// The required space shown is fixed, while the free space depends on the chosen base.
		assertEquals("100 M°", fen.esp_nece.getText());
		fen.SuivantB.doClick();
		assertTrue(fen.OKB.isShowing() && fen.demarrer.isShowing());
		assertFalse(fen.SuivantB.isShowing() || fen.repertoire.isShowing());
		assertEquals(target.getPath(), fen.lab_rep.getText());
		fen.PrecedentB.doClick();
		assertTrue(fen.repertoire.isShowing() && fen.SuivantB.isShowing());
		fen.PrecedentB.doClick();
		assertTrue(fen.Bienvenue.isShowing());
		assertFalse(fen.PrecedentB.isShowing());
	}

	@Test
	public void choixRepPicksTheBaseAndCancelFallsBack() throws Exception {
		InstallDataDE fen = start();
		File base = tmp.newFolder("base");
		fen.SuivantB.doClick();
		pick(fen.choixrepB, base);
		// The chosen directory is the base, and data_dispex is appended to it.
		assertEquals(new File(base, "data_dispex").getPath(), fen.repertoire.getText());
		fen.SuivantB.doClick();
		assertEquals(new File(base, "data_dispex").getPath(), fen.lab_rep.getText());
		fen.PrecedentB.doClick();
		// Cancelling the chooser falls back to the working directory, not to the previous choice.
		pick(fen.choixrepB, null);
		fen.SuivantB.doClick();
		assertEquals(target.getPath(), fen.lab_rep.getText());
	}

	@Test
	public void okCreatesTheTreeAndTheSettings() throws Exception {
		InstallDataDE fen = start();
		fen.SuivantB.doClick();
		fen.SuivantB.doClick();
		fen.OKB.doClick();
		for (String dir : new String[] { "listes/envois/crit", "listes/inst0", "criteres", "messages",
				"receptions/trait0/messdex", "receptions/trait/messdex", "receptions/pj" })
			assertTrue(dir, new File(target, dir).isDirectory());
		File dat = new File(tmp.getRoot(), "conf/settings/data_dispex.dat");
		// The settings file holds the base directory plus a newline, not the data_dispex path.
		assertEquals(tmp.getRoot().getPath() + "\n", new String(Files.readAllBytes(dat.toPath()), "UTF-8"));
		assertTrue(fen.succes.isShowing() && fen.fermerB.isShowing());
	}

	@Test
	public void okRefusesAnExistingFolderAndShortSpace() throws Exception {
		InstallDataDE fen = start();
		// An existing data_dispex folder is refused and left as it was, still empty.
		target.mkdir();
		fen.SuivantB.doClick();
		fen.SuivantB.doClick();
		assertTrue(clickAndAnswer(fen.OKB, 0).contains("existe déjà"));
		assertEquals(0, target.list().length);

		// A base directory on no partition has no free space.
		File absent = new File(tmp.getRoot(), "absent");
		fen.PrecedentB.doClick();
		pick(fen.choixrepB, absent);
		assertEquals("0 M°", fen.esp_disp.getText());
		fen.SuivantB.doClick();
		assertTrue(clickAndAnswer(fen.OKB, 0).contains("insuffisante"));
		// The refusal creates neither the base nor the settings file, and the wizard stays on the
		// confirmation step.
		assertFalse(absent.exists() || new File(tmp.getRoot(), "conf/settings/data_dispex.dat").exists());
		assertTrue(fen.OKB.isShowing());
	}

	@Test
	public void okReportsFoldersOrSettingsItCannotWrite() throws Exception {
		InstallDataDE fen = start();
		// With a plain file as the base, no folders can be made under it, and the settings file is
		// not written either.
		File plain = tmp.newFile("plain");
		File dat = new File(tmp.getRoot(), "conf/settings/data_dispex.dat");
		fen.SuivantB.doClick();
		pick(fen.choixrepB, plain);
		fen.SuivantB.doClick();
		assertTrue(clickAndAnswer(fen.OKB, 0).contains("Impossible de créer les dossiers"));
		assertFalse(dat.exists());

		// With conf/settings gone, the folders are made but the settings write fails. The error
		// names the file, and no success is shown.
		dat.getParentFile().delete();
		fen.PrecedentB.doClick();
		pick(fen.choixrepB, null);
		fen.SuivantB.doClick();
		assertTrue(clickAndAnswer(fen.OKB, 0).contains("data_dispex.dat"));
		assertTrue(fen.OKB.isShowing() && !fen.succes.isShowing());
	}

	@Test
	public void quitterFermerAndClosingExit() throws Exception {
		InstallDataDE fen = start();
		// "NON" keeps the wizard open; a second click answered "OUI" exits.
		assertTrue(clickAndAnswer(fen.QuitterB, "NON").contains("quitter"));
		FutureTask<Void> t = async(fen.QuitterB::doClick);
		answer("OUI");
		assertExits(t);
		// doClick fires Fermer's action even on the welcome step, where the button is not shown,
		// and it exits without a prompt.
		assertExits(async(fen.fermerB::doClick));
		assertExits(async(() -> fen.dispatchEvent(new WindowEvent(fen, WindowEvent.WINDOW_CLOSING))));
	}

	@Test
	public void infoButtonOpensItsHelpPage() throws Exception {
		InstallDataDE fen = start();
		// The help dialog is modal, so the click runs through async while the test finds the page
		// and checks it mentions Suivant.
		FutureTask<Void> t = async(fen.idata_dispex1::doClick);
		aideXEL aide = dialog(aideXEL.class);
		assertTrue(in(aide, javax.swing.JEditorPane.class).getText().contains("Suivant"));
		aide.dispose();
		done(t);
	}
}
