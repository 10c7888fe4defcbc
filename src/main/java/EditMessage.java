/*
 * A Swing window that edits a plain text message and, when built with a mode above 1, also
 * addresses and sends it by SMTP. The constructor lays components out on pan0 with absolute
 * SpringLayout constraints and then registers one shared ActionListener on every button and menu
 * item. That listener compares the event source with each field to choose the action. The editor
 * text, netF and chemficnetF together decide whether leaving or opening asks to save. The
 * attachment paths pj1 and pj2 and the account fields are read by envoyer when the message is
 * sent.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditMessage extends JFrame {

	// barre de menus
	JMenuItem openMenu, saveMenu, saveasMenu, quitMenu;
	JMenuItem annulMenu, repetMenu, cutMenu, copyMenu, pasteMenu, tailleP, tailleM;
	JButton openButton, saveButton;
	JButton cutButton, pasteButton, copyButton;
	JPopupMenu popupP;
	JMenuItem annulPopup, repetPopup, cutPopup, copyPopup, pastePopup;
	JButton taillePButton, tailleMButton;
	JButton irepse, infoGene, messRecu, repondre;
	JButton importMess, joindre, envoyer, annuler;
	JLabel suivA, suivB;
	JButton bpj1, bpj2, bpj3, bpj4, bpj5, bpj6, bpj7;

	JLabel lab;

	// listeners
	GestionEvenementsP gestEvenP;
	GestionEvenementsW gestEvenW;
	GestionEvenementsM gestEvenM;

	// undo redo
	UndoManager undoManager;

	// panels
	JPanel pan0, acces, pansitu, pansituc;

	// pour labels descriptifs
	JLabel labsitu, labsituc;

	// pour le message
	JEditorPane editMess, editMessHtml;
	JScrollPane scrollHaut;

	// monitoring
	JLabel etat1;
	JLabel godate;
	JTextField gomail, goobj;

	// taille texte
	int tailleText = 15;
	/**
	 * Number of attachments chosen so far; the joindre handler stops it at 2 by disabling that
	 * button.
	 */
	int nbpj = 0;
	/**
	 * Path of the first attachment. An empty string means none, and envoyer then adds no part for
	 * it.
	 */
	String pj1 = "";
	String pj2 = "";
	String dater = "";
	/**
	 * Window mode. A value above 1 builds the mail bar, the address and subject rows and their
	 * listeners; 1 is the plain editor with the caret placed at the end of the initial text.
	 */
	int ned = 0;
	// taille en lignes texte affiche
	int hpj = 0;
	/**
	 * Vertical pixel offsets added to the top of the message area. hmess is 74 when the mail rows
	 * exist, and hpj is 18 once an attachment row is shown.
	 */
	int hmess = 0;

	// couleurs
	Color coulFpan0, colabsitu, colabsituc, colabmails, coulFleftPan, colFpjbouton;

	/**
	 * Starting directory for every file chooser; main passes the working directory.
	 */
	String lechemdata = "";
	String le_email_er = "";
	String le_pass_er = "";
	String le_smtp_e = "";
	String le_port_e = "";
	/**
	 * Editor text as last loaded or saved. Any difference from the current text counts as unsaved
	 * changes before open, quit or close.
	 */
	String netF = "";
	/**
	 * Path of the last file opened or saved. An empty string means no file yet, so Save asks for a
	 * path.
	 */
	String chemficnetF = "";
	/**
	 * Path separator passed by the caller and used to build the window icon's resource name.
	 */
	String sep = "";

	/**
	 * Builds the whole window. Listener objects are created before layout, and ecouteEventPara
	 * runs after every component exists because it registers on them. The initial text is put in
	 * last, once the editor is placed.
	 */
	public EditMessage(int ned, String sep, String lechemdata, String email, String objet, String texte,
			String le_email_er, String le_pass_er, String le_smtp_e, String le_port_e) {
		this.ned = ned;
		this.sep = sep;
		this.lechemdata = lechemdata;
		this.le_email_er = le_email_er;
		this.le_pass_er = le_pass_er;
		this.le_smtp_e = le_smtp_e;
		this.le_port_e = le_port_e;

		coulFpan0 = new Color(160, 160, 160);
		coulFleftPan = new Color(232, 242, 240);
		colabsitu = new Color(20, 10, 165);
		colabsituc = new Color(20, 10, 165);
		colabmails = new Color(26, 12, 201);
		colFpjbouton = new Color(215, 227, 225);

		// icone
		ImageIcon ima_icon = new ImageIcon(getClass().getResource("." + sep + "icon" + sep + "DEEE.gif"));
		setIconImage(ima_icon.getImage());

		pan0 = new JPanel();
		pan0.setLayout(new SpringLayout());
		pan0.setBackground(coulFpan0);

		editMess = new JEditorPane();

		scrollHaut = new JScrollPane(editMess);

		editMessHtml = new JEditorPane();

		gestEvenP = new GestionEvenementsP();
		gestEvenW = new GestionEvenementsW();
		gestEvenM = new GestionEvenementsM();

		editMess.addMouseListener(gestEvenM);

		undoManager = new UndoManager();
		editMess.getDocument().addUndoableEditListener(new CustomUndoableEditListener());

		// Order matters: each panel is added to pan0 at fixed y values, and placeCompoParaMess
		// reads hmess, which must already be set to clear the mail rows.
		placeCompoPara0();

		if (this.ned > 1) {
			placeCompoParaB();

			placeCompoParaObj();
			hmess = 74;
		}
		placeCompoParaMess();
		placeCompoParaEtat();

		getContentPane().add(pan0, "Center");
		ecouteEventPara();

		// valeurs par defaut
		String DH = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
		String dh = DH.substring(2, DH.length());
		String DATE = dh.substring(4, 6) + "/" + dh.substring(2, 4) + "/" + "20" + dh.substring(0, 2);
		String DATEH = DATE + "  " + dh.substring(6, 8) + ":" + dh.substring(8, 10) + ":" + dh.substring(10, 12);

		// gomail, godate and goobj only exist in mail mode, so they are filled under the same test
		// that created them.
		if (this.ned > 1) {
			gomail.setText(email);
			godate.setText(DATEH);
			goobj.setText(objet);
		}

		// Focus is requested on the event thread after the current work ends, once the frame can
		// take focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editMess.requestFocusInWindow();
			}
		});
		editMess.setText(texte);
		editMess.setCaretPosition(0);
		if (this.ned == 1) {
			editMess.setCaretPosition(texte.length());
		}

	}

	/**
	 * No argument: the plain text editor. Four arguments (account address, password, SMTP host,
	 * SMTP port): the message editor on that account.
	 */
	public static void main(String[] args) {
		// Four arguments give mode 2 with the account values; any other count gives mode 1 with
		// empty account fields.
		String dir = System.getProperty("user.dir");
		EditMessage fen = args.length == 4
				? new EditMessage(2, File.separator, dir, "", "", "", args[0], args[1], args[2], args[3])
				: new EditMessage(1, File.separator, dir, "", "", "", "", "", "", "");
		fen.setSize(1040, 640);
		fen.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		fen.setVisible(true);
	}

	/**
	 * Builds the menu bar, the right-click popup and the toolbar. Only the Undo and Redo menu
	 * items get keyboard accelerators (Ctrl+Z, Ctrl+Y).
	 */
	public void placeCompoPara0() {
		// definition d' un menu pour la barre, ses commandes
		JMenuBar barreMenus = new JMenuBar();
		JMenu unMenu = new JMenu("Fichier");

		openMenu = new JMenuItem("Ouvrir un fichier message texte");
		saveMenu = new JMenuItem("Enregistrer le message texte");
		saveasMenu = new JMenuItem("Enregistrer le message texte sous...");
		quitMenu = new JMenuItem("Quitter");
		unMenu.add(openMenu);
		unMenu.add(saveMenu);
		unMenu.add(saveasMenu);
		unMenu.addSeparator();
		unMenu.add(quitMenu);

		JMenu unMenuEdi = new JMenu("Edition");
		annulMenu = new JMenuItem("Annuler");
		annulMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK, false));
		repetMenu = new JMenuItem("Rétablir");
		repetMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK, false));
		cutMenu = new JMenuItem("Couper");
		copyMenu = new JMenuItem("Copier");
		pasteMenu = new JMenuItem("Coller");
		unMenuEdi.add(annulMenu);
		unMenuEdi.add(repetMenu);
		unMenuEdi.addSeparator();
		unMenuEdi.add(cutMenu);
		unMenuEdi.add(copyMenu);
		unMenuEdi.add(pasteMenu);
		unMenuEdi.addSeparator();

		JMenu unMenuTail = new JMenu("Affichage");
		tailleP = new JMenuItem("Taille+");
		tailleM = new JMenuItem("Taille-");
		unMenuTail.add(tailleP);
		unMenuTail.add(tailleM);
		unMenuTail.addSeparator();

		// assemble les differents menus
		barreMenus.add(unMenu);
		barreMenus.add(unMenuEdi);
		barreMenus.add(unMenuTail);

		// place la barre
		setJMenuBar(barreMenus);

		// popup
		popupP = new JPopupMenu("ClickDroit");
		annulPopup = new JMenuItem("Annuler");
		repetPopup = new JMenuItem("Rétablir");
		cutPopup = new JMenuItem("Couper");
		copyPopup = new JMenuItem("Copier");
		pastePopup = new JMenuItem("Coller");
		popupP.add(annulPopup);
		popupP.add(repetPopup);
		popupP.addSeparator();
		popupP.add(cutPopup);
		popupP.add(copyPopup);
		popupP.add(pastePopup);

		// place la barre d'outils
		JToolBar toolBar = new JToolBar();

		infoGene = new JButton();
		// The toolbar icons are loaded as class path resources, so getResource needs them packaged
		// beside the class under icon/.
		ImageIcon ima_info = new ImageIcon(getClass().getResource("icon/infob.gif"));
		infoGene.setIcon(ima_info);
		infoGene.setMargin(new Insets(0, 0, 0, 0));

		toolBar.add(infoGene);

		toolBar.addSeparator();

		openButton = new JButton();
		ImageIcon ima_open = new ImageIcon(getClass().getResource("icon/open.gif"));
		openButton.setIcon(ima_open);
		openButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(openButton);
		openButton.setToolTipText("Ouvrir un fichier message texte");

		saveButton = new JButton();
		ImageIcon ima_save = new ImageIcon(getClass().getResource("icon/save.gif"));
		saveButton.setIcon(ima_save);
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(saveButton);
		saveButton.setToolTipText("Enregistrer le message texte");

		toolBar.addSeparator();

		cutButton = new JButton();
		ImageIcon ima_cut = new ImageIcon(getClass().getResource("icon/cutT.gif"));
		cutButton.setIcon(ima_cut);
		cutButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(cutButton);

		copyButton = new JButton();
		ImageIcon ima_copy = new ImageIcon(getClass().getResource("icon/copyT.gif"));
		copyButton.setIcon(ima_copy);
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(copyButton);

		pasteButton = new JButton();
		ImageIcon ima_paste = new ImageIcon(getClass().getResource("icon/colleT.gif"));
		pasteButton.setIcon(ima_paste);
		pasteButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(pasteButton);

		taillePButton = new JButton();
		ImageIcon ima_tailleP = new ImageIcon(getClass().getResource("icon/T+.gif"));
		taillePButton.setIcon(ima_tailleP);
		taillePButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(taillePButton);
		taillePButton.setToolTipText("Agrandir texte");

		tailleMButton = new JButton();
		ImageIcon ima_tailleM = new ImageIcon(getClass().getResource("icon/T-.gif"));
		tailleMButton.setIcon(ima_tailleM);
		tailleMButton.setMargin(new Insets(0, 0, 0, 0));
		toolBar.add(tailleMButton);
		tailleMButton.setToolTipText("Diminuer texte");

		toolBar.addSeparator();

		toolBar.addSeparator();

		toolBar.addSeparator();

		getContentPane().add(toolBar, "North");
	} // place compo para 0

	/**
	 * Mail action bar, 25 pixels high at y=2. Its buttons sit at fixed x offsets from 330 to 780.
	 */
	public void placeCompoParaB() {

		JPanel pan = new JPanel();
		pan.setLayout(new SpringLayout());

		pan.setBackground(coulFpan0);
		// creer bouton img
		ImageIcon ima_ia = new ImageIcon("icon/infoa.gif");
		ImageIcon ima_ib = new ImageIcon("icon/infob.gif");
		irepse = new JButton(ima_ia);
		irepse.setRolloverIcon(ima_ib);

		pan.add(irepse, new SpringLayout.Constraints(Spring.constant(3), Spring.constant(2), Spring.constant(20),
				Spring.constant(20)));

		importMess = new JButton("Importer un message");
		pan.add(importMess, new SpringLayout.Constraints(Spring.constant(330), Spring.constant(2),
				Spring.constant(170), Spring.constant(23)));

		joindre = new JButton("Joindre un fichier");
		pan.add(joindre, new SpringLayout.Constraints(Spring.constant(510), Spring.constant(2), Spring.constant(150),
				Spring.constant(23)));

		envoyer = new JButton("Envoyer");
		pan.add(envoyer, new SpringLayout.Constraints(Spring.constant(670), Spring.constant(2), Spring.constant(100),
				Spring.constant(23)));

		annuler = new JButton("Annuler");
		pan.add(annuler, new SpringLayout.Constraints(Spring.constant(780), Spring.constant(2), Spring.constant(100),
				Spring.constant(23)));

		pan0.add(pan, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(2), Spring.constant(2000),
				Spring.constant(25)));
	}

	/**
	 * Recipient and subject rows, placed at y=29 and 45 high, which ends at 74 and matches hmess.
	 */
	public void placeCompoParaObj() {

		JPanel pan = new JPanel();
		pan.setLayout(new SpringLayout());

		JLabel limail = new JLabel("   Envoi à ");
		pan.add(limail, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(3), Spring.constant(100),
				Spring.constant(20)));
		gomail = new JTextField("");
		pan.add(gomail, new SpringLayout.Constraints(Spring.constant(100), Spring.constant(3), Spring.constant(500),
				Spring.constant(20)));
		JLabel labdate = new JLabel("   le   ");
		pan.add(labdate, new SpringLayout.Constraints(Spring.constant(650), Spring.constant(3), Spring.constant(40),
				Spring.constant(20)));
		godate = new JLabel("");
		pan.add(godate, new SpringLayout.Constraints(Spring.constant(690), Spring.constant(3), Spring.constant(300),
				Spring.constant(20)));

		JLabel liobj = new JLabel("   Objet   ");
		pan.add(liobj, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(24), Spring.constant(100),
				Spring.constant(20)));
		goobj = new JTextField("");
		pan.add(goobj, new SpringLayout.Constraints(Spring.constant(100), Spring.constant(24), Spring.constant(800),
				Spring.constant(20)));

		pan0.add(pan, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(29), Spring.constant(2000),
				Spring.constant(45)));
	}

	/**
	 * Attachment row at y=75, 18 high, which matches hpj. It is built only when the first file is
	 * joined.
	 */
	public void placeCompoParaPJ() {

		JPanel pan = new JPanel();
		pan.setLayout(new SpringLayout());

		// 2 boutons pour les pieces jointes
		bpj1 = new JButton("");
		bpj1.setFont(new Font("Arial", Font.BOLD, 10));
		bpj1.setBackground(colFpjbouton);
		pan.add(bpj1, new SpringLayout.Constraints(Spring.constant(5), Spring.constant(1), Spring.constant(145),
				Spring.constant(17)));

		bpj2 = new JButton("");
		bpj2.setFont(new Font("Arial", Font.BOLD, 10));
		bpj2.setBackground(colFpjbouton);
		pan.add(bpj2, new SpringLayout.Constraints(Spring.constant(150), Spring.constant(1), Spring.constant(145),
				Spring.constant(17)));

		pan0.add(pan, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(75), Spring.constant(2000),
				Spring.constant(18)));

	}

	public void placeCompoParaMess() {
		// The top is 2 + hmess + hpj: 2 in plain mode, 76 with the mail rows, and 94 once
		// attachments show. Adding scrollHaut again moves it, because AWT removes a component from
		// its old parent first, so calling this after hpj changes shifts the editor down.
		pan0.add(scrollHaut, new SpringLayout.Constraints(Spring.constant(0), Spring.constant(2 + hmess + hpj),
				Spring.constant(1020), Spring.constant(500)));
	}

	/**
	 * Status line at the bottom of the frame, written only through ecrEtat.
	 */
	public void placeCompoParaEtat() {

		JPanel panEtat = new JPanel();
		panEtat.setLayout(new BorderLayout());

		etat1 = new JLabel("  ");
		panEtat.add(etat1, BorderLayout.SOUTH);

		getContentPane().add(panEtat, "South");

	}

	public void initFenSplit() {
	}

	public void ecouteEventPara() {
		// mails
		if (ned > 1) {
			irepse.addActionListener(gestEvenP);
			importMess.addActionListener(gestEvenP);
			joindre.addActionListener(gestEvenP);
			envoyer.addActionListener(gestEvenP);
			annuler.addActionListener(gestEvenP);
		}
		infoGene.addActionListener(gestEvenP);

		// menus et boutons
		openMenu.addActionListener(gestEvenP);
		openButton.addActionListener(gestEvenP);
		saveMenu.addActionListener(gestEvenP);
		saveasMenu.addActionListener(gestEvenP);
		quitMenu.addActionListener(gestEvenP);
		saveButton.addActionListener(gestEvenP);
		annulMenu.addActionListener(gestEvenP);
		repetMenu.addActionListener(gestEvenP);
		annulPopup.addActionListener(gestEvenP);
		repetPopup.addActionListener(gestEvenP);

		cutMenu.addActionListener(gestEvenP);
		copyMenu.addActionListener(gestEvenP);
		pasteMenu.addActionListener(gestEvenP);
		cutPopup.addActionListener(gestEvenP);
		copyPopup.addActionListener(gestEvenP);
		pastePopup.addActionListener(gestEvenP);
		cutButton.addActionListener(gestEvenP);
		copyButton.addActionListener(gestEvenP);
		pasteButton.addActionListener(gestEvenP);
		tailleP.addActionListener(gestEvenP);
		tailleM.addActionListener(gestEvenP);
		taillePButton.addActionListener(gestEvenP);
		tailleMButton.addActionListener(gestEvenP);

		// listener fenetre
		addWindowListener(gestEvenW);
	} // ecouteEventPara

	/**
	 * Returns the system clipboard's text, or null when it holds no string flavor or reading it
	 * fails. The file list branch reads the list but returns nothing from it.
	 */
	public static String getClipboard() {
		String tt = null;
		List<File> listTemp = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clip = toolkit.getSystemClipboard();

		Transferable t = clip.getContents(null);

		try {
			if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				tt = (String) t.getTransferData(DataFlavor.stringFlavor);
				return tt;
			}

			if (t != null && t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				listTemp = ((List) t.getTransferData(DataFlavor.javaFileListFlavor));

				File ftemp = listTemp.get(0);
			}

		} catch (UnsupportedFlavorException | IOException e) {
		}
		;
		return null;
	} // getClipboard

	/**
	 * Shows an open dialog with a custom title and approve text, for saving as well as opening. It
	 * returns the chosen absolute path, or "" on cancel, which every caller tests before acting.
	 */
	public String choixChemfic(String msg, String bouton, String dirFich) {
		String chemfichY = "";

		JFileChooser chem = new JFileChooser(dirFich);
		chem.setDialogTitle(msg);
		chem.setApproveButtonText(bouton);
		chem.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int retour = chem.showOpenDialog(this);
		if (retour == JFileChooser.APPROVE_OPTION) {
			chemfichY = chem.getSelectedFile().getAbsolutePath();
		}
		return chemfichY;
	} // choixChemfic

	/**
	 * Loads a text file into the editor and returns 0, or returns 1 for files over 10000 bytes or
	 * on any read error, which the status line reports.
	 */
	public int openFile(String chemfich)
	{
		if (new File(chemfich).length() > 10000) {
			JOptionPane.showMessageDialog(pan0,
					" FICHIER TROP VOLUMINEUX POUR ETRE CHARGE SOUS CET EDITEUR ", " OUVERTURE DE FICHIER ",
					JOptionPane.WARNING_MESSAGE);
			return 1;
		}
		try {
			ecrEtat(" Ouverture du fichier : " + chemfich, 1);
			FileReader fr = new FileReader(chemfich);
			BufferedReader br = new BufferedReader(fr);
			String ligne = "";
			String text = "";
			editMess.setText("");
			// Each line is read and appended with "\n". At end of file readLine gives null and
			// text also gets "null\n", but the null check stops that last text from reaching the
			// editor. An empty file thus leaves the editor empty from the clear above.
			while (ligne != null) {
				ligne = br.readLine();
				text = text.concat(ligne + "\n");
				if (ligne != null) {
					editMess.setText(text);
				}
			}
			br.close();
			// Recording the loaded text and path makes the file count as unchanged and gives Save
			// its target.
			netF = editMess.getText();
			chemficnetF = chemfich;
			return 0;
		} catch (Exception e) {
			ecrEtat(" ERREUR : " + e.getMessage(), 2);
			return 1;
		}
	}

	/**
	 * Asks only when the editor is not empty, with NON as the default choice. On OUI it saves to
	 * the current file, or prompts for a path when there is none; a cancelled prompt saves
	 * nothing.
	 */
	public void askSaveMess() {
		// demande s'il faut enregistrer le texte
		if (!editMess.getText().equals("")) {
			Object[] options = { "OUI", "NON" };
			int n = JOptionPane.showOptionDialog(editMess,
					"\n  Voulez-vous enregistrer votre texte ?   \n\n", " Votre texte ", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (n == JOptionPane.YES_OPTION) {
				if (!chemficnetF.equals("")) {
					saveMess(chemficnetF);
				} else {
					String chemfich = choixChemfic("Enregistrement du message texte", "OK", lechemdata);
					if (!chemfich.equals(""))
						saveMess(chemfich);
				}
			}
		}
	}

	/**
	 * Overwrites the file, which becomes the current file for the next Save.
	 */
	public int saveMess(String chemfich) {
		ecrEtat(" Enregistrement du message " + chemfich, 1);
		try {

			// FileWriter truncates any existing file, and closing the BufferedWriter flushes the
			// text.
			FileWriter fw = new FileWriter(chemfich);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write(editMess.getText());

			bw.close();

			// On success the text counts as saved again and Save reuses this path; on failure both
			// stay as before and 1 is returned.
			netF = editMess.getText();
			chemficnetF = chemfich;
			return 0;
		} catch (Exception e) {
			ecrEtat(" ERREUR : " + e.getMessage(), 2);
			return 1;
		}
	} // saveMess

	/**
	 * Action 2 shows the text in red; any other value shows it in green, bold Arial 12.
	 */
	public void ecrEtat(String etat, int action) {
		Color cf;
		if (action == 2)
			cf = new Color(210, 1, 1);
		else
			cf = new Color(3, 150, 10);

		etat1.setForeground(cf);
		Font fn = new Font("Arial", Font.BOLD, 12);
		etat1.setFont(fn);
		etat1.setText(etat);
	}

	public int ctrl_envoi() {
		int erreur = 0;

		return erreur;
	}
	/**
	 * Builds and sends one message with up to two attachments. It returns 1 after a successful
	 * send and 0 when an exception is caught. The missing-account warning also returns 1.
	 */
	public int envoyer() {

		// tester parametre d'adresse
		if (this.le_email_er.equals("")) {
			JOptionPane.showMessageDialog(pan0,
					"\n      ENVOI IMPOSSIBLE \n\n  Adresse EMail inexistante  \n     Aucun compte actif  \n\n",
					" Paramètres de compte ", JOptionPane.WARNING_MESSAGE);
			return 1;
		}

		String email = gomail.getText();
		String sujet = goobj.getText();
		String MODE_COPIE = "TO";
		String PORT = "25";
		String USERNAME = le_email_er;
		Properties props = new Properties();
		// Host and port come from the account settings, and STARTTLS is turned on for the
		// connection.
		props.put("mail.smtp.host", le_smtp_e);

		props.put("mail.smtp.port", le_port_e);
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.socketFactory.port", PORT);
		Session session = Session.getDefaultInstance(props, null);
		int ok = 0;
		String r = "";
		System.out.println("---\nadresse mail=" + email + "\nle_smtp_e=" + le_smtp_e);
		try {
			Message msgFrom = new MimeMessage(session);
			msgFrom.setFrom(new InternetAddress(USERNAME));
			InternetAddress addrTo = new InternetAddress(email);
			// MODE_COPIE is set to "TO" just above, so the recipient goes in the To header.
			if (MODE_COPIE.equals("TO")) {
				msgFrom.addRecipient(Message.RecipientType.TO, addrTo);
			}
			if (MODE_COPIE.equals("BCC")) {
				msgFrom.addRecipient(Message.RecipientType.BCC, addrTo);
			}
			System.out.println("objet=" + sujet);
			msgFrom.setSubject(sujet);
			Date d = new Date();
			// Formatting and parsing back with a seconds-only pattern drops the milliseconds from
			// the sent date. If parsing fails, d keeps the unrounded time.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String dStr = sdf.format(d);
			try {
				d = sdf.parse(dStr);
			} catch (Exception e) {
				ecrEtat(" ERREUR FORMAT DE DATE", 2);
			}

			msgFrom.setSentDate(d);
			String body = editMess.getText();
			System.out.println("__________\n" + body);
			MimeBodyPart mbp1 = new MimeBodyPart();
			// The editor text is always the first part of the multipart body.
			mbp1.setText(body);
			MimeMultipart mp = new MimeMultipart();
			mp.addBodyPart(mbp1);

			// Each non-empty attachment path adds one more part after the text part. attachFile
			// reads nothing, so the file is opened once here: one that can't be read raises
			// IOException.
			if (!pj1.equals("")) {
				MimeBodyPart mbp2 = new MimeBodyPart();
				mbp2.attachFile(pj1);
				new FileInputStream(pj1).close();
				mp.addBodyPart(mbp2);
				System.out.println("cv1=" + pj1);
			}

			if (!pj2.equals("")) {
				System.out.println("cv2=" + pj2);
				MimeBodyPart mbp2 = new MimeBodyPart();
				mbp2.attachFile(pj2);
				new FileInputStream(pj2).close();
				mp.addBodyPart(mbp2);
			}

			msgFrom.setContent(mp);

			Transport transport = session.getTransport("smtp");

			// Authenticates with the account address as user name and the stored password.
			transport.connect(le_smtp_e, USERNAME, le_pass_er);

			// Sets the headers from the content just built. It must come before sendMessage. The
			// connection is closed even when the server refuses the message.
			try {
				msgFrom.saveChanges();
				transport.sendMessage(msgFrom, msgFrom.getAllRecipients());
			} finally {
				transport.close();
			}
			ok++;
			ecrEtat(" ENVOI à  " + email + " / Envoyé", 1);

		} catch (IOException e) {
			r = " Impossible de lire le fichier joint";
			System.err.println(e);
			ecrEtat(" ENVOI à  " + email + "  :  " + r, 2);
			r = "r1";
		} catch (NoSuchProviderException e) {
			r = " Pas de transport disponible pour ce protocole";
			System.err.println(e);
			ecrEtat(" ENVOI à  " + email + "  :  " + r, 2);
			r = "r2";
		} catch (AddressException e) {
			r = " Adresse invalide";
			System.err.println(e);
			ecrEtat(" ENVOI  --- à  " + email + "  :  " + r, 2);
			r = "r3";
		} catch (MessagingException e) {
			// AddressException and NoSuchProviderException both extend MessagingException, so they
			// must be caught above this clause or they would get this message instead.
			r = " Paramètres de connexion erronés (smtp, username, pass...)";
			System.err.println(e);
			ecrEtat(" ENVOI  --- à  " + email + "  :  " + r, 2);
			r = "r4";
		}

		return ok;
	} // envoyer

	/**
	 * Supplies the account address and password as SMTP credentials.
	 */
	class SMTPAuthenticator extends Authenticator {
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(le_email_er, le_pass_er);
		}
	}// class smtpauthtenticator

	// listener autres
	class CustomUndoableEditListener implements UndoableEditListener {
		/**
		 * Every document edit is recorded, then the Undo and Redo menu items are refreshed.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undoManager.addEdit(e.getEdit());
			majUndoRedo();
		}
	}

	/**
	 * Enables Undo and Redo in the Edition menu from the undo manager's state; the popup items are
	 * not changed here.
	 */
	protected void majUndoRedo() {
		if (undoManager.canUndo()) {
			annulMenu.setEnabled(true);
		} else {
			annulMenu.setEnabled(false);
		}
		if (undoManager.canRedo()) {
			repetMenu.setEnabled(true);
		} else {
			repetMenu.setEnabled(false);
		}

	} // majUndoRedo

	// ouverture
	class GestionEvenementsP implements ActionListener {
		/**
		 * One handler serves every registered source. Each if tests its sources by identity, and
		 * menu, toolbar and popup items share the same branch.
		 */
		public void actionPerformed(ActionEvent evf) {
			Object source = evf.getSource();

			// Unsaved changes are offered for saving before the chooser replaces the text; a
			// cancelled choice leaves the editor as it was.
			if (source == openMenu || source == openButton) {
				// sauve si necessaire
				if (!editMess.getText().equals(netF))
					askSaveMess();

				String chemfich = choixChemfic("Ouvrir un message texte", "OK", lechemdata);
				if (!chemfich.equals(""))
					openFile(chemfich);

				editMess.setCaretPosition(0);
				editMess.requestFocusInWindow();
			}

			// An empty editor saves nothing. Otherwise the current file is overwritten, or a path
			// is asked when none exists yet.
			if (source == saveMenu || source == saveButton) {
				if (!editMess.getText().equals("")) {
					if (!chemficnetF.equals("")) {
						saveMess(chemficnetF);
					} else {
						String chemfich = choixChemfic("Enregistrement du message texte", "OK", lechemdata);
						if (!chemfich.equals(""))
							saveMess(chemfich);
					}
				}
			}

			if (source == saveasMenu) {
				if (!editMess.getText().equals("")) {
					String chemfich = choixChemfic("Enregistrement du message texte", "OK", lechemdata);
					if (!chemfich.equals(""))
						saveMess(chemfich);
				}
			}

			if (source == quitMenu) {
				if (!editMess.getText().equals(netF)) {
					askSaveMess();
				}
				// Ends the whole JVM, including any other window.
				System.exit(0);
			}

			// Undo failures are reported on the status line, and the menu states are refreshed
			// either way.
			if (source == annulMenu || source == annulPopup) {
				try {
					undoManager.undo();
				} catch (CannotUndoException e) {
					ecrEtat(" ERREUR en 'annuler' ", 2);
					e.printStackTrace();
				}
				majUndoRedo();
			}

			if (source == repetMenu || source == repetPopup) {
				try {
					undoManager.redo();
				} catch (CannotRedoException e) {
					ecrEtat(" ERREUR en 'rétablir' ", 2);
					e.printStackTrace();
				}
				majUndoRedo();
			}

			if (source == cutMenu || source == cutButton || source == cutPopup) {
				editMess.cut();
			}

			if (source == copyMenu || source == copyButton || source == copyPopup) {
				editMess.copy();
			}

			// Inserts the clipboard text over the selection, or at the caret when nothing is
			// selected.
			if (source == pasteMenu || source == pasteButton || source == pastePopup) {
				editMess.replaceSelection(getClipboard());
			}

			// Each click changes the editor font by one point, starting from 15.
			if (source == tailleP || source == taillePButton) {
				tailleText++;
				Font f = new Font("Arial", Font.PLAIN, tailleText);
				editMess.setFont(f);
			}
			if (source == tailleM || source == tailleMButton) {
				tailleText--;
				Font f = new Font("Arial", Font.PLAIN, tailleText);
				editMess.setFont(f);
			}

			// Both help buttons open the same aideXEL dialog at 350 by 500.
			if (source == irepse) {
				aideXEL aideEL = new aideXEL(EditMessage.this, 7, "irepse", sep);
				aideEL.setSize(350, 500);
				aideEL.setVisible(true);
			}
			if (source == infoGene) {
				aideXEL aideEL = new aideXEL(EditMessage.this, 7, "irepse", sep);
				aideEL.setSize(350, 500);
				aideEL.setVisible(true);
			}

			// Importing replaces the editor text with the file without asking to save first, and
			// it also sets that file as the current one.
			if (source == importMess) {
				String chemfich = choixChemfic("Importer un message", "OK", lechemdata);
				if (!chemfich.equals(""))
					openFile(chemfich);
				editMess.setCaretPosition(0);
				editMess.requestFocusInWindow();
			}

			if (source == joindre) {
				String chemfich = choixChemfic("joindre un fichier", "OK", lechemdata);
				if (!chemfich.equals("")) {
					nbpj++;
					String nom = new File(chemfich).getName();
					// The first attachment builds the attachment row, then sets hpj and re-places
					// the editor below it. Only bpj1 shows until a second file is joined.
					if (nbpj == 1) {
						pj1 = chemfich;
						placeCompoParaPJ();
						hpj = 18;
						placeCompoParaMess();
						bpj1.setVisible(true);
						bpj2.setVisible(false);
						bpj1.setText(nom);
					}
					

					// The second attachment fills bpj2 and disables Joindre, so pj2 is the last
					// slot.
					if (nbpj == 2) {
						pj2 = chemfich;
						bpj2.setVisible(true);
						bpj2.setText(nom);
						joindre.setEnabled(false);
					}
					
				}
			}

			// ctrl_envoi must return 0 for the send to run; any other value shows a warning
			// instead.
			if (source == envoyer) {
				if (ctrl_envoi() != 0) {
					JOptionPane.showMessageDialog(editMess, " DES ERREURS SUBSISTENT ", "ERREURS MESSAGE",
							JOptionPane.WARNING_MESSAGE);
				} else {
					envoyer();
				}
			}

			// Closes only this window; unlike Quitter, the program keeps running.
			if (source == annuler) {
				dispose();
			}
		} // actionPerformed
	} // GestionEvenementsP

	class GestionEvenementsW extends WindowAdapter implements WindowListener {
		/**
		 * The save offer runs before the frame's close operation; main sets it to dispose, so the
		 * window closes whatever the answer.
		 */
		public void windowClosing(WindowEvent evf) {
			if (!editMess.getText().equals(netF))
				askSaveMess();
		}
	}

	class GestionEvenementsM extends MouseAdapter {
		/**
		 * Platforms differ on whether press or release is the popup trigger, so both are checked.
		 */
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				doPop(e);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger())
				doPop(e);
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}

		/**
		 * Shows the popup at the click point, in coordinates relative to the clicked component.
		 */
		private void doPop(MouseEvent e) {
			pasteButton.setEnabled(true);

			// x, y relatifs au composant
			popupP.show(e.getComponent(), e.getX(), e.getY());
		}

	}
}
