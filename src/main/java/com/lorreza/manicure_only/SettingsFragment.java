/*
 * Settings screen for two font sizes and the image cache. Each seek bar runs from 0 to 20 and
 * holds an offset that TextUtil adds to its 10 sp base, previewed live on a sample text; the
 * offsets are written through TextUtil only in onPause. The cache checkbox is saved to my_settings
 * at once, and the clean-cache row clears the ImageLoader memory and disk caches.
 */
package com.lorreza.manicure_only;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekbarList;
    private SeekBar seekbarDescrption;
    private TextView textValueList;
    private TextView textValueDescripton;
    private SharedPreferences mSettings;
    /**
     * Same file name as MainActivity's settings, so the cache flag and the message counter share
     * one preferences file.
     */
    public static final String MY_SETTINGS = "my_settings";
    public static final String MY_SETTINGS_DISABLE_CACHE = "disable_cache";
    public static final String MY_SETTINGS_FONT_SIZE_DESCRIPTION = "font_size_description";
    private TextUtil mTextUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); //для відображення іконки Home
        mSettings = getActivity().getSharedPreferences(MY_SETTINGS,
                Context.MODE_PRIVATE);
        mTextUtil = new TextUtil(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, parent, false);
        seekbarList = (SeekBar) v.findViewById(R.id.seekBarFontSizeListCat);
        textValueList = (TextView) v.findViewById(R.id.textViewExampleListCat);
        textValueDescripton = (TextView) v.findViewById(R.id.textViewExampleDescription);
        seekbarDescrption = (SeekBar) v.findViewById(R.id.seekBarFontSizeWeb);
        // Seek bars start at the stored offsets. The default is 6, so a fresh install shows 16 sp
        // previews.
        initSeekBar(seekbarList, mTextUtil.getDefSeekBarValue(textValueList));
        initSeekBar(seekbarDescrption, mTextUtil.getDefSeekBarValueDescription(textValueDescripton));
        // setProgress ran before the listener was attached, so onProgressChanged did not fire; the
        // previews are sized here from the stored values instead.
        mTextUtil.setTextSize(textValueList);
        mTextUtil.setTextSizeDescription(textValueDescripton);
        CheckBox cbCacheDisable = (CheckBox) v.findViewById(R.id.checkBoxCacheDisable);
        // Unchecked when nothing has been stored yet.
        cbCacheDisable.setChecked(mSettings.getBoolean(MY_SETTINGS_DISABLE_CACHE, false));
        cbCacheDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = mSettings.edit();
                // Stores the box's new state on every click, with a synchronous commit.
                e.putBoolean(MY_SETTINGS_DISABLE_CACHE, ((CheckBox) v).isChecked());
                e.commit();
            }
        });
        final LinearLayout CleanCache = (LinearLayout) v.findViewById(R.id.CleanCache);
        CleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both caches of the shared ImageLoader instance.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                Toast.makeText(getActivity(),
                        "Кеш очищен", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    public void onPause() {
        super.onPause();
        // Positions are saved only here, so any exit that passes through onPause keeps them. Both
        // keys go to TextUtil's own preferences file, not to my_settings.
        mTextUtil.saveSettings(new String[]{Constant.DEF_TEXT_SIZE_LIST_KEY},
                new int[]{seekbarList.getProgress()});
        mTextUtil.saveSettings(new String[]{Constant.DEF_TEXT_SIZE_WEB_KEY},
                new int[]{seekbarDescrption.getProgress()});
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isUsedItem = true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Home behaves like back, so the host activity's back handling decides where it
                // leads.
                getActivity().onBackPressed();
                break;

            default:
                isUsedItem = super.onOptionsItemSelected(item);
                break;
        }
        return isUsedItem;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Routes by view id because one listener serves both bars. fromUser is ignored, so
        // programmatic changes update the previews too.
        if (seekBar.getId() == R.id.seekBarFontSizeListCat) {
            mTextUtil.setTextSize(textValueList, progress);
        } else if (seekBar.getId() == R.id.seekBarFontSizeWeb)
            mTextUtil.setTextSizeDescription(textValueDescripton, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The range 0 to 20 gives 10 to 30 sp with TextUtil's base of 10. The progress is set before
     * the listener is attached, so the initial value does not trigger onProgressChanged.
     */
    private void initSeekBar(SeekBar seekBar, int fontSize) {
        seekBar.setMax(20);
        seekBar.incrementProgressBy(1);
        seekBar.setProgress(fontSize);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
