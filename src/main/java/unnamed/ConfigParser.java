/*
 * Reads an XML file from the Activity's assets with a pull parser and keeps the text of four
 * recognised elements in fields that the getters return. All parsing happens inside the
 * constructor, so an instance is fully filled once it exists. An element missing from the file
 * leaves its field at the default declared below.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    /**
     * Stays -1 when the file has no productId element, or when its text cannot be parsed as an
     * int, because -1 is the fallback passed to Utils.parseIntOr.
     */
    private int productId=-1;
    private String language="th";
    private String promotionId=null;
    private String extraKey=null;

    /**
     * Throws IOException if the asset cannot be opened and XmlPullParserException on malformed
     * XML. The catch blocks only rethrow.
     */
    public ConfigParser(Activity activity, String filename) throws XmlPullParserException, IOException{
        InputStream inputStream;
        try {
            AssetManager am = activity.getResources().getAssets();
            inputStream = am.open(filename);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream,"utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below continues after that element. A repeated element
                        // overwrites the earlier value.
                        if (parser.getName().equals("lang")) {
                            // Trimmed and lower-cased, so " TH " is stored as "th".
                            language = new String(parser.nextText().trim().toLowerCase());
                        } else if (parser.getName().equals("ek")) {
                            extraKey = parser.nextText();
                        }else if (parser.getName().equals("productId")) {
                            productId = Utils.parseIntOr(parser.nextText(),-1);
                        } else if (parser.getName().equals("promotionId") || parser.getName().equals("promotinId")) {
                            promotionId = parser.nextText();
                        }
                        break;
                }
                event = parser.next();
            }
            inputStream.close();
        } catch (XmlPullParserException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }

    public int getProductId() {
        return productId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getExtraKey() {
        return extraKey;
    }
}
