/*
 * Keeps a stack of the open lists so that nested lists count separately: <ol><li>a<li>b</ol> reads
 * "1. a" and "2. b", each on its own line.
 */
package com.lanritia.market.utils;

import android.text.Editable;
import android.text.Html;

import java.util.Stack;

import org.xml.sax.XMLReader;

// Shows <ul>/<ol> lists of the description as lines with a bullet or a number
public class ListTagHandler implements Html.TagHandler {

	// for each open list: 0 for <ul>, else the number of the next <ol> item
	private final Stack<Integer> lists = new Stack<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening)
				lists.push(tag.equalsIgnoreCase("ul") ? 0 : 1);
			else if (!lists.isEmpty())
				lists.pop();
			newLine(output);
		} else if (tag.equalsIgnoreCase("li") && opening) {
			newLine(output);
			// An <li> outside any list is treated as a bullet item.
			int next = lists.isEmpty() ? 0 : lists.peek();
			if (next == 0) {
				output.append("• ");
			} else {
				output.append(next + ". ");
				// The top entry is updated in place, so the next item of the same list gets the
				// following number.
				lists.set(lists.size() - 1, next + 1);
			}
		}
	}

	private void newLine(Editable output) {
		// Adds nothing to empty text or text that already ends in a newline, so no blank lines
		// appear.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
			output.append('\n');
	}
}
