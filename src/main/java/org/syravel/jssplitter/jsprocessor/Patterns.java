package org.syravel.jssplitter.jsprocessor;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

public class Patterns {

   /**
     * Pattern for extracting the destination filename and the source
     * filenames
     */
    private static char[] wfilePatternInstructions = {

    };

    public static RE wfilePattern =
            new RE(new REProgram(wfilePatternInstructions));

    /**
     * Pattern for replacing a double backslash and an escaped quote
     * with single backslash and an escaped quote correspondingly.
     */
    private static char[] revPatternInstructions = {

    };

    public static RE revPattern =
            new RE(new REProgram(revPatternInstructions));

    /**
     * Pattern for removing the line comments
     */
    private static char[] lncomPatternInstructions = {

    };

    public static RE lncomPattern =
            new RE(new REProgram(lncomPatternInstructions));

    /**
     * Pattern for weeding out white space in front of a line
     */
    private static char[] leadspPatternInstructions = {

    };

    public static RE leadspPattern =
            new RE(new REProgram(leadspPatternInstructions));

    /**
     * Pattern for cutting the white space at the end of the line
     */
    private static char[] endspPatternInstructions = {

    };

    public static RE endspPattern =
            new RE(new REProgram(endspPatternInstructions));

    /**
     * Pattern for single quotes - this pattern should check if a single quote
     * in a pattern is an opening quote (followed by any number of backslashes),
     * or if it is a closing quote (followed by an even number of backslashes)
     */
    private static char[] singlePatternInstructions = {

    };

    public static RE singlePattern =
            new RE(new REProgram(singlePatternInstructions));

    /**
     * Pattern for a javascript array expression
     */
    private static char[] openPatternInstructions = {

    };

    public static RE openPattern =
            new RE(new REProgram(openPatternInstructions));

    /**
     * Pattern for a closing locution of a javascript array expression
     */
    private static char[] closePatternInstructions = {

    };

    public static RE closePattern =
            new RE(new REProgram(closePatternInstructions));

    /**
     * This pattern contains any number of spaces after a multiplication sign,
     * if the next sign is another multiplication sign
     */
    private static char[] multsPatternInstructions = {

    };

    public static RE multsPattern =
            new RE(new REProgram(multsPatternInstructions));

    /**
     * Indifferent quote
     */
    private static char[] quotePatternInstructions = {

    };

    public static RE quotePattern =
            new RE(new REProgram(quotePatternInstructions));

    /**
     * Pattern for the X?Y:Z expression
     */
    private static char[] inlinePatternInstructions = {

    };

    public static RE inlinePattern =
            new RE(new REProgram(inlinePatternInstructions));

    /**
     * A PATTERN CONTAINING A MATH OPERATOR OR PARENTHESIS
     */
    private static char[] mathPatternInstructions = {

    };

    public static RE mathPattern =
            new RE(new REProgram(mathPatternInstructions));
}
