/*
 * Feeds a list view with one row per key of a name-to-Locale map, sorted alphabetically, each row
 * showing the name and a button that speaks a fixed sample sentence in that locale. All rows share
 * one TextToSpeech engine, which is created on the first button press and reused afterwards.
 * destroy() must be called when the list goes away, to stop and release that engine and dismiss
 * the dialog.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldarel.ir.R;
import com.eldarel.ui.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class VoiceLanguageRowAdapter extends BaseAdapter{

    private Context context;
    private TextToSpeech tts;
    private LoadingDialog loadingDialog;
    /**
     * Held by reference and must not change after construction, because getCount reads its size
     * while rows read the snapshot in languagesArray.
     */
    private HashMap<String, Locale> languages;
    private String[] languagesArray;

    public VoiceLanguageRowAdapter(Context context, HashMap<String, Locale> languages) {

        this.context = context;
        this.languages = languages;

        loadingDialog = new LoadingDialog(this.context);

        // Keys are copied and sorted so each position maps to a fixed name, e.g. keys Spanish,
        // English, French give 0 English, 1 French, 2 Spanish.
        Set<String> set = languages.keySet();
        languagesArray = set.toArray(new String[set.size()]);

        Arrays.sort(languagesArray);

    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public String getItem(int position) {
        return languagesArray[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.voice_language_row_adapter, parent, false);

            holder = new ViewHolder();

            holder.textViewLanguage = (TextView) convertView.findViewById(R.id.textViewLanguage);
            holder.buttonPlayVoice = (ImageButton) convertView.findViewById(R.id.buttonPlayLanguage);

            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewLanguage.setText(languagesArray[position]);

        // Set on every bind because a recycled row would otherwise keep the listener, and so the
        // position, of the row it showed before.
        holder.buttonPlayVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first press speaking waits for onInit, since the engine takes no commands
                // until it has bound; later presses stop the current sample, and QUEUE_FLUSH drops
                // any queued speech.
                if (tts == null) {

                    tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int initStatus) {
                            tts.setLanguage(languages.get(languagesArray[position]));
                            tts.speak("This is a sample of this voice", TextToSpeech.QUEUE_FLUSH, null, null);

                        }
                    }, "com.google.android.tts");

                } else {
                    tts.stop();
                    tts.setLanguage(languages.get(languagesArray[position]));
                    tts.speak("This is a sample of this voice", TextToSpeech.QUEUE_FLUSH, null, null);
                }

            }
        });

        return convertView;
    }

    public void destroy() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            // Cleared so a later press builds a new engine rather than reusing the shut-down one.
            tts = null;
        }

        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private class ViewHolder {
        TextView textViewLanguage;
        ImageButton buttonPlayVoice;
    }

}
