/*
 * Binds segment rows of a list view to ParcelableSegmentObject items, reusing each row's views
 * through a TileViewHolder stored as the row's tag. getView calls createHolder, which inflates
 * config.layoutId and looks up only the views whose config id is non-negative when no view is
 * passed in, and otherwise reads back the tag. getView then fills those views from the item.
 * updateSegment changes an item's fields in place and calls notifyDataSetChanged, so the list
 * redraws through getView again. Position tags on the button and the improvements layout let the
 * shared click listener find the row.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.List;

public class SegmentAdapter extends BaseItemAdapter {

    /**
     * Supplies the layout id and the view ids; a negative id skips the lookup for that view.
     */
    private final ListItemConfig config;
    /**
     * Attached only to the button and improvements layout of newly inflated rows; null leaves them
     * without a listener.
     */
    private View.OnClickListener clickListener = null;

    public SegmentAdapter(Activity activity, ListItemConfig config,
                          List items, View.OnClickListener listener) {
        super(activity, config.layoutId, items);
        this.config = config;
        clickListener = listener;
    }

    /**
     * Checks if a viewholder needs to be created. Otherwise we reuse the old
     * one.
     *
     * @param position   Position of the item whose data we want within the adapter's
     *                   data set.
     * @param cv       The old view to reuse, if possible. Note: You should check
     *                   that this view is non-null and of an appropriate type before
     *                   using. If it is not possible to convert this view to display
     *                   the correct data, this method can create a new view.
     * @param parent     The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View cv, ViewGroup parent) {

        View[] wrapper = new View[1];
        wrapper[0] = cv;

        TileViewHolder holder = createHolder(wrapper);
        // The position must be below getCount(), since getItem reads the list directly and no
        // range check comes first.
        ParcelableObject data = (ParcelableObject) getItem(position);

        if (data != null) {
            // Only items whose class is exactly ParcelableSegmentObject are bound; a subclass or
            // any other item leaves the row as created or recycled, so it may still show a
            // previous item's content.
            if (data.getClass().equals(ParcelableSegmentObject.class)) {
                ParcelableSegmentObject sp = (ParcelableSegmentObject) data;

                if (holder != null) {

                    // iconView is used without a null check, so config.iconViewId must be
                    // non-negative for this adapter.
                    holder.iconView.setImageDrawable(sp.getIcon());
                    // Empty strings are set too, so a recycled row does not keep the previous
                    // item's text.
                    if (null != holder.improvementsText) {
                        holder.improvementsText.setText(sp.getTitle());
                    }
                    if (null != holder.descriptionView) {
                        holder.descriptionView.setText(sp.getDescription());
                    }
                    if (null != holder.countView) {
                        holder.countView.setText(sp.getUnit());
                    }
                    if (null != holder.extraView) {
                        holder.extraView.setText(sp.getValue());
                    }
                    // Header3 and value3 are shown as a pair, only when both strings are non-empty
                    // and both views exist. Example: header3 "MB" with an empty value3 takes the
                    // else branch, which clears and hides both views; if either view is missing,
                    // neither branch runs.
                    if (null != holder.unitView && !sp.getHeader3().isEmpty() &&
                            null != holder.footerView && !sp.getValue3().isEmpty()) {
                        holder.unitView.setText(sp.getHeader3());
                        holder.unitView.setVisibility(View.VISIBLE);
                        holder.footerView.setText(sp.getValue3());
                        holder.footerView.setVisibility(View.VISIBLE);
                    } else if (null != holder.unitView && null != holder.footerView) {
                        holder.unitView.setText("");
                        holder.unitView.setVisibility(View.INVISIBLE);
                        holder.footerView.setText("");
                        holder.footerView.setVisibility(View.INVISIBLE);
                    }
                    // A busy item shows the progress bar in place of the button.
                    if (null != holder.button && null != holder.progressBar) {
                        if (!sp.isBusy()) {
                            holder.button.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            holder.button.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                        // The position is stored as a String, unlike the Integer tags in
                        // ItemAdapter, so the click listener must parse it back.
                        holder.button.setTag(Integer.toString(position));
                    }
                    if (null != holder.improvementsLayout) {
                        // Hidden only when the item is neither busy nor actionable; for example
                        // busy false with actionable true keeps it visible.
                        if (!sp.isBusy() && !sp.isActionable()) {
                            holder.improvementsLayout.setVisibility(View.INVISIBLE);
                        } else {
                            holder.improvementsLayout.setVisibility(View.VISIBLE);
                        }
                        holder.improvementsLayout.setTag(Integer.toString(position));
                    }
                }
            }
        }

        // Holds the new view when createHolder inflated one, otherwise the recycled view passed
        // in.
        return wrapper[0];
    }


    /**
     * Unlike ItemAdapter.createHolder, this version does not check locked, so rows are built even
     * while the adapter is locked.
     */
    protected TileViewHolder createHolder(View[] wrapper) {
        TileViewHolder holder = null;

        if (wrapper[0] == null) {
            wrapper[0] = activity.getLayoutInflater().inflate(config.layoutId, null);
            holder = new TileViewHolder(null);
            if (config.iconViewId >= 0) {
                holder.iconView = (ImageView) wrapper[0].findViewById(config.iconViewId);
                holder.iconView.setVisibility(View.VISIBLE);
            }
            if (config.improvementsTextId >= 0)
                holder.improvementsText = (TextView) wrapper[0].findViewById(config.improvementsTextId);
            if (config.countViewId >= 0)
                holder.countView = (TextView) wrapper[0].findViewById(config.countViewId);
            if (config.unitViewId >= 0)
                holder.unitView = (TextView) wrapper[0].findViewById(config.unitViewId);
            if (config.descriptionViewId >= 0) {
                holder.descriptionView = (TextView) wrapper[0].findViewById(config.descriptionViewId);
                // The typeface is set once, when the row is created; recycled rows keep it.
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                holder.descriptionView.setTypeface(font);
            }
            if (config.extraViewId >= 0)
                holder.extraView = (TextView) wrapper[0].findViewById(config.extraViewId);
            if (config.footerViewId >= 0)
                holder.footerView = (TextView) wrapper[0].findViewById(config.footerViewId);
            // Listeners are attached only here, on newly inflated rows; recycled rows keep the
            // listener they were given.
            if (config.buttonId >= 0) {
                holder.button = (ImageButton) wrapper[0].findViewById(config.buttonId);
                holder.button.setOnClickListener(clickListener);
            }
            if (config.improvementsLayoutId >= 0) {
                holder.improvementsLayout = (RelativeLayout) wrapper[0].findViewById(config.improvementsLayoutId);
                holder.improvementsLayout.setOnClickListener(clickListener);
            }
            if (config.progressBarId >= 0)
                holder.progressBar = (ProgressBar) wrapper[0].findViewById(config.progressBarId);
            if (config.improvementsIconId >= 0) {
                holder.improvementsIcon = (ImageView) wrapper[0].findViewById(config.improvementsIconId);
                holder.improvementsIcon.setVisibility(View.VISIBLE);
            }
            // columnWidths starts as all zeros, so unless setColumnWidths passes a negative value,
            // each column's header and description are sized to that width, 0 by default; the
            // layout must contain these views whenever the width is non-negative.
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

            // Storing the holder as the tag lets the else branch skip every lookup when the list
            // view hands this view back.
            wrapper[0].setTag(holder);
        } else {
            holder = (TileViewHolder) wrapper[0].getTag();
        }

        return holder;
    }

    /**
     * Updates the values of a segment object
     *
     * @param position      Position of segment in list
     * @param improvements  Value of improvements text view
     * @param description   Value of description text view
     * @param count         Value of count text view
     * @param extra         Value of extra text view
     * @param showUnit      Value of showUnit flag
     * @param showProgress  Value of showProgress flag
     */
    public void updateSegment(int position, String improvements, String description, String count, String extra,
                              Boolean showUnit, Boolean showProgress) {
        // A null list or an out-of-range position is ignored, with no notification.
        if (null != items && position >= 0 && position < items.size()) {
            ParcelableObject item = (ParcelableObject) items.get(position);
            if (item.getClass().equals(ParcelableSegmentObject.class)) {
                ParcelableSegmentObject segment = (ParcelableSegmentObject) item;
                // A null argument keeps the current field. The pairing follows getView:
                // improvements goes to setUnit, read by getUnit into countView; description to
                // setValue for extraView; count to setHeader3 and extra to setValue3 for the unit
                // and footer pair.
                if (null != improvements) {
                    segment.setUnit(improvements);
                }
                if (null != description) {
                    segment.setValue(description);
                }
                if (null != count) {
                    segment.setHeader3(count);
                }
                if (null != extra) {
                    segment.setValue3(extra);
                }
                // showUnit feeds setBusy, which getView uses to swap button and progress bar;
                // showProgress feeds setActionable, which decides the improvements layout's
                // visibility.
                if (null != showUnit) {
                    segment.setBusy(showUnit);
                }
                if (null != showProgress) {
                    segment.setActionable(showProgress);
                }
                // Called for any segment item, even when every argument was null.
                notifyDataSetChanged();
            }
        }
    }
}
