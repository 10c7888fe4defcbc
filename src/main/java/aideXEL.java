/*
 * A modal help dialog that reads an HTML file, `aideEL<SEP><courELx>.htm` relative to the working
 * directory, into one string. It then inserts that string into an HTML document shown in a
 * read-only, scrollable editor pane. If the file cannot be read, the attempted path is printed and
 * the pane stays empty. The caller sets size and visibility.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

//=============================================================
public class aideXEL extends JDialog
   {
     //-------------------------------------
     public aideXEL(Frame parent, int XEL,String courELx,String SEP)
       { super(parent," AIDE CONTEXTUELLE ",true);
	   
	      JEditorPane textArea = new JEditorPane();
	      //Install the HTMLEditorKit on JEditorPane
	      HTMLEditorKit kit = new HTMLEditorKit();
	      HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
	      textArea.setContentType("text/plain");
	      kit.install(textArea);
	      textArea.setEditorKit(kit);
	      textArea.setDocument(doc);
          // Makes the document ignore charset meta tags in the inserted HTML instead of throwing a
          // charset-change exception.
          doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE); 
          String courEL="";
          //---------------------------------------------------------
	 
	      try {
			   FileReader fel = new FileReader("aideEL"+SEP+courELx+".htm");
		       BufferedReader bfel = new BufferedReader(fel);
		           
			   String ligne;
		   
			   // `readLine` strips line terminators, so each line gets "\n" back when appended.
			   while((ligne=bfel.readLine())!=null)
			   { courEL=courEL.concat(ligne+"\n");
			     }
			   bfel.close();
			   }
		   catch(Exception elx)
		      { System.out.println("===!!"+SEP+"aideEL"+SEP+courELx+".htm");
		         }			  
		      
		     //-----------------------------------------------------------  
		     try {
			        // Appends the whole text at the end of the empty document, with no pop or push
			        // of tags. Failures are only printed.
			        kit.insertHTML(doc, doc.getLength(), courEL, 0, 0, null);
			 } catch (Exception e) { e.printStackTrace(); }
			 //---------------------------------------------------
	          
	
		  	  textArea.setCaretPosition(0);
	          textArea.setEditable(false);
	          JScrollPane areaScrollPane = new JScrollPane(textArea);
	          //------------------------
	          
	          JPanel comPane=new JPanel(new BorderLayout());
	          comPane.add(areaScrollPane);
	          getContentPane().add(comPane,BorderLayout.CENTER);
	          comPane.setVisible(true);	        
	          
	          
	  	 
	  }// end public aideXEL
  }
