package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter that binds ParcelableObject rows into views described by a ListItemConfig, with
 * optional paired status text views and up to three resizable content columns.
 */
public class ItemAdapter extends BaseItemAdapter {

    private final ListItemConfig config;

    private View.OnClickListener clickListener = null;

    public ItemAdapter(Activity activity, ListItemConfig config,
                       List items, View.OnClickListener listener) {
        super(activity, config.layoutId, items);

        this.config = config;
        clickListener = listener;
    }

    /**
     * Checks if a viewholder needs to be created. Otherwise we reuse the old
     * one.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @param cv       The old view to reuse, if possible. Note: You should check
     *                 that this view is non-null and of an appropriate type before
     *                 using. If it is not possible to convert this view to display
     *                 the correct data, this method can create a new view.
     * @param parent   The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        // A one-element array acts as an out parameter: createHolder replaces a null entry with
        // the newly inflated row, and the caller returns that entry.
        View[] wrapper = new View[1];
        wrapper[0] = cv;

        TileViewHolder holder = createHolder(wrapper);
        // While locked, createHolder inflates nothing and returns null, so cv comes back as given,
        // which may be null. An out-of-range position returns the view unbound.
        if (holder != null && (position >= 0) && (getCount() > position)) {
            this.bindHolder(holder, position);
        }

        return wrapper[0];
    }

    /**
     * Sets item background
     *
     * @param position    Position of the pressed item inside the ListAdapter
     * @param pressedView View object of the pressed item
     * @param LongClick   true: item was long clicked, false: it was a classic click
     */
    public void setItemBackground(int position, View pressedView, boolean LongClick) {

        // While locked, neither the selection flag nor the background changes.
        if (locked) {
            return;
        }

        // The flag is stored before the bounds check below; setItemSelected has its own range
        // check, so an out-of-range position changes nothing.
        super.setItemSelected(position, LongClick);

        if ((position < 0) || (getCount() <= position)) {
            return;
        }

        ParcelableObject tp = (ParcelableObject) this.getItem(position);
        if (null == tp) {
            return;
        }

        View[] wrapper = new View[1];
        wrapper[0] = pressedView;

        // pressedView normally comes from getView, so its tag already holds the holder; a null
        // pressedView would inflate a fresh row that is not on screen.
        TileViewHolder holder = createHolder(wrapper);
        if (null == holder || null == holder.rootLayout) {
            return;
        }

        if (LongClick) {
            //If item was only long clicked, keep it highlighted.
            holder.rootLayout.setBackgroundColor(tp.getSelectedColor());
        } else {
            //Re-set item back to normal State.
            holder.rootLayout.setBackgroundColor(tp.getBackgroundColor());
        }

    }

