package it.fendano.tsc.util;

import androidx.core.text.HtmlCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an HTML message that carries a link into its plain text and the link.
 */
public class LinkUtils {

    // The quoted href value with the closing '>' of the tag, e.g. "\"https://x.example/a\">".
    private static final Pattern HREF = Pattern.compile("href\\s*=\\s*([\"'][^\"']*[\"']>)");

    /**
     * The link keeps the opening quote and the closing quote and '>' around the URL, as the
     * caller strips them (substring(1, length - 2)). The link is null when the message has none.
     */
    public static HtmlLinkMessage generateMessage(String html) {
        String link = null;
        Matcher matcher = HREF.matcher(html);
        if (matcher.find()) {
            link = matcher.group(1);
        }
        String message = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
        return new HtmlLinkMessage(message, link);
    }

    public static class HtmlLinkMessage {

        private final String message;
        private final String link;

        public HtmlLinkMessage(String message, String link) {
            this.message = message;
            this.link = link;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }
    }
}
