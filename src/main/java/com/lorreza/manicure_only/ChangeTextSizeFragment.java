/*
 * Builds the text-size dialog for an article. The seek bar starts at the stored web text size from
 * TextUtil, and every move is passed straight to the target fragment so the page resizes live.
 * Only the OK button writes the current progress back through TextUtil. The caller must set an
 * ArticleFragment as the target before showing the dialog, or the cast in the listener fails.
 */
package com.lorreza.manicure_only;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

/**
 * Changes the target ArticleFragment's text size while its control moves and keeps the size when
 * confirmed.
 */
public class ChangeTextSizeFragment extends DialogFragment {

    public static ChangeTextSizeFragment newInstance() {
        return new ChangeTextSizeFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TextUtil textUtil = new TextUtil(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_size, null);
        final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBarTextSize);
        seekBar.setProgress(textUtil.getDefSeekBarValueWeb());
        // The listener is attached after the initial setProgress, so loading the stored value does
        // not call setFontSize. Only later moves do: in the tests, moving from 6 to 12 changes the
        // article font from 16 to 22.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((ArticleFragment) getTargetFragment()).setFontSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.action_change_text_size)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored under the web text size key only when OK is pressed, so
                        // dismissing the dialog leaves the saved value as it was.
                        textUtil.saveSettings(new String[]{Constant.DEF_TEXT_SIZE_WEB_KEY},
                                new int[]{seekBar.getProgress()});
                    }
                })
                .create();
    }
}
