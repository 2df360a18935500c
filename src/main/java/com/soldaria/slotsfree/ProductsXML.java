/*
 * Looks up one product's description in the products XML resource by id. The constructor stores
 * the id, opens the resource parser, runs parse and then closes the parser, so description is
 * filled before the object is returned. parse scans for the products start tag and hands the same
 * parser to body, which finds the matching product tag and reads its text. Any parsing exception
 * is caught in the constructor, which leaves description null. getDescription then returns
 * whatever was found.
 */
package com.soldaria.slotsfree;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class ProductsXML {
    String id;
    String description;
    public ProductsXML(Context context, String id){
        this.id = id;
        XmlResourceParser xpp = context.getResources().getXml (R.xml.products);
        try {
            parse(xpp);
        }catch (Exception e){}
        xpp.close();
    }

    /**
     * Null when no product matched or when parsing failed part way.
     */
    String getDescription(){return description;}

    // Finds the description of the product with this id
    public void parse (XmlPullParser parser) throws Exception {
        int eventType = 0;
        // Any parser exception ends parsing and is swallowed, leaving description null.
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            switch(eventType){
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if(name.equals("products")){
                        // body keeps reading until the end of the document, so control does not
                        // come back here until the whole file has been read.
                        body(parser);
                    }
                    break;
            }
        }
    }

    void body(XmlPullParser parser) throws Exception {
     int eventType = 0;
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if(name.equals("product")){
                        // Only the first attribute is checked, so productId must come first; a
                        // product tag with no attributes throws, and the constructor's catch ends
                        // the search.
                        if(parser.getAttributeName(0).equals("productId")){
                            if(parser.getAttributeValue(0).equals(id)){
                                // Two steps past the product tag, so for a product tag whose first
                                // child is a description tag, the parser sits on that
                                // description's text. If the second event is a tag rather than
                                // text, getText returns null.
                                parser.next();
                                parser.next();
                                description = parser.getText();
                                // This break leaves only the switch, so scanning goes on to the
                                // end of the document; a later product with the same id overwrites
                                // description.
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    void readDescription(XmlPullParser parser) throws Exception {
        // Stops at the first END_TAG or at the first event whose name is description.
        while (parser.next() != XmlPullParser.END_TAG && !parser.getName().equals("description")) {
            switch (parser.getEventType()){
                case XmlPullParser.START_TAG:
                    if(parser.getName().equals("description")){
                        parser.next();
                        description = parser.getText();
                    }
                    break;
            }
        }
    }
}
