package com.telrodor.simplitecapp.GUI;

import java.util.List;

/**
 * View ids of a list row layout for ItemAdapter and SegmentAdapter; -1 means the layout has no
 * such view. headerIds and descriptionIds are the column views, paired by index.
 */
public class ListItemConfig {
	public final int layoutId;
	public final int rootLayoutId;
	public final int iconViewId;
	public final int titleViewId;
	public final List<Integer> pendingIds;
	public final List<Integer> completedIds;
	public final int improvementsLayoutId;
	public final int buttonId;
	public final int progressBarId;
	public final int improvementsIconId;
	public final int improvementsTextId;
	public final int descriptionViewId;
	public final int countViewId;
	public final int extraViewId;
	public final int unitViewId;
	public final int footerViewId;

	public ListItemConfig(int layoutId, int rootLayoutId, int iconViewId, int titleViewId,
			List<Integer> headerIds, List<Integer> descriptionIds, int improvementsLayoutId, int buttonId,
			int progressBarId, int improvementsIconId, int improvementsTextId, int descriptionViewId,
			int countViewId, int extraViewId, int unitViewId, int footerViewId) {
		this.layoutId = layoutId;
		this.rootLayoutId = rootLayoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.pendingIds = headerIds;
		this.completedIds = descriptionIds;
		this.improvementsLayoutId = improvementsLayoutId;
		this.buttonId = buttonId;
		this.progressBarId = progressBarId;
		this.improvementsIconId = improvementsIconId;
		this.improvementsTextId = improvementsTextId;
		this.descriptionViewId = descriptionViewId;
		this.countViewId = countViewId;
		this.extraViewId = extraViewId;
		this.unitViewId = unitViewId;
		this.footerViewId = footerViewId;
	}
}
