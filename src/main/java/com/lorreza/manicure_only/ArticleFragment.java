/*
 * Shows one article page in a WebView. The page is picked by the integer index passed to
 * newInstance, which selects an entry of the article URL list held in the Constants singleton.
 * Text size is applied through TextUtil each time the fragment starts, and again whenever
 * setFontSize is called. The options menu either goes back or opens ChangeTextSizeFragment with
 * this fragment set as its target. The URL list must already be filled, which the article list
 * screen does, before this view is created.
 */
package com.lorreza.manicure_only;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ArticleFragment extends Fragment {
    /**
     * Argument key whose value is a position in the Constants article URL list, not a server id.
     */
    public static final String EXTRA_ARTICLE_ID = "com.lorreza.manicure.article_id";
    private Constants sConstants;
    private WebView mWebView = null;
    private String articleURL;
    private TextUtil textUtil;

    @Override
    public void onStart() {
        super.onStart();

        // Reapplies TextUtil's size on every start, so a size changed while this page was stopped
        // takes effect on return.
        if (mWebView != null) {
            textUtil.setTextSize(mWebView, getContext());
        }
    }

    public void setFontSize(int size) {
        // Calls that arrive before the view exists are ignored rather than stored.
        if (mWebView != null) {
            textUtil.setTextSize(mWebView, size, getContext());
        }
    }

    public static ArticleFragment newInstance(int id) {
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the index survives when the framework re-creates the
        // fragment.
        args.putInt(EXTRA_ARTICLE_ID, id);

        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // here.
        setHasOptionsMenu(true);
        sConstants = Constants.get(getActivity());
        textUtil = new TextUtil(getActivity());
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, parent, false);

        mWebView = (WebView) v.findViewById(R.id.web_view);
        // For list entry "x" this loads MAIN_URL + "article/x". A null list, or an index outside
        // its range, throws here.
        mWebView.loadUrl(Constants.MAIN_URL + Constants.ARTICLE + "/" +
                         sConstants.getLIST_ARTICLES_URL()[getArguments().getInt(EXTRA_ARTICLE_ID)]);

        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // the back key is logged and consumed
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("KEYCODE_BACK", "KEYCODE_BACK");
                    handled = true;
                }

                // Keys other than back return false, so they continue to their normal handling.
                return handled;
            }

        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.article_description, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; other items take whatever super returns.
        boolean isUsedItem = true;

        switch (item.getItemId()) {
            //home
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            //change text size
            case R.id.action_change_text_size:
                FragmentManager fmChangeTextSize = getActivity().getSupportFragmentManager();
                ChangeTextSizeFragment dialogChangeTextSize = ChangeTextSizeFragment.newInstance();

                // Request code 1 with the target lets the dialog reach this fragment through
                // getTargetFragment.
                dialogChangeTextSize.setTargetFragment(ArticleFragment.this, 1);
                dialogChangeTextSize.show(fmChangeTextSize, "changeTextSize");
                break;

            default:
                isUsedItem = super.onOptionsItemSelected(item);
                break;
        }
        return isUsedItem;
    }
}
