/*
 * Shows a dialog that lists other apps, each opening its store page when tapped, plus a button
 * that closes the host activity. Creating the dialog starts JSONParse. JSONParse shows a progress
 * dialog, loads a catalog in the background from the network, a saved copy or the bundled asset,
 * then fills the shared data list and sets the list adapter on the UI thread. The click listener
 * reads data by position, so data must keep the same order as the adapter.
 */
package com.lorreza.manicure_only;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendetAppFragment extends DialogFragment {
    /**
     * One name serves both as the file requested under ROOT_URL and as the name of the locally
     * saved copy.
     */
    private final String LIST_APPS = "list_apps_all.json";
    /**
     * Bundled fallback, read only when neither the download nor the saved copy yields text.
     */
    private final String LIST_APPS_ASSETS = "list_apps_all_assets.json";
    private final String ROOT_URL = "http://catalog-host.example/list_apps_all/";
    private ListView recomentedListView;
    private JSONParse mJSONParse;
    /**
     * Adapter rows, one map per app with text, icon, url and download keys; they are added only in
     * onPostExecute.
     */
    final ArrayList<Map<String, Object>> data = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.recomented_app_fragment, null);
        recomentedListView = (ListView) v.findViewById(R.id.recomentedList);
        mJSONParse = new JSONParse();
        mJSONParse.execute();
        recomentedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The url value is built in onPostExecute as market_url followed by app_id.
                Uri address = Uri.parse(data.get(position).get("url").toString());
                Intent surf = new Intent(Intent.ACTION_VIEW, address);
                startActivity(surf);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(getString(R.string.recomend_title))
                .setPositiveButton(getString(R.string.exit_title),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the host activity, which is how a back press on
                                // MainActivity finally exits when this dialog was shown instead.
                                getActivity().finish();
                            }
                        }).create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A load still running is dropped with its dialog; the dialog made again starts it anew.
        if (mJSONParse != null) {
            // cancel(false) lets doInBackground run on, but a cancelled AsyncTask skips
            // onPostExecute, so the views of the dismissed dialog are not touched.
            mJSONParse.cancel(false);
            mJSONParse.pDialog.dismiss();
        }
    }

    public static RecomendetAppFragment newInstance() {
        return new RecomendetAppFragment();
    }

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
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            String json = jParser.getAndSaveJSONFromUrl(context, ROOT_URL + LIST_APPS,
                    true, LIST_APPS);
            // An empty result means that source failed, so the saved download and then
            // LIST_APPS_ASSETS are tried in turn.
            if (json.length() == 0)
                json = jParser.getJSONFromStorage(context, LIST_APPS, false);
            if (json.length() == 0)
                json = jParser.getJSONFromStorage(context, LIST_APPS_ASSETS, true);

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            pDialog.dismiss();

            try {
                // If every source came back empty, this throws JSONException and the list never
                // gets an adapter.
                JSONObject jObj = new JSONObject(json);
                String market_url = jObj.getString("market_url");
                boolean isAssets = jObj.getBoolean("isAssets");
                JSONArray jsonArray = jObj.getJSONArray("list_apps");
                // isAssets selects the icon form: either a drawable resource id looked up in this
                // package or a full URL under ROOT_URL. The download flag records which form was
                // used, for the adapter.
                if (isAssets) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject app = jsonArray.getJSONObject(i);
                        String app_id = app.getString("app_id");
                        // Skips the catalog entry for this app itself, compared against
                        // R.string.MyPackage.
                        if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("text", app.getString("app_name"));
                            m.put("icon", getResources().getIdentifier(
                                    "drawable/" + app.getString("app_icon"), "png", getResources().getString(R.string.MyPackage)));
                            m.put("url", market_url + app_id);
                            m.put("download", false);
                            data.add(m);
                        }
                    }
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject app = jsonArray.getJSONObject(i);
                        String app_id = app.getString("app_id");
                        if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("text", app.getString("app_name"));
                            m.put("icon", ROOT_URL + app.getString("app_icon"));
                            m.put("url", market_url + app_id);
                            m.put("download", true);
                            data.add(m);
                        }
                    }
                }
                // A JSONException on a later entry jumps past this line, so rows already added
                // stay in data but the list shows nothing.
                recomentedListView.setAdapter(new RecomentedListAdapter(getActivity(), data));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

}
