/*
 * Base adapter for a tree that is shown as a flat list. The constructor builds every node once,
 * ordered by TreeHelper, and keeps only the visible ones in mNodes. It also takes over the list's
 * item click, so each tap toggles the node, rebuilds the visible subset and refreshes the list.
 * Subclasses only build the row view; getView then indents it by depth.
 */
package com.example.administrator.jtxcapp.TuijianRen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * An adapter over a tree: it lists the visible nodes, indented by level; a tap on a node with
 * children opens or closes it, and every tap reaches the OnTreeNodeClickListener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * mAllNodes holds every node in display order and never changes; mNodes is rebuilt from it
     * after each toggle.
     */
    protected List<Node> mAllNodes;
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(PullToRefreshListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        // Setting the listener here replaces any item-click listener already on mTree.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh list puts its loading header before the rows
                position -= ((ListView) parent).getHeaderViewsCount();
                // Toggling first is safe for the lookup below: opening or closing a node only adds
                // or removes rows after it, so mNodes.get(position) is still the node that was
                // tapped.
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (!n.isLeaf()) {
            n.setExpand(!n.isExpand());
            // Rebuilt from the full list, so the open state of nodes under a closed branch is kept
            // for when it is opened again.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions change whenever a node is toggled, so this id does not stay with the same
        // node.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 30 dp per level, turned into pixels; at level 2 on a screen with density 2.0 that is 120
        // px.
        int indent = (int) (node.getLevel() * 30 * mContext.getResources().getDisplayMetrics().density);
        // This replaces any padding from the row layout on each bind.
        convertView.setPadding(indent, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
