package org.syravel.jssplitter.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import org.apache.regexp.RESyntaxException;
import org.syravel.jssplitter.jsprocessor.DescBean;
import org.syravel.jssplitter.jsprocessor.JSFileProcessor;

/**
 * Class MainPanel
 *
 * Provides a GUI for the JSFileProcessor class
 */
public class MainPanel extends JPanel {

  private IniBean ini;
  /**
   * The name of INI-file to store the last used directory path
   */
  private final String INIFNAME = "split.ini";
  
  
  /**
   * Initial directory
   */
  private String startPath = new String();

  JTextField filename = new JTextField(25);
  PlainDocument pd = new PlainDocument();
  JButton tgb = new JButton("..."); // Target file selector button
  JButton addb = new JButton("Add file(s)"); // "Add selected files" button
  JButton remb = new JButton("Remove"); // "Remove selected files" button
  JButton upb = new JButton("Move Up"); // "Move selected file up" button
  JButton dwnb = new JButton("Move Down"); // "Move selected file down" button
  JButton clearb = new JButton("Clear"); // "Remove all files" button
  JButton mkb = new JButton("Make");
  JCheckBox chbck = new JCheckBox("Compress source", true);
  DefaultListModel lItems = new DefaultListModel();
  JList select = new JList(lItems);

  JPanel mainbuttons = new JPanel();
  JPanel buttons = new JPanel();

