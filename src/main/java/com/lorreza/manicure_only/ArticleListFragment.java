/*
 * Lists article titles in a one-column RecyclerView and reports a tapped row's position to the
 * host activity, which must implement Callbacks. Titles and URLs live in the Constants singleton.
 * When they are not there yet, the JSONParse AsyncTask downloads the article JSON under a progress
 * dialog. If the download comes back empty, it reads the copy saved in a file instead. It then
 * parses the two parallel arrays, stores them in the singleton and builds the adapter. A row's
 * position is the same index that ArticleFragment uses to choose the article URL.
 */
package com.lorreza.manicure_only;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. It is the only route for row taps to leave this
     * fragment.
     */
    private Callbacks mCallbacks;
    private MyItemListRecyclerViewAdapter mArticleAdapter;
    private Constants sConstants;
    private RecyclerView recyclerView;
    private JSONParse mJSONParse;

    public interface Callbacks {
        /**
         * id is the row position, which is also the index into the article URL list.
         */
        void onListArticleItemClick(int id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement Callbacks fails here with a ClassCastException.
        mCallbacks = (Callbacks)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        // A fetch still running is dropped with its dialog; the next view of the list starts it
        // again.
        if (mJSONParse != null) {
            // cancel(false) does not interrupt the download, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so a dropped fetch stores nothing in the singleton.
            mJSONParse.cancel(false);
            mJSONParse.pDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the rows when the list text size was changed in the settings.
        if (mArticleAdapter != null && new TextUtil(getContext()).isDifferenceOfCurrentAndDef())
            mArticleAdapter.notifyDataSetChanged();
    }

    public static ArticleListFragment newInstance(){
        return new ArticleListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sConstants = Constants.get(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_list_article, container, false);

        recyclerView = (RecyclerView)v.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes never alter its own size, which spares it a
        // relayout.
        recyclerView.setHasFixedSize(true);
        // A staggered grid with one span behaves as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A null list means no parse has succeeded yet in this process, so the lists are
        // downloaded. Otherwise the adapter is built straight from the stored lists.
        if (sConstants.getLIST_ARTICLES() == null) {
            mJSONParse = new JSONParse();
            mJSONParse.execute();
        } else {
            mArticleAdapter = new MyItemListRecyclerViewAdapter(sConstants, getContext());
            recyclerView.setAdapter(mArticleAdapter);

            mArticleAdapter.SetOnItemClickListener(new MyItemListRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, long id) {
                    // The position is passed on unchanged as the article index.
                    mCallbacks.onListArticleItemClick(position);
                }
            });
        }

        return v;
    }

    /**
     * The String parameters are not read. The result is the raw JSON text handed to onPostExecute.
     */
    private class JSONParse extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        private Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept for the background work, which may end after the fragment has left its activity.
            context = getActivity().getApplicationContext();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only closes it; the task itself keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // getting JSON string from URL
            String json = jParser.getAndSaveJSONFromUrl(context, Constants.MAIN_URL + Constants.ARTICLE_URL, true, Constants.FILE_ARTICLES_URL);
            // An empty download result falls back to the copy stored under FILE_ARTICLES_URL.
            if (json.length() == 0) {
                json = jParser.getJSONFromStorage(context, Constants.FILE_ARTICLES_URL, false);
            }

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            // Dismissed before parsing, so the dialog also closes when parsing fails.
            pDialog.dismiss();

            try {
                // Empty or malformed text throws JSONException here and ends in the toast below.
                JSONObject jObj = new JSONObject(json);
                JSONArray articlesArray;
                //articles
                articlesArray = jObj.getJSONArray("LIST_ARTICLES");
                String[] LIST_ARTICLES = new String[articlesArray.length()];
                for (int i = 0; i < articlesArray.length(); i++) {
                    // getString turns non-string elements, such as numbers, into their text.
                    LIST_ARTICLES[i] = articlesArray.getString(i);
                    Log.i("LIST_ARTICLES", LIST_ARTICLES[i]);
                }

                JSONArray articlesUrlArray;
                //articles url
                articlesUrlArray = jObj.getJSONArray("LIST_ARTICLES_URL");
                String[] LIST_ARTICLES_URL = new String[articlesUrlArray.length()];
                for (int i = 0; i < articlesUrlArray.length(); i++) {
                    LIST_ARTICLES_URL[i] = articlesUrlArray.getString(i);
                    Log.i("LIST_ARTICLES_URL", LIST_ARTICLES_URL[i]);
                }
                // Storing the lists in the singleton lets later views skip the download. The titles
                // are stored only with their URLs, so a tap always finds its article.
                sConstants.addLIST_ARTICLES(LIST_ARTICLES);
                sConstants.addLIST_ARTICLES_URL(LIST_ARTICLES_URL);

                mArticleAdapter = new MyItemListRecyclerViewAdapter(sConstants, getContext());
                recyclerView.setAdapter(mArticleAdapter);

                mArticleAdapter.SetOnItemClickListener(new MyItemListRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position, long id) {
                        mCallbacks.onListArticleItemClick(position);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // The same toast appears for a failed connection, an empty response and a
                // malformed one.
                Toast.makeText(getActivity(), "Не удалось подключиться к серверу", Toast.LENGTH_LONG).show();
            }
        }
    }
}
