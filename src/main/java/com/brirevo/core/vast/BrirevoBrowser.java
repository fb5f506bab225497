/*
 * In-app browser activity: onCreate builds a title bar holding a title text, a thin progress bar
 * and a refresh button, with a WebView below it, then loads the URL from the "extra_url" intent
 * extra and starts cookie syncing. BrowserWebViewClient, BrowserChromeClient and
 * ReloadClickListener each receive this activity, and the package-visible fields (webView,
 * titleView, progressBar, the three flags and visitedUrls) are the state they can reach. Cookie
 * sync stops in onPause and restarts in onResume. onDestroy hands the WebView to WebViewReleaser
 * after a 3 second delay, and onTouch only records that the page was pressed.
 */
package com.brirevo.core.vast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevo.core.DrawableIds;
import com.brirevo.core.logging.DisplayUtils;

import java.util.HashSet;

public class BrirevoBrowser extends Activity implements View.OnTouchListener {

    private static final String className = BrirevoBrowser.class
            .getName();

    /**
     * Created in buildLayout, so it is null until onCreate has called it.
     */
    WebView webView;
    private ImageButton refreshButton;
    private Drawable backgroundDrawable;
    private Drawable refreshDrawable;
    TextView titleView;
    ProgressBar progressBar;

    /**
     * Set on the first ACTION_DOWN in onTouch and never reset in this class.
     */
    boolean userTouched = false;
    boolean pageFinished = false;
    boolean handedOff = false;

    /**
     * Allocated in onCreate, so it stays null until then.
     */
    HashSet<String> visitedUrls = null;

    /**
     * Returns new image button.
     *
     * @param drawable - drawable associated with button.
     * @return image button.
     */
    private ImageButton createButton(final Drawable drawable) {
        // Wraps its drawable and is centred vertically so it lines up with the 40dp title column
        // beside it.
        ImageButton button = new ImageButton(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(linearParams);
        button.setImageDrawable(drawable);
        return button;
    }

    /**
     * Prepares refresh button.
     */
    private void setupButton() {
        // A transparent background lets the bar's background drawable show around the refresh
        // icon.
        refreshButton.setBackgroundColor(Color.TRANSPARENT);
        refreshButton.setOnClickListener(new ReloadClickListener(this));
    }

    /**
     * Prepares WebView from intent.
     *
     * @param intent - intent with url to visit.
     */
    private void setupWebView(final Intent intent) {
        final WebSettings settings = webView.getSettings();
        // JavaScript, zoom controls and a wide viewport are enabled before the page is loaded.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        // The URL comes only from the "extra_url" extra; the code applies no default when it is
        // absent.
        String urlStr = intent.getStringExtra("extra_url");
        webView.loadUrl(urlStr);
        webView.setOnTouchListener(this);
        // Both clients get this activity, which lets them reach the title view, progress bar and
        // flags.
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * Initializes cookies.
     */
    private void initCookies() {
        // createInstance has to run before getInstance, which onPause and onResume depend on, so
        // this call must stay in onCreate.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Creates layout view for WebView.
     *
     * @return view.
     */
    private View buildLayout() {
        // Builds a vertical root holding a RelativeLayout, in which the horizontal title bar with
        // id 1 sits at the top and the WebView fills the space below it.
        LinearLayout.LayoutParams linearParams;
        final LinearLayout globalLayout = new LinearLayout(this);
        linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        globalLayout.setLayoutParams(linearParams);
        globalLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(linearParams);
        globalLayout.addView(relativeLayout);
        LinearLayout layout = new LinearLayout(this);
        // The id 1 is the anchor that the WebView's BELOW rule refers to, so both must change
        // together.
        layout.setId(1);
        RelativeLayout.LayoutParams relParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.setLayoutParams(relParams);
        refreshDrawable = getResources().getDrawable(
                DrawableIds.browser_refresh);
        backgroundDrawable = getResources().getDrawable(
                DrawableIds.browser_background);
        layout.setBackgroundDrawable(backgroundDrawable);

        relativeLayout.addView(layout);

        final LinearLayout titleLinearLayout = new LinearLayout(this);
        titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dipToPx(this, 4);
        titleLinearLayout.setPadding(padding, padding, padding, 0);
        int barHeight = DisplayUtils.dipToPx(this, 40);
        // Width 0 with weight 1 lets the title column take all the width the refresh button leaves
        // over.
        titleLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                 barHeight, 1f));

        titleView = new TextView(this);
        int paddingText = DisplayUtils.dipToPx(this, 8);
        titleView.setPadding(paddingText, 0, paddingText, 0);
        // 32dp of text plus 4dp of progress bar and 4dp of top padding fill the 40dp bar height.
        int textHeight = DisplayUtils.dipToPx(this, 32);
        LinearLayout.LayoutParams linearParamsTitle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, textHeight);
        linearParamsTitle.gravity = Gravity.CENTER;
        titleView.setLayoutParams(linearParamsTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleLinearLayout.addView(titleView);

        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(
                 DrawableIds.progress_horizontal));
        // The progress bar starts hidden and determinate, so it shows nothing until code elsewhere
        // makes it visible.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setIndeterminate(false);
        int progressHeight = DisplayUtils.dipToPx(this, 4);
        linearParamsTitle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, progressHeight);
        progressBar.setLayoutParams(linearParamsTitle);
        titleLinearLayout.addView(progressBar);

        layout.addView(titleLinearLayout);
        refreshButton = createButton(refreshDrawable);
        layout.addView(refreshButton);

        webView = new WebView(this);
        RelativeLayout.LayoutParams webParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the WebView under the view with id 1, the title bar.
        webParams.addRule(RelativeLayout.BELOW, 1);
        webView.setLayoutParams(webParams);
        relativeLayout.addView(webView);
        return globalLayout;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visitedUrls = new HashSet<String>();
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // buildLayout must run before setupWebView and setupButton, because it creates the webView
        // and refreshButton they use.
        setContentView(buildLayout());
        setupWebView(getIntent());
        setupButton();
        initCookies();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Release is posted on the WebView itself and runs 3000 ms later, after this activity
            // has been destroyed.
            webView.postDelayed(new WebViewReleaser(this), 3000);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cookie syncing is paused while the activity is hidden and restarted in onResume.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            userTouched = true;
        }
        // Returning false leaves the event to the WebView, so scrolling and link taps still work.
        return false;
    }

}
