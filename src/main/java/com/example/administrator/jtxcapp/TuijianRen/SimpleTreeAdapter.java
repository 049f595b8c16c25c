/*
 * Concrete tree adapter: it builds or reuses a row from item_tree and sets its arrow and label.
 * The base class adds the indent and handles taps.
 */
package com.example.administrator.jtxcapp.TuijianRen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The referral tree's rows: an arrow (down when open, right when closed, none for a leaf) and the label.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(PullToRefreshListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every field below is set on each call and nothing is left over from
        // another node.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tree, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
        TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
        if (node.isLeaf()) {
            // INVISIBLE keeps the icon's space, so a leaf's label lines up with the labels of its
            // siblings that have children.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Read at bind time, so after expandOrCollapse calls notifyDataSetChanged the arrow
            // matches the new state.
            icon.setImageResource(node.isExpand() ? R.mipmap.jiantou_bottom : R.mipmap.jiantou_right);
        }
        label.setText(node.getName());
        return convertView;
    }
}