  JScrollPane scroll = new JScrollPane(select,
    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  /**
   * Class constructor
   *
   */
  public MainPanel(IniBean ini) {
    super();
    this.ini = ini;
    
    setLayout(new FlowLayout());
    buttons.setLayout(new GridLayout(5, 1));
    mainbuttons.setLayout(new GridLayout(1, 2));

    select.setVisibleRowCount(10);

    addb.addActionListener(new AddL());
    remb.addActionListener(new RemL());
    tgb.addActionListener(new TgL());
    upb.addActionListener(new UpL());
    dwnb.addActionListener(new DownL());
    clearb.addActionListener(new ClearL());
    mkb.addActionListener(new MakeL());
    select.addListSelectionListener(new SelL());
    filename.setDocument(pd);
    pd.addDocumentListener(new FnameL());

    remb.setEnabled(false);
    upb.setEnabled(false);
    dwnb.setEnabled(false);
    mkb.setEnabled(false);
    clearb.setEnabled(false);
    add(scroll);
    buttons.add(addb);
    buttons.add(remb);
    buttons.add(upb);
    buttons.add(dwnb);
    buttons.add(clearb);
    add(buttons);
    add(chbck);
    add(new JLabel("                                                                                    "));
    add(new JLabel("Output file:"));
    add(filename);
    add(tgb);
    mainbuttons.add(mkb);
    add(mainbuttons);
    select.setBorder(new TitledBorder(new LineBorder(Color.white),
      "Source file(s):"));
  }

  /**
   * void setEnableMake()
   *
   * Enables or disables "Make" and "Clear" buttons depending
   * on the list content
   */
  void setEnableMake() {
    if (lItems.getSize() == 0) {
      clearb.setEnabled(false);
      mkb.setEnabled(false);
    } else {
      clearb.setEnabled(true);
      if (filename.getText().equals("")) {
        mkb.setEnabled(false);
      } else {
        mkb.setEnabled(true);
      }
    }
  }

  /**
   * void removeItem(Object[] items)
   *
   * removes items from the list of source files
   */
  private void removeItem(Object[] items) {
    for (int i = 0; i < items.length; i++) {
      lItems.removeElement(items[i]);
    }
    setEnableMake();
    remb.setEnabled(false);
  }


  /**
   * void target(String[] msk)
   *
   * Opens the dialog window for the target file selection
   */
  public void target(String[] msk) {

    JFileChooser c = new JFileChooser(ini.getLastDirectoryPath());
    JSFileFilter jsf = new JSFileFilter(msk);
    c.setFileFilter(jsf);
    c.setAcceptAllFileFilterUsed(false);
    c.setMultiSelectionEnabled(false);
    int rVal = c.showOpenDialog(this);
    if (rVal == JFileChooser.APPROVE_OPTION) {
      readTarget(c);
    }
  }

   /**
    * void readTarget(JFileChooser c)
    *
    * Changes view depending on selected target file
    * loads source file(s) list
    */
   private void readTarget(JFileChooser c) {
     ini.setLastDirectoryPath(c.getCurrentDirectory().toString());
     if (c.getDescription(c.getSelectedFile()).indexOf(".js") > 0) {
       filename.setText((c.getSelectedFile()).getPath());
     } else if (c.getDescription(c.getSelectedFile()).indexOf(".cnct") > 0) {
       try {
         readDesc((c.getSelectedFile()).getPath(), false);
       }
       catch (Exception ex) {
         javax.swing.JOptionPane.showMessageDialog(mkb,
           "<html><b>Error:</b><br>" + ex.getMessage(), "Error",
           JOptionPane.ERROR_MESSAGE);
         System.err.println(ex.getMessage());
       }
     }
   }

   /** Reads and processes the source file list
    *  @param tgPath - description file to be processed
    *  @param addItems - add to list items or replace list
    *  @throws Exception if something happens along the way
    */
   public void readDesc(String tgPath, boolean addItems) throws Exception {
     ini.setLastDirectoryPath(new File(tgPath).getParent());
     DescBean desc = JSFileProcessor.readDesc(tgPath);
     Object[] tmp = desc.getItems();
     if (!addItems) {
       lItems.clear();
     }
     for (int i = 0; i < tmp.length ; i++) {
       if (lItems.indexOf(tmp[i]) == -1) {
         lItems.add(lItems.getSize(), tmp[i]);
       }
     }
     filename.setText(desc.getTarget());
     chbck.setSelected(desc.isCompress());
   }


   /**
    * class AddL
    *
    * ActionListener for the "Add file(s)" button - calls swing FileSelector dialog with a file
    * filter to select individual files to be added to the list
    */
   class AddL implements ActionListener {
     public void actionPerformed(ActionEvent e) {

       JFileChooser c = new JFileChooser(ini.getLastDirectoryPath());
       String[] msk = new String[] {"js", "cnct"};
       JSFileFilter jsf = new JSFileFilter(msk);
       c.setFileFilter(jsf);
       c.setAcceptAllFileFilterUsed(false);
       c.setMultiSelectionEnabled(true);
       int rVal = c.showOpenDialog(MainPanel.this);
       if (rVal == JFileChooser.APPROVE_OPTION) {
         ini.setLastDirectoryPath(c.getCurrentDirectory().toString());
         File[] files = c.getSelectedFiles();
         for (int i = 0; i < files.length ; i++) {
           if (!files[i].canRead()) {
             javax.swing.JOptionPane.showMessageDialog(mkb,
               "<html>The application is not allowed to read from the file&nbsp;&nbsp;<b>"
               + files[i].getName() + "", "", JOptionPane.PLAIN_MESSAGE);
           } else {
            if (lItems.indexOf(files[i].getPath()) == -1) {
              if (files[i].getPath().endsWith(".js")) {
                lItems.add(lItems.getSize(), files[i].getPath());
              } else if (files[i].getPath().endsWith(".cnct")) {
                try {
                  readDesc(files[i].getPath(), true);
                }
                catch (Exception ex) {
                  javax.swing.JOptionPane.showMessageDialog(mkb,
                    "<html><b>Error:</b><br>" + ex.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
                  System.err.println(ex.getMessage());
                }
              }
            }
          }
         }
         select.clearSelection();
       }
       setEnableMake();
     }
   }


   /**
    * class RemL
    *
    * ActionListener for the "Remove file(s)" button - removes selected
    * items from the list
    */
   class RemL implements ActionListener {
     public void actionPerformed(ActionEvent e) {
       removeItem(select.getSelectedValues());
     }
   }

   /**
    * class ClearL
    *
    * ActionListener for the "Clear" button - removes
    * all items from the list
    */
   class ClearL implements ActionListener {
     public void actionPerformed(ActionEvent e) {
       removeItem(lItems.toArray());
     }
   }

  /**
   * class TgL
   *
   * ActionListener for the "..." button - forces the
   * call of target() method
   */
  class TgL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String[] msk = new String[] {"js", "cnct"};
      target(msk);
    }
  }

