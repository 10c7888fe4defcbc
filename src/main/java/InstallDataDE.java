/*
 * A Swing wizard that creates a fixed tree of data folders under a chosen directory. The
 * constructor builds separator-based path suffixes, places every component of every step in one
 * absolutely positioned panel, hides them all, and then shows the welcome set. A static step
 * counter is changed by the Previous, Next and OK handlers, and after `invisible()` clears the
 * panel it decides which `visibleN` method shows its own components. The target defaults to the
 * working directory plus a data_dispex suffix, and the directory chooser can change it, which also
 * refreshes the free-space figure. OK checks space and existence, creates the folders, writes the
 * chosen parent path to `conf/settings/data_dispex.dat` under the working directory, and moves to
 * the success step only if all of that succeeds.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class InstallDataDE extends JFrame 
{     
      
      /**
       * Installed look-and-feel entries, indexed by `changeLF`.
       */
      UIManager.LookAndFeelInfo  looks[]    ;
	  /**
	   * Created on first use by `choixRep` and then reused, so a later dialog opens where the
	   * previous one was left.
	   */
	  JFileChooser fileChooser       = null ;    
	  GestionEvenementsA gestEvenA;
	  WindowListener     gestEvenW;
	  
	  JLabel             titre              ;
	  
	  JButton            idata_dispex1      ;
	  								   
      JButton 			 PrecedentB         ;
      JButton 			 SuivantB           ;
      JButton 			 OKB           ;
      JButton 			 QuitterB          ;
            
      JPanel             panF               ;                  
      JPanel             panI               ;
      
      /**
       * Wizard step: 0 welcome, 1 folder choice, 2 confirmation, 3 success. It is static, so every
       * instance in the JVM shares one counter.
       */
      static int etape=0   ;
      
      JLabel  Bienvenue ;
      JLabel  atten1    ;
      JLabel  atten2    ;
      JLabel  recommande,recommande_s    ;
      JLabel  cliquez   ;
      JLabel  abandonner;
      
      JLabel  installe,installe_s   ;
      JLabel  necessaire, disponible;
      JLabel  va_etre,demarrer;
      JLabel  succes    ;
  
      JTextField repertoire;
      JButton choixrepB     ; 
      JLabel esp_nece,esp_disp,lab_rep;
      
      JButton readmeB   ; 
	 
	  JLabel  warning1  ;
	  JButton fermerB   ; 
	  
	  /**
	   * Path separator given to the constructor. Every `chem*` suffix below is built from it.
	   */
	  String sep="";
	  
      File firep_install;
      /**
       * `rep_install1` is the chosen parent directory, and `rep_install` is the same path plus
       * `chemdispex`. The OK handler creates folders under `rep_install`, while
       * `write_data_dispex` records `rep_install1`.
       */
      String rep_install1="",rep_install="";
      /**
       * Suffixes appended to `rep_install`. Each one starts with the separator, and all except
       * `chemdispex` also end with it, so that one can follow a bare directory path. Example with
       * "/": "/home/u" + `chemdispex` gives "/home/u/data_dispex", and adding `chemlistes` gives
       * "/home/u/data_dispex/listes/".
       */
      String chemdata="", chemconfsetting="",chemdispex="",
             chemlistes="",chemcriteres="",
             chemmessages="",chemreceptions="",
             chemenvois="",chemenvcrit="",cheminst0="",
             chemtrait0="",chemtrait="";
      String chemtrait0messdex="",chemtraitmessdex="";
      String chemreceptionpj="";
      
      /**
       * Required space in megabytes, a fixed value compared with `espdisp` when OK is pressed.
       * `espdisp` is free space in megabytes, set by `repDefault` or by the chooser handler.
       */
      long espnece=100;
      long espdisp=0;
      
     //=============================================================
	 public InstallDataDE(String sep0)
     { sep=sep0;
       // The suffixes must exist before `repDefault` runs at the end of the constructor, because
       // it appends `chemdispex`.
       chemconfsetting=sep+"conf"+sep+"settings"+sep;
       chemdispex=sep+"data_dispex";
       chemlistes=sep+"listes"+sep;
       chemcriteres=sep+"criteres"+sep;
       chemmessages=sep+"messages"+sep;
       chemreceptions=sep+"receptions"+sep;
	   chemenvois=sep+"listes"+sep+"envois"+sep;
	   chemenvcrit=sep+"listes"+sep+"envois"+sep+"crit"+sep;
	   cheminst0=sep+"listes"+sep+"inst0"+sep;
	   chemtrait0=sep+"receptions"+sep+"trait0"+sep;
	   chemtrait=sep+"receptions"+sep+"trait"+sep;
	   chemtrait0messdex=sep+"receptions"+sep+"trait0"+sep+"messdex"+sep;
	   chemtraitmessdex=sep+"receptions"+sep+"trait"+sep+"messdex"+sep;
	   chemreceptionpj=sep+"receptions"+sep+"pj"+sep;
       //-------------------------------------------
       setIconImage(new ImageIcon(getClass().getResource("icon/DE2.gif")).getImage());
	   //-------------------------------------------   
	   gestEvenA = new GestionEvenementsA();
	   gestEvenW = new GestionEvenementsW();
	   // 
	   looks          = UIManager.getInstalledLookAndFeels();
	   
       // `panI` holds only `pan1`, which in turn carries every component at fixed coordinates.
       panI= new JPanel();
       panI.setLayout(new SpringLayout());
            
       // `placeCompos0` creates the component fields, so it must come before `invisible`,
       // `visible0` and `ecouteEvent`; all three dereference those fields.
       placeCompos0();
       invisible();
       visible0();
       getContentPane().add(panI,BorderLayout.CENTER);
       ecouteEvent();
       
       // Only sets the path fields. The text field shows `rep_install` once `visible1` runs.
       repDefault();
       
     }
  
     //=============================================================
     public static void main(String[] args)
     { InstallDataDE fen = new InstallDataDE(File.separator);
       // Fixed size to match the absolute pixel constraints used in `placeCompos0`.
       fen.setSize(620,430);
       fen.setVisible(true);
     }
  
   //=====================================================
   public void repDefault()
   {
	   // Free space is measured on the working directory itself, because the data_dispex folder
	   // does not exist yet. `getFreeSpace` returns bytes, and two divisions by 1024 give whole
	   // megabytes. For example, 5368709120 bytes becomes 5120.
	   rep_install = System.getProperty("user.dir");
	   rep_install1 = rep_install;
	   firep_install =  new File(rep_install);
	   espdisp = firep_install.getFreeSpace();
	   espdisp = espdisp/1024/1024;   
	   rep_install = rep_install+chemdispex;
	   
   }
  //=====================================================
   public void invisible()
   {   
     // Hides every component created in `placeCompos0`. Components of different steps share screen
     // positions, so each `visibleN` relies on this call first to avoid overlaps.
     titre.setVisible(false);
     idata_dispex1.setVisible(false);
	  
	 PrecedentB.setVisible(false);
	 SuivantB.setVisible(false);
	 OKB.setVisible(false);
	 QuitterB.setVisible(false);
	 
	 Bienvenue.setVisible(false);
	 atten1.setVisible(false);
	 atten2.setVisible(false);
	 recommande.setVisible(false);
	 recommande_s.setVisible(false);
	 cliquez.setVisible(false);
	 abandonner.setVisible(false);
	 installe.setVisible(false);
	 installe_s.setVisible(false);
	 repertoire.setVisible(false);
	 choixrepB.setVisible(false);
	 necessaire.setVisible(false);
	 esp_nece.setVisible(false);
	 disponible.setVisible(false);
	 esp_disp.setVisible(false);
	 va_etre.setVisible(false); 
	 lab_rep.setVisible(false);
	 demarrer.setVisible(false);
	 succes.setVisible(false);
	 warning1.setVisible(false);
     fermerB.setVisible(false);
     
	 
   }
  //=====================================================
   public void visible0()
   {   
     // The welcome step shows no Previous button, since there is no step before it.
     titre.setVisible(true);
     idata_dispex1.setVisible(true);
     
	  
	 SuivantB.setVisible(true);
	 QuitterB.setVisible(true);
	 
	 Bienvenue.setVisible(true);
	 atten1.setVisible(true);
	 atten2.setVisible(true);
	 recommande.setVisible(true);
	 recommande_s.setVisible(true);
	 cliquez.setVisible(true);
	 
	 abandonner.setVisible(true);
  		 	 
   }
  //=====================================================
   public void visible1()
   {   
	 titre.setVisible(true);
	 
	 PrecedentB.setVisible(true);
	 SuivantB.setVisible(true);
	 QuitterB.setVisible(true);
	 
	 installe.setVisible(true);
	 installe_s.setVisible(true);
	 repertoire.setVisible(true);
	 choixrepB.setVisible(true);
	 necessaire.setVisible(true);
	 esp_nece.setVisible(true);
	 disponible.setVisible(true);
	 esp_disp.setVisible(true);
	 
	 
	 // Labels and the text field are refreshed each time step 1 is shown, so values changed by the
	 // chooser or by `repDefault` appear. The text field is output only: its content is never read
	 // back into `rep_install`.
	 esp_nece.setText(String.valueOf(espnece)+" M°");	
	 esp_disp.setText(String.valueOf(espdisp)+" M°");
	 
	 repertoire.setText(rep_install);
  		 	 
   }
  //=====================================================
   public void visible2()
   {	   
	 
	 // The title is not re-shown on this step. OK appears in the same slot that Next uses on
	 // earlier steps.
	 PrecedentB.setVisible(true);
	 OKB.setVisible(true);
	 QuitterB.setVisible(true);
	 va_etre.setVisible(true);
	 lab_rep.setVisible(true);
	 demarrer.setVisible(true);
	 
	 lab_rep.setText(rep_install);
   }
  //=====================================================
   public void visible3()
   { succes.setVisible(true);
	 warning1.setVisible(true);
     fermerB.setVisible(true);
     
     
   }
  //=====================================================
   public void placeCompos0()
   {
	// Each `SpringLayout.Constraints` here is x, y, width and height in pixels. Several components
	// from different steps overlap, for example `Bienvenue` at y=20 and `installe` at y=30.
	JPanel pan1 = new JPanel(new SpringLayout());
	titre = new JLabel();
    titre.setIcon(new ImageIcon(getClass().getResource("icon/titre.gif")));
	pan1.add(titre,new SpringLayout.Constraints(Spring.constant(0),Spring.constant(25),Spring.constant(80),Spring.constant(300)));
	  
	  
	//-------------------------------------------------------------------------------
    Bienvenue= new JLabel("Bienvenue dans l'installation ");
	pan1.add(Bienvenue,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(20),Spring.constant(400),Spring.constant(20)));

    recommande=new JLabel("des données de DispatchExpert");
    pan1.add(recommande,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(50),Spring.constant(400),Spring.constant(10)));

    // Unlike the icons above, these are read as plain file paths relative to the working
    // directory, not through the class loader.
    ImageIcon iconeInfoA = new ImageIcon("icon/infoa.gif");
    ImageIcon iconeInfoB = new ImageIcon("icon/infob.gif");
    
    idata_dispex1 = new JButton(iconeInfoA);
    idata_dispex1.setRolloverIcon(iconeInfoB);
	pan1.add(idata_dispex1,new SpringLayout.Constraints(Spring.constant(350),Spring.constant(35),Spring.constant(20),Spring.constant(20)));

    recommande_s=new JLabel("    applications avant de continuer");
	pan1.add(recommande_s,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(75),Spring.constant(400),Spring.constant(20)));

	atten1=new JLabel("ATTENTION : ce logiciel est protégé par la loi sur");
	pan1.add(atten1,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(130),Spring.constant(400),Spring.constant(20)));
	atten2=new JLabel("le Copyright et les conventions internationales");
	pan1.add(atten2,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(155),Spring.constant(400),Spring.constant(20)));

	cliquez=new JLabel("Cliquez sur 'Suivant' pour continuer");
	pan1.add(cliquez,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(250),Spring.constant(400),Spring.constant(20)));

	abandonner=new JLabel("ou 'Quitter' pour abandonner l'installation");
	pan1.add(abandonner,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(275),Spring.constant(400),Spring.constant(20)));
  //------------------------------------------------------------------------------------
     
    installe=new JLabel("Les données de DispatchExpert seront");
	pan1.add(installe,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(30),Spring.constant(400),Spring.constant(15)));

    installe_s=new JLabel("installées dans le répertoire suivant :");
	pan1.add(installe_s,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(45),Spring.constant(400),Spring.constant(20)));

    repertoire = new JTextField("",20);
	pan1.add(repertoire,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(80),Spring.constant(250),Spring.constant(20)));
		
    choixrepB = new JButton(" ... ");
	pan1.add(choixrepB,new SpringLayout.Constraints(Spring.constant(360),Spring.constant(80),Spring.constant(30),Spring.constant(20)));
    //-------------------------------------------------------------------------------		
    
    necessaire=new JLabel("Espace disque nécessaire : ");
	pan1.add(necessaire,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(145),Spring.constant(200),Spring.constant(20)));

    esp_nece=new JLabel("");
	pan1.add(esp_nece,new SpringLayout.Constraints(Spring.constant(320),Spring.constant(145),Spring.constant(50),Spring.constant(20)));

    disponible=new JLabel("Espace disque disponible : ");
	pan1.add(disponible,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(170),Spring.constant(200),Spring.constant(20)));

    esp_disp=new JLabel("");
	pan1.add(esp_disp,new SpringLayout.Constraints(Spring.constant(320),Spring.constant(170),Spring.constant(50),Spring.constant(20)));

    //-------------------------------------------------------------------------------
    va_etre=new JLabel("Le répertoire des données de DispatchExpert sera en :");
	pan1.add(va_etre,new SpringLayout.Constraints(Spring.constant(40),Spring.constant(50),Spring.constant(400),Spring.constant(20)));

    lab_rep=new JLabel("");
	pan1.add(lab_rep,new SpringLayout.Constraints(Spring.constant(10),Spring.constant(80),Spring.constant(400),Spring.constant(20)));

    demarrer=new JLabel("Cliquez sur 'OK' pour démarrer l'installation");
	pan1.add(demarrer,new SpringLayout.Constraints(Spring.constant(40),Spring.constant(180),Spring.constant(400),Spring.constant(20)));

	//-------------------------------------------------------------------------------
    PrecedentB   =new JButton("Précédent");
	pan1.add(PrecedentB,new SpringLayout.Constraints(Spring.constant(100),Spring.constant(350),Spring.constant(100),Spring.constant(20)));

    SuivantB    =new JButton("Suivant");
	pan1.add(SuivantB,new SpringLayout.Constraints(Spring.constant(200),Spring.constant(350),Spring.constant(100),Spring.constant(20)));

    OKB    =new JButton("OK");
	// Same rectangle as `SuivantB` at (200,350). Only one of the two is ever visible in a step.
	pan1.add(OKB,new SpringLayout.Constraints(Spring.constant(200),Spring.constant(350),Spring.constant(100),Spring.constant(20)));

    QuitterB    =new JButton("Quitter");
	pan1.add(QuitterB,new SpringLayout.Constraints(Spring.constant(300),Spring.constant(350),Spring.constant(80),Spring.constant(20)));
 
    succes    =new JLabel("Les dossiers de données ont été installés avec succès");
	pan1.add(succes,new SpringLayout.Constraints(Spring.constant(40),Spring.constant(70),Spring.constant(400),Spring.constant(20)));

    warning1    =new JLabel("Fermer cette fenêtre et lancer DispatchExpert.exe");
	pan1.add(warning1,new SpringLayout.Constraints(Spring.constant(40),Spring.constant(200),Spring.constant(330),Spring.constant(20)));
    
    fermerB    =new JButton("Fermer cette fenêtre d'installation");
	pan1.add(fermerB,new SpringLayout.Constraints(Spring.constant(40),Spring.constant(300),Spring.constant(230),Spring.constant(20)));
   
    //=====================       
        panI.add(pan1,new SpringLayout.Constraints(Spring.constant(80),Spring.constant(0),Spring.constant(500),Spring.constant(370)));
      
   }
  //=====================================================
   public void ecouteEvent()
   {
     // All buttons share one listener, which tells them apart by event source.
     idata_dispex1.addActionListener(gestEvenA);
     PrecedentB.addActionListener(gestEvenA);
     SuivantB.addActionListener(gestEvenA);
     QuitterB.addActionListener(gestEvenA);
     OKB.addActionListener(gestEvenA);
     choixrepB.addActionListener(gestEvenA);
     
     fermerB.addActionListener(gestEvenA);

     addWindowListener(gestEvenW);
   }
  //========================================
  // Called by GestionEvenementsA on OKB click
  public int write_data_dispex()
  {
    // The path is always under the working directory, whatever folder was chosen. If conf/settings
    // does not exist there, `FileWriter` throws an `IOException` and the method returns 1. On
    // success the file is overwritten with `rep_install1` and a newline, and the method returns 0.
    String chemconf = System.getProperty("user.dir")+chemconfsetting+"data_dispex.dat";
	    
	try	{ 
		     FileWriter fw = new FileWriter(chemconf);
		     BufferedWriter out = new BufferedWriter(fw);
		     out.write(rep_install1+"\n");
		     out.close();
		     return 0;
		}
	catch (IOException et)
	     { System.out.println("Erreur : " + et.toString()); 
	       return 1;
	     }
	     
  }
  //================================================================
  private void changeLF (int x) { 
	    // The chosen look is applied to this frame's component tree, then the global default is
	    // set to the system look for components created later; any failure is ignored.
	    try {	    	
	    	UIManager.setLookAndFeel (looks[x].getClassName());	    	
	    	SwingUtilities.updateComponentTreeUI(this);	
	    	UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName()); 
	    } catch (Exception e) { }
   	}
    // rappelé par GestionEvenementsA  
    //==========================================================
   public String choixRep(String Texte1,String Texte2) 
   { String chem1="";
       
       // Returns the absolute path of the chosen directory, or "" when the dialog is cancelled.
       // Any result other than `CANCEL_OPTION` counts as approval.
       if(fileChooser==null)
         { fileChooser=new JFileChooser(".");
         }
       
       fileChooser.setDialogTitle(Texte1);
       fileChooser.setApproveButtonText(Texte2);
       fileChooser.setMultiSelectionEnabled(true);
       fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       
       if(fileChooser.showOpenDialog(this)!=JFileChooser.CANCEL_OPTION)
	       { File fi=fileChooser.getSelectedFile();
		     chem1 =fi.getAbsolutePath();
	    	} 
        return chem1;
   }
   //=========================================================
   class GestionEvenementsA implements ActionListener
   {      
          //========================================
          public void actionPerformed(ActionEvent event)
          { Object objet=event.getSource();
      
            if(objet==idata_dispex1)
              { 
               // The name "idata_dispex1" picks the help file `aideEL<sep>idata_dispex1.htm`. The
               // dialog is modal, so `setVisible` blocks until it closes.
               aideXEL aideEL=new aideXEL(InstallDataDE.this,7,"idata_dispex1",sep);
               aideEL.setSize(350,500);
               aideEL.setVisible(true);
               
      		  }
      		  
      		// Exactly one of the following tests can match the new step value, so only one step is
      		// drawn.
      		if(objet==PrecedentB)
      		  { etape--;
                if(etape==0)
      		      { invisible();visible0();
      		       }
      		     if(etape==1)
      		      { invisible();visible1();
      		       }
      		     if(etape==2)
      		      { invisible();visible2();
      		       }
      		  }      		
             // Next is visible only on steps 0 and 1, so in practice it moves to step 1 or 2. Step
             // 3 is normally reached through OK.
             if(objet==SuivantB)
      		  { etape++;
      		     if(etape==1)
      		      { invisible();visible1();
      		       }
      		     if(etape==2)
      		      { invisible();visible2();
      		   	   }
                 if(etape==3)
                  { invisible();visible3();
                   } 
      		  }
      		  
      		if(objet==QuitterB)
                 { String[] options = {"OUI","NON"};
                   // With custom options the dialog returns the chosen index. "OUI" is index 0,
                   // which equals `YES_OPTION`, so only that choice exits. "NON" is preselected,
                   // and closing the dialog returns -1.
                   int retour=JOptionPane.showOptionDialog(InstallDataDE.this.panI," DispatchExpert n'est pas installé\n"+
                   "  Voulez-vous vraiment quitter ? "+'\n'+'\n',
                   " Quitter l'installation ",
                   JOptionPane.YES_NO_OPTION,
                   JOptionPane.QUESTION_MESSAGE,
                   null,
                   options,
                   options[1]);
                   if(retour==JOptionPane.YES_OPTION)
                   System.exit(0);
                   
                 }
      		   //etape==3 fin installation
      		if(objet==OKB)
      		 { 
      		   // `rep_install` already includes the data_dispex suffix, so the existence test
      		   // below checks the data folder itself, not its parent.
      		   firep_install =  new File(rep_install);	   
      		   
      		   
      		   // Example: `espnece` 100 and `espdisp` 80 give a warning, and the wizard stays on
      		   // step 2 with nothing created.
      		   if(espnece>espdisp)
                 { JOptionPane.showMessageDialog(InstallDataDE.this.panI,
                   "\n Mémoire disponible insuffisante "+'\n'+'\n',
                   " Répertoire d'installation des données",
                   JOptionPane.WARNING_MESSAGE);
                   }
                else  
                {
                   // Installing over an existing data folder is refused, and the wizard stays on
                   // step 2.
                   if(firep_install.exists()){
                     JOptionPane.showMessageDialog(InstallDataDE.this.panI,
                     "\n Le dossier de données existe déjà "+'\n'+"         sous ce répertoire "+'\n'+'\n',
                     " Répertoire d'installation des données",
                     JOptionPane.WARNING_MESSAGE);
                   }   
                   else
                   {
                   String dir_listes=rep_install+chemlistes;				   
				   File firepl = new File(dir_listes);
				   
				   String dir_critl=rep_install+chemcriteres;				   
				   File firepl2 = new File(dir_critl);
				   
				   String dir_messl=rep_install+chemmessages;				   
				   File firepl3 = new File(dir_messl);
				   
				   String dir_recepl=rep_install+chemreceptions;				   
				   File firepl4 = new File(dir_recepl);
                   
                   // mkdirs creates any missing parents, including rep_install itself, so the
                   // order of these calls does not matter. Each folder is new, so each call
                   // returns true unless the directory cannot hold it.
                   boolean cree=firepl.mkdirs();											
                   
                   String dir_envois=rep_install.concat(chemenvois);				   
				   File firep2 =  new File(dir_envois);
				   cree&=firep2.mkdirs();
					
				   String dir_envcrit=rep_install.concat(chemenvcrit);				   
				   File firep3 =  new File(dir_envcrit);
				   cree&=firep3.mkdirs();
				   
				   String dir_inst0=rep_install.concat(cheminst0);				   
				   File firep4 =  new File(dir_inst0);				
				   cree&=firep4.mkdirs();
					
				   cree&=firepl2.mkdirs();
				   cree&=firepl3.mkdirs();
				   cree&=firepl4.mkdirs();
				   
				   String dir_trait0=rep_install.concat(chemtrait0);				   
				   String dir_trait=rep_install.concat(chemtrait);
				   String dir_receptionpj=rep_install.concat(chemreceptionpj);				   
				   
				   File firept0 =  new File(dir_trait0);
				   File firept =  new File(dir_trait);
				   File firerpj =  new File(dir_receptionpj);
				   
				   cree&=firept0.mkdirs();
				   cree&=firept.mkdirs();
				   cree&=firerpj.mkdirs();
				   
				   
				   String dir_trait0messdex=rep_install.concat(chemtrait0messdex);				   
				   String dir_traitmessdex=rep_install.concat(chemtraitmessdex);				   
				   				   
				   File firemdex = new File(dir_trait0messdex);
				   File firemdex1 = new File(dir_traitmessdex);
				   
				   cree&=firemdex.mkdirs();
				   cree&=firemdex1.mkdirs();
				   
                   
				   // The configuration is written only after the folder tree has been created. On a
				   // failure a message is shown and the wizard stays on step 2.
				   if(!cree)
                     { JOptionPane.showMessageDialog(InstallDataDE.this.panI,
                       "\n Impossible de créer les dossiers de données "+'\n'+"         sous ce répertoire "+'\n'+'\n',
                       " Répertoire d'installation des données",
                       JOptionPane.ERROR_MESSAGE);
                     }
				   else if(write_data_dispex()!=0)
                     { JOptionPane.showMessageDialog(InstallDataDE.this.panI,
                       "\n Impossible d'écrire le fichier de configuration "+'\n'+"         conf/settings/data_dispex.dat "+'\n'+'\n',
                       " Répertoire d'installation des données",
                       JOptionPane.ERROR_MESSAGE);
                     }
				   else
				   {
				   // Moves from step 2 to step 3. The test below matches because OK is shown only
				   // on step 2.
				   etape++;
				   if(etape==3)
                   { invisible();visible3();
                    } 
				   }
      		     }
      		    }
      		 }
             //-----------------------------------------------------------------------------------------------------
             if(objet==choixrepB)
               { 
                 // `rep_install` is overwritten with the chooser result before it is checked, so a
                 // cancel leaves it as "".
                 rep_install=choixRep(" Choix d'un répertoire d'installation des données","OK installation");
                     
                 // choixRep returns "" on cancel.
                 if(!rep_install.equals(""))
                   { firep_install =  new File(rep_install);
                     // Free space is taken from the chosen parent, which exists, not from the
                     // not-yet-created data folder. Example: 2147483648 bytes becomes 2048.
                     espdisp = firep_install.getFreeSpace();
                     espdisp = espdisp/1024/1024;
                     esp_nece.setText(String.valueOf(espnece)+" M°");	
			         esp_disp.setText(String.valueOf(espdisp)+" M°");
                     // The parent path is kept for the configuration file before the suffix is
                     // appended for the folders to create.
                     rep_install1=rep_install;
                     rep_install=rep_install+chemdispex;
                     repertoire.setText(rep_install);
                     
                     
                   }
                  else
                   {
                   // A cancel discards any folder chosen earlier and restores the
                   // working-directory default, but the text field keeps its previous text.
                   repDefault();
                    }    
               }
               
               if(objet==fermerB)
			   {
                 // Ends the JVM directly, with no confirmation.
                 System.exit(0);
                 }    
          }      
   }// fin GestionEvenementsA 
    
 /**
  * Closing the window ends the JVM at any step, without the confirmation that Quit asks for.
  */
 class GestionEvenementsW extends WindowAdapter implements WindowListener 
 { public void windowClosing(WindowEvent event){ 
      System.exit(0);
    }
 }     
    
 }
