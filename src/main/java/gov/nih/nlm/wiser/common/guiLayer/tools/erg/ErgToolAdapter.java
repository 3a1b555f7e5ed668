/*
 * Feeds the ERG home list with two kinds of rows from ErgHomeActivity. Header rows only show text
 * and can't be tapped. Option rows show text beside a drawable that is looked up by the name the
 * row gives. The view type is chosen from the row's class, so a view is recycled only for a row of
 * the same kind.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.guiLayer.util.DefaultListAdapter;

import java.util.List;

/**
 * The rows of the ERG home screen: section headers, and options with the icon named by their row.
 */
public class ErgToolAdapter extends DefaultListAdapter<ErgHomeActivity.ErgToolRow> {

	/**
	 * View type numbers; each must stay below getViewTypeCount, which returns 2.
	 */
	private static final int HEADER_ROW = 0;
	private static final int OPTION_ROW = 1;

	public ErgToolAdapter(Context context, List<ErgHomeActivity.ErgToolRow> rows) {
		super(context, rows);
	}

	/**
	 * Replaces the rows shown.
	 */
	public void updateList(List<ErgHomeActivity.ErgToolRow> rows) {
		setObjList(rows);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any row that isn't an option row is treated as a header.
		return getItem(position) instanceof ErgHomeActivity.ErgToolOptionRow ? OPTION_ROW : HEADER_ROW;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers can't be chosen
		return getItemViewType(position) == OPTION_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ErgHomeActivity.ErgToolRow row = getItem(position);
		if (getItemViewType(position) == HEADER_ROW) {
			if (convertView == null) {
				// A recycled header view already has the header layout, because recycling follows
				// the view type.
				convertView = getInflater().inflate(R.layout.section_list_header, parent, false);
			}
			((TextView) convertView.findViewById(R.id.headerText)).setText(row.getText());
			return convertView;
		}

		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.basic_icon_cell, parent, false);
		}
		((TextView) convertView.findViewById(R.id.basic_cell_text)).setText(row.getText());
		// The drawable is found by name at run time, so the name in the row must match a drawable
		// in the package.
		int icon = getContext().getResources().getIdentifier(
				((ErgHomeActivity.ErgToolOptionRow) row).getIcon(), "drawable", getContext().getPackageName());
		((ImageView) convertView.findViewById(R.id.basic_cell_icon)).setImageResource(icon);
		return convertView;
	}
}
