/*
 * Shows one image cell per attachment slot in a RecyclerView and reports taps by position to a
 * Kotlin function. Each holder installs its click listener once, when it is created. Binding only
 * swaps the bitmap, so click handling does not depend on which item a holder currently shows.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.beans.Attachment;
import com.eldarel.ir.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImagePickerCellAdapter extends RecyclerView.Adapter<ImagePickerCellAdapter.ViewHolder> {
    private Attachment[] attachments;
    private Context context;
    /**
     * Receives the tapped adapter position; the Unit it returns is ignored.
     */
    private Function1<Integer, Unit> onItemClick;

    public ImagePickerCellAdapter(Attachment[] attachments, Context context, Function1<Integer, Unit> onItemClick) {
        this.attachments = attachments;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ImagePickerCellAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.image_picker_cell, parent, false);
        return new ViewHolder(itemView, onItemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePickerCellAdapter.ViewHolder holder, int position) {
        Attachment attachment = attachments[position];
        // A null slot clears the image so a recycled cell does not keep an earlier bitmap. The
        // bitmap is fetched from the attachment on every bind.
        holder.imageView.setImageBitmap(attachment != null ? attachment.getImage(context) : null);
    }

    @Override
    public int getItemCount() {
        return attachments.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(@NonNull View itemView, Function1<Integer, Unit> onItemClick) {
            super(itemView);
            imageView = itemView.findViewById(R.id.IVImage);
            itemView.setOnClickListener(v -> {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move. NO_POSITION, seen while the item is being
                // removed or updates are pending, is skipped.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick.invoke(position);
                }
            });
        }
    }
}
