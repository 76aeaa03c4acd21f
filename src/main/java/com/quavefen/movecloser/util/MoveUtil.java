package com.quavefen.movecloser.util;

/**
 * Helpers shared by the screens.
 */
public class MoveUtil {

    /**
     * Wraps the HTML text in a whole page styled with the given font, colours (hex without '#'),
     * font size and line height in points. The page is escaped for WebView.loadData, which reads
     * its data as a URL: there a raw '%' starts an escape and a raw '#' ends the page.
     */
    public static String htmlStyled(String html, String font, String textColorHex, String linkColorHex, int fontSize, int lineHeight) {
        String page = "<html><head><style type=\"text/css\">"
                + "body{font-family:'" + font + "';color:#" + textColorHex + ";font-size:" + fontSize
                + "pt;line-height:" + lineHeight + "pt;background-color:transparent;}"
                + "a{color:#" + linkColorHex + ";}"
                + "</style></head><body>" + html + "</body></html>";
        return page.replace("%", "%25").replace("#", "%23");
    }
}
