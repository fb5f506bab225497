/*
 * Feeds a list of labels to the audio grid as one text cell per entry, reusing recycled cells and
 * rewriting only their text.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import java.util.List;

public class AudioLabelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference. A reload installs a new list in the fragment, so new names appear only
     * once a new adapter is bound.
     */
    private List<String> labels;

    public AudioLabelAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View createItemView(int position) {
        View view = inflater.inflate(R.layout.item_audio_gallery, null);
        return view;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, so the id passed to onItemClick equals
        // the tapped position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem;
        // A recycled view already holds the inflated layout, so only the label is reset below.
        if (convertView == null) {
            viewItem = createItemView(position);
        } else {
            viewItem = convertView;
        }

        TextView tvLabel = (TextView) viewItem.findViewById(R.id.tvLabel);
        String label = labels.get(position);
        tvLabel.setText(label);

        return viewItem;
    }
}
