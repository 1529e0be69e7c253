/*
 * Shows a staggered grid of images, and only for the ideas mode chosen by the argument set in
 * newInstance. The image lists are kept in the shared Constants holder. If the holder has no ideas
 * list, an AsyncTask shows a progress dialog and fetches the JSON from the server, falling back to
 * a stored copy. It then fills the holder with both image lists and only then builds the adapter.
 * Later views find the list already stored and build the adapter at once. Clicks pass the position
 * and the mode to the activity's Callbacks.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeasFragment extends Fragment {

    private Callbacks mCallbacks;
    private RecyclerView recyclerView;
    private int imageWidth;
    private MyItemRecyclerViewAdapter mIdeasInstructionAdapter;
    private Constants sConstants;
    private JSONParse mJSONParse;

    public interface Callbacks {
        /**
         * The second argument tells the activity which mode the grid was showing.
         */
        void onListItemClick(int selectedPosition, int ideasOrInstruction);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement Callbacks, or attaching throws ClassCastException.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        // A fetch still running is dropped with its dialog; the next view of the grid starts it
        // again.
        if (mJSONParse != null) {
            // With cancel(false) the background fetch is not interrupted, but AsyncTask then skips
            // onPostExecute. Because of that, the dialog would never be closed unless it is
            // dismissed here.
            mJSONParse.cancel(false);
            mJSONParse.pDialog.dismiss();
        }
    }


    /**
     * The mode is stored in the arguments so it survives fragment re-creation; onCreateView and
     * the click handlers read it back.
     */
    public static IdeasFragment newInstance(int ideasOrInstructions) {
        IdeasFragment fragment = new IdeasFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.IDEAS_OR_INSTRUCTION_KEY, ideasOrInstructions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is shared, so image lists loaded once stay available to later instances of
        // this fragment.
        sConstants = Constants.get(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_list, container, false);

        int spanCount;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Same sizing as the favorites grid: for example, a 720 px screen with a 300 px column
        // gives 2 columns, and each image is 360 px minus the column margin.
        spanCount = Math.max(1, width / getResources().getDimensionPixelSize(R.dimen.column_width_margin));
        imageWidth = width / spanCount - getResources().getDimensionPixelSize(R.dimen.column_margin);
        Log.i("imageWidth", "imageWidth = " + imageWidth);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // используем StaggeredGridLayoutManager
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // анимация
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // данные загружаются только для идей
        if (getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY) ==
                Integer.parseInt(getActivity().getResources().getString(R.string.ideas))) {
            // A null list means the ideas have not been loaded yet, so the fetch starts. Its
            // result sets the adapter later, in onPostExecute.
            if (sConstants.getIMAGES_LIST_IDEAS() == null) {
                // если данных нет вгружаем
                mJSONParse = new JSONParse();
                mJSONParse.execute();
            } else {
                // если уже вгружали то показываем
                mIdeasInstructionAdapter = new MyItemRecyclerViewAdapter(sConstants,
                        getContext(), getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY), imageWidth);
                recyclerView.setAdapter(mIdeasInstructionAdapter);
                // обработка нажатия
                mIdeasInstructionAdapter.SetOnItemClickListener(new MyItemRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, long id) {
                        mCallbacks.onListItemClick(position,
                                getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY));
                    }
                });

            }
        }

        return v;
    }

    /**
     * Загружает список идей с сервера (или из сохранённой копии)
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
            // A cancelable dialog can be closed with Back, but the task keeps running and still
            // sets the adapter when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            String json;
            // получаем JSON
            json = jParser.getAndSaveJSONFromUrl(context,
                    Constants.MAIN_URL + Constants.IDEAS_URL, true, Constants.FILE_IDEAS_URL);
            // An empty result from the network call makes the task read the copy stored under the
            // same file name instead.
            if (json.length() == 0)
                json = jParser.getJSONFromStorage(context, Constants.FILE_IDEAS_URL, false);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            pDialog.dismiss();
            try {
                // If the text is not valid JSON or lacks either array, JSONException skips the
                // storing below. The holder stays null, so the next view of the grid tries the
                // fetch again.
                JSONObject jObj = new JSONObject(json);

                final String[] IMAGES_LIST;

                JSONArray imgArray = jObj.getJSONArray("IMAGES_LIST_IDEAS");
                IMAGES_LIST = new String[imgArray.length()];
                for (int i = 0; i < imgArray.length(); i++) {
                    // Each name in the array gets the same fixed base address in front of it, so
                    // the list holds full image addresses.
                    IMAGES_LIST[i] = "http://images.example/ideas/" + imgArray.getString(i);
                }
                JSONArray imagesArray = jObj.getJSONArray("IMAGES_IDEAS");
                String[] IMAGES = new String[imagesArray.length()];
                for (int i = 0; i < imagesArray.length(); i++) {
                    IMAGES[i] = "http://images.example/ideas/" + imagesArray.getString(i);
                }
                // Both lists are stored together, and before the adapter is built, because
                // MyItemRecyclerViewAdapter receives sConstants.
                sConstants.addIMAGES_LIST_IDEAS(IMAGES_LIST);
                sConstants.addIMAGES_IDEAS(IMAGES);

                mIdeasInstructionAdapter = new MyItemRecyclerViewAdapter(sConstants,
                        getContext(), getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY), imageWidth);
                // This is the field set in onCreateView; the local variable there is not used.
                recyclerView.setAdapter(mIdeasInstructionAdapter);
                // обработка нажатия
                mIdeasInstructionAdapter.SetOnItemClickListener(new MyItemRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, long id) {
                        // The mode is read from the arguments when the tap happens, not when the
                        // listener is made.
                        mCallbacks.onListItemClick(position, getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Не удалось подключиться к серверу", Toast.LENGTH_LONG).show();
            }
        }
    }

}
