/*
 * Robolectric tests start MainActivity, take its web view and the client it installed, and check
 * three things: the start settings, which request URLs the client blocks, and on which pages it
 * injects its script. Requests are faked with a dynamic proxy so that only the URL matters, and a
 * non-null intercept response counts as blocked.
 */
package m.ahavatora.emailkasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh activity, so no script has been evaluated before the test runs.
     */
    private final WebView wv = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.wv);
    private final WebViewClient client = shadowOf(wv).getWebViewClient();

    private boolean blocked(String url) {
        return blocked(url, () -> { });
    }

    // Only getUrl is called on the request; meanwhile runs inside each call, as another thread's request could.
    private boolean blocked(String url, Runnable meanwhile) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> {
                    meanwhile.run();
                    return Uri.parse(url);
                });
        // A non-null response means the client intercepted the request instead of letting it load.
        return client.shouldInterceptRequest(wv, request) != null;
    }

    @Test
    public void startLoadsMailWithClientAndJavaScript() {
        assertTrue(client instanceof CustomWebViewClient);
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertEquals("https://mail.google.com/", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void videoIsBlockedAndOtherRequestsLoad() {
        assertTrue(blocked("https://example.com/clip.3gp"));
        assertTrue(blocked("https://www.youtube.com/embed/x"));
        // An upper-case extension and a query string are expected not to hide the video type.
        assertTrue(blocked("https://example.com/a/CLIP.MP4?x=1"));
        assertFalse(blocked("https://mail.google.com/mail/u/0/"));
        assertFalse(blocked("https://example.com/logo.png"));
        assertFalse(blocked("data:text/css,a{}"));
        // A video request is blocked while the image request's URL is being read. The image
        // request must still load, so its result must depend only on its own URL.
        assertFalse(blocked("https://example.com/logo.png", () -> blocked("https://example.com/clip.mp4")));
    }

    @Test
    public void scriptIsInjectedExceptOnAccountsPages() {
        client.onPageFinished(wv, "https://accounts.google.com/signin");
        // The accounts page is checked first, because after the mail page the last evaluated
        // script would no longer be null.
        assertNull(shadowOf(wv).getLastEvaluatedJavascript());
        client.onPageFinished(wv, "https://mail.google.com/mail/u/0/");
        assertTrue(shadowOf(wv).getLastEvaluatedJavascript().contains("document.externalJs = true"));
    }
}
