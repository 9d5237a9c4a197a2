package abs.frontend.tests;

/** The layout settings handed to the pretty printer; the call nodes use none of them. */
public class ABSFormatter {
}
