/*
 * Binds a list of Maps entries to list rows, showing each entry's image, decoded from its resource
 * id, and its title. The image is sized from the current display width. The adapter keeps the
 * caller's list reference, so getCount and getView read its current contents.
 */
package com.solvofen.slendrinacellarmaps.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvofen.slendrinacellarmaps.R;
import com.solvofen.slendrinacellarmaps.model.Maps;

import java.util.ArrayList;

public class MapsAdapter extends BaseAdapter {
    /**
     * The list passed in must not be null, since getCount calls size on it.
     */
    ArrayList<Maps> list = new ArrayList<>();
    Context context;

    public MapsAdapter(Context c, ArrayList<Maps> list) {
        this.context = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Maps element, so a caller that wants the entry must index
        // the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call with no parent, so the layout's root parameters are
        // not applied.
        View view = inflater.inflate(R.layout.model_maps, null);

        ImageView imageIV = view.findViewById(R.id.imageIV);
        TextView title = view.findViewById(R.id.titleTV);

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Image spans the screen width at a 2:1 aspect ratio
        imageIV.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                list.get(position).getFoto()));
        // On a 1080-pixel-wide display the image is 1080 by 540; for odd widths integer division
        // drops the half pixel.
        imageIV.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        title.setText(list.get(position).getTitle());
        return view;
    }
}
