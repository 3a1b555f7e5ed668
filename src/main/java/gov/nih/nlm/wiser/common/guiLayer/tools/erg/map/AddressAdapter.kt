package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import gov.nih.nlm.wiser.common.guiLayer.util.DefaultListAdapter

/**
 * Adapter used to fill addresses into the address search dialog
 */
class AddressAdapter(val mContext: Context, mAddresses: List<MapLocation>) : DefaultListAdapter<MapLocation>(mContext, mAddresses) {

    /**
     * Replaces the whole list shown in the search dialog.
     */
    fun setAddresses(addresses: List<MapLocation>) {
        setObjList(addresses)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        //Check whether there is a recycled view to reuse
        if (view == null) {
            //Inflate the view if it doesn't already exist
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false)
        }

        // Safe to force here because a null convertView was replaced by an inflated view above.
        val textView = view!!.findViewById(android.R.id.text1) as TextView
        textView.text = getItem(position).address

        return view
    }
}
