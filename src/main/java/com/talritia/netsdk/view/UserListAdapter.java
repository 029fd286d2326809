/*
 * Backs a list with a mutable copy of the given names; each row shows a name and forwards a tap on
 * it to the listener, and a delete tap removes that name, refreshes the list and then reports the
 * name with the count left.
 */
package com.talritia.netsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvofen.union.extend.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of saved user names, each with a delete button.
 */
public class UserListAdapter extends BaseAdapter {

    public interface AdapterListener {
        void onDel(String name, int countLeft);

        void onClick(String name);
    }

    private List<String> names;
    private Context context;
    private AdapterListener listener;

    public UserListAdapter(String[] names, Context context, AdapterListener listener) {
        // Arrays.asList is fixed-size, so this copy is what lets a delete remove entries.
        this.names = new ArrayList<String>(Arrays.asList(names));
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_item"), null);
        }
        final String name = names.get(position);
        TextView nameView = (TextView) row.findViewById(ResUtil.getId(context, "id", "login_listview_username"));
        nameView.setText(name);
        // Listeners are set again on every bind because rows are recycled and must act on the name
        // now shown.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(name);
            }
        });
        row.findViewById(ResUtil.getId(context, "id", "login_listview_del")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by value, so with duplicate names the first equal entry goes;
                // deleting one of three names reports a count of 2.
                names.remove(name);
                notifyDataSetChanged();
                listener.onDel(name, names.size());
            }
        });
        return row;
    }
}
