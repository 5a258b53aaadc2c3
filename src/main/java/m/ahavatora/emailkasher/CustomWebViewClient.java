/*
 * A WebView client that strips media from the pages it shows. Requests are checked before they
 * load, and any that look like video get an empty plain-text response instead. After each page
 * finishes loading, unless its URL contains "accounts", a script is injected into that page. The
 * script clicks through to the web version, hides one control, and removes images, SVGs and videos
 * and clears background images, repeating this whenever the page's DOM changes.
 */
package m.ahavatora.emailkasher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Objects;

public class CustomWebViewClient extends WebViewClient {

    Activity mainCon;

    public CustomWebViewClient(Activity main) {
        mainCon = main;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Locals, as this runs on several threads at once. A URL with no host, such as data:, has
        // an empty host.
        String host = Objects.toString(request.getUrl().getHost(), "").toLowerCase();
        // Lowercasing makes every pattern check below case-insensitive, so "CLIP.MP4" matches
        // "mp4".
        String url = request.getUrl().toString().toLowerCase();
        // If the URL has no recognizable extension, the MIME lookup yields null, so the first
        // check is skipped and only the substring checks apply.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Block video content by MIME type or by URL patterns; everything else loads normally.
        if (mimetype != null && mimetype.contains("video")) {
            // A response with a null body gives the page nothing to load, whereas returning null
            // lets the WebView fetch the resource as usual.
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
        // These are plain substring tests on the whole URL, so any URL containing the letters
        // matches; for example ".../remove.js" contains "mov" and is blocked.
        if (host.contains("youtube.com") || host.contains("youtu.be") ||
                url.contains("mp4") || url.contains("mov") || url.contains("wmv") || url.contains("avi") ||
                url.contains("flv") || url.contains("mkv") || url.contains("webm") ||
                url.contains("mpeg") || url.contains("video")) {
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The default returns false, so the WebView follows every link itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any URL containing "accounts" gets no injected script, so those pages keep their images
        // and layout.
        if (url.contains("accounts")) {
            return;
        }
        // The document.externalJs flag stops repeated finish callbacks on the same document from
        // starting a second interval and observer. The interval checks once a second for the first
        // link inside the first element with class "mp", clicks it once, then stops. Each mutation
        // record triggers a full scan of every element, hiding the one whose data-onclick-arg is
        // "^s" and passing all of them to processElem.
        view.evaluateJavascript("(function() {" +
                           "                           if (document.externalJs === true) {\n" +
                           "                            return;\n" +
                           "                          }\n" +
                           "                          document.externalJs = true;\n" +
                           "\n" +
                           "                          // Automatically choose to use the web version.\n" +
                           "                          const autoWebVersionId = setInterval(() => {\n" +
                           "                            const elem = document.getElementsByClassName(\"mp\")?.[0]?.getElementsByTagName(\"a\")?.[0];\n" +
                           "                            if (elem) {\n" +
                           "                              elem.click();\n" +
                           "                              clearInterval(autoWebVersionId);\n" +
                           "                            }\n" +
                           "                          }, 1000);\n" +
                           "                          const processElem = (elem) => {\n" +
                           "                            const tagName = elem.tagName.toLowerCase();\n" +
                           "                            if (tagName == \"img\" || tagName == \"image\" || tagName == \"svg\" || tagName == \"video\") {\n" +
                           "                              elem.remove();\n" +
                           "                            }\n" +
                           "                            if (elem?.style?.backgroundImage) {\n" +
                           "                              elem.style.background = \"\";\n" +
                           "                            }\n" +
                           "                            elem.setAttribute(\"background\", \"\");\n" +
                           "                          };\n" +
                           "                          const onPageChange = () => {\n" +
                           "                              console.log(\"Page changed\");\n" +
                           "                              // Remove spam button.\n" +
                           "                              const all = Array.from(document.querySelectorAll(\"*\"));\n" +
                           "                              const elem = all.find((elem) => elem.attributes[\"data-onclick-arg\"]?.value === \"^s\");\n" +
                           "                              if (elem) {\n" +
                           "                                elem.style.display = \"none\";\n" +
                           "                              }\n" +
                           "                                              all.forEach(processElem);\n" +
                           "                          };\n" +
                           "                         const observer = new MutationObserver(function(mutations) {\n" +
                           "                            mutations.forEach(function(mutation) {\n" +
                           "                              onPageChange();\n" +
                           "                            });\n" +
                           "                          });\n" +
                           "                          onPageChange();\n" +
                           "                          observer.observe(document.body, {childList: true, subtree: true}); })();", new ValueCallback<String>() {
            // The script's result is ignored; its outer function returns nothing.
            @Override
            public void onReceiveValue(String s) {

            }
        });
        // The base handler runs only after the script has been queued.
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Resource loads are passed through unchanged; blocking happens in shouldInterceptRequest.
        super.onLoadResource(view, url);

    }
}
