/*
 * Extends the concat task by adding the entries of a nested path to the collected items. For each
 * item it then looks for a companion file in a subdirectory named by impldir, with the item's
 * extension replaced by implsuff. Companions that exist are appended after every item, and the
 * parent's execute then builds the target.
 */
package org.syravel.ant.jssplitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.Path;

public class QXJSConcatTask extends JSConcatTask {

	private Path path;
	private String implDir;
	private String implSuff;

	public void execute() throws BuildException {
		if (implDir == null) {
			throw new BuildException("impldir attribute is required");
		}
		if (implSuff == null) {
			throw new BuildException("implsuff attribute is required");
		}

		String list[] = this.path == null ? new String[0] : this.path.list();
		for (int i = 0; i < list.length; i++) {
			items.add(list[i]);
		}

		ArrayList impls = new ArrayList();

		Iterator it = items.iterator();
		try {
			while (it.hasNext()) {
				String path = (String) it.next();
				File file = new File(path);
				// Any item that is not an existing regular file stops the build.
				if (!file.exists() || !file.isFile()) throw new BuildException("cannot handle not a file");

				String fileName = file.getName();
				// Example: item /src/a/Foo.js with impldir impl and implsuff _impl.js gives
				// /src/a/impl/Foo_impl.js.
				String implName = path.substring(0, path.indexOf(fileName)) +
					implDir + File.separator +
					fileName.substring(0, fileName.lastIndexOf("."))
					+ implSuff;

				File implfile = new File(implName);

				if (implfile.exists()) impls.add(implName);
			}
		} catch (Exception ex) {
			throw new BuildException(ex);
		}

		// Companions are added only after the loop, because adding to items while its iterator is
		// in use would make the iterator fail.
		items.addAll(impls);

		super.execute();
	}

	public void setImpldir(String impldir) {
		this.implDir = impldir;
	}

	public void setImplsuff(String implsuff) {
		this.implSuff = implsuff;
	}

	public Path createPath() {
		path = new Path(getProject());
		return path;
	}

}
