/*
 * Feeds a list view with one row per key of a name-to-string map, sorted alphabetically. Each row
 * shows the name and a button that plays a fixed sample sentence in a voice picked by matching
 * that row's map value against the engine's voice names. One TextToSpeech engine, created on the
 * first press, is shared by all rows and reused afterwards. destroy() stops it and dismisses the
 * dialog when the list is done.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldarel.ir.R;
import com.eldarel.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class VoicesRowAdapter extends BaseAdapter{

    private Context context;
    private TextToSpeech tts;
    private LoadingDialog loadingDialog;
    /**
     * Values are fragments searched for inside voice names, not whole names; the map must stay
     * unchanged after construction because getCount reads it while rows read languagesArray.
     */
    private HashMap<String, String> languages;
    private String[] languagesArray;
    private ArrayList<String> lenguajes = new ArrayList<String>();

    public VoicesRowAdapter(Context context, HashMap<String, String> languages) {

        this.context = context;
        this.languages = languages;

        loadingDialog = new LoadingDialog(this.context);

        // Sorting the copied keys fixes the row order, e.g. keys b, a, c give positions 0 a, 1 b,
        // 2 c.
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

        // Set on every bind so a recycled row does not keep the listener, and position, of the row
        // it showed before.
        holder.buttonPlayVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first press, voice selection and speech wait for onInit, because the
                // engine cannot be used until it has bound.
                if (tts == null){

                    tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int initStatus) {

                            // Without an installed engine or a successful start nothing is spoken,
                            // but the engine object is kept, so later presses go to the else
                            // branch.
                            if (tts.getEngines().size() != 0 && initStatus == TextToSpeech.SUCCESS) {

                                // US English is set first as the fallback; it stays in effect when
                                // no voice name contains the row's value.
                                tts.setLanguage(Locale.US);
                                tts.getVoices();
                                Voice voiceSelected = null;
                                Set<Voice> voices = tts.getVoices();
                                // The first voice whose name contains the value wins, so when
                                // several match, the set's iteration order decides, e.g. value
                                // "ab" matches both "x-ab" and "ab-y".
                                for (Voice voz : voices) {
                                    if (voz.getName().contains(languages.get(languagesArray[position]))) {
                                        voiceSelected = voz;//obtenemos el voz en el lenguaje seleccionado
                                        break;
                                    }
                                }
                                if (voiceSelected != null) {
                                    tts.setVoice(voiceSelected);
                                }
                                tts.speak("This is a sample of this voice", TextToSpeech.QUEUE_FLUSH, null, null);
                            }

                        }
                    }, "com.google.android.tts");

                } else {

                    // Stops the sample in progress; QUEUE_FLUSH below also drops queued speech so
                    // the newly chosen voice plays at once.
                    tts.stop();
                    tts.setLanguage(Locale.US);
                    tts.getVoices();
                    Voice voiceSelected = null;
                    Set<Voice> voices = tts.getVoices();
                    for (Voice voz : voices) {
                        if (voz.getName().contains(languages.get(languagesArray[position]))) {
                            voiceSelected = voz;//obtenemos el voz en el lenguaje seleccionado
                            break;
                        }
                    }
                    if (voiceSelected != null) {
                        tts.setVoice(voiceSelected);
                    }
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
