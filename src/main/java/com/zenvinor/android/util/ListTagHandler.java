package com.zenvinor.android.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lets Html.fromHtml show lists: each {@code <li>} starts a new line, indented by its nesting
 * depth, with a bullet inside {@code <ul>} and its number inside {@code <ol>}.
 */
public class ListTagHandler implements Html.TagHandler {
    private static final String INDENT = "    ";
    private static final String BULLET = "\u2022 ";

    /** One entry per open list: 0 for a bullet list, else the next number of a numbered list. */
    private final Deque<Integer> mLists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (opening) {
                mLists.push(tag.equalsIgnoreCase("ol") ? 1 : 0);
            } else if (!mLists.isEmpty()) {
                mLists.pop();
            }
            startNewLine(output);
        } else if (tag.equalsIgnoreCase("li")) {
            startNewLine(output);
            if (opening) {
                for (int i = 1; i < mLists.size(); i++) {
                    output.append(INDENT);
                }
                int number = mLists.isEmpty() ? 0 : mLists.peek();
                if (number == 0) {
                    output.append(BULLET);
                } else {
                    output.append(String.valueOf(number)).append(". ");
                    mLists.pop();
                    mLists.push(number + 1);
                }
            }
        }
    }

    private static void startNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
