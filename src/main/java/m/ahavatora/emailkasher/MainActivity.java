/*
 * Opens Gmail in the layout's web view. JavaScript is enabled there, and a CustomWebViewClient is
 * installed to handle its requests and finished pages.
 */
package m.ahavatora.emailkasher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView wv = findViewById(R.id.wv);
        // onPageFinished runs a script in the page, which needs JavaScript on.
        wv.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so that it also handles the first page load.
        wv.setWebViewClient(new CustomWebViewClient(this));
        wv.loadUrl("https://mail.google.com/");
    }
}