   /**
    * class UpL
    *
    * ActionListener for the "Move Up" button - moves the
    * selected source file results upper
    */
   class UpL implements ActionListener {
     public void actionPerformed(ActionEvent e) {
       int index = select.getSelectedIndex();
       String tmp = (String) lItems.get(index);
       lItems.set(index, lItems.get(index - 1));
       lItems.set(index - 1, tmp);
       select.clearSelection();
       select.setSelectedIndex(index - 1);
     }
   }

   /**
    * class DownL
    *
    * ActionListener for the "Move Down" button - moves the
    * selected source file results lower
    */
   class DownL implements ActionListener {
     public void actionPerformed(ActionEvent e) {
       int index = select.getSelectedIndex();
       String tmp = (String) lItems.get(index);
       lItems.set(index, lItems.get(index + 1));
       lItems.set(index + 1, tmp);
       select.clearSelection();
       select.setSelectedIndex(index + 1);
     }
   }

   /**
    * class SelL
    *
    * A listener for the list content selection event
    */
   class SelL implements ListSelectionListener {
     public void valueChanged(ListSelectionEvent e) {
       int index = select.getSelectedIndex();
       if (select.getSelectedValues().length == 1) {
         remb.setEnabled(true);
         if (index > 0) {
          upb.setEnabled(true);
         } else {
          upb.setEnabled(false);
         }
         if (index < lItems.getSize() - 1 ) {
           dwnb.setEnabled(true);
         } else {
           dwnb.setEnabled(false);
         }
       } else {
         if (select.getSelectedValues().length == 0) {
           remb.setEnabled(false);
         } else {
           remb.setEnabled(true);
         }
         upb.setEnabled(false);
         dwnb.setEnabled(false);
       }
     }
   }

   class FnameL implements DocumentListener {
     public void changedUpdate(DocumentEvent e) {
       setEnableMake();
     }
     public void insertUpdate(DocumentEvent e) {
       setEnableMake();
     }
     public void removeUpdate(DocumentEvent e) {
       setEnableMake();
     }
   }

   class MakeL implements ActionListener {
     public void actionPerformed(ActionEvent e) {
       File f = new File(filename.getText());
       int confirm = JOptionPane.YES_OPTION;
       if (f.exists()) {
         if (f.canWrite()) {
           confirm = javax.swing.JOptionPane.showConfirmDialog(mkb,
             "<html><b>" + f.getName() + "</b>&nbsp;&nbsp;alredy exist .<br>" +
             " Are you really want to change this file ?", "",
             JOptionPane.YES_NO_OPTION);
         } else {
           confirm = JOptionPane.NO_OPTION;
           javax.swing.JOptionPane.showMessageDialog(mkb,
             "<html>The application is not allowed to write to the file&nbsp;&nbsp;<b>"
             + f.getName() + "", "", JOptionPane.PLAIN_MESSAGE);
         }
       }
       if (confirm == JOptionPane.YES_OPTION) {
         try {
           makeTarget(f);
           javax.swing.JOptionPane.showMessageDialog(mkb,
             "<html><b>" + f.getName() + "</b>&nbsp;&nbsp;is generated successfully .",
             "", JOptionPane.PLAIN_MESSAGE);
           ini.saveIni();
         }
         catch (Exception ex) {
           javax.swing.JOptionPane.showMessageDialog(mkb, ex.getMessage(), "Error",
             JOptionPane.ERROR_MESSAGE);
           System.err.println(ex.getMessage());
         }
       }
     }

     private void makeTarget(File f) throws IOException, RESyntaxException {
       DescBean desc = new DescBean(lItems.toArray(), filename.getText(),
         chbck.isSelected());
       JSFileProcessor.makeTarget(desc);
       writeDesc(desc);
     }

     private void writeDesc(DescBean desc) throws RESyntaxException, IOException {
       File df = JSFileProcessor.writeDesc(desc);
       ini.addRecent(new Item(df.getName(), df.getPath()));
     }

   }

}