    /**
     * Creates a new tile view holder for easier access to our views
     *
     * @param wrapper Wraps and holds a view
     * @return A holder for a ParcelableObject
     */
    protected TileViewHolder createHolder(View[] wrapper) {

        TileViewHolder holder = null;

        // Returns null while locked; both callers treat a null holder as nothing to do.
        if (locked) {
            return holder;
        }

        // A new row is inflated and wired only when there is nothing to recycle. A recycled view
        // must carry a TileViewHolder as its tag, or the cast in the else branch fails.
        if (wrapper[0] == null) {
            wrapper[0] = activity.getLayoutInflater().inflate(config.layoutId, null);
            holder = new TileViewHolder(this);

            // A negative id in the config means the layout has no such view, and the holder field
            // stays null.
            if (config.rootLayoutId >= 0)
                holder.rootLayout = (RelativeLayout) wrapper[0].findViewById(config.rootLayoutId);
            if (config.iconViewId >= 0) {
                holder.iconView = (ImageView) wrapper[0].findViewById(config.iconViewId);
                holder.iconView.setVisibility(View.VISIBLE);
            }
            if (config.titleViewId >= 0) {
                holder.titleView = (TextView) wrapper[0].findViewById(config.titleViewId);
                holder.titleView.setVisibility(View.VISIBLE);
            }
            // Status views are collected only when both id lists are non-empty and equally long,
            // so pendingQueue and completedQueue stay paired by index. Otherwise both stay empty
            // and bindHolder shows no status.
            if (config.pendingIds.size() > 0 && config.completedIds.size() > 0 && config.pendingIds.size() == config.completedIds.size()) {
                for (Integer id : (List<Integer>) config.pendingIds) {
                    holder.pendingQueue.add((TextView) wrapper[0].findViewById(id));
                }
                for (Integer id : (List<Integer>) config.completedIds) {
                    holder.completedQueue.add((TextView) wrapper[0].findViewById(id));
                }
            }
            if (config.improvementsIconId >= 0) {
                holder.improvementsIcon = (ImageView) wrapper[0].findViewById(config.improvementsIconId);
                holder.improvementsIcon.setVisibility(View.VISIBLE);
                // Both icons share one listener, which tells rows apart through the position tags
                // set in bindHolder.
                if (clickListener != null) {
                    holder.improvementsIcon.setOnClickListener(clickListener);
                    if (config.iconViewId >= 0)
                        holder.iconView.setOnClickListener(clickListener);
                }
            }
            // columnWidths is zero-filled until setColumnWidths is called, so these views get
            // width 0 by default. A negative width skips that column pair; e.g.
            // setColumnWidths(120, -1, -1) sizes only the first header and description to 120
            // pixels.
            if (columnWidths[0] >= 0) {
                TextView contentheader1 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentheader1);
                ViewGroup.LayoutParams header1params = contentheader1.getLayoutParams();
                header1params.width = columnWidths[0];
                contentheader1.setLayoutParams(header1params);
                TextView contentdescription1 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentdescription1);
                ViewGroup.LayoutParams description1params = contentdescription1.getLayoutParams();
                description1params.width = columnWidths[0];
                contentdescription1.setLayoutParams(description1params);
            }
            if (columnWidths[1] >= 0) {
                TextView contentheader2 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentheader2);
                ViewGroup.LayoutParams header2params = contentheader2.getLayoutParams();
                header2params.width = columnWidths[1];
                contentheader2.setLayoutParams(header2params);
                TextView contentdescription2 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentdescription2);
                ViewGroup.LayoutParams description2params = contentdescription2.getLayoutParams();
                description2params.width = columnWidths[1];
                contentdescription2.setLayoutParams(description2params);
            }
            if (columnWidths[2] >= 0) {
                TextView contentheader3 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentheader3);
                ViewGroup.LayoutParams header3params = contentheader3.getLayoutParams();
                header3params.width = columnWidths[2];
                contentheader3.setLayoutParams(header3params);
                TextView contentdescription3 = (TextView) wrapper[0].findViewById(R.id.textView_listitem_contentdescription3);
                ViewGroup.LayoutParams description3params = contentdescription3.getLayoutParams();
                description3params.width = columnWidths[2];
                contentdescription3.setLayoutParams(description3params);
            }

            // Storing the holder as the tag lets recycled views skip every lookup above.
            wrapper[0].setTag(holder);
        } else {
            holder = (TileViewHolder) wrapper[0].getTag();
        }

        return holder;
    }

    /**
     * Updates an existing holder with new information it contains and displays it inside
     * the assigned view.
     *
     * @param holder   The tile view holder which is supposed to be updated
     * @param position The position within the list view which should be updated
     */
    protected void bindHolder(TileViewHolder holder, int position) {

        // Returns without change while locked or for a position outside 0 to getCount() - 1.
        if (locked) {
            return;
        }

        if ((position < 0) || (getCount() <= position)) {
            return;
        }

        ParcelableObject tp = (ParcelableObject) this.getItem(position);

        if ((null != tp) && (null != holder)) {
            // Assign / Update Data
            Drawable drawable = tp.getIcon();
            // If we didn't get an icon, assign the default
            if (drawable == null) {
                holder.setIcon(this.getDefaultDrawable(tp.getIconName()), false);
                holder.setItem(tp);
            } else {
                holder.setIcon(drawable, false);
            }

            if (holder.titleView != null) {
                holder.titleView.setText(tp.getTitle());
            }

            List<Integer> status = tp.getSlots();
            List<TextView> completedQueue = holder.completedQueue;
            List<TextView> pendingQueue = holder.pendingQueue;

            // Only the first min entries are updated; e.g. with 3 status codes and 2 view pairs
            // the third code is ignored, and with 1 code and 2 pairs the second pair keeps
            // whatever it showed before.
            int min = Math.min(Math.min(status.size(), completedQueue.size()), pendingQueue.size());
            for (int i = 0; i < min; i++) {
                TextView completed = completedQueue.get(i);
                TextView pending = pendingQueue.get(i);

                // Ids that were not found in the layout leave null entries; such pairs are
                // skipped.
                if (completed == null || pending == null) {
                    continue;
                }

                String completedText = tp.getText(status.get(i));
                String pendingText = tp.getInfoText(status.get(i));

                // An empty completed text hides both views of the pair; a non-empty one shows or
                // hides both according to g() for the same status code.
                if (!completedText.isEmpty()) {
                    completed.setText(completedText);
                    completed.setTextColor(tp.getColor(status.get(i)));
                    if (tp.isVisible(status.get(i))) {
                        completed.setVisibility(View.VISIBLE);
                    } else {
                        completed.setVisibility(View.INVISIBLE);
                    }
                    // An empty pending text leaves the view's current text in place.
                    if (!pendingText.isEmpty()) {
                        pending.setText(pendingText);
                    }
                    pending.setTextColor(tp.getColor(status.get(i)));
                    float fontSize = tp.getFontSize(status.get(i));
                    // -1 means keep the current text size.
                    if (fontSize != -1) {
                        pending.setTextSize(fontSize);
                    }

                    if (tp.isVisible(status.get(i))) {
                        pending.setVisibility(View.VISIBLE);
                    } else {
                        pending.setVisibility(View.INVISIBLE);
                    }
                } else {
                    completed.setVisibility(View.INVISIBLE);
                    pending.setVisibility(View.INVISIBLE);
                }
            }
            status.clear();

            // Set icon ID for use with onClick methods
            if (null != holder.improvementsIcon) {
                // Position tags are Integer here, while SegmentAdapter uses String, so a listener
                // must match the adapter it serves. iconView is tagged only together with
                // improvementsIcon, the same condition under which createHolder gives it the
                // listener.
                holder.improvementsIcon.setTag(Integer.valueOf(position));
                if (null != holder.iconView) {
                    holder.iconView.setTag(Integer.valueOf(position));
                }
            }

            // change background color
            if (null != holder.rootLayout) {
                // Uses the same colour pair as setItemBackground, chosen by isSelected(), so a rebound row
                // keeps its highlighted or normal background.
                if (tp.isSelected()) {
                    holder.rootLayout.setBackgroundColor(tp.getSelectedColor());
                } else {
                    holder.rootLayout.setBackgroundColor(tp.getBackgroundColor());
                }
            }
        }
    }

    protected void sortItemsByDisplay(int column, SortMethod method, boolean ascending, ArrayList tempDataList) {
        // tempDataList must be a different list from items, because replaceItems clears items
        // before copying. Collections.sort is stable, so rows that compare equal keep their order.
        Collections.sort(tempDataList, new DisplayComparator(this, method, column, ascending));
        replaceItems(tempDataList);
    }

    protected void sortItemsByValue(int column, SortMethod method, boolean ascending, ArrayList tempDataList) {
        // Same as sortItemsByDisplay, but compares through ValueComparator.
        Collections.sort(tempDataList, new ValueComparator(this, method, column, ascending));
        replaceItems(tempDataList);
    }
}
