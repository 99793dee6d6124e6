/*
 * Holds a fixed list of attribute resource ids; if it is passed to obtainStyledAttributes, each
 * result's index equals its position here.
 */
package cn.brirovo.rootangel;

public final class AttrIds {
	public static final int[] attrIds = { R.attr.max_select_count,
			R.attr.auto_unselect_when_reach_max, R.attr.max_img_count,
			R.attr.auto_select_when_click, R.attr.crop, R.attr.maxWidth,
			R.attr.maxHeight, R.attr.preserveRatio, R.attr.cacheLocation,
			R.attr.emptyHintText, R.attr.emptyTextHintColor,
			R.attr.emptyTextHintSize, R.attr.textColor, R.attr.textSize };
}
