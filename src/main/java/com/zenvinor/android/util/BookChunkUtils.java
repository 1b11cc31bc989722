package com.zenvinor.android.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads a book chunk's XML into a DOM and writes DOM nodes back out as markup. Comments are
 * dropped while parsing, so the document's first child is the chunk's root element.
 */
public class BookChunkUtils {

    public static Document convertChunkXmlToDocument(String xml)
            throws ParserConfigurationException, IOException, SAXException {
        return newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Parses the stream and closes it.
     */
    public static Document convertChunkXmlToDocument(InputStream xml)
            throws ParserConfigurationException, IOException, SAXException {
        try {
            return newDocumentBuilder().parse(xml);
        } finally {
            xml.close();
        }
    }

    /**
     * The node and its children as markup, without an XML declaration.
     */
    public static String xmlNodeToString(Node node) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(writer));
        return writer.toString();
    }

    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setIgnoringComments(true);
        // Chunks need no external entities or DTDs; parsers that cannot switch these off have
        // no such support to begin with.
        setFeature(factory, "http://xml.org/sax/features/external-general-entities");
        setFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        return factory.newDocumentBuilder();
    }

    private static void setFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException | RuntimeException e) {
            // Not supported by this parser.
        }
    }
}
