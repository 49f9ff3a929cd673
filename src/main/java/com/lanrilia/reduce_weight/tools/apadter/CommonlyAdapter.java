/*
 * Binds RecyclerView rows from a map of parallel lists, where each key is both a column and a view
 * id name in the row layout. For row n, every list's nth value is turned into a string and shown
 * in the view of that id. A text view gets the text; an image view gets a picture fetched from the
 * value as a URL on a new thread. The values are also gathered into a map that a row tap hands to
 * the listener. The row count is the size of whichever list the map yields first, so all lists are
 * expected to share one length.
 */
package com.lanrilia.reduce_weight.tools.apadter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * One row per index of the map's lists; each key fills the row's view of that id name.
 */
public class CommonlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final HashMap<String, List> map;
    private final int layout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HashMap<String, Object> item);
    }

    public CommonlyAdapter(Context context, HashMap map, int layout) {
        this.context = context;
        this.map = map;
        this.layout = layout;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is used because ViewHolder is abstract; views are looked up again
        // on every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap<String, Object> item = new HashMap<>();
        for (String key : map.keySet()) {
            // String.valueOf turns a null entry into the text "null", which is what the view then
            // shows.
            String value = String.valueOf(map.get(key).get(position));
            item.put(key, value);
            // A key with no view of that name gives a null view, which matches neither branch
            // below, so the value is only kept in the item map.
            View view = holder.itemView.findViewById(context.getResources().getIdentifier(key, "id", context.getPackageName()));
            if (view instanceof ImageView) {
                loadImage((ImageView) view, value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);
            }
        }
        // The listener is read at tap time, so setOnItemClickListener must be called before any
        // row is tapped.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        // For example, {text1:[a,b,c], text2:[x,y,z]} gives 3 rows; an empty map gives 0.
        return map.isEmpty() ? 0 : map.values().iterator().next().size();
    }

    private void loadImage(ImageView view, String address) {
        // The download runs off the main thread, and post hands the bitmap back to the view's
        // thread. A failed download is only printed and leaves the view as it was.
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
