/*
 * A RecyclerView adapter that shows a list of What3WordsSuggestion entries, one tri_words_row per
 * entry, with the words and the nearest place. A tap on a row hands that row's position to the
 * optional onItemClick callback. Each holder looks up its views once when it is created. bind then
 * refreshes the text, the colour and the click listener every time the holder is reused for
 * another row.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.Tools
import com.eldarel.beans.What3WordsSuggestion
import com.eldarel.ir.R
import com.eldarel.manager.DataManager

class TriWordsAdapter(
        private val list: List<What3WordsSuggestion>,
        var isTablet: Boolean,
        private val onItemClick: ((position: Int) -> Unit)?
) : RecyclerView.Adapter<TriWordsAdapter.TriWordsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TriWordsViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.tri_words_row, parent, false)
        return TriWordsViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: TriWordsViewHolder, position: Int) {
        // The callback is handed to every bind rather than kept in the holder, so a recycled
        // holder always carries the adapter's current callback.
        holder.bind(list[position], position, onItemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class TriWordsViewHolder(private val view: View): RecyclerView.ViewHolder(view){
        private var triwordsButton: Button
        private var triwords: TextView
        private var triwordsDirection: TextView
        private val tools = Tools()
        init{
            triwordsButton = view.findViewById(R.id.triwordsButton)
            triwords = view.findViewById(R.id.lbl_triwords)
            triwordsDirection = view.findViewById(R.id.lbl_triwords_directions)
        }

        fun bind(data: What3WordsSuggestion, position: Int, onItemClick: ((position: Int) -> Unit)?){
            // The listener is replaced on each bind because holders are reused; it captures the
            // position being bound, so a holder moved from row 3 to row 7 reports 7.
            view.setOnClickListener{ onItemClick?.invoke(position)}
            triwords.text = data.words
            triwordsDirection.text = data.nearestPlace
            // Night mode is read from DataManager at bind time, so rows already on screen keep
            // their colour until they are bound again; night gives white, otherwise gray.
            val textColor = if(DataManager.getInstance().isNightModeActive()) {R.color.white} else {R.color.gray}
            triwordsDirection.setTextColor(ContextCompat.getColor(view.context, textColor))
        }

    }
}
