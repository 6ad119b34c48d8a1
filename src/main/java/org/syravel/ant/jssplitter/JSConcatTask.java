/*
 * An Ant task that collects script paths from nested filesets and filelists, then passes a
 * DescBean describing them to JSFileProcessor.makeTarget. init must run first, because it creates
 * the items list that the addConfigured methods append to. When execute runs, a .cnct target is
 * read as a descriptor whose own items go ahead of the collected paths, while a .js target gets a
 * new descriptor built from the collected paths and the compress flag. Every failure is rethrown
 * as a BuildException.
 */
package org.syravel.ant.jssplitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.regexp.RESyntaxException;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileList;
import org.apache.tools.ant.types.FileSet;
import org.syravel.jssplitter.jsprocessor.DescBean;
import org.syravel.jssplitter.jsprocessor.JSFileProcessor;

public class JSConcatTask extends Task {

	private String targetfile;
	private boolean compressed = true;

	/**
	 * Protected so that subclasses can append their own paths before calling execute.
	 */
	protected ArrayList items;

	public void execute() throws BuildException {
		if (targetfile == null) {
			throw new BuildException("targetfile attribute is required");
		}

		String targetFile = null;
		try {
			targetFile = super.getProject().resolveFile(targetfile).getPath();
		} catch (Exception e) {
			throw new BuildException(e);
		}
		DescBean desc = new DescBean();

		if (targetFile.endsWith(".cnct")) {
			try {
				desc = JSFileProcessor.readDesc(targetFile);

				// items from the descriptor go before the configured ones
				for (int i = 0; i < desc.getItems().length; i++) {
					// Inserting at index i rather than at 0 keeps the descriptor's own order:
					// descriptor items a and b ahead of configured item x give a, b, x.
					items.add(i, desc.getItems()[i]);
				}
				desc.setItems(items.toArray());
			} catch (Exception e) {
				throw new BuildException(e);
			}
		} else if (targetFile.endsWith(".js")) {
			// The compress attribute is used only in this branch; the .cnct branch builds on the
			// descriptor read from the file.
			desc = new DescBean(items.toArray(), targetFile, compressed);
		} else {
			throw new BuildException("targetfile must be .cnct or .js");
		}

		this.log("Building " + desc.getTarget());
		try {
			JSFileProcessor.makeTarget(desc);
		} catch (IOException e) {
			throw new BuildException(e);
		} catch (RESyntaxException e) {
			throw new BuildException(e);
		}
	}

	public void init() {
		super.init();
		items = new ArrayList();
	}

	public void addConfiguredFileset(FileSet fileset) {
		DirectoryScanner dirscan = fileset.getDirectoryScanner(super.getProject());
		String files[] = dirscan.getIncludedFiles();
		// getIncludedFiles returns paths relative to the base directory, so the base directory and
		// a separator are prefixed to make full paths.
		String path = dirscan.getBasedir().getPath() + File.separator;
		for (int i = 0; i < files.length; i++) {
			items.add(path + files[i]);
		}
	}

	public void addConfiguredFilelist(FileList filelist) {
		String files[] = filelist.getFiles(super.getProject());
		String path = filelist.getDir(super.getProject()).getPath() + File.separator;
		for (int i = 0; i < files.length; i++) {
			items.add(path + files[i]);
		}
	}

	public void log(String str) {
		super.log(str);
	}

	public void setTargetfile(String targetFile) {
		this.targetfile = targetFile;
	}

	public void setCompress(boolean compressed) {
		this.compressed = compressed;
	}

}
