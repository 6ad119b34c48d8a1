/*
 * A Swing applet that can also run on its own through the nested AppFrame. It hosts a MainPanel
 * and a menu bar with File (open, recent files, exit) and "?" (About). The IniBean created in init
 * is shared with MainPanel and saved on exit, on stop, and when a recent entry fails to open. Each
 * time the mouse enters the recent-files submenu it is rebuilt from the IniBean, and entering the
 * File menu enables it only when the list is non-empty.
 */
package org.syravel.jssplitter.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class JSConcat extends JApplet {

	/**
	 * Loaded when the class initializes; project.name, project.version and build.number must be
	 * present in it.
	 */
	static ResourceBundle props = ResourceBundle.getBundle("app");

	MainPanel mp;

	/**
	 * Referred to by index elsewhere: 0 is File, 1 is "?", 2 is the recent-files submenu.
	 */
	JMenu menus[] = new JMenu[]{
		new JMenu("File"),
		new JMenu("?"),
		new JMenu("Recent files")
	};

	/**
	 * Index 0 is Open, 1 is Exit, 2 is About.
	 */
	JMenuItem items[] = new JMenuItem[]{
		new JMenuItem("Open...", 'o'),
		new JMenuItem("Exit", 'x'),
		new JMenuItem("About", 'a')
	};

	IniBean ini;

	ActionListener OpenL = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String msk[] = new String[]{"cnct"};
			mp.target(msk);
		}
	};

	ActionListener RecentL = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// substring(3) strips the "n. " prefix added by fillMenu; with at most seven entries n
			// is a single digit, so "3. foo.cnct" gives "foo.cnct". The tooltip holds the full
			// value.
			Item nv = new Item(((JMenuItem) e.getSource()).getText().substring(3), ((JMenuItem) e.getSource()).getToolTipText());

			try
			{
				mp.readDesc(nv.getValue(), false);
			}
			catch (Exception ex)
			{
				// An entry that fails to open is dropped, so it is missing when the submenu is
				// next rebuilt.
				ini.removeRecent(nv);
				ini.saveIni();
				JOptionPane.showMessageDialog(mp, "<html><b>Error:</b><br>" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				System.err.println(ex.getMessage());
			}
		}
	};

	ActionListener ExitL = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ini.saveIni();
			System.exit(0);
		}
	};

	ActionListener AboutL = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(mp, "<html><b>" + JSConcat.props.getString("project.name") +"</b> "+ JSConcat.props.getString("project.version") +" build " + JSConcat.props.getString("build.number") + " <br>"+
				"javascript preprocessing<br><br>"+
				"(c) 2003 by Contributors to the Acme Tools codebase <br>"+
				"under the Mozilla Public License Version 1.1<br>"+ 
				" All rights reserved.<br><br>"+
				"This product includes software developed by the<br>"+
				"Apache Software Foundation (http://www.apache.org/).",
				"About "+JSConcat.props.getString("project.name") , JOptionPane.INFORMATION_MESSAGE);
		}
	};

	public static void main( String[] args ) {
		try {
			// If the look and feel can't be set, the default one is kept.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}
		// AppFrame hosts the applet so it can run as a standalone application.
		AppFrame theApp = new AppFrame();
		theApp.setSize(450, 330);
		theApp.setResizable( false );
		theApp.show();
	}

	static class FileL extends MouseAdapter {

		private final JSConcat applet;

		FileL(JSConcat applet) {
			this.applet = applet;
		}

		/**
		 * Enables the recent-files submenu only when there is something to list.
		 */
		public void mouseEntered(MouseEvent e) {
			if (applet.ini.getRecentList().size() > 0)
				applet.menus[2].setEnabled(true);
			else
				applet.menus[2].setEnabled(false);
		}
	}

	static class RFileL extends MouseAdapter {

		private final JSConcat applet;

		RFileL(JSConcat applet) {
			this.applet = applet;
		}

		/**
		 * Rebuilds on every hover, so the submenu shows changes made since it was last opened.
		 */
		public void mouseEntered(MouseEvent e) {
			applet.fillMenu();
		}
	}

	static class AppFrame extends JFrame {

		JSConcat fApplet;

		public AppFrame() {
			this.setTitle(props.getString("project.name") +
				" v." + props.getString("project.version"));
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// stop saves the settings before the process exits.
					fApplet.stop();
					fApplet.destroy();
					System.exit(0);
				}
			});
			fApplet = new JSConcat();
			// With no applet container, init and start are called here by hand before the applet
			// is added to the frame.
			fApplet.init();
			fApplet.start();
			getContentPane().add(fApplet);
		}
	}

	public void init() {
		// Must be created before MainPanel and before any listener can fire, since both use it.
		ini = new IniBean();

		mp = new MainPanel(ini);
		getContentPane().add(mp);

		menus[0].setMnemonic('f');
		menus[0].addMouseListener(new FileL(this));
		menus[1].setMnemonic('h');
		JMenuBar mb = new JMenuBar();
		menus[2].addMouseListener(new RFileL(this));

		items[0].addActionListener(OpenL);
		items[2].addActionListener(AboutL);
		items[1].addActionListener(ExitL);

		menus[0].add(items[0]);
		menus[0].addSeparator();
		menus[0].add(menus[2]);
		menus[0].addSeparator();
		menus[0].add(items[1]);

		menus[1].add(items[2]);
		mb.add(menus[0]);
		mb.add(menus[1]);
		setJMenuBar(mb);
	}

	private void fillMenu() {
		// Clearing first keeps old entries from piling up on each rebuild.
		menus[2].removeAll();
		LinkedList rlist = ini.getRecentList();
		if (rlist.size() > 0) {
			for (int i = 0; i < rlist.size(); i++) {
				JMenuItem ritem = new JMenuItem((i + 1) + ". " + ((Item) rlist.get(i)).getName());
				ritem.addActionListener(RecentL);
				ritem.setToolTipText(((Item) rlist.get(i)).getValue());
				menus[2].add(ritem);
			}
		}
	}

	public void stop() {
		// Saves the settings whenever the applet is stopped, including when the standalone window
		// closes.
		ini.saveIni();
	}
}
