package org.syravel.jssplitter.jsprocessor;

import java.util.ArrayList;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Deletes comments from each line.
 */
public class Sweeper {

	/**
	 * Constructor of the class. Initializes the object comment is used to save
	 * if any open comment tags remain.
	 */
	public Sweeper() {
		// Starts outside a block comment. This state carries over from one sweep call to the next.
		comment = false;
	}

	/**
	 * Deletes one line of comments If the function receives a comment the
	 * return is an empty string If the function receives code the return is
	 * just the code part of the comment.
	 * 
	 * @param data
	 *            a string with one line of the javascript
	 * @return the parsed line
	 */
	public String sweep(String data) throws RESyntaxException {

		// Holds quoted parts in capture order, so a list index equals the number written into its
		// placeholder.
		ArrayList quotes = new ArrayList();

		// We explore eliminating the quoted parts so as not to interfere in the
		// comment finding
		while (Patterns.quotePattern.match(data)) {
			// Each quoted part is stored and then replaced one match at a time. The placeholder
			// for index n is "%_n_%", so the second quote becomes "%_1_%".
			quotes.add(Patterns.quotePattern.getParen(0));
			data =
				Patterns.quotePattern.subst(
					data,
					"%_" + (quotes.size() - 1) + "_%",
					1);
		}

		// If no open multilenaght comment
		if (comment == false) {
			// To strip the coment and the rest of it
			data = Patterns.lncomPattern.subst(data, "\n");
			data = Patterns.singlePattern.subst(data, "");

			// Clean the white space
			data = cleanBlankSpace(data);
			// Whitespace is cleaned before searching for an open tag, so the tag is matched
			// against trimmed text.
			data = cleanInline(data);

			// If opens a new coment block
			if (Patterns.openPattern.match(data)) {

				// to strip the coment
				data = Patterns.openPattern.subst(data, "");
				// to leave comment on
				comment = true;
			}
			// Checked before reading the last character, because charAt on an empty line would
			// throw.
			if (!data.equals("")) {
				// Clean the white space
				data = cleanBlankSpace(data);
				data = cleanInline(data);

				// keep a line break unless the line ends with '{', ';' or ','
				if (data.charAt(data.length() - 1) != '{') {
					// A line ending in '{', ';' or ',' is joined to the next line. Any other
					// ending keeps its line break.
					if (data.charAt(data.length() - 1) != ';') {
						if (!(data.charAt(data.length() - 1) == ',')) {
							data += "\n";
						}
					}
				}
			}
			// If open multilenaght comment
		} else {
			// If finish the multilenaght comment
			if (Patterns.closePattern.match(data)) {
				// remove the comment
				data = Patterns.closePattern.subst(data, "");

				// leave de comment
				comment = false;

				// rerun the sweep on the code after the comment; it also finds a new comment block
				data = sweep(data);
			} else {
				// delete all
				data = "";
			}
		}

		// Quotes are restored last and in order of capture, so quoted text never reaches the
		// comment patterns. A placeholder whose index is longer, such as "%_10_%", cannot be
		// matched by the pattern for "%_1_%".
		for (int i = 0; i < quotes.size(); i++) {
			RE rep = new RE("%_" + i + "_%");
			data = rep.subst(data, (String) quotes.get(i));
		}

		// and the parsed line of code is return
		return data;
	}

	/** Trims the spaces around inline and math operators. */
	private String cleanInline(String data) {

		data = clean(data, Patterns.inlinePattern, 0);

		data = clean(data, Patterns.mathPattern, 0);

		return data;
	}

	/** Replaces each match of the pattern, one at a time, by the trimmed given group. */
	private String clean(String data, RE pattern, int paren) {
		// Repeats until no match remains, because each substitution can expose a new match.
		while(pattern.match(data)) {
			data = pattern.subst(data, pattern.getParen(paren).trim(), 1);	
		}
		return data;
	}

	/** Removes leading and trailing spaces and collapses runs of spaces */
	private String cleanBlankSpace(String data) {
		data = Patterns.leadspPattern.subst(data, "");
		data = Patterns.endspPattern.subst(data, "");
		data = Patterns.multsPattern.subst(data, " ");
		return data;
	}

	/** Flag to save if a multilenaght comment is open */
	private boolean comment;
}
