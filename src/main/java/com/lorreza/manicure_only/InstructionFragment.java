/*
 * Shows a staggered grid of instruction thumbnails and passes each tap to the host activity
 * through Callbacks, with the position and section key. The column count and image width come from
 * the screen width. If Constants has no instruction list yet, a JSONParse task fetches it, stores
 * both arrays in Constants and then builds the adapter; otherwise the adapter is built at once.
 * Only the instruction section fills the grid, so any other key leaves it empty. The host activity
 * must implement Callbacks, or onAttach throws ClassCastException.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionFragment extends Fragment{

	private MyItemRecyclerViewAdapter mIdeasInstructionAdapter;
	private RecyclerView recyclerView;
	private Constants sConstants;
	private int imageWidth;
	private JSONParse mJSONParse;
	
	/**
	 * Set in onAttach and cleared in onDetach; item clicks call it, so it must be set while the
	 * grid is shown.
	 */
	private Callbacks mCallbacks;
	
	public interface Callbacks {
		void onListItemClick(int position, int IdeasinstructionKeyInt);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mCallbacks = (Callbacks) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		mCallbacks = null;
		// A fetch still running is dropped with its dialog; the next view of the grid starts it
		// again.
		if (mJSONParse != null) {
			mJSONParse.cancel(false);
			mJSONParse.pDialog.dismiss();
		}
	}

	
		public static InstructionFragment newInstance(int ideasorinstruction){
			
			InstructionFragment fragment = new InstructionFragment();
			
			Bundle args = new Bundle();
			args.putInt(Constants.IDEAS_OR_INSTRUCTION_KEY, ideasorinstruction);
			fragment.setArguments(args);
				
			return fragment;
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			sConstants = Constants.get(getContext());
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View v = inflater.inflate(R.layout.fragment_recycler_list, container, false);

			Display display = getActivity().getWindowManager().getDefaultDisplay();
			final int destWidth = display.getWidth();
			
			final int columnWidthMargin = getResources().getDimensionPixelSize(R.dimen.column_width_margin);
			final int columnMargin = getResources().getDimensionPixelSize(R.dimen.column_margin);
			
			// Worked example: width 1080 with column_width_margin 300 gives 3 columns, and
			// column_margin 8 gives imageWidth 1080 / 3 − 8 = 352; max keeps at least one column
			// on narrow screens.
			int spanCount = Math.max(1, destWidth / columnWidthMargin);
			imageWidth = destWidth / spanCount - columnMargin;
			
			recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
			recyclerView.setHasFixedSize(true);
			
			final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			if(getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY) == Integer.parseInt(getActivity().getResources().getString(R.string.instruction))){
				
				// A null list means the data is not loaded yet; because Constants is shared, later
				// views reuse a loaded list instead of fetching again.
				if (sConstants.getIMAGES_LIST_INSTRUCTION() == null){
					mJSONParse = new JSONParse();
					mJSONParse.execute();
				} else {
					mIdeasInstructionAdapter = new MyItemRecyclerViewAdapter(sConstants, getContext(),
						getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY), imageWidth);
			
					recyclerView.setAdapter(mIdeasInstructionAdapter);
					
					// Отлавливаем нажатие на кнопку в позиции 
					mIdeasInstructionAdapter.SetOnItemClickListener(new MyItemRecyclerViewAdapter.OnItemClickListener() {
						
						@Override
						public void onItemClick(View itemView, int position, long id) {
							// The section key is read from the arguments at click time and passed
							// on with the adapter position.
							mCallbacks.onListItemClick(position, getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY));							
						}
					});
				}
			}
				
			return v;
		}
		
		/**
		 * Only the result type is used: the JSON text passed from doInBackground to onPostExecute.
		 */
		private class JSONParse extends AsyncTask<String, String, String> 
		{ 
		private ProgressDialog pDialog; 
		private Context context;


			@Override 
			protected void onPreExecute() { 
			super.onPreExecute(); 
				// Kept for the background work, which may end after the fragment has left its
				// activity.
				context = getActivity().getApplicationContext();

				// Showing progress dialog before sending http request 
				pDialog = new ProgressDialog(getActivity()); 
				pDialog.setMessage("Getting Data ..."); 
				pDialog.setIndeterminate(false); 
				pDialog.setCancelable(true); 
				pDialog.show(); 
			} 

			
			@Override 
			protected String doInBackground(String... args) { 
			// getting JSON string from URL, falling back to the stored copy
				JSONParser jParser = new JSONParser();				
				
				// Tries the network first and saves the result under FILE_INSTRUCTION_URL. An empty
				// result falls back to the stored copy.
				String json = jParser.getAndSaveJSONFromUrl(context, Constants.MAIN_URL + Constants.INSTRUCTION_URL, true, Constants.FILE_INSTRUCTION_URL);
				// An empty string means the network step produced nothing, so the second read gets
				// the copy saved by an earlier run.
				if (json.length() == 0)
					json = jParser.getJSONFromStorage(context, Constants.FILE_INSTRUCTION_URL, false);
				return json;
			}
			
			
			@Override 
			protected void onPostExecute(String json) {
				
				// dismiss the dialog after getting the data 
				pDialog.dismiss();
				// Both arrays are stored in Constants, together and before the adapter is built,
				// because the adapter is given sConstants.
				try { 
				// Getting JSON Object from Web Response 

					JSONObject jObj = new JSONObject(json);
					// Both keys must be present; a missing one throws JSONException before either
					// addIMAGES call, so Constants gets both arrays or neither.
					JSONArray imgArray = jObj.getJSONArray("IMAGES_LIST_INSTRUCTION");
					String[] IMAGES_LIST_INSTRUCTION = new String[imgArray.length()];
					for(int i = 0; i < imgArray.length(); i++){
						// Each file name from the JSON is prefixed with the same fixed base
						// address to make a full image URL.
						IMAGES_LIST_INSTRUCTION[i] = "http://images.example/instruction/" + imgArray.getString(i);
					}
					
					imgArray = jObj.getJSONArray("IMAGES_INSTRUCTION");
					String[] IMAGES_INSTRUCTION = new String[imgArray.length()];					
					for(int i = 0; i < imgArray.length(); i++){
						IMAGES_INSTRUCTION[i] = "http://images.example/instruction/" + imgArray.getString(i);
					}					
					sConstants.addIMAGES_LIST_INSTRUCTION(IMAGES_LIST_INSTRUCTION);
					sConstants.addIMAGES_INSTRUCTION(IMAGES_INSTRUCTION);
					
					mIdeasInstructionAdapter = new MyItemRecyclerViewAdapter(sConstants, getContext(),
							getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY), imageWidth);
				
					recyclerView.setAdapter(mIdeasInstructionAdapter);
					
					// Отлавливаем нажатие на кнопку в позиции 
					mIdeasInstructionAdapter.SetOnItemClickListener(new MyItemRecyclerViewAdapter.OnItemClickListener() {
						
						@Override
						public void onItemClick(View itemView, int position, long id) {
							mCallbacks.onListItemClick(position, getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY));							
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// After a failure the list in Constants is still null, so the next
					// onCreateView runs the fetch again.
					Toast.makeText(getActivity(), "Не удалось подключиться к серверу", Toast.LENGTH_LONG).show();
				}			
			} 
		} 
		
}
