package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalMediator;
import gov.nih.nlm.wiser.common.guiLayer.util.DefaultListAdapter;
import gov.nih.nlm.utility.dataAccess.ext.EnumExtensionsKt;

import java.util.List;

/**
 * Internal adapter used to render the information in the Settings screen.
 */
public class ErgSettingsAdapter extends DefaultListAdapter<ErgSettingsActivity.SettingsRow>
{
    private final Context mContext;
    private UniversalMediator mUniMediator;

    /**
     * Constructor for Adapter
     * @param context A context to render in.
     * @param uniMediator A mediator to get information about the settings
     * @param rows The rows to interpret.
     */
    public ErgSettingsAdapter(final Context context, final UniversalMediator uniMediator, final List<ErgSettingsActivity.SettingsRow> rows)
    {
        super(context, rows);
        mContext = context;
        mUniMediator = uniMediator;
    }

    /**
     * Render the row item
     * @param position Position of item
     * @param convertView The view to convert
     * @param parent Parent group
     * @return The created view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ErgSettingsActivity.SettingsRow temp = getItem(position);
        // Only the two known row types get a view of their own; any other row type returns the
        // recycled view unchanged, which may be null.
        if (temp instanceof  ErgSettingsActivity.SettingsButton) {
            convertView = getButtonView(position, convertView, parent);
        } else if (temp instanceof ErgSettingsActivity.SettingsStatusButton) {
            convertView = getStatusButtonView(position, convertView, parent);
        }
        return convertView;
    }

    private View getButtonView(final int position, View convertView, final ViewGroup parent)
    {
        ErgSettingsActivity.SettingsButton item = (ErgSettingsActivity.SettingsButton)getItem(position);
        // A recycled view is reused only when its tag holds the matching holder; a view built for
        // the other row type is inflated afresh, since both types share this one list.
        if ((convertView == null) || !(convertView.getTag() instanceof TextViewHolder)) {
            convertView = getInflater().inflate(R.layout.erg_settings_list_button, parent, false);
            TextViewHolder temp = new TextViewHolder();
            temp.text = convertView.findViewById(R.id.button);
            convertView.setTag(temp);
        }
        TextViewHolder viewHolder = (TextViewHolder)convertView.getTag();
        viewHolder.text.setText(item.getText());
        return convertView;
    }

    private View getStatusButtonView(final int position, View convertView, final ViewGroup parent)
    {
        ErgSettingsActivity.SettingsStatusButton item = (ErgSettingsActivity.SettingsStatusButton)getItem(position);
        // Reuse needs a StatusButtonViewHolder tag, so a view built for a plain button row is
        // never reused here and its TextViews are never misread.
        if ((convertView == null) || !(convertView.getTag() instanceof StatusButtonViewHolder)) {
            convertView = getInflater().inflate(R.layout.erg_settings_list_statusbutton, parent, false);
            StatusButtonViewHolder temp = new StatusButtonViewHolder();
            temp.header = convertView.findViewById(R.id.header);
            temp.status = convertView.findViewById(R.id.status);
            temp.message = convertView.findViewById(R.id.message);
            convertView.setTag(temp);
        }
        StatusButtonViewHolder viewHolder = (StatusButtonViewHolder)convertView.getTag();
        viewHolder.header.setText(item.getText());
        viewHolder.status.setText(getDisplayStatus(item.getStatusMarker()));
        viewHolder.message.setText(item.getSubText());
        return convertView;
    }

    @Override
    public boolean isEnabled(final int position)
    {
        // Every row stays clickable, including the status rows that only show text.
        return true;
    }

    /**
     * Get name of item
     * @param option The item to get.
     * @return The related name
     */
    private String getDisplayStatus(String option)
    {
        // Only the "DistanceUnits" marker maps to a live setting, shown as the unit system's
        // localized name; any other marker shows the error string. A null marker throws here.
        if (option.equals("DistanceUnits")) {
            return EnumExtensionsKt.toLocalString(mUniMediator.getSettings(mContext).getUnitSystem(), mContext);
        } else {
            return getContext().getString(R.string.erg_settings_display_error);
        }
    }

    /**
     * This view holder holds a text, which is the text of the button.
     */
    public static class TextViewHolder
    {
        /**
         * Found once at inflate time, so a rebind skips the findViewById lookup.
         */
        public TextView text;
    }

    /**
     * This view holds more information
     */
    public static class StatusButtonViewHolder
    {
        public TextView header;
        public TextView status;
        public TextView message;
    }
}
