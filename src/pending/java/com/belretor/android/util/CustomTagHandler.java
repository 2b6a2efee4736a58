package com.belretor.android.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Stand-in for the missing Html tag handler, written from its caller: the server text is wrapped
 * in "mdd" and its "span" tags are renamed "myspan"; both are unknown to Html, whose handler
 * keeps their inner text, so this handler leaves them as plain text.
 */
public class CustomTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
