package com.hp.vse.ui.glib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLTransform provides methods for parsing and writeout XML DOM and
 *  parsing files 
**/
@SuppressWarnings("unchecked") 
public class XMLTransform {

  private final static boolean INDENT = false;
  /**
   * Created lazily by getInstance and then shared. Volatile, so a thread that sees it set also
   * sees it fully constructed.
   */
  private static volatile XMLTransform instance;


  /** DocumentBuilder parses XML files into a DOM structure, with or
   * without validation. **/
  private DocumentBuilder validatingDocumentBuilder;
  private DocumentBuilder nonvalidatingDocumentBuilder;

  /** A transformer for producing HTML pages, driven by xmlFormat.xsl.
   */
  private Transformer htmlTransformer;
  private Object htmlTransformerLock = new Object(); // Transformers not threadsafe

  /** A transformer for producing XML from a DOM.
   */
  private Transformer xmlTransformer;
  private Object xmlTransformerLock = new Object(); // Transformers not threadsafe



  private XMLTransform() {
    // Set up the document builders.
    try {
      // One factory serves both builders, and only the validating flag changes between the two
      // newDocumentBuilder calls. External general entities are off for both builders.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve external general entities.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setValidating(false);
      nonvalidatingDocumentBuilder = factory.newDocumentBuilder();
      factory.setValidating(true);
      validatingDocumentBuilder = factory.newDocumentBuilder();
  
      // Make validation errors fatal.
      validatingDocumentBuilder.setErrorHandler(new DefaultHandler() {
          @Override 
          public void warning(SAXParseException e) throws SAXException {throw e;}
          @Override 
          public void error(SAXParseException e) throws SAXException {throw e;}
        });
      
    } catch (ParserConfigurationException e) {
      throw new RuntimeException (e);
    }

    // Set up the transformers
    try {
      TransformerFactory factory = TransformerFactory.newInstance();
      // xmlFormat.xsl must sit next to this class on the classpath. If it is missing, getResource
      // returns null and construction fails with NullPointerException.
      InputStream xslSource = XMLTransform.class.getResource("xmlFormat.xsl").openStream();
      try {
        htmlTransformer = factory.newTransformer(new StreamSource(xslSource));
      } finally {
        xslSource.close();
      }
      // set indent-increment parameter to empty string
      htmlTransformer.setParameter ("indent-increment", ""); 

      xmlTransformer = factory.newTransformer();
      xmlTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
      xmlTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
      xmlTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    } catch (TransformerException e) {
      throw new RuntimeException(e);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static XMLTransform getInstance() {
    if (instance == null) {
      synchronized (XMLTransform.class) {
        if (instance == null) {
          instance = new XMLTransform();
        }
      }
    }
    return instance;
  }

  public Document toDocument(final String xml) {
    return toDocument(xml, null, false);
  }

  /**
   * When validate is set, doctype must be non-null: its text is read line by line and prepended to
   * xml before parsing. The validating builder is used whenever doctype is non-null.
   */
  private Document toDocument(String xml, URL doctype, boolean validate) {
    if (validate) {
      StringBuffer sb = new StringBuffer(500);
      try {
        InputStream is = doctype.openStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try {
          String line;
          while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
          }
        } finally {
          br.close();
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      xml = sb.toString() + xml;
    }

    try {
      DocumentBuilder builder;

      if (doctype != null) {
        builder = validatingDocumentBuilder;
      } else {
        builder = nonvalidatingDocumentBuilder;
      }

      StringReader reader = new StringReader(xml);
      InputSource source = new InputSource(reader);

      // The XML parsers are not thread safe.
      synchronized (builder) {
        return builder.parse(source);
      }

    } catch (SAXException ex) {
      // On a parse failure, the whole XML is dumped to standard error with line numbers, with
      // marker rows above and below the failing line, and then rethrown wrapped.
      System.err.println("SAXException: " + ex.getMessage());
      Exception tmp = ex; //To aid in debugging

      int errorLineNumber = -1, errorColumnNumber = -1; 
      String columnPadding = ""; //Marker line pointing at the error column
        
      if (tmp instanceof SAXParseException) {
        SAXParseException spe = (SAXParseException)tmp;

        System.err.println ("Full stack trace follows XML dump.");
        errorLineNumber = spe.getLineNumber();
        errorColumnNumber = spe.getColumnNumber();
        
        System.err.println ("SAX Parser Exception info: " +
                               "Entity public id: '" + spe.getPublicId() + "'; " +
                               "Entity system id: '" + spe.getSystemId() + "'; " +
                               "Line number: " + errorLineNumber + "; " +
                               "Column number: " + errorColumnNumber);

        //Now make the column padding.  We subtract a '2' to make the '>|<'
        //marker line up with the error column.
        StringBuffer sb = new StringBuffer (Math.max(errorColumnNumber, 0));
        // Column 10 gives 8 dashes, so the '|' falls under column 10 of the source text. Both the
        // "#####   " prefix and the numbered-line prefix are 8 characters wide.
        for( int i = 0 ; i < errorColumnNumber - 2; i++ ) {
          sb.append( '-' );
        }
        sb.append(">|<-- column "+errorColumnNumber);
        columnPadding = sb.toString();
          
      }
        
      
      //dump the whole XML file 
      LineNumberReader lnr = new LineNumberReader( new StringReader (xml) );
      try {
        String curString = null;
        while( ( curString = lnr.readLine() ) != null ) {
          // After the first readLine this returns 1, which matches the 1-based line numbers SAX
          // reports.
          int lineNumber = lnr.getLineNumber();
          Object[] msgArgs = {
            new Integer(lineNumber),
            curString
          };

          if( lineNumber == errorLineNumber ) {
            System.err.println ( "#####   " + columnPadding );
          }

          // The 00000 pattern pads line numbers to five digits, e.g. 42 prints as 00042.
          String formattedMsg = MessageFormat.format( "{0,number,00000}   {1}", msgArgs );
          System.err.println( formattedMsg );
          if( lineNumber == errorLineNumber ) {
            System.err.println ( "#####   " + columnPadding );
          }

        }
      }
      catch( IOException ioe ) {
        throw new RuntimeException (ioe);
      }
      
      throw new RuntimeException (ex);
    } catch (IOException ex) {
      throw new RuntimeException (ex);
    }
  }

  public Document toTestDocument(Gadget g) {
    return toTestDocument(g, null, false);
  }

  public Document toTestDocument(Gadget g, URL doctype) {
    return toTestDocument(g, doctype, true); 
  }

  private Document toTestDocument(Gadget g, URL doctype, boolean validate) {
    Document d = newDocument();
    NodeList nl = g.getNodeList(d);

    // For an empty list, item(-1) returns null, so nothing is removed.
    Node lastChild = nl.item(nl.getLength()-1);
    // If the last child is a Text node with value "\n" then
    // we wish to remove it.
    if (lastChild instanceof Text
        && ((Text)lastChild).getNodeValue().equals("\n")) {
      lastChild.getParentNode().removeChild(lastChild);
    }

    // The counts decide whether the nodes can become the document directly, since a Document
    // accepts one element child and no text children.
    int elementCount = 0;
    int textCount = 0;
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element) {
        elementCount++;
      }
      if (nl.item(i) instanceof Text) {
        textCount++;
      }
    }
    if (elementCount == 1 && textCount == 0) {
      // A single element becomes the document element directly.
      Gadget.appendChildren(d, nl);
    } else {
      // Wrap all children in a div
      Element inner = d.createElement("div");
      d.appendChild(inner);
      Gadget.appendChildren(inner, nl);
    }

    if (validate) {
      // Validate by generating and then parsing again an XML representation.
      toDocument(toXML(d), doctype, validate);
    }
    return d;
  }



  /**
   * Create a Nodelist out of an xml string for it to be used to append child nodes.
   *
   * @param d           The working Dom.
   * @param xml         The xml string.
   * @return The Nodelist representation of xml.
   */
  public NodeList toNodeList(Document d, String xml) {
    // The temporary wrapper lets a fragment hold several top-level nodes or bare text, and it
    // declares nbsp so &nbsp; in the fragment parses.
    if (xml.indexOf("<!DOCTYPE") == -1) {
      //no DOCTYPE declaration, so wrap the content in a temporary top tag with one.
      xml = "<!DOCTYPE temporaryTopTag [ "+
            "   <!ENTITY nbsp \" \" > "+
            "   <!ELEMENT temporaryTopTag ANY >"+
            "]>"+
            "<temporaryTopTag>"+
            xml+
            "</temporaryTopTag>";
    }
    Document tmpDoc = toDocument(xml);
    // A deep import makes the nodes owned by d. The returned list stays under the imported
    // wrapper, which is not attached to d.
    Node importedNode = d.importNode(tmpDoc.getDocumentElement(), true);
    return importedNode.getChildNodes();
  }

  /**
   * Renders through the HTML stylesheet, not as plain XML.
   */
  public String toString(Document doc) {
    StringWriter sw = new StringWriter();
    write(sw, doc);
    createAnyDocTypeTag( doc );
    return sw.toString();
  }

  /**
   * Returns an empty string when the document has no doctype. Otherwise it builds a PUBLIC
   * declaration from the name and both ids.
   */
  public static String createAnyDocTypeTag ( Document doc ) { 
    DocumentType docType = doc.getDoctype();
    if ( docType != null ) {
      String docName = docType.getName();
      String publicId = docType.getPublicId();
      String systemId = docType.getSystemId();
      String docTypeTag = "<!DOCTYPE ";
      docTypeTag+= docName;
      docTypeTag+= " PUBLIC \"";
      docTypeTag+= publicId;
      docTypeTag+= "\"";
      docTypeTag+= "    \"";
      docTypeTag+= systemId;
      docTypeTag+= "\">";

      return docTypeTag;
    }
    return "";
  }

  private String toXML(Document doc) {
    StringWriter sw = new StringWriter();
    writeXML(sw, doc);
    return sw.toString();
  }

  /**
   * The single HTML transformer is shared by all callers, so every transform holds its lock.
   */
  public void write (Writer writer, Document doc) {
    try {
      DOMSource domSource = new DOMSource (doc);
      javax.xml.transform.Result result = new StreamResult(writer);
      synchronized (htmlTransformerLock) {
        htmlTransformer.transform(domSource, result);
      }
    } catch (TransformerException e) {
      throw new RuntimeException (e);
    }
  }

  private void writeXML (Writer writer, Document doc) {
    try {
      DOMSource domSource = new DOMSource (doc);
      javax.xml.transform.Result result = new StreamResult(writer);
      synchronized (xmlTransformerLock) {
        xmlTransformer.transform(domSource, result);
      }
    } catch (TransformerException e) {
      throw new RuntimeException (e);
    }
  }

  /**
   * Empty documents come from the non-validating builder.
   */
  public Document newDocument() {
    return nonvalidatingDocumentBuilder.newDocument();
  }
}
