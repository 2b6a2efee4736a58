/*
 * Colours parts of text while Android's Html parser builds its Spanned output. Html calls
 * handleTag for tags it does not know; at the first opening "mdd" this object installs itself as
 * the XMLReader's content handler, so from then on every SAX event passes through it and is
 * forwarded to the parser's own handler. startElement records where each myspan starts in the
 * output, and endElement colours the range from that start to the output's current end. A stack
 * keeps nested myspans paired innermost first.
 */
package com.belretor.android.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the missing Html tag handler, written from its caller: the server text comes
 * wrapped in "mdd" with its "span" tags renamed "myspan". At the "mdd" tag the handler puts
 * itself in front of the parser's content handler, so it sees each myspan's attributes, and
 * colours the myspan text with the colour of its style ("color:#RRGGBB") or color attribute.
 */
public class CustomTagHandler implements Html.TagHandler, ContentHandler {
    /**
     * The parser's own content handler. It stays null until the mdd tag is seen, and once set it
     * stops any later mdd tag from installing this object again.
     */
    private ContentHandler mWrapped;
    private Editable mOutput;
    /**
     * Each entry is {start offset in mOutput, 1 if a colour was found else 0, colour value}.
     * startElement pushes an entry and endElement pops it, so nested tags close in reverse order.
     */
    private final Deque<int[]> mOpenSpans = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only an opening tag counts, and only while nothing is wrapped yet. Closing tags and
        // other unknown tags do nothing.
        if (opening && mWrapped == null && "mdd".equalsIgnoreCase(tag)) {
            mOutput = output;
            mWrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    /**
     * A color entry inside style overrides the color attribute, and a later style entry overrides
     * an earlier one. For example, style "font-size:12px; color:#FF0000" splits into
     * "font-size:12px" and " color:#FF0000", and the second part trims to the pair color /
     * #FF0000. The result is null when no colour is given or Color.parseColor rejects the value.
     */
    private static Integer parseColor(Attributes atts) {
        String color = atts.getValue("color");
        String style = atts.getValue("style");
        if (style != null) {
            for (String part : style.split(";")) {
                // The limit of 2 keeps any further colons inside the value.
                String[] pair = part.split(":", 2);
                if (pair.length == 2 && "color".equalsIgnoreCase(pair[0].trim())) {
                    color = pair[1].trim();
                }
            }
        }
        if (color == null) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if ("myspan".equalsIgnoreCase(localName)) {
            Integer color = parseColor(atts);
            // {start, has colour, colour}
            mOpenSpans.push(new int[]{mOutput.length(), color == null ? 0 : 1, color == null ? 0 : color});
        }
        // The start offset is taken before this call, so it is the output length before the
        // wrapped handler processes the tag.
        mWrapped.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The wrapped handler runs first, so the span ends at the output length after the end tag
        // is processed. The isEmpty check ignores a myspan end that has no recorded start.
        mWrapped.endElement(uri, localName, qName);
        if ("myspan".equalsIgnoreCase(localName) && !mOpenSpans.isEmpty()) {
            int[] span = mOpenSpans.pop();
            // Uncoloured and empty ranges get no span. For example, a start of 5 and an output
            // length of 9 colour characters 5 to 8.
            if (span[1] == 1 && span[0] < mOutput.length()) {
                mOutput.setSpan(new ForegroundColorSpan(span[2]), span[0], mOutput.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * This and the remaining methods pass each event to the wrapped handler unchanged, so Html
     * still builds the text and its own styles.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
        mWrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        mWrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        mWrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        mWrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        mWrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        mWrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        mWrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        mWrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        mWrapped.skippedEntity(name);
    }
}
